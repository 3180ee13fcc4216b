/*
 * Shows one news item, product or handbook chapter in a WebView and steps back and forth through
 * that collection. The launching Intent supplies a start index and a category. showInfo builds an
 * HTML table from the shared lists in StorageApp or from raw resources. The two buttons change the
 * index and call showInfo again.
 */
package org.weldalio.zxproject;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.weldalio.javabean.NewsBean;
import org.weldalio.javabean.ProductsBean;
import org.weldalio.storager.StorageApp;

public class DisplayDetail extends Activity implements View.OnClickListener{
	private Button pre=null,next=null;//前一篇，后一篇按钮
	/**
	 * Moves by one per button press and is clamped back into range by showInfo.
	 */
	private int visibleInfoIndex=-1;//标识当前要显示的信息是第几条
	private String cata="";//显示信息的类别，news、products或者handbooks
	private int count=-1;//总共显示几条信息
	/**
	 * Rebuilt from scratch on every showInfo call, starting from the opening table tag.
	 */
	private String html=null;//加载网页数据的string
	
	private WebView web=null;//显示的内容
	private TextView  catagoryTextView=null;//显示信息的类别标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		init();
		showInfo();
	}
	
	/**
	 * Wires the buttons and reads the Intent extras. It must run before showInfo, which relies on
	 * cata and the views being set.
	 */
	private void init()//为对象初始化
	{
		pre=(Button) findViewById(R.id.goback);
		next=(Button) findViewById(R.id.flush);
		pre.setOnClickListener(this);
		next.setOnClickListener(this);
		web=(WebView) findViewById(R.id.webview);
		catagoryTextView=(TextView) findViewById(R.id.tv);
		
		
		/*获取上级Activity传来的Intent信息，
		 * 获取当前要显示的是第几条信息，位置，到起始位置的距离
		 * 获取要显示信息的类别*/
		Intent intent=getIntent();
		// Falls back to 1 when the extra is absent.
		visibleInfoIndex=intent.getIntExtra("position", 1);
		// Must be news, products or handbooks; any other value leaves the title and page
		// unchanged.
		cata=intent.getStringExtra("cata");
		
		// Zoom controls and column narrowing apply to every page loaded afterwards.
		WebSettings localWebSettings=web.getSettings();
		web.setBackgroundColor(Color.TRANSPARENT);
		localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		localWebSettings.setSupportZoom(true);
		localWebSettings.setBuiltInZoomControls(true);

	}
	
	public void showInfo()//显示相应的信息
	{
		html="<table align=center>";
		if(cata.equals("news"))//如果cata为news，显示为新闻
		{
			catagoryTextView.setText("新闻中心");
			 List<NewsBean> news=StorageApp.storageApp.newsList;
			 count=news.size();//获取新闻的总条数
			// An out-of-range step only toasts and clamps, without reloading, so the page on
			// screen stays put. With 5 items at index 4, Next makes 5, which is clamped back to 4.
			// With an empty list nothing is ever loaded.
			if(visibleInfoIndex<0){
				Toast.makeText(DisplayDetail.this, "已经到了第一页", Toast.LENGTH_SHORT).show();
				visibleInfoIndex=0;
			}else if(visibleInfoIndex>=count)
			{
				Toast.makeText(DisplayDetail.this, "已经到了最后一页", Toast.LENGTH_SHORT).show();
				visibleInfoIndex=count-1;
			}else{
				this.html+="<tr align=center><td style=\"font-size: 14pt; color: #0000ff; font-family: 仿宋_GB2312\">"+news.get(visibleInfoIndex).getTitle()+"</td></tr>";
				html+="<tr height=10></tr>";
				html+="<tr ><td>"+news.get(visibleInfoIndex).getDetail()+"</td></tr></table>";
				web.loadDataWithBaseURL(null, html, "text/html","UTF-8", null);
			}
		}else if(cata.equals("products"))//如果是产品就加载Products，显示产品
		{
			catagoryTextView.setText("产品中心");
			List<ProductsBean> products=StorageApp.storageApp.productsList;
			count=products.size();//获取产品的总个数
			if(visibleInfoIndex<0){
				Toast.makeText(DisplayDetail.this, "已经到了第一页", Toast.LENGTH_SHORT).show();
				visibleInfoIndex=0;
			}else	if(visibleInfoIndex>=count)
			{
				Toast.makeText(DisplayDetail.this, "已经到了最后一页", Toast.LENGTH_SHORT).show();
				visibleInfoIndex=count-1;
			}
			else{
				this.html+="<tr align=center><td style=\"font-size: 18pt; color: #0000ff; font-family: 仿宋_GB2312\">"+products.get(visibleInfoIndex).getName()+"</td></tr>";
				html+="<tr height=10></tr>";
				html+="<tr ><td>分类："+products.get(visibleInfoIndex).getCatagory()+"</td></tr>";
				html+="<tr ><td>功能主治："+products.get(visibleInfoIndex).getFunction()+"</td></tr>";
				html+="<tr ><td align=center><img  width=240 height=140 src="+products.get(visibleInfoIndex).getImage()+" /></td></tr>";
				html+="<tr><td>"+products.get(visibleInfoIndex).getDetail()+"</td></tr></table>";
				
				// Unlike the other branches this passes a base URL, so a relative image path in
				// the product resolves against that site.
				web.loadDataWithBaseURL("http://www.company.example/", html, "text/html","UTF-8", null);
			}
		}
		else if(cata.equals("handbooks"))//如果是健康手册，显示手册内容
		{
			catagoryTextView.setText("健康手册");
			String[] totalTitle=getResources().getStringArray(R.array.jksc);
			count=totalTitle.length;//获取健康手册的总个数
			if(visibleInfoIndex<0){
				Toast.makeText(DisplayDetail.this, "已经到了第一页", Toast.LENGTH_SHORT).show();
				visibleInfoIndex=0;
			}else if(visibleInfoIndex>=count)
			{
				Toast.makeText(DisplayDetail.this, "已经到了最后一页", Toast.LENGTH_SHORT).show();
				visibleInfoIndex=count-1;
			}
			else{
				this.html+="<tr align=center><td style=\"font-size: 18pt; color: #0000ff; font-family: 仿宋_GB2312\">"+totalTitle[visibleInfoIndex]+"</td></tr>";
				html+="<tr height=10></tr>";
				// One raw text per chapter, indexed by position, so the jksc array must not have
				// more than six entries.
				int[] source=new int[]{R.raw.hb_one, R.raw.hb_two,R.raw.hb_three, R.raw.hb_four, R.raw.hb_five,R.raw.hb_six};
				Resources r=getResources();
				InputStream is=r.openRawResource(source[visibleInfoIndex]);
				BufferedReader br=new BufferedReader(new InputStreamReader(is));
				StringBuffer sb=new StringBuffer();
				try {
					   while(true)
					   {
					      String str=br.readLine();
					      if(str==null) break;

					      // Appending <br/> keeps the file's line breaks in the rendered HTML.
					      sb.append(str+"<br/>");
					   }
					   br.close();
					} catch (IOException e) {
					  e.printStackTrace();
					}
				html+="<tr><td>"+sb.toString()+"</td></tr></table>"; 
				web.loadDataWithBaseURL(null, html, "text/html","UTF-8", null);
			}
		}
	}

	public void onClick(View v) {
		int resId=v.getId();
		switch (resId) {
		// Here the goback button acts as Previous and flush acts as Next.
		case R.id.goback:
			visibleInfoIndex-=1;
			 showInfo();
			break;
		case R.id.flush:
			visibleInfoIndex+=1;
			  showInfo();
			break;
		default:
			System.out.print("导航部分出错啦！！！");
			break;
		}
	}

}
