/*
 * Shows a fixed layout; onClick2, bound from XML, finishes the screen, and the transition call
 * that follows sets its closing animation.
 */
package com.elbelix.weixins;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class SelectedOne extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jinxuan1);
	}

	public void onClick2(View v) {
		finish();
		overridePendingTransition(R.anim.activity_move_in, R.anim.activity_move_out);
	}
}
