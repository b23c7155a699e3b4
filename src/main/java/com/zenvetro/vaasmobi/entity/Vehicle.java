/*
 * Holds one vehicle's registration, terminal, owner, driver and company details as a LitePal
 * entity that Java serialization can also write and read. Every field is a String with a plain
 * getter and setter and no validation. Dates, the mileage coefficient and the owner's age must
 * therefore be parsed by whoever reads them.
 */
package com.zenvetro.vaasmobi.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * DataSupport supplies LitePal's save, update and delete methods, and Serializable allows Java
 * object serialization.
 */
public class Vehicle extends DataSupport implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized Vehicle objects fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4026193350487927636L;
	// 车辆ID
	private String vehicleId;
	// 网络号
	private String simId;
	// 企业ID
	private String parentOrgId;
	// 车牌号
	private String vehicleNo;
	// 车辆目录ID
	private String vehicleGroup;
	// 颜色
	private String color;
	// 车辆类型
	private String vehicleType;
	// 车辆持证人
	private String vehicleOwner;
	// 里程系数
	private String mileK;
	// 终端编号
	private String terminalNo;
	// 终端密码
	private String vehiclePwd;
	// 品牌
	private String brandModel;
	// 车辆驾驶员ID
	private String driverId;
	// 主营具体服务
	private String resourceName;
	// 状态
	private String status;
	// 终端类型
	private String terminalType;
	// SIM卡号
	private String sim;
	// 运营证件有效期(开始日期)
	private String validBeginTime;
	// 运营证件有效期(结束日期)
	private String validTime;
	// 备注
	private String remark;
	// 更新时间
	private String updateTime;
	// 更新人
	private String updateUser;
	// 运营证号
	private String certificateNo;
	// 运营区域
	private String certificateArea;
	// 创建时间
	private String createTime;
	// 创建人
	private String createUser;
	// 终端ID
	private String terminalId;
	// 使用人备注
	private String userRemark;
	// 车架号
	private String frameNo;
	private String dataSource;
	// 车主电话
	private String ownerTel;
	// 车主地址
	private String ownerAddress;
	// 终端请求标识
	private String terminalReq;
	// 车主性别
	private String ownerSex;
	// 事务ID
	private String transserialNo;
	// 企业ID
	private String companyId;
	// 车主年龄
	private String ownerAge;
	private String rn;
	// 驾驶员姓名
	private String driverName;
	// 企业名称
	private String companyName;
	// 驾驶员电话
	private String driverPhone;

	/**
	 * The accessors are not in field order; each pair only reads or writes its own field.
	 */
	public String getUserRemark() {
		return userRemark;
	}

	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public String getCertificateArea() {
		return certificateArea;
	}

	public void setCertificateArea(String certificateArea) {
		this.certificateArea = certificateArea;
	}

	public String getVehicleGroup() {
		return vehicleGroup;
	}

	public void setVehicleGroup(String vehicleGroup) {
		this.vehicleGroup = vehicleGroup;
	}

	public String getVehicleOwner() {
		return vehicleOwner;
	}

	public void setVehicleOwner(String vehicleOwner) {
		this.vehicleOwner = vehicleOwner;
	}

	/**
	 * The coefficient is text: Double.parseDouble("1.05") gives 1.05, an empty string throws
	 * NumberFormatException, and null throws NullPointerException.
	 */
	public String getMileK() {
		return mileK;
	}

	public void setMileK(String mileK) {
		this.mileK = mileK;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	/**
	 * The id is a String here, unlike VehicleDao.get(int), so matching the two needs a conversion
	 * such as String.valueOf.
	 */
	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * The age is text, so a numeric comparison needs Integer.parseInt, which throws
	 * NumberFormatException on null, empty or non-digit values.
	 */
	public String getOwnerAge() {
		return ownerAge;
	}

	public void setOwnerAge(String ownerAge) {
		this.ownerAge = ownerAge;
	}

	public String getOwnerTel() {
		return ownerTel;
	}

	public void setOwnerTel(String ownerTel) {
		this.ownerTel = ownerTel;
	}

	public String getTerminalReq() {
		return terminalReq;
	}

	public void setTerminalReq(String terminalReq) {
		this.terminalReq = terminalReq;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getOwnerSex() {
		return ownerSex;
	}

	public void setOwnerSex(String ownerSex) {
		this.ownerSex = ownerSex;
	}

	public String getVehiclePwd() {
		return vehiclePwd;
	}

	public void setVehiclePwd(String vehiclePwd) {
		this.vehiclePwd = vehiclePwd;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	/**
	 * validBeginTime and validTime bound the permit period, but as independent Strings nothing
	 * here ensures that the start comes before the end.
	 */
	public String getValidBeginTime() {
		return validBeginTime;
	}

	public void setValidBeginTime(String validBeginTime) {
		this.validBeginTime = validBeginTime;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	/**
	 * parentOrgId and companyId carry the same field comment yet have separate setters; this class
	 * never copies one into the other.
	 */
	public String getParentOrgId() {
		return parentOrgId;
	}

	public void setParentOrgId(String parentOrgId) {
		this.parentOrgId = parentOrgId;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	/**
	 * simId and sim are separate fields set independently, so a change to one leaves the other as
	 * it was.
	 */
	public String getSimId() {
		return simId;
	}

	public void setSimId(String simId) {
		this.simId = simId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getOwnerAddress() {
		return ownerAddress;
	}

	public void setOwnerAddress(String ownerAddress) {
		this.ownerAddress = ownerAddress;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getBrandModel() {
		return brandModel;
	}

	public void setBrandModel(String brandModel) {
		this.brandModel = brandModel;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * The end date is returned as stored; any expiry check must parse it first.
	 */
	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public String getTransserialNo() {
		return transserialNo;
	}

	/**
	 * The last accessor pair; like the rest, it stores whatever it is given, including null.
	 */
	public void setTransserialNo(String transserialNo) {
		this.transserialNo = transserialNo;
	}

}
