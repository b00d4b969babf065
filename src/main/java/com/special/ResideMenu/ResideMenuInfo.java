/*
 * Header of the left menu. The layout is inflated with this view as its root, so its children
 * become children of this LinearLayout; icon, name and num then fill its image and its two texts.
 */
package com.special.ResideMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.weixins.R;

/**
 * The user's icon, name and number at the top of the side menu.
 */
public class ResideMenuInfo extends LinearLayout {
	public ResideMenuInfo(Context context, int icon, String name, String num) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu_info, this);
		((ImageView) findViewById(R.id.image_icon)).setImageResource(icon);
		((TextView) findViewById(R.id.tv_username)).setText(name);
		((TextView) findViewById(R.id.tv_dengji)).setText(num);
	}
}
