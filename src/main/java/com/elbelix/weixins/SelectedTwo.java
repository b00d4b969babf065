/*
 * Shows a fixed layout; onClick3, an XML-bound click handler, finishes the screen and then
 * overrides its closing animation with the move pair.
 */
package com.elbelix.weixins;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class SelectedTwo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jinxuan2);
	}

	public void onClick3(View v) {
		finish();
		overridePendingTransition(R.anim.activity_move_in, R.anim.activity_move_out);
	}
}
