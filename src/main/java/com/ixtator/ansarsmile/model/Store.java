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
	private String latitude;
	private String longitude;
	private String imagePath;

	public String getStoreNameEng() {
		return storeNameEng;
	}

	public void setStoreNameEng(String storeNameEng) {
		this.storeNameEng = storeNameEng;
	}

	public String getStoreNameArab() {
		return storeNameArab;
	}

	public void setStoreNameArab(String storeNameArab) {
		this.storeNameArab = storeNameArab;
	}

	public String getAddressEng() {
		return addressEng;
	}

	public void setAddressEng(String addressEng) {
		this.addressEng = addressEng;
	}

	public String getAddressArab() {
		return addressArab;
	}

	public void setAddressArab(String addressArab) {
		this.addressArab = addressArab;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
