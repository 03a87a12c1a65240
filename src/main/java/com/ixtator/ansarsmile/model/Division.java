package com.ixtator.ansarsmile.model;

/**
 * Plain holder for a product division with English and Arabic names.
 */
public class Division {

	/**
	 * A missing id reads as 0, the int default, which is the same value a real id of 0 would give.
	 */
	private int divisionId;
	private String divisionNameEng;
	private String divisionNameArab;

	public int getDivisionId() {
		return divisionId;
	}

	public String getDivisionNameEng() {
		return divisionNameEng;
	}

	public String getDivisionNameArab() {
		return divisionNameArab;
	}

}
