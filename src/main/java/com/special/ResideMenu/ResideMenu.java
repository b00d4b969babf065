/*
 * Wraps the activity's whole content. attachToActivity reparents that content as the page, and
 * opening or closing scales the page around a side pivot while showing or hiding the menu layouts.
 * Touch dispatch passes through this view first, so it sees every gesture before the page does.
 * setMenuListener must be called before the first open or close, because both call the listener
 * unconditionally.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbelix.weixins.R;

/**
 * A side menu behind the activity's page. Opening it shrinks the page toward one side and shows
 * the menu of that direction (0 left, 1 right); a swipe opens it too, and a tap on the shrunk
 * page closes it.
 */
public class ResideMenu extends FrameLayout {
	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	/**
	 * Indexed by direction: 0 holds the left menu and 1 the right one.
	 */
	private final LinearLayout[] menus = new LinearLayout[2];
	private final boolean[] disabled = new boolean[2];
	private View page;
	private OnMenuListener menuListener;
	private float scaleValue = 0.5f;
	private boolean opened;
	private float downX;
	private float downY;

	public ResideMenu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu, this);
		menus[0] = (LinearLayout) findViewById(R.id.layout_left_menu);
		menus[1] = (LinearLayout) findViewById(R.id.layout_right_menu);
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		page = decor.getChildAt(0);
		// The content must leave the decor before addView, since a view can have only one parent.
		// This view then takes index 0, where the content was.
		decor.removeViewAt(0);
		addView(page);
		decor.addView(this, 0);
	}

	public void setBackground(int imageResource) {
		((ImageView) findViewById(R.id.iv_background)).setImageResource(imageResource);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	/** A swipe no longer opens the menu of that direction. */
	public void setDirectionDisable(int direction) {
		disabled[direction] = true;
	}

	public void addMenuItem(ResideMenuItem item, int direction) {
		menus[direction].addView(item);
	}

	/** The info heads the left menu. */
	public void addMenuInfo(ResideMenuInfo info) {
		menus[0].addView(info, 0);
	}

	public void openMenu(int direction) {
		// Take the default scale of 0.5 and a width of 480. A pivot of 720 moves the half-size
		// page to x 360..600, mostly off the right edge, which bares the left menu. A pivot of
		// -240 puts the page at -120..120, which bares the right menu.
		page.setPivotX(direction == 0 ? getWidth() * 1.5f : getWidth() * -0.5f);
		page.setPivotY(getHeight() * 0.5f);
		page.animate().scaleX(scaleValue).scaleY(scaleValue);
		menus[direction].setVisibility(VISIBLE);
		opened = true;
		menuListener.openMenu();
	}

	public void closeMenu() {
		page.animate().scaleX(1).scaleY(1);
		menus[0].setVisibility(GONE);
		menus[1].setVisibility(GONE);
		opened = false;
		menuListener.closeMenu();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		// While the menu is open, events inside the page's scaled hit rect are consumed here and
		// never reach the page, and an up there closes the menu. Events elsewhere still go to the
		// menus.
		if (opened) {
			Rect shrunk = new Rect();
			page.getHitRect(shrunk);
			if (shrunk.contains((int) ev.getX(), (int) ev.getY())) {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					closeMenu();
				}
				return true;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// A rightward swipe (dx > 0) opens the left menu. The quarter width uses integer
			// division, so a width of 480 needs more than 120 px. The swipe must also be more
			// horizontal than vertical.
			int direction = dx > 0 ? 0 : 1;
			if (Math.abs(dx) > getWidth() / 4 && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& !disabled[direction]) {
				openMenu(direction);
				// The page saw the swipe begin: end it there without a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
