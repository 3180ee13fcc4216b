/*
 * News list screen: onCreate binds an ArrayAdapter to titles, then a background thread runs
 * GetDataFromWebs.parseNews and posts back to the UI thread. There the news table is reloaded into
 * StorageApp.storageApp.newsList and each title is copied into titles. A tapped row starts
 * DisplayDetail with its position and the category "news", so row order must match newsList order.
 */
package org.weldalio.zxproject;

import static org.weldalio.constant.ConstantVariable.NEWS_TABLE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.weldalio.connection.GetDataFromWebs;
import org.weldalio.javabean.NewsBean;
import org.weldalio.storager.StorageApp;

/**
 * 新闻中心：后台线程从网上获取新闻存入数据库，再从数据库读出，列出各条新闻的标题。
 */
public class News extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		TextView headerView=(TextView) findViewById(R.id.tv);
		headerView.setText("新闻中心");
		Button goBack=(Button)findViewById(R.id.goback);
		goBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView lv=(ListView) findViewById(R.id.listview);
		adapter=new ArrayAdapter<String>(this, R.layout.list_item, R.id.news_title, titles);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.setClass(News.this, DisplayDetail.class);
				intent.putExtra("position", position);
				intent.putExtra("cata", "news");
				News.this.startActivity(intent);
			}
		});
		/* 在后台线程中获取新闻，完成后回到界面线程显示 */
		new Thread() {
			@Override
			public void run() {
				GetDataFromWebs.parseNews();
				runOnUiThread(new Runnable() {
					public void run() {
						// The database read and all changes to titles and the adapter run here on
						// the UI thread, because the adapter reads titles directly.
						GetDataFromWebs.getDataFromDatabase(NEWS_TABLE);
						titles.clear();
						for(NewsBean news : StorageApp.storageApp.newsList)
							titles.add(news.getTitle());
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	/**
	 * Backing list of the adapter; it is cleared and refilled, not replaced, so the adapter keeps
	 * seeing it.
	 */
	List<String> titles=new ArrayList<String>();//新闻标题
	ArrayAdapter<String> adapter=null;
}
