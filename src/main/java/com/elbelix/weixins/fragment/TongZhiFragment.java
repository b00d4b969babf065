/*
 * Inflates the notification layout and answers IControls.refresh by showing a short toast.
 */
package com.elbelix.weixins.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelix.weixins.IControls;
import com.elbelix.weixins.R;

import spl.android.utils.T;

public class TongZhiFragment extends Fragment implements IControls{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_indextongzhi, container,
				false);
	}

	@Override
	public void refresh(int id) {
		// For example, refresh(3) shows "Update3".
		T.showShort(getActivity(), "Update" + id);
	}

}
