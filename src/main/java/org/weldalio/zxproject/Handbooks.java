/*
 * Lists the health-handbook chapter titles from the jksc array and opens DisplayDetail on the
 * tapped chapter.
 */
package org.weldalio.zxproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class Handbooks extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		title=getResources().getStringArray(R.array.jksc);
		// The tab prefix only indents the displayed text. DisplayDetail reads the unmodified array
		// again for the title.
		for(int i=0;i<title.length;i++)
    		title[i]="\t"+title[i];
		TextView headerView=(TextView) findViewById(R.id.tv);
		headerView.setText(R.string.jkkc);
		lv=(ListView) findViewById(R.id.listview);
		Button goBack=(Button)findViewById(R.id.goback);
	    goBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			    finish();
			}
		});
	    // Typed keys narrow the list by matching against the tab-prefixed titles.
	    lv.setTextFilterEnabled(true);
	    // A null divider removes the lines between rows.
	    lv.setDivider(null);
	    lv.setAdapter(new ArrayAdapter<String>(this, R.layout.handbook_item, title));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			      Intent intent=new Intent();	
			      intent.setClass(Handbooks.this, DisplayDetail.class);
			      // Passes the row position, which DisplayDetail uses as its index into both the
			      // title array and its raw chapter files.
			      intent.putExtra("position", position);
			      intent.putExtra("cata", "handbooks");
			      Handbooks.this.startActivity(intent);
			}
			
	     });	
	}

	ListView lv=null;
	String[] title=null;//显示内容的章节标题
}
