/*
 * Holds one settings row: its kind, SHOW_HIDEN_FILES or SHOW_APP_VERSION, and whether its option
 * is checked.
 */
package com.peldatia.campmobileexplorer.item;

public class Item_ForSettings {
	public int settingsItemType;
	public static final int SHOW_HIDEN_FILES = 100;
	public static final int SHOW_APP_VERSION = 101;
	
	
	public boolean isChecked;
	public Item_ForSettings(int settingsItemType, boolean isCheck){
		this.settingsItemType = settingsItemType;
		this.isChecked = isCheck;
	}
}
