package com.zenvetro.vaasmobi.entity;

import org.litepal.crud.DataSupport;

/**
 * 车辆最新位置
 */
public class Position extends DataSupport {
	// 车辆Id
	private int vehicleId;
	// 车牌号
	private String vehicleNo;
	// 车组
	private int groupId;
	private String groupName;
	// GPS经纬度
	private double lat;
	private double lng;
	// 火星坐标
	private double latMars;
	private double lngMars;
	// 速度
	private double speed;
	// SIM卡号
	private String sim;
	// 方向角
	private float direction;
	// 地址
	private String address;
	// 定位时间
	private String upTime;
	// 车辆状态, bit 0 = ACC
	private long vehicleStatus;
	// 扩展状态
	private long extendStatus;
	// 在线状态, 0 = 离线
	private int onlineState;
	/**
	 * Set while an address lookup for this vehicle is pending.
	 */
	public transient boolean addressRequesting;

	/**
	 * Coordinates below lat 8 or lng 50 count as no fix.
	 */
	public boolean hasPosition() {
		return !(lat < 8 || lng < 50);
	}

	public boolean offline() {
		return onlineState == 0;
	}

	public boolean accon() {
		return (vehicleStatus & 1) == 1;
	}

	/**
	 * 1 ACC on, 2 ACC off, 3 offline, as MainExpandableListAdapter.STATUS_*.
	 */
	public int status() {
		return offline() ? 3 : (accon() ? 1 : 2);
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public int getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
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

	public double getSpeed() {
		return speed;
	}

	public String getSim() {
		return sim;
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

	public String getUpTime() {
		return upTime;
	}

	public long getVehicleStatus() {
		return vehicleStatus;
	}

	public long getExtendStatus() {
		return extendStatus;
	}

	public int getOnlineState() {
		return onlineState;
	}

	/**
	 * The plate, as the suggestion lists show it.
	 */
	@Override
	public String toString() {
		return vehicleNo;
	}
}
