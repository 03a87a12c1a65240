package com.ixtator.ansarsmile.model;

/**
 * Plain holder for a country with English and Arabic names.
 */
public class Country {

	/**
	 * No setters; only deserialization fills these names.
	 */
	private String countryNameEng;
	private String countryNameArab;

	public String getCountryNameEng() {
		return countryNameEng;
	}

	public String getCountryNameArab() {
		return countryNameArab;
	}

}
