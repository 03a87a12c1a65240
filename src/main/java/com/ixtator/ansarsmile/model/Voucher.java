package com.ixtator.ansarsmile.model;

/**
 * A member's voucher. The barcode is shown on the voucher screen; the image path may be null.
 */
public class Voucher {

	private String descriptionEng;
	private String descriptionArab;
	private String imagePath;
	private String barcode;

	public String getDescriptionEng() {
		return descriptionEng;
	}

	public String getDescriptionArab() {
		return descriptionArab;
	}

	public String getImagePath() {
		// Null when the voucher has no image. loadImageUsingPicasso accepts null and then shows
		// only the placeholder.
		return imagePath;
	}

	public String getBarcode() {
		return barcode;
	}

}
