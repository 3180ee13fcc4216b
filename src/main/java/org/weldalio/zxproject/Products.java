/*
 * Product list screen: a background thread runs GetDataFromWebs.parseProducts, then on the UI
 * thread the spinner is filled with "全部" followed by the categories read from the products table.
 * Selecting an entry calls showCatagory, which refills the shared
 * StorageApp.storageApp.productsList. The BaseAdapter reads that list directly, so the rows follow
 * its current order, and so does the position a tapped row sends to DisplayDetail with the
 * category "products".
 */
package org.weldalio.zxproject;

import static org.weldalio.constant.ConstantVariable.PRODUCTS_TABLE;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.weldalio.connection.GetDataFromWebs;
import org.weldalio.imageloader.AsyncImageLoader;
import org.weldalio.imageloader.CallbackImplement;
import org.weldalio.javabean.ProductsBean;
import org.weldalio.storager.StorageApp;

/**
 * 产品中心：后台线程获取各页产品存入数据库；按分类列出产品的名称和图片。
 */
public class Products extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products);
		TextView headerView=(TextView) findViewById(R.id.tv);
		headerView.setText("产品中心");
		Button goBack=(Button)findViewById(R.id.goback);
		goBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		spinner=(Spinner) findViewById(R.id.more_content);
		ListView lv=(ListView) findViewById(R.id.listview);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.setClass(Products.this, DisplayDetail.class);
				intent.putExtra("position", position);
				intent.putExtra("cata", "products");
				Products.this.startActivity(intent);
			}
		});
		/* 在后台线程中获取产品，完成后回到界面线程显示分类；分类列表最初选中的“全部”会显示所有产品 */
		new Thread() {
			@Override
			public void run() {
				GetDataFromWebs.parseProducts();
				runOnUiThread(new Runnable() {
					public void run() {
						ArrayList<String> catagories=new ArrayList<String>();
						catagories.add("全部");
						// The database adapter is opened only around each query and closed
						// straight after; showCatagory keeps the same open, query, close order.
						StorageApp.storageApp.dbAdapter.open();
						catagories.addAll(StorageApp.storageApp.dbAdapter.queryCatagory(PRODUCTS_TABLE));
						StorageApp.storageApp.dbAdapter.close();
						spinner.setAdapter(new ArrayAdapter<String>(Products.this, android.R.layout.simple_spinner_item, catagories));
						spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								// Position 0 is the "全部" entry added first, so it maps to null,
								// meaning all products; any other position passes its category
								// text.
								showCatagory(position==0 ? null : parent.getItemAtPosition(position).toString());
							}
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
					}
				});
			}
		}.start();
	}

	/* 按分类（null 为全部）填充 productsList，列表与 DisplayDetail 的位置一致 */
	private void showCatagory(String catagory) {
		// With null the whole products table is loaded through
		// GetDataFromWebs.getDataFromDatabase; otherwise only the rows of that one category are
		// queried.
		if(catagory==null)
			GetDataFromWebs.getDataFromDatabase(PRODUCTS_TABLE);
		else {
			StorageApp.storageApp.dbAdapter.open();
			ProductsBean[] products=(ProductsBean[]) StorageApp.storageApp.dbAdapter.queryOneData(catagory);
			StorageApp.storageApp.dbAdapter.close();
			StorageApp.storageApp.productsList.clear();
			// A category with no rows gives null, which leaves the list empty. Rows are added in
			// reverse, so the query's last row is listed first: rows [A, B] list as B, A.
			if(products!=null) {
				for(int i=products.length-1;i>=0;i--)
					StorageApp.storageApp.productsList.add(products[i]);
			}
		}
		// This makes the ListView ask getCount and getView again against the refilled list.
		adapter.notifyDataSetChanged();
	}

	/* 每行显示产品图片（加载完成前显示进度条）和名称 */
	private BaseAdapter adapter=new BaseAdapter() {
		public int getCount() {
			return StorageApp.storageApp.productsList.size();
		}
		public ProductsBean getItem(int position) {
			return StorageApp.storageApp.productsList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each image callback is tied to a row of its
			// own.
			View row=getLayoutInflater().inflate(R.layout.product_item, parent, false);
			ImageView image=(ImageView) row.findViewById(R.id.product_image);
			ProgressBar progress=(ProgressBar) row.findViewById(R.id.product_progress);
			((TextView) row.findViewById(R.id.product_name)).setText(getItem(position).getName());
			CallbackImplement callback=new CallbackImplement(image, progress);
			// A non-null result is applied at once through the same callback used for this row's
			// image.
			Bitmap cached=imageLoader.loadDrawable(getItem(position).getImage(), callback);
			if(cached!=null)
				callback.imageLoaded(cached);
			return row;
		}
	};

	private AsyncImageLoader imageLoader=new AsyncImageLoader();
	private Spinner spinner=null;
}
