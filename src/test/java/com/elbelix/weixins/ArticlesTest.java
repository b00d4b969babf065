/*
 * Drives the articles tab end to end under Robolectric against a local HTTP server that serves the
 * stubs/weixin folder, and checks rows against articles.tsv. Answers are posted back from worker
 * threads, so each check polls with waitFor, which sleeps and idles the main looper until the
 * posted work runs. A page holds five rows, and row n of the file sits at list position n + 1,
 * after the header.
 */
package com.elbelix.weixins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.weixins.fragment.DynamicFragmentw;
import com.elbelix.weixins.util.JSONHelper;
import com.sun.net.httpserver.HttpServer;
import com.thinkland.sdk.android.JuheSDKInitializer;

import cn.juhe.weixin.WeixinServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.com.cctest.view.XListView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
	private static HttpServer server;
	private static List<String> articles;
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
	private MainActivity activity;
	private XListView list;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is then read back for the property.
		server = WeixinServer.start(0, new File("stubs/weixin"));
		System.setProperty("juhe.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// Each line is one article with tab-separated fields. As the assertions use them, field 0
		// is the id, 1 the title, 2 the source and 4 the URL.
		articles = Files.readAllLines(new File("stubs/weixin/articles.tsv").toPath());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** Starts the app and checks the articles tab, whose first page is then asked for. */
	private void openArticles() {
		activity = controller.setup().get();
		activity.findViewById(R.id.rb2).performClick();
		// Commits the tab's fragment now, so its list view exists for the lookup below.
		activity.getSupportFragmentManager().executePendingTransactions();
		list = (XListView) activity.findViewById(R.id.listview);
	}

	private String article(int row, int field) {
		return articles.get(row).split("\t")[field];
	}

	private int rows() {
		// Header and footer are wrapped into the adapter, so with one of each a count of 7 means 5
		// rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 250 rounds of 20 ms, about five seconds, before the final assertion fails.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue(condition.getAsBoolean());
	}

	private void touch(View view, int action, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// Ten pixels inside the view's top-left corner, shifted down by dy. The 300 ms idle lets
		// posted work such as clicks run.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 10, at[1] + 10 + dy, 0));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	private void tapFooter() {
		// Scrolls far enough that the footer is laid out on screen before it is touched.
		list.scrollListBy(list.getHeight());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		View footer = list.findViewById(R.id.xlistview_footer_content);
		touch(footer, MotionEvent.ACTION_DOWN, 0);
		touch(footer, MotionEvent.ACTION_UP, 0);
	}

	@Test
	public void showsFirstPageThenNextBelowThenFirstAgainOnPullDown() throws Exception {
		openArticles();
		waitFor(() -> rows() == 5);
		// Child 0 is the header while the list is at the top, so this child is the first article.
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals(article(0, 1), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(article(0, 2), ((TextView) row.findViewById(R.id.tv_source)).getText().toString());
		ImageView picture = (ImageView) row.findViewById(R.id.iv_image);
		// Passes once the loading image is replaced by a bitmap 40 px wide.
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 40);
		assertFalse(((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString().isEmpty());

		tapFooter();
		waitFor(() -> rows() == 10);
		// Position 10 is row 9, so the second page was appended after the first.
		assertEquals(article(9, 0), ((Map<?, ?>) list.getItemAtPosition(10)).get("id"));

		list.setSelection(0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		touch(list, MotionEvent.ACTION_DOWN, 0);
		// The moves add 100/1.8 = 55 and 150/1.8 = 83 pixels, a 138 px header. The test expects
		// that to pass full height, so the release refreshes.
		touch(list, MotionEvent.ACTION_MOVE, 100);
		touch(list, MotionEvent.ACTION_MOVE, 250);
		touch(list, MotionEvent.ACTION_UP, 250);
		waitFor(() -> rows() == 5);
		// Position 5 is row 4 again, because the refresh replaced both pages with the first one.
		assertEquals(article(4, 0), ((Map<?, ?>) list.getItemAtPosition(5)).get("id"));
	}

	@Test
	public void failedLoadStopsAndAsksForThatPageAgain() throws Exception {
		openArticles();
		waitFor(() -> rows() == 5);
		// setProperty returns the old value. It is restored right after initialize has been
		// pointed at port 1, so only the next request fails.
		String served = System.setProperty("juhe.server", "http://127.0.0.1:1");
		JuheSDKInitializer.initialize(activity);
		System.setProperty("juhe.server", served);
		tapFooter();
		waitFor(() -> list.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
		JuheSDKInitializer.initialize(activity);
		tapFooter();
		waitFor(() -> rows() == 10);
		// Position 6 is row 5, so the second page was asked for again rather than skipped.
		assertEquals(article(5, 0), ((Map<?, ?>) list.getItemAtPosition(6)).get("id"));
	}

	@Test
	public void tapOnRowOpensItsArticle() throws Exception {
		openArticles();
		waitFor(() -> rows() == 5);
		// Child 2 is the second article, since child 0 is the header. Its URL is field 4 of row 1.
		touch(list.getChildAt(2), MotionEvent.ACTION_DOWN, 0);
		touch(list.getChildAt(2), MotionEvent.ACTION_UP, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewAcivity.class.getName(), intent.getComponent().getClassName());
		WebViewAcivity page = Robolectric.buildActivity(WebViewAcivity.class, intent).setup().get();
		assertEquals(article(1, 4), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkOnlyToasts() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// With neither Wi-Fi nor mobile info present, the app must report that there is no
		// network.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		openArticles();
		assertEquals(DynamicFragmentw.NOINTENT, ShadowToast.getTextOfLatestToast());
		// Real time for any request to answer; none of them may have added a row.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(0, rows());
		// A tap without a network must load nothing. After mobile returns, the next tap loads the
		// first page.
		tapFooter();
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		tapFooter();
		waitFor(() -> rows() == 5);
		assertEquals(article(0, 0), ((Map<?, ?>) list.getItemAtPosition(1)).get("id"));
	}

	@Test
	public void destroyDropsAnswersNotYetArrived() throws Exception {
		openArticles();
		controller.pause().stop().destroy();
		// Time for the server's answer to arrive; after destroy it must add no row.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(0, rows());
	}

	@Test
	public void parseWeixinKeepsRowsBeforeABadOneAndNeverGivesNull() {
		// The second article lacks url, so parsing keeps only the first. Text that is not JSON
		// gives an empty list.
		String reply = "{\"result\":{\"list\":[{\"id\":\"1\",\"title\":\"t\",\"source\":\"s\",\"firstImg\":\"i\",\"url\":\"u\"},"
				+ "{\"id\":\"2\",\"title\":\"t\",\"source\":\"s\",\"firstImg\":\"i\"}]}}";
		List<Map<String, String>> rows = JSONHelper.parseWeixin(reply);
		assertEquals(1, rows.size());
		assertEquals("u", rows.get(0).get("url"));
		assertTrue(JSONHelper.parseWeixin("no json").isEmpty());
	}
}
