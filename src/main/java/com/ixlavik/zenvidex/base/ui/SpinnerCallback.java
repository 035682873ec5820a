/*
 * Empty base callback for a chosen item id; subclasses override onSelectItem.
 */
package com.ixlavik.zenvidex.base.ui;

class SpinnerCallback {
	public void onSelectItem(int id) {
	}
}
