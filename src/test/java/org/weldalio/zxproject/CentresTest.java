/*
 * Robolectric tests of the news and product screens, which fetch from the local site that
 * LaunchApp.startSite serves from stubs/site.txt. sample reads the expected items from that same
 * file, rows reads the texts of the list rows on screen, and stored counts the rows in a table.
 * The assertions compare what the screens and the database hold with the file's fields.
 */
package org.weldalio.zxproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.weldalio.constant.ConstantVariable.NEWS_TABLE;
import static org.weldalio.constant.ConstantVariable.PRODUCTS_TABLE;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.weldalio.connection.GetDataFromWebs;
import org.weldalio.javabean.NewsBean;
import org.weldalio.storager.StorageApp;

/**
 * News and product centres, fetched through the company site stand-in (stubs/) on its sample.
 */
@RunWith(RobolectricTestRunner.class)
public class CentresTest {
	private Activity launcher;

	@Before
	public void launch() throws Exception {
		// startSite starts the server only once per JVM but sets the proxy properties every time,
		// so each test's requests reach it.
		LaunchApp.startSite();
		launcher=LaunchApp.launch();
	}

	/* 样例数据 stubs/site.txt 中某一类的各项 */
	static List<String[]> sample(String kind) throws Exception {
		List<String[]> items=new ArrayList<String[]>();
		// Each line of the form kind|field|... becomes its split fields, so index 0 is the kind
		// and index 1 is the title or name. Lines of other kinds are skipped.
		for(String line : Files.readAllLines(Paths.get("stubs/site.txt"), StandardCharsets.UTF_8))
			if(line.startsWith(kind+"|"))
				items.add(line.split("\\|"));
		return items;
	}

	static List<String> rows(ListView list, int textId) {
		List<String> texts=new ArrayList<String>();
		// Only the rows the ListView has laid out as children are read, not every adapter item.
		for(int i=0;i<list.getChildCount();i++)
			texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		return texts;
	}

	static int stored(String table) {
		StorageApp.storageApp.dbAdapter.open();
		int count=StorageApp.storageApp.dbAdapter.queryAllData(table).length;
		StorageApp.storageApp.dbAdapter.close();
		return count;
	}

	@Test
	public void newsListsTheSiteAndReadsEachItem() throws Exception {
		List<String[]> sample=sample("news");
		Activity news=ScreensTest.open(launcher, "news");
		List<String> titles=new ArrayList<String>();
		for(String[] item : sample)
			titles.add(item[1]);
		assertEquals(titles, rows((ListView) news.findViewById(R.id.listview), R.id.news_title));
		Activity detail=ScreensTest.open(news, "listview:0");
		// The detail page must hold the title, then fields 2 and 3 as two paragraphs, each
		// indented with a full-width space and ended by <br/>.
		assertTrue(ScreensTest.page(detail).contains(">"+sample.get(0)[1]+"</td></tr><tr height=10></tr><tr ><td>　　"+sample.get(0)[2]+"<br/>　　"+sample.get(0)[3]+"<br/></td>"));
		// Tapping flush on the detail page is expected to move on to the next item, sample index
		// 1.
		LaunchApp.tap(detail, "flush");
		assertTrue(ScreensTest.page(detail).contains(sample.get(1)[1]));
		// Opening the news screen again runs a second fetch. The count must still equal the sample
		// size, so that fetch adds no duplicates.
		ScreensTest.open(launcher, "news");
		assertEquals(sample.size(), stored(NEWS_TABLE));
	}

	@Test
	public void withoutNetworkNothingIsFetchedAndStoredNewsShow() throws Exception {
		ConnectivityManager connectivity=(ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, running StorageApp.onCreate again must set networkEnable false.
		// The screen then lists only the one row inserted straight into the database.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		StorageApp.storageApp.onCreate();
		assertFalse(StorageApp.storageApp.networkEnable);
		StorageApp.storageApp.dbAdapter.open();
		StorageApp.storageApp.dbAdapter.insert(DBAdapterTest.news("已存的新闻", "内容"));
		StorageApp.storageApp.dbAdapter.close();
		Activity news=ScreensTest.open(launcher, "news");
		assertEquals(Arrays.asList("已存的新闻"), rows((ListView) news.findViewById(R.id.listview), R.id.news_title));
	}

	@Test
	public void newsFetchStopsAtTheFirstStoredTitleAndFillsItsOwnDetails() throws Exception {
		List<String[]> sample=sample("news");
		StorageApp.storageApp.dbAdapter.open();
		// Storing sample item 2's title first means the fetch must stop there. Only items 0 and 1
		// are added, and item 2 keeps its stored detail "已存", which gives three rows in all.
		StorageApp.storageApp.dbAdapter.insert(DBAdapterTest.news(sample.get(2)[1], "已存"));
		StorageApp.storageApp.dbAdapter.close();
		GetDataFromWebs.parseNews();
		GetDataFromWebs.getDataFromDatabase(NEWS_TABLE);
		List<NewsBean> news=StorageApp.storageApp.newsList;
		assertEquals(3, news.size());
		assertEquals(sample.get(0)[1], news.get(0).getTitle());
		assertTrue(news.get(1).getTitle().contains("光彩之星"));
		assertTrue(news.get(1).getDetail().startsWith("　　2010年3月18日"));
		assertEquals("已存", news.get(2).getDetail());
	}

	@Test
	public void productsListEveryPageWithImagesAndFilterByCategory() throws Exception {
		List<String[]> sample=sample("product");
		Activity products=ScreensTest.open(launcher, "products");
		ListView list=(ListView) products.findViewById(R.id.listview);
		List<String> names=new ArrayList<String>();
		for(String[] item : sample)
			names.add(item[1]);
		assertEquals(names, rows(list, R.id.product_name));
		for(int i=0;i<list.getChildCount();i++) {
			assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.product_progress).getVisibility());
			assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.product_image)).getDrawable());
		}
		Spinner catagories=(Spinner) products.findViewById(R.id.more_content);
		int health=-1;
		// The spinner index of "保健品" is looked up rather than fixed, because the categories come
		// from the database; -1 stays if the category is absent.
		for(int i=0;i<catagories.getCount();i++)
			if(catagories.getItemAtPosition(i).equals("保健品"))
				health=i;
		LaunchApp.tap(products, "more_content:"+health);
		LaunchApp.settle();
		// That category is expected to hold sample items 3 and 4, in that order.
		assertEquals(Arrays.asList(sample.get(3)[1], sample.get(4)[1]), rows(list, R.id.product_name));
		Activity detail=ScreensTest.open(products, "listview:0");
		String[] item=sample.get(3);
		assertTrue(ScreensTest.page(detail).contains(">"+item[1]+"</td></tr><tr height=10></tr><tr ><td>分类：保健品</td></tr><tr ><td>功能主治："+item[3]
				+"</td></tr><tr ><td align=center><img  width=240 height=140 src=http://www.pharm-company.example/images/"+item[4]+" /></td></tr><tr><td>"+item[5]+"<br/></td>"));
		// A second parseProducts must leave the table at the sample size, so fetched products are
		// not stored twice.
		GetDataFromWebs.parseProducts();
		assertEquals(sample.size(), stored(PRODUCTS_TABLE));
	}
}
