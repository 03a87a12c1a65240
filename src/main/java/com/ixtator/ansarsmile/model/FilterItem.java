/*
 * Holds one filter row: its titles in both languages, the picked value's names and id, the chosen
 * category, and the row's kind. Every field is a plain get and set pair with no checks. Nothing in
 * the class ties isSelected, the selected names and the ids together, so callers must keep them
 * consistent.
 */
package com.ixtator.ansarsmile.model;

import java.io.Serializable;

/**
 * One row of the filter screen (category, brand or division) and, once picked, its selection.
 * Serializable because the list travels in an Intent.
 */
public class FilterItem implements Serializable {

	/**
	 * Fixed, so a list written into an Intent reads back as the same class version.
	 */
	private static final long serialVersionUID = 1L;

	private String titleEng;
	private String titleArab;
	/**
	 * Null while nothing is picked in this row.
	 */
	private String selectedItemEng;
	private String selectedItemArab;
	/**
	 * The Category object itself, which is Serializable too, so it can travel inside this row.
	 */
	private Category category;
	/**
	 * Defaults to 0 when it is never set.
	 */
	private int subCategoryId;
	/**
	 * Id of the picked value; it is 0 until set, whether or not a name was picked.
	 */
	private int selectedItemId;
	/**
	 * False by default, and separate from selectedItemEng being null; setting one does not change
	 * the other.
	 */
	private boolean isSelected;
	/**
	 * "Category", "Brand" or "Division".
	 */
	private String type;

	public String getTitleEng() {
		return titleEng;
	}

	public void setTitleEng(String titleEng) {
		this.titleEng = titleEng;
	}

	public String getTitleArab() {
		return titleArab;
	}

	public void setTitleArab(String titleArab) {
		this.titleArab = titleArab;
	}

	public String getSelectedItemEng() {
		return selectedItemEng;
	}

	public void setSelectedItemEng(String selectedItemEng) {
		this.selectedItemEng = selectedItemEng;
	}

	public String getSelectedItemArab() {
		return selectedItemArab;
	}

	public void setSelectedItemArab(String selectedItemArab) {
		this.selectedItemArab = selectedItemArab;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public int getSubCategoryId() {
		return subCategoryId;
	}

	public void setSubCategoryId(int subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public int getSelectedItemId() {
		return selectedItemId;
	}

	public void setSelectedItemId(int selectedItemId) {
		this.selectedItemId = selectedItemId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * The parameter is named selected, but it sets the isSelected field.
	 */
	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
