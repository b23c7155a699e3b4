/*
 * Holds one mileage statistics row that Gson fills from JSON and LitePal can store. Each
 * @SerializedName binds a field to an upper-case JSON key; for example, a key of TOTAL_MILE fills
 * totalMile. A key spelled or cased differently leaves its field null. All values, including the
 * mileage figures, are kept as Strings.
 */
package com.zenvetro.vaasmobi.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 里程统计实体类
 */
public class Mileage extends DataSupport implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized Mileage objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6441663547988548950L;

	/**
	 * The annotation affects only Gson, so renaming the Java field keeps JSON parsing working as
	 * long as the annotation value stays the same.
	 */
	@SerializedName("VEHICLE_ID")
	private String vehicleId;
	@SerializedName("ORG_NAME")
	private String orgName;
	@SerializedName("CREATE_TIME")
	private String createTime;
	@SerializedName("TERMINAL_TYPE")
	private String terminalType;
	@SerializedName("ALIAS_RN")
	private String aliasRn;
	@SerializedName("TOTAL_MILE")
	private String totalMile;
	@SerializedName("MAX_MILE")
	private String maxMile;
	@SerializedName("MIN_MILE")
	private String minMile;
	@SerializedName("VEHICLE_NO")
	private String vehicleNo;
	/**
	 * MILE_K is stored as text; nothing in this class applies it to the totals.
	 */
	@SerializedName("MILE_K")
	private String mileK;

	/**
	 * The accessors only read and write their field, without conversion or null checks.
	 */
	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public String getAliasRn() {
		return aliasRn;
	}

	public void setAliasRn(String aliasRn) {
		this.aliasRn = aliasRn;
	}

	public String getTotalMile() {
		return totalMile;
	}

	public void setTotalMile(String totalMile) {
		this.totalMile = totalMile;
	}

	public String getMaxMile() {
		return maxMile;
	}

	public void setMaxMile(String maxMile) {
		this.maxMile = maxMile;
	}

	public String getMinMile() {
		return minMile;
	}

	public void setMinMile(String minMile) {
		this.minMile = minMile;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public String getMileK() {
		return mileK;
	}

	public void setMileK(String mileK) {
		this.mileK = mileK;
	}

}
