/*
 * Plain data holder for a product group, with an id, English and Arabic names and descriptions,
 * and a creation date, each exposed through a getter and setter.
 */
package com.ixtator.ansarsmile.model;

public class SubCategory {

	/**
	 * Primitive int id, so an instance never given one reports 0.
	 */
	private int productGroupId;
	private String productGroupEng;
	private String productGroupArab;
	private String descriptionEng;
	private String descriptionArab;
	/**
	 * The creation date is stored as an unchecked string.
	 */
	private String createdDate;

	public int getProductGroupId() {
		return productGroupId;
	}

	public void setProductGroupId(int productGroupId) {
		this.productGroupId = productGroupId;
	}

	public String getProductGroupEng() {
		return productGroupEng;
	}

	public void setProductGroupEng(String productGroupEng) {
		this.productGroupEng = productGroupEng;
	}

	public String getProductGroupArab() {
		return productGroupArab;
	}

	public void setProductGroupArab(String productGroupArab) {
		this.productGroupArab = productGroupArab;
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
