/*
 * Plain data holder for a nationality with English and Arabic names, an id and a creation date,
 * each exposed by a getter and setter.
 */
package com.ixtator.ansarsmile.model;

public class Nationality {

	/**
	 * Primitive int, so an unset id reads as 0.
	 */
	private int nationalityId;
	private String nationalityNameEng;
	private String nationalityNameArab;
	private String createdDate;

	public int getNationalityId() {
		return nationalityId;
	}

	public void setNationalityId(int nationalityId) {
		this.nationalityId = nationalityId;
	}

	public String getNationalityNameEng() {
		return nationalityNameEng;
	}

	public void setNationalityNameEng(String nationalityNameEng) {
		this.nationalityNameEng = nationalityNameEng;
	}

	public String getNationalityNameArab() {
		return nationalityNameArab;
	}

	public void setNationalityNameArab(String nationalityNameArab) {
		this.nationalityNameArab = nationalityNameArab;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

}
