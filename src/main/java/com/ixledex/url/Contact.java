/*
 * Holds one constant: the page file name that Api.shenghuo also ends with.
 */
package com.ixledex.url;

public class Contact {
		//生活助手页面
		public static final String LIVES="shenghuozhushou.html";

}
