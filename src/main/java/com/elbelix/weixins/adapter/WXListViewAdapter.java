/*
 * Backs the article list. Rows are appended page after page in arrival order, and each row becomes
 * one inflated itemmain view whose picture request goes to the shared BitmapUtils. clear empties
 * the list before a fresh first page is appended.
 */
package com.elbelix.weixins.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.weixins.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Article rows: title, source and the picture named by "firstImg".
 */
public class WXListViewAdapter extends BaseAdapter {
	private final Context context;
	private final BitmapUtils bitmapUtils;
	private final List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public WXListViewAdapter(Context context, BitmapUtils bitmapUtils) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
	}

	/** Appends the rows; the caller notifies the list. */
	public void addList(List<Map<String, String>> rows) {
		list.addAll(rows);
	}

	/** Notifies at once, so the list never lays out rows that are gone. */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across a clear and refill.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused as is. Every field, the picture included, is set again
		// below so nothing of the previous row remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.itemmain, parent, false);
		}
		Map<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(map.get("title"));
		((TextView) convertView.findViewById(R.id.tv_source)).setText(map.get("source"));
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.iv_image), map.get("firstImg"));
		return convertView;
	}
}
