package com.ixtator.ansarsmile.model;

/**
 * Plain holder for a country with English and Arabic names.
 */
public class Country {

	private int countryId;
	private String countryNameEng;
	private String countryNameArab;

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getCountryNameEng() {
		return countryNameEng;
	}

	public void setCountryNameEng(String countryNameEng) {
		this.countryNameEng = countryNameEng;
	}

	public String getCountryNameArab() {
		return countryNameArab;
	}

	public void setCountryNameArab(String countryNameArab) {
		this.countryNameArab = countryNameArab;
	}

}
