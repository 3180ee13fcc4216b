/*
 * Shared names for the SQLite file, its schema version, the two table names and column keys; other
 * classes import them statically.
 */
package org.weldalio.constant;

public interface ConstantVariable {

	/**
	 * Raising this makes DBOpenHelper.onUpgrade drop and recreate both tables, which erases all
	 * stored rows.
	 */
	public static final int DB_VERSION = 1;
	/* 能同时创建两张表，一张表存新闻资讯，另一张存产品 */
	public static final String DB_NAME = "information.db";
	public static final String NEWS_TABLE = "newsTable";
	public static final String PRODUCTS_TABLE = "productsTable";
	/* 新闻资讯 news */
	public static final String NEWS = "news";
	public static final String NEWS_ID = "id";
	public static final String NEWS_IMAGEURI = "imageuri";
	public static final String NEWS_DETAIL = "detail";
	public static final String PARAGRAPH = "paragraph";
	public static final String TITLE = "title";
	public static final String AUTHOR = "author";
	public static final String TIME = "time";
	/**
	 * Must keep this spelling, because the products table column is created as "catagory".
	 */
	public static final String CATAGORY = "catagory";
	/* 产品中心 product */
	public static final String PRODUCT = "product";
	public static final String PRODUCT_ID = "id";
	public static final String PRODUCT_IMAGEURI = "imageuri";
	public static final String PRODUCT_DETAIL = "detail";
	public static final String NAME = "name";
	public static final String FUNCTION = "function";
}
