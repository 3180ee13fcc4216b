/*
 * Application subclass that publishes itself in a static field on startup. It holds the state the
 * screens share: a bitmap cache, news and product lists, a database adapter and a network flag.
 */
package org.weldalio.storager;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.weldalio.databaseoperator.DBAdapter;
import org.weldalio.javabean.NewsBean;
import org.weldalio.javabean.ProductsBean;

public class StorageApp extends Application {
	/**
	 * Null until onCreate runs, so nothing may read it before the application is created.
	 */
	public static StorageApp storageApp=null;// 当前应用的实例
	/**
	 * Concurrent because AsyncImageLoader writes to it from background threads.
	 */
	public Map<String, SoftReference<Bitmap>> imageCache=new ConcurrentHashMap<String, SoftReference<Bitmap>>();//新闻和产品图片缓存
	public boolean networkEnable=false;//网络是否可用的标志
	public List<NewsBean> newsList=new ArrayList<NewsBean>();//新闻信息
	public List<ProductsBean> productsList=new ArrayList<ProductsBean>();//产品信息
	public DBAdapter dbAdapter;//数据库操作的对象
	@Override
	public void onCreate() {
		super.onCreate();
		storageApp=this;
		storageApp.dbAdapter=new DBAdapter(this);
		NetworkInfo info=((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Read once at startup and not refreshed here.
		networkEnable=info!=null && info.isConnected();
	}
	
	@Override
	public void onTerminate(){
		super.onTerminate();
	}

}
