/*
 * Models one carpool offer parsed from a server JSON object by fromJson. It extends EXGeoPoint, so
 * the departure coordinates are stored twice: once as the separate fromPoint and once on the
 * object itself, through setLatE6 and setLngE6, as integer microdegrees. The other fields are
 * plain getters and setters with no validation.
 */
package com.ixradex.carpool.model;

import com.ixradex.model.EXGeoPoint;
import com.ixradex.utils.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 拼车
 * 
 */
public class CarPool extends EXGeoPoint {
	/**
	 * This is a fixed serialization id, and changing it makes instances serialized earlier
	 * unreadable.
	 */
	private static final long serialVersionUID = 4207745255466519972L;
	/**
	 * The id is an Integer, so it is null until set, but fromJson always sets it and optInt yields
	 * 0 when "carpoolId" is missing.
	 */
	private Integer id;
	private float distance;//距离
	private int userId;//发布人id
	
	private String fromAddress;//出发地址
	private String fromAreaCode;//出发地区域码
	private String fromAreaName;//出发地区域名
	private String fromTime;//出发时间 *-*-* 
	private EXGeoPoint fromPoint;//出发地
	
	private String toAreaCode;//目的地区域码
	private String toAreaName;//目的地区域名
	
	private Integer carCode;//车型
	private String phone;//电话
	/**
	 * The amount is a boxed Double that may be null before it is set, but fromJson falls back to 0
	 * when "amount" is missing.
	 */
	private Double amount;//人均费用
	private int seats;//空座数
	private String remark;//备注
	private String carName;//车名
	private int driverYear;//驾龄
	private String createDate;//发布时间
	private long timeSpan;//发布时间
	
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getToAreaCode() {
		return toAreaCode;
	}
	public void setToAreaCode(String toAreaCode) {
		this.toAreaCode = toAreaCode;
	}
	public String getFromTime() {
		return fromTime;
	}
	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}
	public String getFromAreaCode() {
		return fromAreaCode;
	}
	public void setFromAreaCode(String fromAreaCode) {
		this.fromAreaCode = fromAreaCode;
	}
	public String getFromAddress() {
		return fromAddress;
	}
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	public EXGeoPoint getFromPoint() {
		return fromPoint;
	}
	public void setFromPoint(EXGeoPoint fromPoint) {
		this.fromPoint = fromPoint;
	}
	public Integer getCarCode() {
		return carCode;
	}
	public void setCarCode(Integer carCode) {
		this.carCode = carCode;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public int getSeats() {
		return seats;
	}
	public void setSeats(int seats) {
		this.seats = seats;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getDriverYear() {
		return driverYear;
	}
	public void setDriverYear(int driverYear) {
		this.driverYear = driverYear;
	}

	public String getFromAreaName() {
		return fromAreaName;
	}

	public void setFromAreaName(String fromAreaName) {
		this.fromAreaName = fromAreaName;
	}

	public String getToAreaName() {
		return toAreaName;
	}

	public void setToAreaName(String toAreaName) {
		this.toAreaName = toAreaName;
	}
	public long getTimeSpan() {
		return timeSpan;
	}
	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	/**
	 * Missing keys fall back to defaults instead of throwing. optInt and optLong give 0, optString
	 * gives an empty string, and optDouble uses the default passed to it, so a partly filled JSON
	 * object still produces a CarPool.
	 */
	public static CarPool fromJson(JSONObject jData) throws JSONException {
		CarPool carPool = new CarPool();
		
		carPool.setAmount(jData.optDouble("amount", 0));
		// carName is given a single space as its default, while the two area names below default
		// to "未知".
		carPool.setCarName(JsonParserUtil.readString(jData, "carName", " "));
		carPool.setDriverYear(jData.optInt("driverYear"));
		carPool.setFromAddress(jData.optString("fromAddress"));
		carPool.setFromAreaCode(jData.optString("fromAreaCode"));		
		// Both fromPoint and the inherited E6 coordinates come from the same "latitude" and
		// "longitude" keys, each defaulting to 0.
		carPool.setFromPoint(new EXGeoPoint(jData.optDouble("latitude", 0), jData.optDouble("longitude", 0)));
		// The int cast truncates toward zero, so a latitude of 31.5 is stored as 31500000 and
		// 0.0000015 becomes 1.
		carPool.setLatE6((int)(jData.optDouble("latitude", 0) * 1E6));
		carPool.setLngE6((int)(jData.optDouble("longitude", 0) * 1E6));
		carPool.setFromTime(jData.optString("fromTime"));
		carPool.setId(jData.optInt("carpoolId"));
		carPool.setPhone(jData.optString("phone"));
		carPool.setRemark(jData.optString("remark"));
		carPool.setSeats(jData.optInt("seats"));
		carPool.setToAreaCode(jData.optString("toAreaCode"));
		carPool.setFromAreaName(JsonParserUtil.readString(jData, "fromAreaName", "未知"));
		carPool.setToAreaName(JsonParserUtil.readString(jData, "toAreaName", "未知"));
		carPool.setCreateDate(jData.optString("createDate"));
		carPool.setTimeSpan(jData.optLong("timeSpan"));
		// Unlike the other numbers, distance defaults to 1 rather than 0 when the key is absent,
		// and it is narrowed from double to float.
		carPool.setDistance((float) jData.optDouble("distance", 1));
		
		return carPool;
	}
	
	
}
