package com.ixtator.ansarsmile.model;

/**
 * The terms and conditions text. Line breaks arrive as the two characters \n.
 */
public class TermsAndCondition {

	private String termsCondition;

	/**
	 * Returns the escaped form. Turn each backslash-n pair into a line break before display.
	 */
	public String getTermsCondition() {
		return termsCondition;
	}

}
