/*
 * Holds one alarm record as a LitePal entity that Java serialization can also write and read.
 * Every field is a String, including ids, coordinates, speed, flags and times. No setter converts
 * or checks its value, so callers must parse numbers and dates themselves. The accessors only read
 * and write their own field.
 */
package com.zenvetro.vaasmobi.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport gives instances LitePal's save, update and delete methods, and
 * Serializable allows Java object serialization.
 */
public class Alarm  extends DataSupport implements Serializable{

	/**
	 * Fixed serialization version; changing it makes previously serialized Alarm objects fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8444478523384123085L;
	private String createTime;//	报警时间
	private String rn;
	private String vehicleId;//	车辆Id
	private String subAlarmType;//	子报警类型
	/**
	 * The 0/1 marker is text, so code must test it against "0" or "1" as strings rather than as
	 * ints, and must handle null.
	 */
	private String inEnclosure;//	区域内0区域外1
	private String remark;//	备注
	private String posHistoryId;//	轨迹表的ID
	private String vehicleStatus;//	车辆状态
	private String type;//	类型
	private String endTime;//	报警结束时间
	private String alarmTime;//	报警开始时间
	private String isRemove;//	是否解除
	private String isDel;//	是否删除
	/**
	 * This GCJ-02 longitude is kept apart from lon, so one alarm can carry two coordinate pairs;
	 * read lonGcj02 with latGcj02 and lon with lat, never mixed.
	 */
	private String lonGcj02;//	经度（国测局）
	private String alarmValue;//	报警值
	private String enclosureId;//	电子围栏ID
	private String removeUser;//	解除用户
	private String canRemove;//	是否权限可解除
	private String lat;//	纬度
	private String vehicleNo;//	车牌号
	private String lon;//	经度
	private String speed;//	速度
	private String removeUserId;//	解除用户Id
	private String enclosureName;//	围栏名称
	private String alarmId;//	报警ID
	private String companyName;//	企业名称
	private String enclosureRemark;//	围栏备注
	private String durationTime;//	持续时间
	private String delTime;//	删除时间
	private String enclosureType;//	围栏类型
	private String alarmTypeId;//	报警类型Id
	private String address;//	报警地址
	private String alarmTypeName;//	报警类型名称
	private String removeTime;//	解除时间
	private String latGcj02;//	纬度（国测局）
	private String delUserId;//	删除用户Id
	
	
	
	
	/**
	 * Every getter and setter below only reads or writes its matching field; none trims, converts
	 * or guards against null.
	 */
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
	public String getVehicleId() {
		return vehicleId;
	}
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
	public String getSubAlarmType() {
		return subAlarmType;
	}
	public void setSubAlarmType(String subAlarmType) {
		this.subAlarmType = subAlarmType;
	}
	public String getInEnclosure() {
		return inEnclosure;
	}
	public void setInEnclosure(String inEnclosure) {
		this.inEnclosure = inEnclosure;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPosHistoryId() {
		return posHistoryId;
	}
	public void setPosHistoryId(String posHistoryId) {
		this.posHistoryId = posHistoryId;
	}
	public String getVehicleStatus() {
		return vehicleStatus;
	}
	public void setVehicleStatus(String vehicleStatus) {
		this.vehicleStatus = vehicleStatus;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getAlarmTime() {
		return alarmTime;
	}
	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}
	/**
	 * isRemove, isDel and canRemove are flags stored as Strings, so callers test them with string
	 * comparison and decide for themselves what null means.
	 */
	public String getIsRemove() {
		return isRemove;
	}
	public void setIsRemove(String isRemove) {
		this.isRemove = isRemove;
	}
	public String getIsDel() {
		return isDel;
	}
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
	public String getLonGcj02() {
		return lonGcj02;
	}
	public void setLonGcj02(String lonGcj02) {
		this.lonGcj02 = lonGcj02;
	}
	public String getAlarmValue() {
		return alarmValue;
	}
	public void setAlarmValue(String alarmValue) {
		this.alarmValue = alarmValue;
	}
	public String getEnclosureId() {
		return enclosureId;
	}
	public void setEnclosureId(String enclosureId) {
		this.enclosureId = enclosureId;
	}
	public String getRemoveUser() {
		return removeUser;
	}
	public void setRemoveUser(String removeUser) {
		this.removeUser = removeUser;
	}
	public String getCanRemove() {
		return canRemove;
	}
	public void setCanRemove(String canRemove) {
		this.canRemove = canRemove;
	}
	/**
	 * The value comes back as text: Double.parseDouble turns "30.5" into 30.5, throws
	 * NumberFormatException for an empty string and NullPointerException for null.
	 */
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getVehicleNo() {
		return vehicleNo;
	}
	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	/**
	 * Speed is also text and must be parsed before any numeric comparison.
	 */
	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public String getRemoveUserId() {
		return removeUserId;
	}
	public void setRemoveUserId(String removeUserId) {
		this.removeUserId = removeUserId;
	}
	public String getEnclosureName() {
		return enclosureName;
	}
	public void setEnclosureName(String enclosureName) {
		this.enclosureName = enclosureName;
	}
	public String getAlarmId() {
		return alarmId;
	}
	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getEnclosureRemark() {
		return enclosureRemark;
	}
	public void setEnclosureRemark(String enclosureRemark) {
		this.enclosureRemark = enclosureRemark;
	}
	public String getDurationTime() {
		return durationTime;
	}
	public void setDurationTime(String durationTime) {
		this.durationTime = durationTime;
	}
	public String getDelTime() {
		return delTime;
	}
	public void setDelTime(String delTime) {
		this.delTime = delTime;
	}
	public String getEnclosureType() {
		return enclosureType;
	}
	public void setEnclosureType(String enclosureType) {
		this.enclosureType = enclosureType;
	}
	public String getAlarmTypeId() {
		return alarmTypeId;
	}
	public void setAlarmTypeId(String alarmTypeId) {
		this.alarmTypeId = alarmTypeId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAlarmTypeName() {
		return alarmTypeName;
	}
	public void setAlarmTypeName(String alarmTypeName) {
		this.alarmTypeName = alarmTypeName;
	}
	public String getRemoveTime() {
		return removeTime;
	}
	public void setRemoveTime(String removeTime) {
		this.removeTime = removeTime;
	}
	public String getLatGcj02() {
		return latGcj02;
	}
	public void setLatGcj02(String latGcj02) {
		this.latGcj02 = latGcj02;
	}
	public String getDelUserId() {
		return delUserId;
	}
	/**
	 * Outside code reaches the private fields through these pairs or by reflection, so any new
	 * field needs its own getter and setter to be usable the same way.
	 */
	public void setDelUserId(String delUserId) {
		this.delUserId = delUserId;
	}
	
	

}
