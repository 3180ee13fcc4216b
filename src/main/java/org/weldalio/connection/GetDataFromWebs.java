/*
 * Scrapes a news list and a paged product catalogue from fixed web pages with Jsoup, turns rows
 * into NewsBean and ProductsBean objects, and saves the new ones through the shared
 * StorageApp.storageApp.dbAdapter. getDataFromDatabase later reloads a table into the app's
 * in-memory lists. Each scrape stops at the first title or name already stored, so only items
 * above it on the page are collected, and it inserts them in reverse page order. All methods are
 * static synchronized and share one class lock; each one opens the adapter before it uses it and
 * closes it afterwards.
 */
package org.weldalio.connection;

import static org.weldalio.constant.ConstantVariable.NEWS_TABLE;
import static org.weldalio.constant.ConstantVariable.PRODUCTS_TABLE;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.weldalio.javabean.NewsBean;
import org.weldalio.javabean.ProductsBean;
import org.weldalio.storager.StorageApp;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetDataFromWebs {
	/**
	 * Set to true once a scraped news item is inserted; nothing in this class sets it back to
	 * false.
	 */
	public static boolean isInsertedNews = false;
	public static boolean isInsertedProducts = false;

	/**
	 * Fetches and parses a page, making at most six attempts (the first try plus five retries)
	 * with a 2 s sleep after each failure. If every attempt fails, connCounts runs from 0 to 5 and
	 * null is returned. The class lock is held during the sleeps.
	 */
	public synchronized static Document connect2Web(String url) {
		int connCounts = 0;
		Document document = null;
		while (true) {
			try {
				// A null charset lets Jsoup detect the encoding, and passing url as the base URI
				// lets "abs:" attributes resolve. Any exception leaves document null, which
				// triggers a retry.
				document = Jsoup.parse(new URL(url).openStream(), null, url);
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			} catch (Exception e) {
			}
			if (document != null || connCounts == 5)
				break;
			/* 连接失败,则延迟2 s 再连接一次 */
			else {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				connCounts++;
			}
		}
		return document;
	}

	/* 从网上获得新闻资讯的数据 */
	public synchronized static void parseNews() {
		// Does nothing when StorageApp reports that no network is available.
		if (StorageApp.storageApp.networkEnable) {
			String urls = "http://www.pharm-company.example/newscenter.asp";
			Document content = connect2Web(urls);
			if (content != null) {
				ArrayList<NewsBean> totalNews = new ArrayList<NewsBean>();
				// News rows sit in the fourth table (index 3); a page with three or fewer tables
				// is neither parsed nor saved.
				if (content.getElementsByTag("table").size() > 3) {
					Elements newsInfos = content.getElementsByTag("table")
							.get(3).getElementsByTag("tr");
					for (Element news : newsInfos) {
						Elements newsItems = news.getElementsByTag("td");
						NewsBean newsBean = new NewsBean();
						// Each row must have at least two cells, and the second holds the title
						// link. At the first title already stored, the loop ends, so only rows
						// above it are kept.
						if (isExist(NEWS_TABLE, newsItems.get(1).text()))
							break;
						newsBean.setTitle(newsItems.get(1).text());
						/* 获得各条新闻详细信息 */
						if (newsItems.get(1).text().contains("光彩之星")) {
							newsBean
									.setDetail("　　2010年3月18日，镇江市工商行政管理局、镇江市民营经济协会向我公司授予“2009年度光彩之星”荣誉称号。");
							totalNews.add(newsBean);
						}
						/* 获得各条新闻详细信息 */
						else if (newsItems.get(1).text().contains("古徽州旅游")) {
							newsBean
									.setDetail("　　2010年5月15日至5月16日，示例公司组织2009年度先进个人及先进集体、先进班组代表一行共26人前往安徽绩溪、宏村旅游。");
							totalNews.add(newsBean);
						} else {
							Element href = newsItems.get(1).getElementsByTag(
									"a").first();
							// The href is resolved against the list page's base URI.
							String detailURL = href.attr("abs:href");
							Document detail = connect2Web(detailURL);
							if (detail != null) {
								Elements newsContents = detail
										.select("p.MsoNormal");
								StringBuffer sb = new StringBuffer();
								for (Element newscnt : newsContents) {
									sb
											.append("　　"
													+ newscnt
															.text()
															.replace(
																	Jsoup
																			.parse("&nbsp;")
																			.text(),
																	"").trim()
													+ "<br/>");
								}
								newsBean.setDetail(sb.toString());
								// A row whose detail page could not be fetched after all retries
								// is dropped.
								totalNews.add(newsBean);
							}
						}
					}
					/* 将新闻数据存入数据库 */
					StorageApp.storageApp.dbAdapter.open();
					// Inserts run from the last collected row to the first, so the topmost row on
					// the page is inserted last and gets the highest id.
					for (int i = totalNews.size() - 1; i >= 0; i--) {
						isInsertedNews = true;
						StorageApp.storageApp.dbAdapter.insert(totalNews.get(i));
					}
					StorageApp.storageApp.dbAdapter.close();
				}
			}
		}
	}

	/* 从网上获得产品中心的数据 */
	public synchronized static void parseProducts() {
		if (StorageApp.storageApp.networkEnable) {
			String urls = "http://www.pharm-company.example/productcenter.asp?Page=1";
			Document productCenter = connect2Web(urls);
			if (productCenter != null) {
				ArrayList<ProductsBean> totalProducts = new ArrayList<ProductsBean>();
				// Takes the href of the link whose text contains 尾页 (last page) and splits it at
				// "=". A link ending in "?Page=7" gives a prefix ending in "?Page" and 7 pages.
				// When no such link exists, attr returns "" and nothing is scraped.
				String str = productCenter.select("a:contains(尾页)").attr(
						"abs:href");
				StringTokenizer split = new StringTokenizer(str, "=");
				if (split.hasMoreTokens()) {
					String productURL = split.nextToken();
					if (split.hasMoreTokens()) {
						// Throws NumberFormatException if the text after "=" is not an integer.
						int numOfPages = Integer.parseInt(split.nextToken());
						/* 获得产品中心各页的所有产品数据 */
						for (int i = 1; i <= numOfPages; i++) {
							urls = productURL + "=" + i;
							productCenter = connect2Web(urls);
							if (productCenter != null) {
								Elements tables = productCenter
										.select("table.grey12txt2 > tbody > tr > td > table");
								// Product tables come in pairs: table k holds the image, and table
								// k+1 holds the summary paragraphs and the detail link, so k steps
								// by 2.
								for (int k = 0; k < tables.size(); k += 2) {
									ProductsBean productItem = new ProductsBean();
									/*
									 * 获得产品中心的产品图片,name, function, category
									 * 等数据
									 */
									productItem.setImage(tables.get(k).select(
											"img").attr("abs:src"));
									Elements summary = tables.get(k + 1)
											.select("p");
									// The category is the text after the first "】" in the first
									// paragraph. The name is the text between the first "】" and
									// the next "【" in the second paragraph, so "X】Foo【Y" gives
									// "Foo".
									String strTemp = summary.get(0).text();
									StringTokenizer token = new StringTokenizer(
											strTemp, "】");
									token.nextToken();
									productItem
											.setCatagory(token.nextToken()
													.trim());
									strTemp = summary.get(1).text();
									StringTokenizer token1 = new StringTokenizer(
											strTemp, "】");
									token1.nextToken();
									String name = new StringTokenizer(token1
											.nextToken(), "【").nextToken()
											.trim();
									/* 如果该产品数据存在数据库，则break，继续下一页 */
									if (isExist(PRODUCTS_TABLE, name))
										break;
									// The break above ends only this page's loop; later pages are
									// still fetched.
									productItem.setName(name);

									productItem.setFunction(summary.get(1)
											.getElementsByTag("font").first()
											.text().trim());
									/*
									 * 获得产品中心的产品详细数据，包括产品第一个图片
									 * ，产品详细分述
									 */
									String detailURL = tables.get(k + 1)
											.select("a").attr("abs:href");
									// Detail pages get a single attempt with no retry and are
									// always decoded as gb2312.
									Document document = null;
									try {
										document = Jsoup.parse(new URL(
												detailURL).openStream(),
												"gb2312", detailURL);
									} catch (MalformedURLException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									if (document != null) {
										Element products = document.select(
												"table[style].tablefont").get(
												0);
										// Replaces the image taken from the list page with the
										// first image in the detail table.
										productItem.setImage(products
												.getElementsByTag("img").attr(
														"abs:src"));
										StringBuffer sb = new StringBuffer();
										Elements details = products
												.getElementsByTag("p");
										for (int m = 0; m < details.size(); m++) {
											sb
													.append(
															details.get(m).text())
													.append("<br/>");
										}
										productItem.setDetail(sb.toString());
										// Products whose detail page could not be fetched are
										// dropped.
										totalProducts.add(productItem);
									}
								}
							}
						}
						/* 将所有产品数据存入数据库 */
						StorageApp.storageApp.dbAdapter.open();
						for (int i = totalProducts.size() - 1; i >= 0; i--) {
							isInsertedProducts = true;
							StorageApp.storageApp.dbAdapter
									.insert(totalProducts.get(i));
						}
						StorageApp.storageApp.dbAdapter.close();
					}
				}
			}
		}
	}

	/* 判断如果新闻资讯、产品名称等在本地数据库存在，若存在返回true，否则返回false */
	private synchronized static boolean isExist(String tableName, String title) {
		// Opens and closes the adapter itself, and close() nulls the adapter's handle. The
		// scrapers therefore call it only before their insert phase opens the adapter.
		StorageApp.storageApp.dbAdapter.open();
		Object[] tmp = StorageApp.storageApp.dbAdapter.queryOneData(tableName,
				title);
		StorageApp.storageApp.dbAdapter.close();
		// ConvertToObject returns null when no row matches, so non-null means at least one match.
		if (tmp != null)
			return true;
		else
			return false;
	}

	/*
	 * getDataFromDatabase(String) 方法从数据库中获得新闻和产品等数据， 并放置到相应的newsList 或者
	 * productsList ArrayList中
	 */
	public synchronized static void getDataFromDatabase(String tableName) {
		StorageApp.storageApp.dbAdapter.open();
		// Table names other than the two constants leave both lists untouched.
		if (tableName.equals(NEWS_TABLE)) {
			StorageApp.storageApp.newsList.clear();
			NewsBean[] totalNews = (NewsBean[]) StorageApp.storageApp.dbAdapter
					.queryAllData(tableName);
			if (totalNews != null) {
				// Copies the rows into the list in the reverse of the order the query returned
				// them.
				for (int i = totalNews.length - 1; i >= 0; i--)
					StorageApp.storageApp.newsList.add(totalNews[i]);
			}
		} else if (tableName.equals(PRODUCTS_TABLE)) {
			StorageApp.storageApp.productsList.clear();
			ProductsBean[] totalProducts = (ProductsBean[]) StorageApp.storageApp.dbAdapter
					.queryAllData(tableName);
			if (totalProducts != null) {
				for (int i = totalProducts.length - 1; i >= 0; i--)
					StorageApp.storageApp.productsList.add(totalProducts[i]);
			}
		}
		StorageApp.storageApp.dbAdapter.close();
	}

}
