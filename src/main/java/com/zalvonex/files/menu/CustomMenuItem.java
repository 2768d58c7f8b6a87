package com.zalvonex.files.menu;

/**
 * One row of a custom menu: its caption string id, its menu item id and whether it is enabled.
 */
public final class CustomMenuItem {

	public final int caption;
	public final int id;
	public final boolean enabled;

	public CustomMenuItem(int caption, int id, boolean enabled) {
		this.caption = caption;
		this.id = id;
		this.enabled = enabled;
	}

}
