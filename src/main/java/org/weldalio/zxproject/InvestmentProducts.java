/*
 * Shows a fixed investment page: two product descriptions written into TextViews from string
 * literals, and a back button that closes the activity.
 */
package org.weldalio.zxproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InvestmentProducts extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.investment_products);
		Button goBack=(Button)findViewById(R.id.goback);
	    goBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			    finish();
			}
		});
		TextView productOne=(TextView)findViewById(R.id.product_one);
		// Newlines split the text into lines, and the run of full-width spaces lines the next line
		// up under the previous value.
		productOne.setText("一、顺气化痰片及顺气化痰颗粒\n●产品优势：\n1、江苏医保（2010年版）中药乙类品种\n2、全国独家品种\n3、中西结合，起效快，疗效确切。\n●招商区域：全国各省、市、县\n招商热线：0000-00000002 \n\u3000\u3000\u3000\u3000\u300013000000001\n联系人：甲经理");
		TextView productTwo=(TextView)findViewById(R.id.product_two);
		productTwo.setText("二、益肝灵片\n●产品优势：\n1、国家医保（2010年版）中药乙类品种\n2、山东省、四川省、上海市基药增补中标品种\n●招商区域：山东省、四川省、上海市\n山东招商热线：乙经理　13000000002\n四川招商热线：丙经理　13000000003\n上海招商热线：甲经理　13000000001");
		
	}
}
