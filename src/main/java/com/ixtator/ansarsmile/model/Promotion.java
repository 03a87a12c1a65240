package com.ixtator.ansarsmile.model;

import java.io.Serializable;

/**
 * A promotion, or a promotion category: the same class holds both. Serializable because the whole
 * list travels to PromotionViewActivity in an Intent.
 */
public class Promotion implements Serializable {

	private static final long serialVersionUID = 1L;

	private int promotionCategoryId;
	private String promotionCategoryNameEng;
	private String promotionCategoryNameArab;
	private String descriptionEng;
	private String descriptionArab;
	private String imagePath;
	/**
	 * Relative path of the promotion's PDF, or null or empty when it has none.
	 */
	private String pdfPath;

	public int getPromotionCategoryId() {
		return promotionCategoryId;
	}

	public void setPromotionCategoryId(int promotionCategoryId) {
		this.promotionCategoryId = promotionCategoryId;
	}

	public String getPromotionCategoryNameEng() {
		return promotionCategoryNameEng;
	}

	public void setPromotionCategoryNameEng(String promotionCategoryNameEng) {
		this.promotionCategoryNameEng = promotionCategoryNameEng;
	}

	public String getPromotionCategoryNameArab() {
		return promotionCategoryNameArab;
	}

	public void setPromotionCategoryNameArab(String promotionCategoryNameArab) {
		this.promotionCategoryNameArab = promotionCategoryNameArab;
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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getPdfPath() {
		return pdfPath;
	}

	public void setPdfPath(String pdfPath) {
		this.pdfPath = pdfPath;
	}

}
