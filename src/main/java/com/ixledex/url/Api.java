/*
 * Holds the app's web page addresses and the query fragments added to them, all as public static
 * strings, so any caller can read and reassign them. An address ending in '=' or '?' is a prefix
 * that the caller completes by appending a value.
 */
package com.ixledex.url;

public class Api {

	public static String url = "http://portal.example/phone/index.php";
	//最新村庄   天津xx村庄
	public static String village = "http://pages.example/tianjinxiuxian/index.php";
	//出门旅行
	public static String travel = "http://portal.example/phone/raiders/";
	//联系客服
	public static String kefu = "https://static.meiqia.com/dist/standalone.html?_=t&eid=YOUR_MEIQIA_EID";
	
	public static String page = "http://portal.example/phone/newindex/test";	//新闻频道
	public static String mine = "http://portal.example/phone/member/index.php?target=_blank"; //个人中心
	public static String jieban = "http://portal.example/phone/jieban/index.php?target=_blank";//结伴
	public static String find = "http://portal.example/phone/customize/";//发现
	public static String dingzhi = "http://pages.example/tianjinxiuxian/ding.html#";//旅游定制
	public static String login = "https://portal.example/phone/member/login/index.php?target=_blank";//登陆界面
	public static String register = "https://portal.example/phone/member/register/index.php?target=_blank";//注册界面
	public static String LOGIN = "https://portal.example/phone/member/login/applogin.php";//登录接口 POST user, pwd
	public static String THIRDLOGIN = "http://portal.example/phone/member/login/thirdlogin.php?openid=";//第三方登录
	//附近的接口
	public static String NEARBY = "http://www.site.example/around_app.php?";

	/**
	 * LAT has no leading '&' because NEARBY already ends in '?'. For example, NEARBY + LAT +
	 * "39.1" + LNG + "117.2" gives ...around_app.php?lat=39.1&lng=117.2.
	 */
	public static final String LAT = "lat=";
	public static final String LNG = "&lng=";
	
	/**
	 * Unlike NEARBY, this prefix ends in actid=, so the lat, lng and rad fragments that follow it
	 * each begin with '&'.
	 */
	public static String nearby = "http://portal.example/phone/api.php?actid=";
	public static String lat= "&lat=";
	public static String lng = "&lng=";
	public static String rad= "&rad=";
	/**
	 * WebViewTool compares strs[0] against this marker to decide whether to open the map route.
	 */
	public static String MAP="mappoint";
//	搜索链接
	public static String search="http://portal.example/phone/search?keyword=";
	
	public static String tongji = "http://pages.example/tianxiang/tongji.html";
	
	public static String shenghuo = "http://pages.example/tianxiang/shenghuozhushou.html";

}
