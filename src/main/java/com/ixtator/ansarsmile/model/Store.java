package com.ixtator.ansarsmile.model;

/**
 * A store with its names, addresses and position. Latitude and longitude are decimal strings and
 * may be null; the image path is an absolute URL.
 */
public class Store {

	private String storeNameEng;
	private String storeNameArab;
	private String addressEng;
	private String addressArab;
	/**
	 * MapFragment parses both with Double.parseDouble and skips the store when either is null or
	 * not a number.
	 */
	private String latitude;
	private String longitude;
	private String imagePath;

	public String getStoreNameEng() {
		return storeNameEng;
	}

	public String getStoreNameArab() {
		return storeNameArab;
	}

	public String getAddressEng() {
		return addressEng;
	}

	public String getAddressArab() {
		return addressArab;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getImagePath() {
		return imagePath;
	}

}
