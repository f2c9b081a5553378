/*
 * Represents one row of the explorer list: a folder, a file or the go-to-upper-folder entry. Each
 * row has a name, a path, date and size as display strings and as numbers, and checked and search
 * flags. Three constructors fill progressively more fields. fromResponse converts a property-list
 * response into items that carry only a name and a type.
 */
package com.peldatia.campmobileexplorer.item;

import android.util.Log;

import com.peldatia.campmobileexplorer.api.bean.response.Prop;
import com.peldatia.campmobileexplorer.api.bean.response.ResponseList;

import java.util.ArrayList;
import java.util.HashMap;

public class Item_ForExplorerList {
	private static final String TAG = "Item_ForExplorerList";
	public String folder_or_file_name;
	public String folder_or_file_modify_date_byString;
	public String file_size_byString;
	public String file_mimeType;
	public long folder_or_file_modify_date_byLong;
	public long file_size_byLong;
	public String folder_or_file_path;
	/**
	 * One of GENERAL_FOLDER, UPPER_FOLDER or FILE.
	 */
	public int itemtype;
	public static final int GENERAL_FOLDER = 0;
	public static final int UPPER_FOLDER = 1;
	public static final int FILE = 2;

	/**
	 * Both flags start false in every constructor.
	 */
	public boolean isChecked;
	public boolean isSearchedItem;

	/**
	 * Creates a folder item: numeric date and size are 0, mime type is "folder" and type is
	 * GENERAL_FOLDER.
	 */
	public Item_ForExplorerList(String name, String timestamp,
	                            String file_volume, String path) {
		this.folder_or_file_name = name;
		this.folder_or_file_modify_date_byString = timestamp;
		this.file_size_byString = file_volume;
		this.folder_or_file_path = path;

		this.isChecked = false;
		this.isSearchedItem = false;
		this.folder_or_file_modify_date_byLong = 0;
		this.file_size_byLong = 0;
		this.file_mimeType = "folder";
		this.itemtype = GENERAL_FOLDER;
	}


	/**
	 * Fills every field except the type, which is still GENERAL_FOLDER.
	 */
	public Item_ForExplorerList(String name, String folder_or_file_modify_date_byString,
	                            String file_size_byString, String path,
	                            long folder_or_file_modify_date_byLong, long file_size_byLong, String mimeType) {
		this.folder_or_file_name = name;
		this.folder_or_file_modify_date_byString = folder_or_file_modify_date_byString;
		this.file_size_byString = file_size_byString;
		this.folder_or_file_path = path;
		this.isChecked = false;
		this.isSearchedItem = false;
		this.folder_or_file_modify_date_byLong = folder_or_file_modify_date_byLong;
		this.file_size_byLong = file_size_byLong;
		this.file_mimeType = mimeType;
		this.itemtype = GENERAL_FOLDER;
	}

	public Item_ForExplorerList(String name, String folder_or_file_modify_date_byString,
	                            String file_size_byString, String path,
	                            long folder_or_file_modify_date_byLong, long file_size_byLong, String mimeType, int itemtype) {
		this.folder_or_file_name = name;
		this.folder_or_file_modify_date_byString = folder_or_file_modify_date_byString;
		this.file_size_byString = file_size_byString;
		this.folder_or_file_path = path;
		this.isChecked = false;
		this.isSearchedItem = false;
		this.folder_or_file_modify_date_byLong = folder_or_file_modify_date_byLong;
		this.file_size_byLong = file_size_byLong;
		this.file_mimeType = mimeType;
		this.itemtype = itemtype;
	}

	/**
	 * Each entry needs an "href" string and a "prop" whose "resourcetype" is a string. The items
	 * keep empty date, size and path strings and the other defaults of the four-argument
	 * constructor.
	 */
	public static ArrayList<Item_ForExplorerList> fromResponse(ResponseList responseList) {

		ArrayList<Item_ForExplorerList> list = new ArrayList<Item_ForExplorerList>();


		for (HashMap<String, Object> propstat : responseList) {
			String fileName = (String) propstat.get("href");
			// Drops the first character, so "/docs" becomes "docs".
			fileName = fileName.substring(1);

			Item_ForExplorerList item = new Item_ForExplorerList(fileName, "", "", "");

			Prop prop = (Prop) propstat.get("prop");
			String resType = (String) prop.get("resourcetype");
			// Each entry defaults to FILE and becomes GENERAL_FOLDER only when its resource type
			// contains "collection".
			item.itemtype = Item_ForExplorerList.FILE;

			Log.i(TAG, "resType :" + fileName + ", resType : " + resType);

			if (resType.contains("collection")) {
				item.itemtype = Item_ForExplorerList.GENERAL_FOLDER;
			}

			list.add(item);
		}

		return list;
	}
}
