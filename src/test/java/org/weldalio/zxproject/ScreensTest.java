/*
 * Robolectric tests of the menu and of the screens that need no fetching: introduction, handbooks
 * with their detail page, investment products, and contacts with the map. open taps a view,
 * settles and returns the screen the tap started. page returns the HTML last loaded into a
 * screen's WebView, and text returns a TextView's text, for the assertions to match.
 */
package org.weldalio.zxproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.weldalio.storager.StorageApp;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private Activity launcher;

	@Before
	public void launch() throws Exception {
		launcher=LaunchApp.launch();
	}

	/* 在 from 上点击 click，打开它请求的页面 */
	static Activity open(Activity from, String click) throws Exception {
		LaunchApp.tap(from, click);
		LaunchApp.settle();
		// follow gives null when the tap started no screen of this app, so a caller that expects a
		// screen then gets null.
		return LaunchApp.follow(from);
	}

	static String page(Activity activity) {
		// The shadow's last loaded data is null until the WebView has had data loaded, so page
		// suits only screens that have drawn one.
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherRunsInStorageAppAndEachButtonStartsItsScreen() {
		assertTrue(launcher instanceof MainMenu);
		assertSame(RuntimeEnvironment.getApplication(), StorageApp.storageApp);
		assertNotNull(StorageApp.storageApp.dbAdapter);
		// The launcher runs inside StorageApp, whose onCreate is expected to create the database
		// adapter and see the default network as available.
		assertTrue(StorageApp.storageApp.networkEnable);
		String[] buttons={"news", "products", "introduction", "handbooks", "investment", "contacts"};
		Class<?>[] screens={News.class, Products.class, Introduction.class, Handbooks.class, InvestmentProducts.class, Contacts.class};
		for(int i=0;i<buttons.length;i++) {
			LaunchApp.tap(launcher, buttons[i]);
			// getNextStartedActivity removes the Intent it returns, so each pass sees only the
			// screen its own tap started.
			assertEquals(screens[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void introductionShowsEachSectionAndTheChart() throws Exception {
		Activity intro=open(launcher, "introduction");
		assertEquals(5, ((android.widget.Spinner) intro.findViewById(R.id.more_content)).getCount());
		assertTrue(page(intro).contains(">公司简介<"));
		assertTrue(page(intro).contains("　　示例公司是一家从事中成药研发、生产和销售的制药企业。<br/>　　公司坚持质量第一"));
		// Spinner positions 2 and 4 are expected to show the chart image from the app assets and
		// the section that ends with the values text.
		LaunchApp.tap(intro, "more_content:2");
		LaunchApp.settle();
		assertTrue(page(intro).contains("<img src=\"file:///android_asset/orger.jpg\" />"));
		LaunchApp.tap(intro, "more_content:4");
		LaunchApp.settle();
		assertTrue(page(intro).contains("　　团结、务实、创新、奉献。<br/>"));
	}

	@Test
	public void handbooksOpenAChapterAndStepThroughToTheEnds() throws Exception {
		Activity handbooks=open(launcher, "handbooks");
		assertEquals("健康手册", text(handbooks, R.id.tv));
		ListView list=(ListView) handbooks.findViewById(R.id.listview);
		assertEquals(6, list.getCount());
		// Position 5 is the last of six chapters, so flush there gives a toast instead of a page,
		// and goback steps to the previous chapter. From position 0, goback gives a toast and
		// flush moves on.
		Activity detail=open(handbooks, "listview:5");
		assertEquals(5, detail.getIntent().getIntExtra("position", -1));
		assertEquals("handbooks", detail.getIntent().getStringExtra("cata"));
		assertTrue(page(detail).contains("第六章　四季养生</td></tr><tr height=10></tr><tr><td>春夏养阳，秋冬养阴。<br/>"));
		LaunchApp.tap(detail, "flush");
		assertEquals("已经到了最后一页", ShadowToast.getTextOfLatestToast());
		LaunchApp.tap(detail, "goback");
		assertTrue(page(detail).contains("遵医嘱用药"));
		detail=open(handbooks, "listview:0");
		assertTrue(page(detail).contains("每天吃多种食物"));
		LaunchApp.tap(detail, "goback");
		assertEquals("已经到了第一页", ShadowToast.getTextOfLatestToast());
		LaunchApp.tap(detail, "flush");
		assertTrue(page(detail).contains("每天步行六千步以上"));
	}

	@Test
	public void investmentProductsShowBothTextsAndGoBack() throws Exception {
		Activity investment=open(launcher, "investment");
		assertTrue(text(investment, R.id.product_one).startsWith("一、顺气化痰片及顺气化痰颗粒"));
		assertTrue(text(investment, R.id.product_two).startsWith("二、益肝灵片"));
		LaunchApp.tap(investment, "goback");
		// On this screen goback finishes it rather than opening another screen.
		assertTrue(investment.isFinishing());
	}

	@Test
	public void contactsAddressOpensTheMapOnIt() throws Exception {
		Activity contacts=open(launcher, "contacts");
		assertEquals("示例市示例路1号", text(contacts, R.id.addr_cotent));
		assertEquals("0000-00000001", text(contacts, R.id.phone1));
		assertEquals("info@mail.example", text(contacts, R.id.email_cotent));
		Activity map=open(contacts, "addr_cotent");
		// ShowMap starts the geo: view itself and finishes, so its Intent is read from map;
		// Uri.decode undoes the query encoding before the compare.
		assertTrue(map instanceof ShowMap);
		Intent geo=shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:0,0?q=示例市示例路1号", android.net.Uri.decode(geo.getData().toString()));
		assertTrue(map.isFinishing());
	}
}
