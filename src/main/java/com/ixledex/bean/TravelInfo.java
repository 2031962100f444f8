/*
 * Carries one place as read from a server array: coordinates as doubles and the other fields as
 * the strings given, fixed at construction since there are no setters.
 */
package com.ixledex.bean;

import java.io.Serializable;

/**
 * One nearby place from the server, as TravelFragment puts it on the map.
 */
public class TravelInfo implements Serializable {
	/**
	 * Serializable with a fixed version number, so a place can travel in an Intent extra or Bundle
	 * and still be read back by the same class.
	 */
	private static final long serialVersionUID = 1L;
	private double lat;
	private double lng;
	private String id;
	private String litpic;
	private String title;
	private String address;
	private String distance;
	private String satisfyscore;

	public TravelInfo(double lat, double lng, String id, String litpic, String title,
			String address, String distance, String satisfyscore) {
		this.lat = lat;
		this.lng = lng;
		this.id = id;
		this.litpic = litpic;
		this.title = title;
		this.address = address;
		this.distance = distance;
		this.satisfyscore = satisfyscore;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getId() {
		return id;
	}

	public String getLitpic() {
		return litpic;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getSatisfyscore() {
		return satisfyscore;
	}
}
