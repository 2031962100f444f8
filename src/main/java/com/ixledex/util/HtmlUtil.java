package com.ixledex.util;

import java.util.ArrayList;
import java.util.List;

public class HtmlUtil {
	/**
	 * The items of a page address: its query parameters as name=value strings, in order.
	 */
	public static List<String> getItem(String url) {
		List<String> items = new ArrayList<String>();
		int start = url.indexOf('?');
		if (start < 0) {
			return items;
		}
		int end = url.indexOf('#', start);
		for (String item : url.substring(start + 1, end < 0 ? url.length() : end).split("&")) {
			if (!item.isEmpty()) {
				items.add(item);
			}
		}
		return items;
	}
}
