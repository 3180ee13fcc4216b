/*
 * Main menu screen: onCreate makes the activity the click listener of six buttons, and onClick
 * maps the clicked view's id to the screen class to start, which it opens with an explicit Intent.
 */
package org.weldalio.zxproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 主菜单：六个按钮，分别打开各个页面。
 */
public class MainMenu extends Activity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		int[] buttons=new int[]{R.id.news, R.id.products, R.id.introduction, R.id.handbooks, R.id.investment, R.id.contacts};
		for(int id : buttons)
			findViewById(id).setOnClickListener(this);
	}

	public void onClick(View v) {
		Class<?> screen=null;
		switch (v.getId()) {
		case R.id.news:
			screen=News.class;
			break;
		case R.id.products:
			screen=Products.class;
			break;
		case R.id.introduction:
			screen=Introduction.class;
			break;
		case R.id.handbooks:
			screen=Handbooks.class;
			break;
		case R.id.investment:
			screen=InvestmentProducts.class;
			break;
		case R.id.contacts:
			screen=Contacts.class;
			break;
		// Any other view id starts nothing, and returning here keeps a null screen away from the
		// Intent.
		default:
			return;
		}
		startActivity(new Intent(MainMenu.this, screen));
	}
}
