/*
 * Turns the article-list JSON response into a list of string maps holding id, title, source,
 * firstImg and url for the list adapter.
 */
package com.elbelix.weixins.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {

	/**
	 * 解析微信精选文章列表数据
	 */
	public static List<Map<String, String>> parseWeixin(String jsonStr) {
		// Created before the try block, so callers get a list and never null.
		List<Map<String, String>> weixinList = new ArrayList<Map<String, String>>();
		JSONObject object = null;
		try {
			object = new JSONObject(jsonStr);
			JSONObject result = object.getJSONObject("result");
			// Expects a body shaped like {"result":{"list":[...]}}.
			JSONArray list = result.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject weixin = list.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", weixin.getString("id"));//文章ID
				map.put("title", weixin.getString("title"));//标题
				map.put("source", weixin.getString("source"));//来源
				map.put("firstImg", weixin.getString("firstImg"));//配图
				map.put("url", weixin.getString("url"));//文章链接
				weixinList.add(map);
			}
		} catch (Exception e) {
			Log.i("weixin", e.getMessage());
			e.printStackTrace();
		}
		return weixinList;
	}
}
