/*
 * Holds one folder node of the folder tree: its name, path, nesting depth, whether it is expanded,
 * and whether it is the folder currently being explored. A kind code marks special entries such as
 * favorites, search results or APK files.
 */
package com.peldatia.campmobileexplorer.item;

public class Item_ForTreeList {
	public String folder_name;
	public String path;
	/**
	 * One of the constants below. Both constructors set GENERAL, so any other kind must be applied
	 * through setKindOfData.
	 */
	public int kindOfData;
	public static final int GENERAL = 0;
	public static final int MYFAVORITE = 1;
	public static final int GOTOTOPLEVEL = 2;
	public static final int DEEPSEARCHRESULT = 3;
	public static final int APKFILES = 4;
	public static final int NDRIVE = 5;
	public boolean isOpened;
	/**
	 * Depth starts at 0 with the two-argument constructor.
	 */
	public int depth;
	public boolean isTouched_for_exploration;
	public Item_ForTreeList(String folder_name, String path){
		this.folder_name = folder_name;
		this.path = path;
		depth = 0;
		isOpened = false;
		isTouched_for_exploration = false;
		kindOfData = GENERAL; // general folder
		
	}
	/**
	 * The isChecked argument sets isOpened, the expanded state, not a selection flag.
	 */
	public Item_ForTreeList(String folder_name, String path, 
			int depth, boolean isChecked, boolean isTouchedForExploration){
		this.folder_name = folder_name;
		this.path = path;
		this.depth = depth;
		this.isOpened = isChecked;
		this.isTouched_for_exploration = isTouchedForExploration;
		kindOfData = GENERAL; // general folder
	}
	public int getDepth() {
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public void setIsOpened_toFalse(){
		this.isOpened = false;
	}
	public void setIsOpened_toTrue(){
		this.isOpened = true;
	}
	public void setIsTouched_for_exploration_toFalse(){
		this.isTouched_for_exploration = false;
	}
	public void setIsTouched_for_exploration_toTrue(){
		this.isTouched_for_exploration = true;
	}
	public void setKindOfData(int kindOfDataInput){
		this.kindOfData = kindOfDataInput;
	}
}
