/*
 * Runs the main screen: a three-button radio group swaps fragments into the main_fragment
 * container, and a ResideMenu drawer wraps the whole activity. onCreate must call setUpMenu before
 * setListener, because setListener registers the header and click listeners on objects that
 * setUpMenu creates. The menu listener keeps is_closed in step with the drawer, and onKeyDown
 * reads it: Back closes an open drawer first, and otherwise needs two presses within two seconds
 * to quit. Touches are routed through the drawer, and JuheData requests tied to this activity are
 * cancelled on destroy.
 */
package com.elbelix.weixins;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.weixins.fragment.DynamicFragmentw;
import com.elbelix.weixins.fragment.FoundFragment;
import com.elbelix.weixins.fragment.TongZhiFragment;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuInfo;
import com.special.ResideMenu.ResideMenuItem;
import com.thinkland.sdk.android.JuheData;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, IControls {
	private ResideMenuInfo info;

	private RadioGroup rg;
	private RadioButton rb1, rb2, rb3;
	// 定义滑出的侧边菜单
	public ResideMenu resideMenu;
	private ResideMenuItem itemPageIndexs;
	private ResideMenuItem itemMyInfos;
	private ResideMenuItem itemCurrentView;
	private ResideMenuItem itemViewRecord;
	private ResideMenuItem itemSelecteds;
	private ResideMenuItem itemClassQuery;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	/**
	 * Starts true because the drawer is shut at launch; only the menu listener's open and close
	 * callbacks change it.
	 */
	private boolean is_closed = true;

	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
			is_closed = false;
		}

		@Override
		public void closeMenu() {
			is_closed = true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Order matters: setListener dereferences resideMenu, info and the items built here, so
		// swapping these calls would throw NullPointerException.
		setUpMenu();
		setListener();
	}

	/**
	 * 初始化菜单
	 */
	private void setUpMenu() {
		rg = (RadioGroup) this.findViewById(R.id.rg);
		rb1 = (RadioButton) this.findViewById(R.id.rb1);
		rb2 = (RadioButton) this.findViewById(R.id.rb2);
		rb3 = (RadioButton) this.findViewById(R.id.rb3);

		// The listener is set before rb1 is checked so that, if rb1 was not already checked, the
		// change fires onCheckedChanged and loads the first fragment at launch.
		rg.setOnCheckedChangeListener(this);
		rb1.setChecked(true);

		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.backhhd);
		resideMenu.attachToActivity(this);

		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);
		resideMenu.setDirectionDisable(1);

		itemPageIndexs = new ResideMenuItem(this, "Micro Channel Home");
		itemMyInfos = new ResideMenuItem(this, "我的信息");
		itemCurrentView = new ResideMenuItem(this, "当前查看");
		itemViewRecord = new ResideMenuItem(this, "查看记录");
		itemSelecteds = new ResideMenuItem(this, "精选查询");
		itemClassQuery = new ResideMenuItem(this, "类别查询");

		// Every item is added with direction 0, the same value onClickLiftMenu opens, so all six
		// appear in that one drawer.
		resideMenu.addMenuItem(itemPageIndexs, 0);
		resideMenu.addMenuItem(itemMyInfos, 0);
		resideMenu.addMenuItem(itemCurrentView, 0);
		resideMenu.addMenuItem(itemViewRecord, 0);
		resideMenu.addMenuItem(itemSelecteds, 0);
		resideMenu.addMenuItem(itemClassQuery, 0);
	
		info = new ResideMenuInfo(this, R.drawable.icon_profile, "示例用户",
				"100000000");

	}

	private void setListener() {
		resideMenu.addMenuInfo(info);

		itemPageIndexs.setOnClickListener(this);
		itemMyInfos.setOnClickListener(this);
		itemCurrentView.setOnClickListener(this);
		itemViewRecord.setOnClickListener(this);
		itemSelecteds.setOnClickListener(this);
		itemClassQuery.setOnClickListener(this);

		info.setOnClickListener(this);
	}

	/**
	 * Public and taking a View, so it can be bound as an XML onClick handler.
	 */
	public void onClickLiftMenu(View v) {
		resideMenu.openMenu(0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the drawer first, which decides whether to pass it on to the
		// activity's views.
		return resideMenu.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {

	}

	private void changeFragment(Fragment targetFragment) {
		// replace removes whatever fragment was in main_fragment, and with no addToBackStack call,
		// Back never returns to a previous tab.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the drawer open only closes it. With it closed, a press more than 2000 ms
		// after the last toast shows the toast and records the time; a press within that gap
		// exits. Example: toast at t=5000, press at t=6500 gives 1500, so the app exits; a press
		// at t=7500 gives 2500, so the toast shows again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is_closed) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {

					finish();
					System.exit(0);
					super.onBackPressed();
				}
			} else {
				resideMenu.closeMenu();
			}
			// Back is consumed in every branch so the default handling never runs as well.
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each radio id maps to a new fragment instance; any other id leaves the container
		// unchanged.
		if (rb1.getId() == checkedId) {
			changeFragment(new TongZhiFragment());
		} else if (rb2.getId() == checkedId) {

			changeFragment(new DynamicFragmentw());
		} else if (rb3.getId() == checkedId) {
			changeFragment(new FoundFragment());

		}
	}

	/**
	 * Zero at start, so the first Back press always exceeds the 2000 ms gap and shows the toast.
	 */
	private long mExitTime = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending JuheData requests tied to this activity as their context.
		JuheData.cancelRequests(this);
	}

	@Override
	public void refresh(int type) {
		
	}
}
