package com.ixledex.bean;

/**
 * One nearby place of a kind, as FindActivity lists it.
 */
public class LvDialog {
	private String suppliername;
	private String address;
	private String distance;

	public LvDialog(String suppliername, String address, String distance) {
		this.suppliername = suppliername;
		this.address = address;
		this.distance = distance;
	}

	public String getSuppliername() {
		return suppliername;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}
}
