package com.ixledex.util;

import com.ixledex.bean.TravelInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	/**
	 * The nearby places of a JSON array; an empty list for a body that is no such array.
	 */
	public static List<TravelInfo> getInfo(String result) {
		List<TravelInfo> list = new ArrayList<TravelInfo>();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				list.add(new TravelInfo(obj.getDouble("lat"), obj.getDouble("lng"), obj.optString("id"),
						obj.optString("litpic"), obj.optString("title"), obj.optString("address"),
						obj.optString("distance"), obj.optString("satisfyscore")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list.clear();
		}
		return list;
	}
}
