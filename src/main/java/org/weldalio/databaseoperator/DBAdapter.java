/*
 * Wraps one SQLite database holding a news table and a products table. open() builds a helper and
 * gets a writable handle, falling back to read-only, and close() releases the handle and nulls db,
 * so every insert, delete or query must run between the two. insert picks its table by bean type.
 * The query methods build cursors that ConvertToObject turns into NewsBean[] or ProductsBean[], or
 * null when no row matches. DBOpenHelper creates both tables on first use and recreates them on a
 * version change.
 */
package org.weldalio.databaseoperator;

import static org.weldalio.constant.ConstantVariable.CATAGORY;
import static org.weldalio.constant.ConstantVariable.DB_NAME;
import static org.weldalio.constant.ConstantVariable.DB_VERSION;
import static org.weldalio.constant.ConstantVariable.FUNCTION;
import static org.weldalio.constant.ConstantVariable.NAME;
import static org.weldalio.constant.ConstantVariable.NEWS_DETAIL;
import static org.weldalio.constant.ConstantVariable.NEWS_TABLE;
import static org.weldalio.constant.ConstantVariable.PRODUCTS_TABLE;
import static org.weldalio.constant.ConstantVariable.PRODUCT_DETAIL;
import static org.weldalio.constant.ConstantVariable.TITLE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.weldalio.javabean.NewsBean;
import org.weldalio.javabean.ProductsBean;

public class DBAdapter {

	private final Context context;

	private DBOpenHelper dbOpenHelper;

	/**
	 * Null before open() and after close(); every data method dereferences it.
	 */
	private SQLiteDatabase db;

	/*
	 * DBAdapter(Context)：初始化DBAdapter类
	 */
	public DBAdapter(Context _context) {
		this.context = _context;
	}

	/*
	 * close()：关闭连接
	 */
	public synchronized void close() {
		// The null check makes repeated close() calls harmless.
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/*
	 * open()：创建或打开一个连接
	 */
	public void open() throws SQLiteException {
		// A new helper is built on every open.
		dbOpenHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);
		try {
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			// The fallback returns a read-only handle, on which later inserts cannot write.
			db = dbOpenHelper.getReadableDatabase();
		}
	}

	/*
	 * insert(Object) ：插入数据，判断要插入数据的类型，可能是新闻资讯或产品
	 */
	public long insert(Object object) {
		ContentValues newValues = new ContentValues();
		// Stays -1 for objects of any other type; SQLiteDatabase.insert also returns -1 on error.
		long insert = -1;
		if (object instanceof NewsBean) {
			newValues.put("title", ((NewsBean) object).getTitle());
			newValues.put("detail", ((NewsBean) object).getDetail());
			insert = db.insert(NEWS_TABLE, null, newValues);
		} else if (object instanceof ProductsBean) {
			newValues.put("name", ((ProductsBean) object).getName());
			newValues.put("image", ((ProductsBean) object).getImage());
			newValues.put("catagory", ((ProductsBean) object).getCatagory());
			newValues.put("function", ((ProductsBean) object).getFunction());
			newValues.put("detail", ((ProductsBean) object).getDetail());
			insert = db.insert(PRODUCTS_TABLE, null, newValues);
		}
		return insert;
	}

	/* 删除tableName 表中的所有数据 */
	public long deleteAllData(String tableName) {
		// Returns the number of rows removed.
		return db.delete(tableName, null, null);
	}

	/* 在 tableName 中查询所有数据 */
	public Object[] queryAllData(String tableName) {
		Cursor results = null;
		// tableName must be NEWS_TABLE or PRODUCTS_TABLE; for any other name the cursor stays
		// null.
		if (tableName.equals(NEWS_TABLE))
			results = db.query(NEWS_TABLE, new String[] { TITLE, NEWS_DETAIL },
					null, null, null, null, null);
		else if (tableName.equals(PRODUCTS_TABLE))
			results = db.query(PRODUCTS_TABLE, new String[] { NAME,
					"image", CATAGORY, FUNCTION, PRODUCT_DETAIL },
					null, null, null, null, null);
		return ConvertToObject(tableName, results);
	}

