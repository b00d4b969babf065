/*
 * Checks MainActivity's tabs, side menu, back key and add popup under Robolectric, with a fresh
 * activity for each test. Touches are dispatched through the activity at window coordinates, so
 * like real input they pass through the side menu's wrapper before reaching the page.
 */
package com.elbelix.weixins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbelix.weixins.app.MyApplication;
import com.elbelix.weixins.fragment.DynamicFragmentw;
import com.elbelix.weixins.fragment.FoundFragment;
import com.elbelix.weixins.fragment.TongZhiFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	private Fragment shown() {
		// Idles the main looper first so that pending fragment transactions are committed before
		// the lookup.
		ShadowLooper.idleMainLooper();
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private View menu() {
		return activity.findViewById(R.id.layout_left_menu);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void startsWithTabsAndHomePage() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.rg)).getChildCount());
		assertTrue(shown() instanceof TongZhiFragment);
	}

	@Test
	public void tabsSwitchPages() {
		activity.findViewById(R.id.rb2).performClick();
		assertTrue(shown() instanceof DynamicFragmentw);
		activity.findViewById(R.id.rb3).performClick();
		assertTrue(shown() instanceof FoundFragment);
	}

	@Test
	public void homePageRefreshToastsId() {
		((TongZhiFragment) shown()).refresh(7);
		assertEquals("Update7", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuButtonOpensMenuAndTapOnPageClosesIt() {
		activity.findViewById(R.id.rb2).performClick();
		shown().getView().findViewById(R.id.title_bar_left_menu).performClick();
		assertEquals(View.VISIBLE, menu().getVisibility());
		// Each label, the profile and the items alike, must be found in the left menu and actually
		// be shown, not merely added.
		for (String text : new String[] { "示例用户", "100000000", "Micro Channel Home", "我的信息", "当前查看",
				"查看记录", "精选查询", "类别查询" }) {
			ArrayList<View> found = new ArrayList<View>();
			menu().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			assertTrue(text, found.get(0).isShown());
		}
		// The point (300, 240) is expected to fall on the shrunk page, so the up there closes the
		// menu.
		touch(MotionEvent.ACTION_DOWN, 300, 240);
		touch(MotionEvent.ACTION_UP, 300, 240);
		assertEquals(View.GONE, menu().getVisibility());
	}

	@Test
	public void swipeOpensOnlyTheLeftMenu() {
		touch(MotionEvent.ACTION_DOWN, 300, 240);
		// A 280 px leftward swipe would open the right menu, which stays hidden because its
		// direction is disabled. The reverse swipe then opens the left menu.
		touch(MotionEvent.ACTION_UP, 20, 240);
		assertEquals(View.GONE, activity.findViewById(R.id.layout_right_menu).getVisibility());
		touch(MotionEvent.ACTION_DOWN, 20, 240);
		touch(MotionEvent.ACTION_UP, 300, 240);
		assertEquals(View.VISIBLE, menu().getVisibility());
	}

	@Test
	public void backAsksForSecondPressElseClosesOpenMenu() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// With the menu open, back must close it instead of showing a second toast or finishing.
		activity.onClickLiftMenu(null);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.GONE, menu().getVisibility());
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void addButtonPopupOpensSelectedScreen() {
		activity.findViewById(R.id.rb2).performClick();
		shown().getView().findViewById(R.id.iv_add).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The third row maps to SelectedTwo. A click must both dismiss the popup and start that
		// screen.
		popup.getContentView().findViewById(R.id.re_layout3).performClick();
		assertFalse(popup.isShowing());
		assertEquals(SelectedTwo.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void selectedScreenBackControlFinishesIt() {
		SelectedTwo screen = Robolectric.setupActivity(SelectedTwo.class);
		// The screen's root layout: child 0 is the back control and child 1 the title text.
		ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.getString(R.string.jinxuan2), ((TextView) page.getChildAt(1)).getText().toString());
		page.getChildAt(0).performClick();
		assertTrue(screen.isFinishing());
		// Finishing must also request the move-out exit animation.
		assertEquals(R.anim.activity_move_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
	}
}
