/*
 * Plain data holder for a loyalty-point record, exposed through one getter and setter per field
 * with no validation. It pairs a customer barcode and point balance with the voucher that redeemed
 * points, the redeemed amount, an active flag and the creation and expiry dates.
 */
package com.ixtator.ansarsmile.model;

public class LoyaltyPoint {

	/**
	 * Expiry and creation dates are raw strings, so comparing them to today is left to the caller.
	 */
	private String expiryDate;
	private int loyaltyPointId;
	private String barCode;
	/**
	 * Point counts and the amount are strings rather than numbers; callers must parse them before
	 * subtracting redeemed points from the balance.
	 */
	private String loyaltyPoints;
	private String redeemVoucherId;
	private String voucherBarcode;
	private String redeemedPoints;
	/**
	 * Defaults to false; its accessors are isActive and setActive, giving a bean property named
	 * active.
	 */
	private boolean isActive;
	private String amount;
	private String createdDate;

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getLoyaltyPointId() {
		return loyaltyPointId;
	}

	public void setLoyaltyPointId(int loyaltyPointId) {
		this.loyaltyPointId = loyaltyPointId;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getLoyaltyPoints() {
		return loyaltyPoints;
	}

	public void setLoyaltyPoints(String loyaltyPoints) {
		this.loyaltyPoints = loyaltyPoints;
	}

	public String getRedeemVoucherId() {
		return redeemVoucherId;
	}

	public void setRedeemVoucherId(String redeemVoucherId) {
		this.redeemVoucherId = redeemVoucherId;
	}

	public String getVoucherBarcode() {
		return voucherBarcode;
	}

	public void setVoucherBarcode(String voucherBarcode) {
		this.voucherBarcode = voucherBarcode;
	}

	public String getRedeemedPoints() {
		return redeemedPoints;
	}

	public void setRedeemedPoints(String redeemedPoints) {
		this.redeemedPoints = redeemedPoints;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