	/* 按新闻标题（或产品名称）在 tableName 中查询数据 */
	public Object[] queryOneData(String tableName, String title) {
		Cursor results = null;
		if (tableName.equals(NEWS_TABLE))
			results = db.query(NEWS_TABLE, new String[] { TITLE, NEWS_DETAIL },
					TITLE + "= ?", new String[] { String.valueOf(title) },
					null, null, null);
		else if (tableName.equals(PRODUCTS_TABLE))
			results = db.query(PRODUCTS_TABLE, new String[] { NAME,
					"image", CATAGORY, FUNCTION, PRODUCT_DETAIL },
					NAME + "= ?", new String[] { String.valueOf(title) },
					null, null, null);
		return ConvertToObject(tableName, results);
	}

	public Object[] queryOneData(String catagory) {
		// Lists every product in one category, with the same column order as the other product
		// queries.
		Cursor results = db.query(PRODUCTS_TABLE, new String[] { NAME,
				"image", CATAGORY, FUNCTION, PRODUCT_DETAIL },
				CATAGORY + "= ?", new String[] { String.valueOf(catagory) },
				null, null, null);
		return ConvertToObject(PRODUCTS_TABLE, results);
	}

	/*
	 * 查询 tableName 表中的产品种类
	 */
	public ArrayList<String> queryCatagory(String tableName) {
		// distinct=true returns each category once; the table must have a catagory column, which
		// only the products table has.
		Cursor results = db
				.query(true, tableName, new String[] { CATAGORY }, null, null,
						null, null, null, null);
		int resultCounts = results.getCount();
		ArrayList<String> catagories = new ArrayList<String>();
		results.moveToFirst();
		// An empty result gives an empty list, not null.
		if (resultCounts == 0) {
			results.close();
			return catagories;
		} else {
			for (int i = 0; i < resultCounts; i++) {
				catagories.add(results.getString(0));
				results.moveToNext();
			}
			results.close();
			return catagories;
		}
	}

	/*
	 * ConvertToObject(String, Cursor) 方法把查询的数据库信息，转化为相对应的对象，新闻类
	 * 返回NewsBean 数据，产品类返回ProductsBean 数据
	 */
	private Object[] ConvertToObject(String tableName, Cursor cursor) {
		Object[] os = null;
		int resultCounts = cursor.getCount();
		// Returns null rather than an empty array, so callers test for null.
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return os;
		} else {
			if (tableName.equals(NEWS_TABLE)) {
				NewsBean[] newsItem = new NewsBean[resultCounts];
				// The news branch falls through to the shared close and return after the loop.
				os = newsItem;
				for (int i = 0; i < resultCounts; i++) {
					newsItem[i] = new NewsBean();
					newsItem[i].setTitle(cursor.getString(0));
					newsItem[i].setDetail(cursor.getString(1));
					cursor.moveToNext();
				}
			} else if (tableName.equals(PRODUCTS_TABLE)) {
				ProductsBean[] productsItem = new ProductsBean[resultCounts];
				for (int i = 0; i < resultCounts; i++) {
					productsItem[i] = new ProductsBean();
					// Column indexes follow the projection order: name, image, catagory, function,
					// detail.
					productsItem[i].setName(cursor.getString(0));
					productsItem[i].setImage(cursor.getString(1));
					productsItem[i].setCatagory(cursor.getString(2));
					productsItem[i].setFunction(cursor.getString(3));
					productsItem[i].setDetail(cursor.getString(4));
					cursor.moveToNext();
				}
				cursor.close();
				return productsItem;
			}
		}
		cursor.close();
		return os;
	}

	private static final class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * Autoincrement ids follow insertion order.
		 */
		private static final String DB_CREATE = "create table "
				+ NEWS_TABLE
				+ " (id integer primary key autoincrement, title text, detail text);";

		private static final String DB_CREATE_PRODUCTS = "create table "
				+ PRODUCTS_TABLE
				+ " (id integer primary key autoincrement, name text, "
				+ "image text, catagory text, function text, detail text);";

		@Override
		public void onCreate(SQLiteDatabase _db) {
			_db.execSQL(DB_CREATE);
			_db.execSQL(DB_CREATE_PRODUCTS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
				int _newVersion) {
			// Any version change drops both tables with their data before recreating them.
			_db.execSQL("DROP TABLE IF EXISTS " + NEWS_TABLE);
			_db.execSQL("DROP TABLE IF EXISTS " + PRODUCTS_TABLE);
			onCreate(_db);
		}
	}
}
