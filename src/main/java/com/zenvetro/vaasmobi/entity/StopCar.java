/*
 * Holds one parking statistics row that Gson fills from upper-case JSON keys via @SerializedName
 * and LitePal can store. Times, stop duration and mileage are plain Strings with no parsing or
 * checks, and the accessors only read and write their fields.
 */
package com.zenvetro.vaasmobi.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 停车统计实体类
 */
public class StopCar extends DataSupport implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized StopCar objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -8969697301953431555L;

	@SerializedName("RN")
	private String rn;
	@SerializedName("VEHICLE_NO")
	private String vehicleNo;
	@SerializedName("ORG_NAME")
	private String orgName;
	@SerializedName("BEGIN_TIME")
	private String beginTime;
	@SerializedName("END_TIME")
	private String endTime;
	/**
	 * STOP_TIME arrives separately from BEGIN_TIME and END_TIME, and nothing here derives it from
	 * them, so the three values are not kept consistent.
	 */
	@SerializedName("STOP_TIME")
	private String stopTime;
	@SerializedName("MILE")
	private String mile;
	@SerializedName("ADDRESS")
	private String address;

	/**
	 * A JSON key absent from the response leaves its field null, and these getters return that
	 * null unchanged.
	 */
	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getMile() {
		return mile;
	}

	public void setMile(String mile) {
		this.mile = mile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
