/*
 * Shows a fixed layout, and its onClick1 handler, meant for XML binding, closes the screen and
 * plays the move-in and move-out transition.
 */
package com.elbelix.weixins;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class SelectedContext extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jinxuancontext);
	}

	public void onClick1(View v) {
		finish();
		overridePendingTransition(R.anim.activity_move_in, R.anim.activity_move_out);
	}
}
