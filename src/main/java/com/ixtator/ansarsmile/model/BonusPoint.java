/*
 * Plain data holder for one bonus-point award tied to a sale, with a getter and setter per field
 * and no logic or validation. It carries the invoice, receipt, barcode, promotion details,
 * validity window, the point amount, and the store, terminal and staff member where the sale was
 * made.
 */
package com.ixtator.ansarsmile.model;

public class BonusPoint {
	private String invoiceNo;
	private String barCode;
	private String promotionPointsConfigId;
	private String promotionName;
	private String promotionDescriptionMessage;
	/**
	 * The validity dates are raw strings with no format enforced here, so any parsing or
	 * comparison between fromDate and toDate happens in the calling code.
	 */
	private String fromDate;
	private String toDate;
	/**
	 * The point amount is a string, not a number, so callers must parse it before doing
	 * arithmetic, and null or non-numeric text is passed through unchanged.
	 */
	private String point;
	private String promotionKey;
	private String productId;
	private String terminal;
	private String store;
	private String staffId;
	private String staffName;
	private String receiptNo;
	/**
	 * Defaults to false when never set. Its accessors are isWelcomeBonus and setWelcomeBonus, so a
	 * bean-style mapper sees the property as welcomeBonus, not isWelcomeBonus.
	 */
	private boolean isWelcomeBonus;

	public boolean isWelcomeBonus() {
		return isWelcomeBonus;
	}

	public void setWelcomeBonus(boolean isWelcomeBonus) {
		this.isWelcomeBonus = isWelcomeBonus;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getPromotionPointsConfigId() {
		return promotionPointsConfigId;
	}

	public void setPromotionPointsConfigId(String promotionPointsConfigId) {
		this.promotionPointsConfigId = promotionPointsConfigId;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public String getPromotionDescriptionMessage() {
		return promotionDescriptionMessage;
	}

	public void setPromotionDescriptionMessage(String promotionDescriptionMessage) {
		this.promotionDescriptionMessage = promotionDescriptionMessage;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getPromotionKey() {
		return promotionKey;
	}

	public void setPromotionKey(String promotionKey) {
		this.promotionKey = promotionKey;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getReceiptNo() {
		return receiptNo;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

}
