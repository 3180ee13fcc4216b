/*
 * Shows the company introduction screen: a spinner of section titles from the zjzx array and a
 * WebView that renders the chosen section. Selecting an item builds an HTML table headed by the
 * title. The body comes from a raw text resource looked up by title in fileSource or, for the
 * third item, from a bundled asset image. AnalyzeAdapter supplies the spinner rows.
 */
package org.weldalio.zxproject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Introduction extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maincontent);
		// Keyed by title, so two equal titles would share the last resource put. Only positions 0,
		// 1, 3 and 4 are mapped; position 2 is the image page.
		fileSource=new HashMap<String, Integer>();
		fileTitle=getResources().getStringArray(R.array.zjzx);
		fileSource.put(fileTitle[0], R.raw.gsjj);
		fileSource.put(fileTitle[1], R.raw.dszjy);
		fileSource.put(fileTitle[3], R.raw.jyln);
		fileSource.put(fileTitle[4], R.raw.qywh);
		Button goBack=(Button)findViewById(R.id.goback);
	    goBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    finish();
			}
		});
		Spinner spinner=(Spinner)findViewById(R.id.more_content);
		spinner.setAdapter(new AnalyzeAdapter(Introduction.this, getResources().getStringArray(R.array.zjzx)));
		// Android reports the initial selection once the spinner is laid out, so the first section
		// shows without a tap.
		spinner.setOnItemSelectedListener(new SpinnerOnItemSelectedListener());
		
		webView=(WebView)findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings localWebSettings=webView.getSettings();

		localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		localWebSettings.setSupportZoom(true);
		localWebSettings.setBuiltInZoomControls(true);
	}

	class SpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
			  
			// Reads the title from the adapter, which returns it without the tab prefix that the
			// row displays.
			String selected = adapter.getItemAtPosition(position).toString();
			String html="<table align=center>";
			html+="<tr align=center><td style=\"font-size: 18pt; color: #0000ff; font-family: 仿宋_GB2312\">"+selected+"</td></tr>";
			html+="<tr height=10></tr>";
			// 第三项显示图片，其余各项读取对应的文本资源
			if(position!=2){
				InputStream is = getResources().openRawResource(fileSource.get(fileTitle[position]));
				BufferedReader br=new BufferedReader(new InputStreamReader(is));
				StringBuffer sb=new StringBuffer();
				try {
				   while(true)
				   {
				      String str=br.readLine();
				      if(str==null) break;
				      // Two full-width spaces indent each line, and <br/> keeps the line breaks.
				      sb.append("　　"+str+"<br/>");
				   }
				   br.close();
				} catch (IOException e) {
				   e.printStackTrace();
				}
				
				html+="<tr ><td >"+sb.toString()+"</td></tr></table>";
				webView.loadDataWithBaseURL(null, html, "text/html","UTF-8", null);
			}else {
				html+="<tr align=left><td width=80%><img src=\"file:///android_asset/orger.jpg\" /></td></tr>";
			 	html+="</table>";
				webView.loadDataWithBaseURL(null, html, "text/html","UTF-8", null);
			}
		}

		
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
}
	
/**
 * Spinner adapter over a fixed string array that reuses row views through a ViewHolder tag.
 */
class AnalyzeAdapter extends BaseAdapter {
	public AnalyzeAdapter(Context ctx,String[] items) {
		this.ctx = ctx;
		mInflater = LayoutInflater.from(this.ctx);
		content=items;
	}
	private Context ctx;
	private LayoutInflater mInflater;
	String[] content=null;
	public int getCount() {
		return content.length;
	}
	public String getItem(int position) {
		return content[position];
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		String content_item=getItem(position);
		// A fresh row is inflated only when no recycled view is passed; otherwise the holder
		// stored as its tag is reused.
		if (convertView == null) {
			// Inflating with a null parent ignores the root layout params of the layout.
			convertView = mInflater.inflate(R.layout.list_item, null);
			mHolder = new ViewHolder();
			mHolder.title = (TextView) convertView.findViewById(R.id.news_title);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Null or empty items skip styling, so a recycled row keeps whatever text it showed
		// before.
		if (content_item != null && !content_item.equals("")) {
			mHolder.title.setText("\t"+content_item);
			mHolder.title.setTextSize(15);
			mHolder.title.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			mHolder.title.setBackgroundResource(R.drawable.top);
			
		}
		return convertView;
	}
   class ViewHolder {
		TextView title;
	}  
}  

	/**
	 * All three are set in onCreate before the spinner listener can run.
	 */
	WebView webView=null;
	HashMap<String, Integer> fileSource=null;
	String[] fileTitle=null;
	
}
