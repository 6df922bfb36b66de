/*
 * Serializable car brand record parsed from JSON. It holds an id, a display name, an index letter,
 * a picture URL and a hot flag, plus a child list and another CarBrand reference that callers set.
 * Identity is the numeric id alone, because equals and hashCode look only at id, while sorting
 * goes by the index letter.
 */
package com.ixradex.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarBrand implements Serializable, Indexable, Comparable<CarBrand> {
	private static final long serialVersionUID = 1L;
	private boolean isHot;//是否是热门品牌
	private String letter;
	
	
	
	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}
	

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}


	private String picUrl;
	
	private int id;

	private List<CarBrand> childList = null;
	private String name;

	@Override
	public String getIndex() {
		return letter;
	}

	public List<CarBrand> getChildList() {
		return childList;
	}

	public void setChildList(List<CarBrand> childList) {
		this.childList = childList;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public CarBrand() {

	}

	public CarBrand(int id, String name, String letter) {
		this.id = id;
		this.name = name;
		this.letter = letter;
	}

	@Override
	public String toString() {
		return "CarBrand [id=" + id + ", name=" + name + "]";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Builds a sample brand with only a name set; id stays 0 and letter stays null, so compareTo
	 * on it throws.
	 */
	public static CarBrand demo() {
		CarBrand carBrand = new CarBrand();
		carBrand.name = "大众";
		return carBrand;

	}

	private CarBrand fBrand;

	public CarBrand getfBrand() {
		return fBrand;
	}

	public void setfBrand(CarBrand fBrand) {
		this.fBrand = fBrand;
	}

	/**
	 * Negating another.letter.compareTo(this.letter) gives the same sign as
	 * this.letter.compareTo(another.letter), so brands sort ascending by letter, e.g. "A" before
	 * "B". A null letter on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(CarBrand another) {
		return -another.letter.compareTo(this.letter);
	}
	
	/**
	 * Derived from id only, which matches equals; two brands with id 5 both hash to 36.
	 */
	@Override
	public int hashCode() {
		return id+31;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CarBrand other = (CarBrand) obj;
		if (id != other.id)
			return false;
		return true;
	}

	/**
	 * The opt lookups never fail on a missing key: id falls back to 0, the strings to the empty
	 * string and isHot to false, so a partial object still yields a brand. childList and fBrand
	 * are not filled here.
	 */
	public static CarBrand fromJson(JSONObject jObj) throws JSONException {
		CarBrand carBrand = new CarBrand();
		carBrand.id = jObj.optInt("carCode");
		carBrand.name = jObj.optString("carName");
		carBrand.letter = jObj.optString("codeFirstLetter");
		carBrand.isHot = jObj.optBoolean("isHot", false);
		carBrand.picUrl = jObj.optString("brandPic");
		return carBrand;
	}
}
