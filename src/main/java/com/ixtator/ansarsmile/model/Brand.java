/*
 * Plain data holder for a brand, with English and Arabic names and descriptions, an id and a
 * creation date, exposed through one getter and setter per field.
 */
package com.ixtator.ansarsmile.model;

public class Brand {

	/**
	 * Primitive id, so an instance whose id was never set reports 0, not null.
	 */
	private int brandId;
	private String brandNamdEng;
	private String brandNameArab;
	private String descriptionEng;
	private String descriptionArab;
	/**
	 * Kept as a raw string, so no date format is checked here.
	 */
	private String createdDate;

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandNamdEng() {
		return brandNamdEng;
	}

	public void setBrandNamdEng(String brandNamdEng) {
		this.brandNamdEng = brandNamdEng;
	}

	public String getBrandNameArab() {
		return brandNameArab;
	}

	public void setBrandNameArab(String brandNameArab) {
		this.brandNameArab = brandNameArab;
	}

	public String getDescriptionEng() {
		return descriptionEng;
	}

	public void setDescriptionEng(String descriptionEng) {
		this.descriptionEng = descriptionEng;
	}

	public String getDescriptionArab() {
		return descriptionArab;
	}

	public void setDescriptionArab(String descriptionArab) {
		this.descriptionArab = descriptionArab;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

}
