/*
 * Holds one row of an option menu: the action code it triggers, its label, and two flags that the
 * constructor sets to false.
 */
package com.peldatia.campmobileexplorer.popupwindows;

/* item of an option popup window */
public class ItemForPopUpWindow{
	/* kind of options */
	public static final int MAKENEW = 0;
	public static final int DELETE = 1;
	public static final int CUT = 2;
	public static final int COPY = 3;
	public static final int ADD_TO_MYFAVORITE = 4;
	public static final int RENAME = 5;
	public static final int PASTE = 6;
	public static final int DELETE_FROM_MYFAVORITE = 7;
	public static final int SELECT_PROGRAM_FOR_FILEOPEN = 8;
	
	public static final int MAKE_NEW_FILE = 9;
	public static final int MAKE_NEW_FOLDER = 8;
	
	/* else : for option panel of filemanager-app */
	public static final int BY_DOCUMENT_PROGRAM = 10;
	public static final int BY_MUSIC_PROGRAM = 11;
	public static final int BY_MOVIE_PROGRAM = 12;
	public static final int BY_IMAGE_PROGRAM = 13;
	public static final int BY_ALL_PROGRAM = 14;
	
	public static final int ARRANGE_BY_NAME = 15;
	public static final int ARRANGE_BY_SIZE = 16;
	public static final int ARRANGE_BY_TYPE = 17;
	public static final int ARRANGE_BY_MODIFYDATE = 18;
	
	public String itemName;
	public int kindOfOption;
	public boolean isChosen;
	public boolean isASCArrange; /* false -> default or DESC. / true -> ASC */
	
	/**
	 * Labels are stored as given; callers pass localized strings, some formatted with a folder
	 * name.
	 */
	public ItemForPopUpWindow(int kindOfOption, String name){
		this.kindOfOption = kindOfOption;
		itemName = name;
		isChosen = false;
		isASCArrange = false;
	}
}
