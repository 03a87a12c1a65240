package com.ixtator.ansarsmile.model;

/**
 * A colour theme of the app: its name and its colour as "#RRGGBB".
 */
public class Theme {

	private String name;
	/**
	 * Must be text Color.parseColor accepts, such as "#1A2B3C".
	 */
	private String color;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
