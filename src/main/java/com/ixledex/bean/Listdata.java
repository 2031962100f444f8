/*
 * Holds fixed lists of category labels, with one public string array per service group. A caller
 * reads a field directly and hands the array on, as FindFragment does when it puts one into an
 * Intent extra. The class is Serializable, so an instance can also be stored whole in a Bundle or
 * Intent.
 */
package com.ixledex.bean;

import java.io.Serializable;

public class Listdata implements Serializable{
	/**
	 * A fixed serial version lets a serialized instance read back across compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 4125035141360695411L;
	public String[] titles = { "超市", "便利店", "水果店", "鲜花店", "蛋糕店", "食品" };

	public String[] homestay = { "五星级酒店", "四星级酒店", "三星级酒店", "快捷酒店",
			"旅馆", "民宿客栈","旅游度假村" };
	
	public String[] Township = { "农家院", "景点" };
	
	public String[] sports = { "健身房", "舞蹈瑜伽", "游泳场馆", "羽毛球馆"};
	
	public String[] car = { "汽车保养","汽车维修", "洗车", "停车场", "加油站"};
	
	public String[] bank = { "保险", "银行"};
	
	public String[] kuaidi = { "快递", "物流" };

	public String[] spots = { "公园", "动植物园", "亲子", "展览馆" };
	
	public String[] youleyuan = { "游乐园" };
	
	public String[] regimen = { "养生", "保健" };
	
	public String[] parent = { "幼儿教育", "亲子游乐", "亲子购物", "儿童摄影"};
	
	public String[] Leisure = { "咖啡厅", "电影院", "KTV", "网吧", "电玩城", "图书馆", "茶馆", "棋牌室"};
	
	public String[] bus = { "公交" };
	
	public String[] parking= { "停车位" };
	
	public String[] village_song= { "村歌伴舞" };
	
	public String[] phone = { "移动", "联通", "电信"};
	
	public String[] medical = { "药店", "医院", "诊所", "医疗器械" };
	
	public String[] other = { "五金店","文体用品","数码电器","印刷" };

	public Listdata() {
	}

	/**
	 * Replaces every default array with the caller's array. The references are stored as given, so
	 * later changes to a passed array show through this object, and a null argument leaves that
	 * field null.
	 */
	public Listdata(String[] titles, String[] homestay,
			String[] township, String[] sports, String[] car,
			String[] bank, String[] kuaidi, String[] spots,
			String[] youleyuan, String[] regimen, String[] parent,
			String[] leisure, String[] bus, String[] parking,
			String[] village_song, String[] phone, String[] medical,
			String[] other) {
		super();
		this.titles = titles;
		this.homestay=homestay;
		// Township and Leisure are assigned without this. because their capitalised field names do
		// not clash with the lowercase parameters.
		Township = township;
		this.sports = sports;
		this.car = car;
		this.bank = bank;
		this.kuaidi = kuaidi;
		this.spots = spots;
		this.youleyuan = youleyuan;
		this.regimen = regimen;
		this.parent = parent;
		Leisure = leisure;
		this.bus = bus;
		this.parking = parking;
		this.village_song = village_song;
		this.phone = phone;
		this.medical = medical;
		this.other = other;

	}

}
