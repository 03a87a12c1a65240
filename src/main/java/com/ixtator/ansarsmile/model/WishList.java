package com.ixtator.ansarsmile.model;

/**
 * A wish list (id, name, description, owner) or one entry of a list (product and quantity): the
 * same class holds both.
 */
public class WishList {

	/**
	 * A missing id reads as 0, the int default.
	 */
	private int id;
	private String listName;
	private String description;
	private int createdBy;
	private Product product;
	/**
	 * The quantity of an entry, held as an int, while Product keeps its own quantity as text.
	 */
	private int quantity;

	public int getId() {
		return id;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public Product getProduct() {
		return product;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

}
