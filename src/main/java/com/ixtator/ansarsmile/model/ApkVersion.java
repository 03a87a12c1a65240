package com.ixtator.ansarsmile.model;

/**
 * The app version published on the server, and whether updating to it is forced.
 */
public class ApkVersion {

	/**
	 * A number as text, compared as a float with the installed version.
	 */
	private String version;
	/**
	 * False when the server leaves it out, as a boolean field defaults to false.
	 */
	private boolean isForceUpdate;

	public String getVersion() {
		return version;
	}

	public boolean isForceUpdate() {
		return isForceUpdate;
	}

}
