/*
 * Command-line driver and shared helpers for the screen tests. start serves the site and launches
 * the app. Then, for each entry of the click property, it taps the view, lets the app's threads
 * and the main looper settle, pushes every screen the tap started, pops finished ones and prints
 * the top screen. The other tests reuse these helpers in the same order: tap, then settle, then
 * follow.
 */
package org.weldalio.zxproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.CompanySite;

/**
 * The start: Robolectric plays the device's launcher, and this class plays the host. It starts
 * the company site stand-in (stubs/) on stubs/site.txt, points the JVM's proxy at it, starts the
 * launcher activity the manifest names and prints its screen; -Dclick=a,b:N,... then taps, in
 * turn, the view with id a, or item N of list or spinner b, printing the screen after each.
 * Surefire's default patterns don't match this name, so the test run skips it:
 *   mvn -q test -Dtest=LaunchApp -Dclick=news,listview:1,flush
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	static HttpServer site=null;
	/**
	 * Number of toasts already reported, so print mentions only toasts shown since its last call.
	 */
	static int toasts=0;

	@Test
	public void start() throws Exception {
		startSite();
		Deque<Activity> screens=new ArrayDeque<Activity>();
		screens.push(launch());
		print(screens.peek());
		for(String click : System.getProperty("click", "").split(",")) {
			if(click.isEmpty())
				continue;
			System.out.println("-> "+click);
			tap(screens.peek(), click);
			settle();
			// A started screen may start another in its own onCreate, as ShowMap does, so follow
			// is chained until nothing more was started.
			for(Activity next=follow(screens.peek()); next!=null; next=follow(next))
				screens.push(next);
			// Screens that called finish, for example after goback, are popped, but the launcher
			// at the bottom always stays.
			while(screens.size()>1 && screens.peek().isFinishing())
				screens.pop();
			print(screens.peek());
		}
	}

	/* 启动网站替身，并把 JVM 的代理指向它 */
	static void startSite() throws Exception {
		if(site==null)
			site=CompanySite.start(Paths.get("stubs/site.txt"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
	}

	/* 让应用的后台线程做完，并让界面线程处理完它们发来的消息 */
	static void settle() throws InterruptedException {
		// At most 1200 rounds of 25 ms, about 30 seconds; after that it returns without any error.
		for(int i=0;i<1200;i++) {
			// busy is sampled before the looper is idled, because a thread that ends during idle
			// may have posted work. Another round therefore runs unless no app thread was alive
			// both before and after.
			boolean busy=appThreadsAlive();
			shadowOf(Looper.getMainLooper()).idle();
			if(!busy && !appThreadsAlive())
				return;
			Thread.sleep(25);
		}
	}

	private static boolean appThreadsAlive() {
		for(Thread t : Thread.getAllStackTraces().keySet())
			if(t.isAlive() && t.getClass().getName().startsWith("org.weldalio"))
				return true;
		return false;
	}

	/* 打开清单中的启动页面，如同设备的桌面 */
	static Activity launch() throws Exception {
		return open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> screen=Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the new activity through creation and resume, and settle then waits for any
		// threads it started.
		Activity activity=Robolectric.buildActivity(screen, intent).setup().visible().get();
		settle();
		return activity;
	}

	/* 打开 from 刚请求的本应用页面；其他应用的 Intent 只打印出来 */
	static Activity follow(Activity from) throws Exception {
		Intent intent=shadowOf(from).getNextStartedActivity();
		if(intent==null)
			return null;
		// An Intent with no component, such as the map's geo: view, is meant for another app, so
		// it is printed instead of opened.
		if(intent.getComponent()==null) {
			System.out.println("intent: "+intent.getAction()+" "+intent.getData());
			return null;
		}
		return open(intent);
	}

	static void tap(Activity activity, String click) {
		String[] parts=click.split(":");
		// Ids are given by resource name: "listview:0" resolves the view listview and clicks its
		// item 0.
		View view=activity.findViewById(activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()));
		if(view==null)
			throw new IllegalArgumentException("no view "+parts[0]+" on "+activity.getClass().getSimpleName());
		if(parts.length==1)
			view.performClick();
		else if(view instanceof Spinner)
			((Spinner) view).setSelection(Integer.parseInt(parts[1]));
		else {
			AdapterView<?> list=(AdapterView<?>) view;
			int n=Integer.parseInt(parts[1]);
			// An item click needs a row view, so one is built from the adapter for position n.
			list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
		}
	}

	static void print(Activity activity) {
		System.out.println("== "+activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
		if(ShadowToast.shownToastCount()>toasts)
			System.out.println("toast: "+ShadowToast.getTextOfLatestToast());
		toasts=ShadowToast.shownToastCount();
	}

	private static void print(View view, String indent) {
		String name="";
		if(view.getId()>0)
			name=view.getResources().getResourceEntryName(view.getId())+": ";
		if(view instanceof WebView) {
			ShadowWebView.LoadDataWithBaseURL data=shadowOf((WebView) view).getLastLoadDataWithBaseURL();
			System.out.println(indent+name+(data==null ? "" : data.data));
		} else if(view instanceof AdapterView) {
			AdapterView<?> list=(AdapterView<?>) view;
			System.out.println(indent+name);
			for(int i=0;list.getAdapter()!=null && i<list.getAdapter().getCount();i++)
				print(list.getAdapter().getView(i, null, list), indent+"  "+i+(list instanceof Spinner && i==list.getSelectedItemPosition() ? "* " : "  "));
		} else if(view instanceof TextView) {
			System.out.println(indent+name+((TextView) view).getText());
		} else if(view instanceof ViewGroup) {
			for(int i=0;i<((ViewGroup) view).getChildCount();i++)
				print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
