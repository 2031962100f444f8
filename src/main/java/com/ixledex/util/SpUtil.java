/*
 * Wraps one private SharedPreferences file in typed getters and setters for location, city,
 * account and token values, each under a fixed key held in a static field. Every save method opens
 * an editor, skips the put when its argument is null, and commits synchronously. Every getter
 * returns "" when its key is missing. saveToSp and getFromSp take any key, so they read and write
 * the same entries as the typed methods.
 */
package com.ixledex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

	public final static String spName = "tjxxny";
	public SharedPreferences sp;
	
	//登录标记
	public final static String FLAG_LOGIN = "flag_login";
	public static String Lat="lat";
	public static String Lng="lng";
	public static String address="address";

	private static SpUtil instance;
	public static String user="username";
	public static String pass="password";
	public static String City="city";
	public static String uid="uid";
	public static String uname="uname";
	public static String regid="rid";
	public static String usertype="type";
	public static String token_Name="token_name";
	public static String PATH = "path";
	/**
	 * Returns the stored instance when it is set; otherwise it builds a new SpUtil over the same
	 * file, so every object sees the same data.
	 */
	public static SpUtil getInstance(Context context) {
		if (instance == null) {
			return new SpUtil(context);
		}else {
			return instance;
		}
	}
	
	public SpUtil(Context context) {
		sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}
	

	//save和get 方法并用
	public  String saveAddress(String address){
		SharedPreferences.Editor edit = sp.edit();
		// A null address leaves the stored value untouched, but the commit still runs and the
		// argument is returned as given, so a caller can store and use it in one expression.
		if (address != null) {
			edit.putString(SpUtil.address, address);
		}
		edit.commit();
		return address;		
	}
	
	public  String getAddress(){
		return sp.getString(address, "");
		
	}

	public void saveCity(String city) {
		SharedPreferences.Editor edit = sp.edit();
		if (city != null) {
			edit.putString(City, city);
		}
		edit.commit();
	}

	public  String getCity() {
		return sp.getString(City, "");
	}
	
	/**
	 * Each coordinate is checked on its own, so saveLoction(null, "117.2") updates only the
	 * longitude; with no paired getter, read them back through getFromSp(Lat, ...).
	 */
	public void saveLoction(String lat, String lng){
		SharedPreferences.Editor edit = sp.edit();
		if (lat != null) {
			edit.putString(Lat, lat);
		}
		if (lng != null) {
			edit.putString(Lng, lng);
		}
		edit.commit();
	}
	
	/**
	 * 判断用户是否登录
	 * @return 已经登录则true 否则false
	 */
	public boolean isLogin(){
		// An absent key counts as logged out.
		return sp.getBoolean(FLAG_LOGIN, false);
	}
	
	public String saveRegid(String rid) {
		SharedPreferences.Editor edit = sp.edit();
		if (rid != null) {
			edit.putString(regid, rid);
		}
		edit.commit();
		return rid;
	}
	public String getRegid() {
		return sp.getString(regid, "");
	}
	
	public void saveType(String type) {
		SharedPreferences.Editor edit = sp.edit();
		if (type != null) {
			edit.putString(usertype, type);
		}
		edit.commit();
	}
	public String getType() {
		return sp.getString(usertype, "");
	}
	
	public void saveToken_name(String token) {
		SharedPreferences.Editor edit = sp.edit();
		if (token != null) {
			edit.putString(token_Name, token);
		}
		edit.commit();
	}
	
	public String getToken() {
		return sp.getString(token_Name, "");
	}
	
	public void saveName(String username) {
		SharedPreferences.Editor edit = sp.edit();
		if (username != null) {
			edit.putString(user, username);
		}
		edit.commit();
	}
	
	public String getName() {
		return sp.getString(user, "");
	}
	
	public void savePass(String password) {
		SharedPreferences.Editor edit = sp.edit();
		if (password != null) {
			edit.putString(pass, password);
		}
		edit.commit();
	}
	public String getPass() {
		return sp.getString(pass, "");
	}

	/**
	 * Writes under the uname and uid keys, which are separate from the username key used by
	 * saveName and getName.
	 */
	public void saveUser(String name, String id) {
		SharedPreferences.Editor edit = sp.edit();
		if (name != null){
			edit.putString(uname, name);
		}
		if (id != null) {
			edit.putString(uid, id);
		}
		edit.commit();
	}

	public void savePath(String path) {
		SharedPreferences.Editor edit = sp.edit();
		if (path != null) {
			edit.putString(PATH, path);
		}
		edit.commit();
	}
	/**
	 * 向sp文件中存String值
	 * 
	 * @param key
	 *            要存储的key
	 * @param value
	 *            要存储的value
	 * @return 存储成功true,失败false
	 */
	public boolean saveToSp(String key, String value) {
		// commit writes synchronously and reports success; in SharedPreferences, putting a null
		// value removes the key.
		return sp.edit().putString(key, value).commit();

	}
	/**
	 * 从sp文件中获取String值
	 * 
	 * @param key
	 *            要读取value的key值
	 * @param defValue
	 *            默认值
	 * @return 需要的value
	 */
	public String getFromSp(String key, String defValue) {

		return sp.getString(key, defValue);
	}

	/**
	 * Removes every key in the file, the login flag included, so isLogin returns false afterwards.
	 */
	public void clearSp() {
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}
}
