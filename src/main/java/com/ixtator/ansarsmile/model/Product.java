package com.ixtator.ansarsmile.model;

import java.util.ArrayList;

/**
 * A product as the product, search and transaction calls return it. Transactions reuse the class
 * for invoice number, purchase date and bill total. The whole object is sent back by saveWishList, with
 * the checked lists, the member, the units and the quantity added.
 */
public class Product {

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
	private ArrayList<WishList> list;
	private int createdBy;
	private String units;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getSubCategoryId() {
		return subCategoryId;
	}

	public void setSubCategoryId(int subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public String getProductNameEng() {
		return productNameEng;
	}

	public void setProductNameEng(String productNameEng) {
		this.productNameEng = productNameEng;
	}

	public String getProductNameArab() {
		return productNameArab;
	}

	public void setProductNameArab(String productNameArab) {
		this.productNameArab = productNameArab;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getTotalBillAmount() {
		return totalBillAmount;
	}

	public void setTotalBillAmount(String totalBillAmount) {
		this.totalBillAmount = totalBillAmount;
	}

	public int getItemQuantity() {
		return itemQuantity;
	}

	public void setItemQuantity(int itemQuantity) {
		this.itemQuantity = itemQuantity;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public ArrayList<WishList> getList() {
		return list;
	}

	public void setList(ArrayList<WishList> list) {
		this.list = list;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

}
