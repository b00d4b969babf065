/*
 * Supplies a fixed page for its tab. attachToRoot is false because the fragment manager itself
 * adds the returned view to the container.
 */
package com.elbelix.weixins.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelix.weixins.R;

/**
 * Static page: the layout is inflated with no data bound.
 */
public class FoundFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_foundfragment, container, false);
	}
}
