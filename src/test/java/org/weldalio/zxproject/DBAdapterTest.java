/*
 * Robolectric tests of DBAdapter, using the instance held by StorageApp. Each test opens it first,
 * and the After step closes it and fails if Robolectric's close guard recorded a cursor that was
 * never closed. news and product build beans for inserts, and product derives the image, function
 * and detail from the name.
 */
package org.weldalio.zxproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.weldalio.constant.ConstantVariable.NEWS_TABLE;
import static org.weldalio.constant.ConstantVariable.PRODUCTS_TABLE;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.weldalio.databaseoperator.DBAdapter;
import org.weldalio.javabean.NewsBean;
import org.weldalio.javabean.ProductsBean;
import org.weldalio.storager.StorageApp;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
	private DBAdapter db;

	@Before
	public void open() {
		db=StorageApp.storageApp.dbAdapter;
		db.open();
		// Resetting after open drops close-guard errors from earlier work, so close() checks only
		// this test's cursors.
		ShadowCloseGuard.reset();
	}

	@After
	public void close() {
		db.close();
		// 每次查询的游标都应已关闭
		for (Throwable error : ShadowCloseGuard.getErrors())
			assertFalse(String.valueOf(error.getMessage()).contains("AbstractCursor.close"));
	}

	static NewsBean news(String title, String detail) {
		NewsBean news=new NewsBean();
		news.setTitle(title);
		news.setDetail(detail);
		return news;
	}

	static ProductsBean product(String name, String catagory) {
		ProductsBean product=new ProductsBean();
		product.setName(name);
		product.setImage("http://host/"+name+".png");
		product.setCatagory(catagory);
		product.setFunction(name+"功能");
		product.setDetail(name+"简介");
		return product;
	}

	@Test
	public void storesAndQueriesNewsAndProducts() {
		// insert is expected to return 1 for the first row, and -1 for an object that is neither
		// news nor product.
		assertEquals(1, db.insert(news("标题一", "内容一")));
		db.insert(news("标题二", "内容二"));
		db.insert(product("甲", "中成药"));
		db.insert(product("乙", "保健品"));
		db.insert(product("丙", "中成药"));
		NewsBean[] news=(NewsBean[]) db.queryAllData(NEWS_TABLE);
		assertEquals("标题二", news[1].getTitle());
		assertEquals("内容二", news[1].getDetail());
		ProductsBean[] products=(ProductsBean[]) db.queryAllData(PRODUCTS_TABLE);
		assertEquals(3, products.length);
		ProductsBean second=products[1];
		assertEquals(Arrays.asList("乙", "http://host/乙.png", "保健品", "乙功能", "乙简介"),
				Arrays.asList(second.getName(), second.getImage(), second.getCatagory(), second.getFunction(), second.getDetail()));
		// With a table and a key, queryOneData looks up by title or name. With one argument it
		// looks up a product category: here 中成药 returns 甲 then 丙.
		assertEquals("内容一", ((NewsBean) db.queryOneData(NEWS_TABLE, "标题一")[0]).getDetail());
		assertEquals("保健品", ((ProductsBean) db.queryOneData(PRODUCTS_TABLE, "乙")[0]).getCatagory());
		ProductsBean[] medicines=(ProductsBean[]) db.queryOneData("中成药");
		assertEquals("丙", medicines[1].getName());
		assertEquals(2, medicines.length);
		List<String> catagories=db.queryCatagory(PRODUCTS_TABLE);
		// The list is sorted first because the test does not check the order of queryCatagory's
		// distinct categories.
		Collections.sort(catagories);
		assertEquals(Arrays.asList("中成药", "保健品"), catagories);
		assertEquals(-1, db.insert("既非新闻也非产品"));
	}

	@Test
	public void missingRowsAreNullAndDeleteEmptiesATable() {
		// An empty table gives null from queryAllData, not an empty array, while queryCatagory
		// gives an empty list.
		assertNull(db.queryAllData(NEWS_TABLE));
		assertTrue(db.queryCatagory(PRODUCTS_TABLE).isEmpty());
		db.insert(news("标题", "内容"));
		db.insert(product("甲", "中成药"));
		assertNull(db.queryOneData(NEWS_TABLE, "没有的标题"));
		assertNull(db.queryOneData(PRODUCTS_TABLE, "没有的产品"));
		assertNull(db.queryOneData("没有的分类"));
		// deleteAllData returns the number of rows removed and touches only the named table.
		assertEquals(1, db.deleteAllData(PRODUCTS_TABLE));
		assertNull(db.queryAllData(PRODUCTS_TABLE));
		assertEquals(1, db.queryAllData(NEWS_TABLE).length);
	}
}
