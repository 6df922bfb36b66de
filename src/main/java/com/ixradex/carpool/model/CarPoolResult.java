/*
 * Holds one carpool search response: the from and to area names, a list of Integer time values and
 * the matching CarPool entries. Both lists start as null and stay that way until their setters are
 * called, so callers must check them for null before iterating.
 */
package com.ixradex.carpool.model;

import java.util.List;

/**
 * 
 * 拼车
 *
 */
public class CarPoolResult{
	private String fromAreaName;//出发地
	private String toAreaName;//到达地
	private List<Integer> timeList = null;
	private List<CarPool> carPoolList = null;
	/**
	 * @return carPoolList
	 */
	public List<CarPool> getCarPoolList() {
		return carPoolList;
	}
	/**
	 * @param carPoolList 要设置的 carPoolList
	 */
	public void setCarPoolList(List<CarPool> carPoolList) {
		this.carPoolList = carPoolList;
	}
	/**
	 * @return timeList
	 */
	public List<Integer> getTimeList() {
		return timeList;
	}
	/**
	 * @param timeList 要设置的 timeList
	 */
	public void setTimeList(List<Integer> timeList) {
		this.timeList = timeList;
	}
	public String getToAreaName() {
		return toAreaName;
	}
	public void setToAreaName(String toAreaName) {
		this.toAreaName = toAreaName;
	}
	public String getFromAreaName() {
		return fromAreaName;
	}
	public void setFromAreaName(String fromAreaName) {
		this.fromAreaName = fromAreaName;
	}
	
}
