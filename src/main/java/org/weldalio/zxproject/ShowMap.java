/*
 * Opens the encoded company address in any map app through a geo: ACTION_VIEW Intent, then
 * finishes, so Back skips this empty screen.
 */
package org.weldalio.zxproject;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 地图由设备的地图应用显示：把公司地址交给它，然后关闭本页。
 */
public class ShowMap extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+Uri.encode("示例市示例路1号")));
		startActivity(intent);
		finish();
	}
}
