package com.ixtator.ansarsmile.model;

import java.io.Serializable;

/**
 * A promotion, or a promotion category: the same class holds both. Serializable because the whole
 * list travels to PromotionViewActivity in an Intent.
 */
public class Promotion implements Serializable {

	/**
	 * Java serialization checks this id when the list is read from the Intent.
	 */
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

	public String getPromotionCategoryNameEng() {
		return promotionCategoryNameEng;
	}

	public String getPromotionCategoryNameArab() {
		return promotionCategoryNameArab;
	}

	public String getDescriptionEng() {
		return descriptionEng;
	}

	public String getDescriptionArab() {
		return descriptionArab;
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * Check both null and empty before building a URL from this, since either means no PDF.
	 */
	public String getPdfPath() {
		return pdfPath;
	}

}
