/*
 * Holds one shopping category, read through getters only. Nothing in the class assigns the fields,
 * so their values come from deserialization.
 */
package com.ixtator.ansarsmile.model;

import java.io.Serializable;

/**
 * A shopping category. Serializable because it rides inside FilterItem in an Intent.
 */
public class Category implements Serializable {

	/**
	 * Fixed, so a Category written into an Intent reads back as the same class version.
	 */
	private static final long serialVersionUID = 1L;

	private int categoryId;
	private String categoryNameEng;
	private String categoryNameArab;
	private String descriptionEng;
	private String imagePath;

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryNameEng() {
		return categoryNameEng;
	}

	public String getCategoryNameArab() {
		return categoryNameArab;
	}

	public String getDescriptionEng() {
		return descriptionEng;
	}

	public String getImagePath() {
		return imagePath;
	}

}
