/*
 * One recorded point of a vehicle's track: GPS fix, Mars coordinates, speed, mileage, fix time,
 * heading and address. Only the Mars pair and the address have setters, so those can be filled in
 * after the point is read. addressRequesting is transient, so Java serialization skips it.
 */
package com.zenvetro.vaasmobi.entity;

/**
 * 轨迹点
 */
public class GpsHistory {
	// GPS纬度
	private double lat;
	// GPS经度
	private double lon;
	// 火星坐标
	private double latMars;
	private double lngMars;
	// 速度
	private String speed;
	// 里程
	private String mile;
	// 定位时间
	private String upTime;
	// 方向角
	private float direction;
	// 地址
	private String address;
	/**
	 * Set while an address lookup for this point is pending.
	 */
	public transient boolean addressRequesting;

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public double getLatMars() {
		return latMars;
	}

	public void setLatMars(double latMars) {
		this.latMars = latMars;
	}

	public double getLngMars() {
		return lngMars;
	}

	public void setLngMars(double lngMars) {
		this.lngMars = lngMars;
	}

	public String getSpeed() {
		return speed;
	}

	public String getMile() {
		return mile;
	}

	public String getUpTime() {
		return upTime;
	}

	public float getDirection() {
		return direction;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
