/*
 * Shows a static contact screen: fixed labels and values set in code, a back button that closes
 * the activity, and a tappable address line that opens ShowMap.
 */
package org.weldalio.zxproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Contacts extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		// finish returns to whichever activity launched this one.
		Button goBack=(Button)findViewById(R.id.goback);
	    goBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			    finish();
			}
		});
		TextView addr=(TextView)findViewById(R.id.addr);
		TextView addrContent=(TextView)findViewById(R.id.addr_cotent);
		TextView phone=(TextView)findViewById(R.id.contant);
		TextView phone1=(TextView)findViewById(R.id.phone1);
		TextView phone2=(TextView)findViewById(R.id.phone2);
		TextView email=(TextView)findViewById(R.id.email);
		TextView emailContent=(TextView)findViewById(R.id.email_cotent);
		addr.setText("地址：   ");
	  // fromHtml renders the anchor as styled link text. Navigation comes from the click listener
	  // below, not from the href.
	  addrContent.setText(Html.fromHtml("<a href=www.company.example>示例市示例路1号</a>"));
		phone.setText("联系电话:   ");
		phone1.setText("0000-00000001");
		phone2.setText("0000-00000002");
		email.setText("邮箱:   ");
		emailContent.setText("info@mail.example");
		// A tap anywhere on the address TextView starts ShowMap with no extras.
		addrContent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent(Contacts.this, ShowMap.class);
				Contacts.this.startActivity(i);
			}
		});
	}

}
