/*
 * A menu row inflated from residemenu_item into this LinearLayout, showing only the given title.
 */
package com.special.ResideMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.weixins.R;

/**
 * One titled row of the side menu.
 */
public class ResideMenuItem extends LinearLayout {
	public ResideMenuItem(Context context, String title) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu_item, this);
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}
}
