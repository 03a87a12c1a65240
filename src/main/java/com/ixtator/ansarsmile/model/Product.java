package com.ixtator.ansarsmile.model;

import java.util.ArrayList;

/**
 * A product as the product, search and transaction calls return it. Transactions reuse the class
 * for invoice number, purchase date and bill total. The whole object is sent back by saveWishList, with
 * the checked lists, the member, the units and the quantity added.
 */
public class Product {

	/**
	 * No getter, but kept because the whole object goes back to the server.
	 */
	private int productId;
	private int subCategoryId;
	private String productNameEng;
	private String productNameArab;
	private String descriptionEng;
	private String descriptionArab;
	private String imagePath;
	/**
	 * A number as text; the lists parse it as a float.
	 */
	private String price;
	private String invoiceNo;
	private String purchaseDate;
	/**
	 * A number as text; TransactionAdapter parses it as a double.
	 */
	private String totalBillAmount;
	/**
	 * Starts at 1 (also when the JSON has no such key), as the quantity stepper never goes below 1.
	 */
	private int itemQuantity = 1;
	/**
	 * The quantity as the text shown on the product screen, a field of its own beside itemQuantity.
	 */
	private String quantity;
	/**
	 * Filled only through setList before saveWishList.
	 */
	private ArrayList<WishList> list;
	/**
	 * The member id sent with saveWishList.
	 */
	private int createdBy;
	private String units;

	public String getProductNameEng() {
		return productNameEng;
	}

	public String getProductNameArab() {
		return productNameArab;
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

	public String getPrice() {
		return price;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public String getTotalBillAmount() {
		return totalBillAmount;
	}

	public int getItemQuantity() {
		return itemQuantity;
	}

	/**
	 * Takes any int. The minimum of 1 is kept by the stepper, not here.
	 */
	public void setItemQuantity(int itemQuantity) {
		this.itemQuantity = itemQuantity;
	}

	/**
	 * Text kept beside itemQuantity; setting one does not change the other.
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setList(ArrayList<WishList> list) {
		this.list = list;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public void setUnits(String units) {
		this.units = units;
	}

}
