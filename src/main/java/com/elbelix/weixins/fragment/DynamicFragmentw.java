/*
 * Shows a paged, pull-to-refresh list of articles from the Juhe weixin query service and opens a
 * tapped article in WebViewAcivity. onCreateView wires up the list, adapter and add-button popup,
 * then loads the first page. onRefresh and onLoadMore change pno and call addDataList. addDataList
 * checks the network, requests page pno of ps items and appends the parsed rows to the adapter.
 * Success, failure and no network all end in loadComplete, which resets the list's indicators; the
 * shared state is pno and time.
 */
package com.elbelix.weixins.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.elbelix.weixins.MainActivity;
import com.elbelix.weixins.R;
import com.elbelix.weixins.WebViewAcivity;
import com.elbelix.weixins.adapter.WXListViewAdapter;
import com.elbelix.weixins.util.JSONHelper;
import com.elbelix.weixins.view.AddPopWindow;
import com.lidroid.xutils.BitmapUtils;
import com.thinkland.sdk.android.DataCallBack;
import com.thinkland.sdk.android.JuheData;
import com.thinkland.sdk.android.Parameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.com.cctest.view.XListView;

import spl.android.utils.T;
import spl.android.utils.TimeUtils;

public class DynamicFragmentw extends Fragment implements
		AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private View parentView;
	XListView listView;
	WXListViewAdapter adapter;
	/**
	 * Toast text shown when neither WIFI nor mobile data is connected or connecting.
	 */
	public static final String NOINTENT = "请检查是否打开WIFI或手机移动网络";
	StringBuffer tv = new StringBuffer();
	/**
	 * pno starts at 1; onRefresh resets it to 1 and each onLoadMore adds one, so it is 3 after two
	 * loads. A page that does not come is counted back, so the next load asks for it again.
	 */
	int pno = 1;
	/**
	 * Page size sent as "ps" with every request.
	 */
	int ps = 5;
	private ImageView iv_add;
	/**
	 * Starts at fragment creation; only a successful load overwrites it, so the refresh label
	 * shows when data last arrived.
	 */
	long time=System.currentTimeMillis();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_dynamic, container,
				false);
		iv_add = (ImageView) parentView.findViewById(R.id.iv_add);
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddPopWindow addPopWindow = new AddPopWindow(getActivity(),
						(MainActivity) getActivity());
				addPopWindow.showPopupWindow(iv_add);
			}
		});
		// One configured BitmapUtils is handed to the adapter; tu1 appears while loading and on
		// failure, and RGB_565 uses 2 bytes per pixel instead of 4.
		BitmapUtils bitmapUtils=new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.tu1);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.tu1);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);//启用内存缓存
		bitmapUtils.configDiskCacheEnabled(true);//启用硬盘缓存
		listView = (XListView) parentView.findViewById(R.id.listview);
		adapter = new WXListViewAdapter(getActivity(),bitmapUtils);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);//设置XListViewListener回调接口的对象
		//设置是否开启上拉加载功能
		listView.setPullLoadEnable(true);
		// The first page is requested as soon as the view is built.
		addDataList();
		return parentView;
	}
	/**
	 * 数据加载完成后复原列表的刷新与加载状态
	 * */
	private void loadComplete(){
		// Both indicators are stopped whichever gesture started the load, since every path through
		// addDataList ends here.
		listView.stopRefresh();//刷新完成后，停止刷新，并复原界面显示
		listView.stopLoadMore();//加载完成后，停止加载，并复原界面显示
		listView.setRefreshTime(TimeUtils.getTime(time));//设置刷新界面的时间
	}
	private void addDataList() {
		// 检测网络
		ConnectivityManager conn = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Counting "connecting" as available lets a request go out while a link is still coming
		// up.
		boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		boolean mobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		if (wifi | mobile) {
			Parameters params = new Parameters();
			// Sent as strings, e.g. the second page is pno="2", ps="5".
			params.add("pno", "" + pno);
			params.add("ps", "" + ps);
			String url = "http://v.juhe.cn/weixin/query";
			JuheData.executeWithAPI(getActivity(), 147, url, "get", params,
					new DataCallBack() {
						@Override
						public void onSuccess(int statusCode, String content) {
							// parseWeixin returns an empty list rather than null on bad content,
							// so size() and addList always receive a list.
							List<Map<String, String>> list = JSONHelper
									.parseWeixin(content);
							Log.i("spl", "list=" + list.size());
							Log.i("spl", "sb=" + tv);
							// Rows are appended; onRefresh empties the adapter first, so after a
							// refresh only the new page shows.
							adapter.addList(list);
							adapter.notifyDataSetChanged();
							// Set before loadComplete so the label it writes shows this load's
							// time.
							time = System.currentTimeMillis();
							loadComplete();
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int statusCode, String message,
								Throwable error) {
							// Undoes the increment from onLoadMore so the same page is asked for
							// again.
							pno--;
							T.showShort(getActivity(), message);
							loadComplete();
						}
					});
		} else {
			Toast.makeText(getActivity(), NOINTENT, Toast.LENGTH_SHORT)
					.show();
			pno--;
			loadComplete();
		}
	}

	@Override
	public void onRefresh() {
		pno=1;
		// Cleared before the request, so the list stays empty until the response arrives.
		adapter.clear();
		addDataList();
	}

	@Override
	public void onLoadMore() {
		pno++;
		addDataList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast expects the row to be a HashMap, as parseWeixin builds, holding the "url" key.
		HashMap<String, String> map = (HashMap<String, String>) parent
				.getItemAtPosition(position);
		String url = map.get("url");
		Intent intent = new Intent(getActivity(), WebViewAcivity.class);
		intent.putExtra("url", url);
		getActivity().startActivity(intent);
	}
}
