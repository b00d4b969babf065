/*
 * Builds the drop-down menu once per instance, wiring five rows to five activities by matching
 * index, and then toggles it from a button. A row click dismisses the popup before starting its
 * screen, so the popup is gone when the user comes back.
 */
package com.elbelix.weixins.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elbelix.weixins.MainActivity;
import com.elbelix.weixins.R;
import com.elbelix.weixins.SelectedContext;
import com.elbelix.weixins.SelectedFour;
import com.elbelix.weixins.SelectedOne;
import com.elbelix.weixins.SelectedThree;
import com.elbelix.weixins.SelectedTwo;

/**
 * The "+" popup: each row closes it and opens its featured screen.
 */
public class AddPopWindow extends PopupWindow {
	/**
	 * Parallel to SCREENS: the row at index i opens SCREENS[i], so re_layout3 opens SelectedTwo.
	 * Both arrays must keep the same length and order.
	 */
	private static final int[] ROWS = { R.id.re_layout1, R.id.re_layout2, R.id.re_layout3,
			R.id.re_layout4, R.id.re_layout5 };
	private static final Class<?>[] SCREENS = { SelectedContext.class, SelectedOne.class,
			SelectedTwo.class, SelectedThree.class, SelectedFour.class };

	public AddPopWindow(final Activity context, MainActivity mainActivity) {
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_add, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with the transparent background set below, let
		// a touch outside the popup or the back key dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		for (int i = 0; i < ROWS.length; i++) {
			// Copied on each iteration so that each listener keeps its own screen.
			final Class<?> screen = SCREENS[i];
			view.findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					context.startActivity(new Intent(context, screen));
				}
			});
		}
	}

	/** Shows the popup below the view, or hides it when it shows. */
	public void showPopupWindow(View parent) {
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(parent);
		}
	}
}
