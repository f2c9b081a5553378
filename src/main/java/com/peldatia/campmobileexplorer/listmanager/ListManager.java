/*
 * Builds the two lists the explorer shows: the explorer list of one folder's contents and the tree
 * list of fixed entries, favorite folders and the top-level subfolders. Both methods fill lists
 * owned by the caller, in place, and clear them only after the directory listing succeeds; they
 * then report to OnUpdateUI with code 117 (passing the path) or 118. The other methods add the
 * default favorite rows, insert one favorite, or remove a favorite together with the rows opened
 * below it. Hidden entries are left out unless HiddenFileManager says hidden files are shown.
 */
package com.peldatia.campmobileexplorer.listmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.filemanager.FileArrangeManager;
import com.peldatia.campmobileexplorer.filemanager.FileInfoManager;
import com.peldatia.campmobileexplorer.filemanager.HiddenFileManager;
import com.peldatia.campmobileexplorer.filemanager.OnUpdateUI;
import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;
import com.peldatia.campmobileexplorer.myfavorite.MyFavoriteManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListManager {

	Context mContext;
	OnUpdateUI mOnUpdateUI;
	/**
	 * Built with the same context and callback; it seeds the default favorites on first run and
	 * loads saved favorites on later tree builds.
	 */
	MyFavoriteManager mMyFavoriteManager;

	public ListManager(Context context, OnUpdateUI onUpdateUI) {
		this.mContext = context;
		this.mOnUpdateUI = onUpdateUI;
		this.mMyFavoriteManager = new MyFavoriteManager(mContext, mOnUpdateUI);
	}

	/**
	 * Lists listLocation with folders first and then files, each group in the order File.list
	 * returns them. If the listing fails, a toast is shown and the caller's list keeps its old
	 * contents.
	 */
	public void makeExplorerListView(
			ArrayList<Item_ForExplorerList> explorerArrayList,
			String listLocation, boolean shouldMakeGoToUpperFolder) {

		File current_path_fileobject = new File(listLocation);

		String temp_date;

		// File.list returns null when the path is not a directory or cannot be read, which leads
		// to the else branch.
		String[] extracted_list = current_path_fileobject.list();

		if (extracted_list != null) {

			int sizeof_list = extracted_list.length;

			ArrayList<String> temp_filename_arraylist = new ArrayList<String>();;

			//Format for date value.
			SimpleDateFormat temp_format = new SimpleDateFormat("yyyy.MM.dd aa KK:mm");

			// The list is cleared only here, after a listing succeeded, so a failed listing never
			// blanks the view.
			explorerArrayList.clear();

			// Make ".." folder to go upper depth.
			// but, don't make this folder if user is in the mobile phone top directory
			if(shouldMakeGoToUpperFolder)
			{
				// The parent path is cut at the last slash, e.g. "/storage/emulated/0/DCIM" gives
				// "/storage/emulated/0"; when the flag is true, listLocation must contain '/' or
				// substring(0, -1) throws.
				String dotFolder_path = listLocation.substring(0, listLocation.lastIndexOf("/"));
				Item_ForExplorerList itemToAdd = new Item_ForExplorerList("..", "", "", dotFolder_path);
				itemToAdd.itemtype = Item_ForExplorerList.UPPER_FOLDER;
				explorerArrayList.add(itemToAdd);
			}

			//Extract data and type from extracting list.
			//And classify data if it is file or directory.
			for(int i = 0;i < sizeof_list; i++){
				File data_checking = new File(listLocation + "/" + extracted_list[i]);

				if(data_checking.isDirectory()){
					// A hidden folder is added only when hidden files are shown; folders get size
					// 0 and type "folder".
					if(!data_checking.isHidden() || HiddenFileManager.isHiddenFileShowing(mContext)){
						temp_date = FileInfoManager.getModifyDate_fromFileClass_byString(data_checking);
						explorerArrayList.add(new Item_ForExplorerList(extracted_list[i], temp_date, "Directory", listLocation + "/" + extracted_list[i], data_checking.lastModified(), 0L, "folder", Item_ForExplorerList.GENERAL_FOLDER));
					}
				}else{
					// File names are held back so every file is added after all folders.
					temp_filename_arraylist.add(extracted_list[i]);
				}//end if
			}//end for loop

			//Add files to explorer ArrayList after the folders.
			for(int j = 0; j < temp_filename_arraylist.size();j++){
				File data_checking = new File(listLocation + "/" + temp_filename_arraylist.get(j));
				//Check if the file is hidden file. If true, pass the file.
				if(data_checking.isHidden() && !HiddenFileManager.isHiddenFileShowing(mContext)){
					continue;
				}
				String fileName = data_checking.getName();
				String mime_Type="";

				if(fileName.contains(".")){
					// The type is the lowercased text after the last dot: "Photo.JPG" gives "jpg",
					// "a.tar.gz" gives "gz", and a name with no dot keeps "".
					mime_Type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
				}

				temp_date = FileInfoManager.getModifyDate_fromFileClass_byString(data_checking);

				// Size is stored twice: as a formatted string for display and as the raw byte
				// count.
				explorerArrayList.add(new Item_ForExplorerList(temp_filename_arraylist.get(j), temp_date, FileInfoManager.getFileSize_byString(data_checking.length()), listLocation + "/" + temp_filename_arraylist.get(j), data_checking.lastModified(), data_checking.length(), mime_Type, Item_ForExplorerList.FILE));
			}//end for loop


			Object[] needValue = new Object[1];
			needValue[0] = listLocation;
			mOnUpdateUI.onUpdateUIAfterOperation(117, needValue);

		}else{
			Toast.makeText(mContext, mContext.getString(R.string.cannot_make_list_message), Toast.LENGTH_SHORT).show();
		}

		return;
	}


	/**
	 * Resulting order is: the search row (if requested), APK, NDrive, the favorites, the top-level
	 * row, and then its visible subfolders at depth 1. Nothing is changed if the top-level address
	 * cannot be listed.
	 */
	public void makeTreeListView(ArrayList<Item_ForTreeList> treeArrayList, String toplevel_address, boolean shouldMakeSearchResultFolder) {
		File extract_list = new File(toplevel_address);

		String[] extracted_list = extract_list.list();

		if(extracted_list != null){

			// Names are sorted in place before the loop, so subfolder rows follow the order
			// FileArrangeManager gives.
			FileArrangeManager.bubbleSort(extracted_list);

			int sizeof_list = extracted_list.length;

			treeArrayList.clear();

			Item_ForTreeList apk_item = new Item_ForTreeList(mContext.getString(R.string.forApk_treeTitle),"");
			apk_item.setKindOfData(Item_ForTreeList.APKFILES);

			treeArrayList.add(apk_item);
			Item_ForTreeList ndrive_item = new Item_ForTreeList(mContext.getString(R.string.forNDrive_treeTitle),"");
			ndrive_item.setKindOfData(Item_ForTreeList.NDRIVE);
			treeArrayList.add(ndrive_item);

			//Get boolean value for checking that this program is installed for the first time.
			SharedPreferences pref = mContext.getSharedPreferences("TreeExplorerPref", Context.MODE_PRIVATE);
			// A missing key defaults to true, so the very first build counts as a first install.
			boolean isFirstInstall = pref.getBoolean("isFirstInstallThisProgram", true);

			//If boolean value is true then,
			//set favorite folder which are DCIM folder, Pictures folder and Download folder
			if(isFirstInstall){
				// The three default favorites are written to the database and added to the tree in
				// the same order: DCIM, Pictures, Download.
				mMyFavoriteManager.insertDcimFolderToDB();
				mMyFavoriteManager.insertPicturesFolderToDB();
				mMyFavoriteManager.insertDownloadFolderToDB();

				insertDcimFolderToTreeArrayList(treeArrayList);
				insertPicturesFolderToTreeArrayList(treeArrayList);
				insertDownloadFolderToTreeArrayList(treeArrayList);

				// The flag is cleared after seeding, so later builds load favorites from the
				// database instead; commit writes it synchronously.
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("isFirstInstallThisProgram", false);
				edit.commit();
			}else{//If this program isn't installed first, then,
				//add existing favorite folder list to treeArrayList.
				mMyFavoriteManager.addFavoriteFolderToArrayListWhenMakeANewTree(treeArrayList);
			}

			//Set search result folder directory to list
			if(shouldMakeSearchResultFolder){
				Item_ForTreeList tree_Item = new Item_ForTreeList(mContext.getString(R.string.forSearch_treeTitle),"");
				tree_Item.kindOfData = Item_ForTreeList.DEEPSEARCHRESULT;
				// Index 0 places the search row above the APK row.
				treeArrayList.add(0,tree_Item);
			}

			//Set first folder to list
			Item_ForTreeList tree_item = new Item_ForTreeList(toplevel_address, toplevel_address);
			tree_item.setIsOpened_toTrue();
			tree_item.setKindOfData(Item_ForTreeList.GOTOTOPLEVEL);
			treeArrayList.add(tree_item);

			for(int i = 0; i < sizeof_list;i++){
				File directoryCheck = new File (toplevel_address + "/" + extracted_list[i]);
				if(directoryCheck.isDirectory()){
					//Check if the file is hidden file. If true, pass the file.
					if(directoryCheck.isHidden() && !HiddenFileManager.isHiddenFileShowing(mContext)){
						continue;
					}
					Item_ForTreeList itemToAdd = new Item_ForTreeList(extracted_list[i], toplevel_address + "/"
							+ extracted_list[i]);
					itemToAdd.depth = 1;
					treeArrayList.add(itemToAdd);
				}
			}

			// Code 118 carries no values, unlike 117 for the explorer list.
			mOnUpdateUI.onUpdateUIAfterOperation(118, null);

		}
		else{
			Toast.makeText(mContext, mContext.getString(R.string.wrong_chosenPath_message), Toast.LENGTH_SHORT).show();
		}
	}


	public void insertDownloadFolderToTreeArrayList(ArrayList<Item_ForTreeList> treeArrayList){
		File download_folderFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Each default favorite is added only when the platform returns a directory for that
		// public folder type.
		if(download_folderFile != null){
			String path = download_folderFile.getPath();
			String name = mContext.getString(R.string.forMyFavorite_Download_folderName);
			Item_ForTreeList tree_favorite =  new Item_ForTreeList(mContext.getString(R.string.forMyFavorite_treeTitle) + " " + name, path);
			tree_favorite.setKindOfData(Item_ForTreeList.MYFAVORITE);
			treeArrayList.add(tree_favorite);
		}
	}

	public void insertDcimFolderToTreeArrayList(ArrayList<Item_ForTreeList> treeArrayList){
		File dcim_folderFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if(dcim_folderFile != null){
			String path = dcim_folderFile.getPath();
			String name = mContext.getString(R.string.forMyFavorite_DCIM_folderName);
			Item_ForTreeList tree_favorite =  new Item_ForTreeList(mContext.getString(R.string.forMyFavorite_treeTitle) + " " + name, path);
			tree_favorite.setKindOfData(Item_ForTreeList.MYFAVORITE);
			treeArrayList.add(tree_favorite);
		}
	}

	public void insertPicturesFolderToTreeArrayList(ArrayList<Item_ForTreeList> treeArrayList){
		File pictures_folderFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if(pictures_folderFile != null){
			String path = pictures_folderFile.getPath();
			String name = mContext.getString(R.string.forMyFavorite_Pictures_folderName);
			Item_ForTreeList tree_favorite =  new Item_ForTreeList(mContext.getString(R.string.forMyFavorite_treeTitle) + " " + name, path);
			tree_favorite.setKindOfData(Item_ForTreeList.MYFAVORITE);
			treeArrayList.add(tree_favorite);
		}
	}

	/**
	 * Inserts the favorite right before the first GOTOTOPLEVEL row, e.g. [APK, NDrive, Fav,
	 * TopLevel] puts it at 3 and pushes TopLevel to 4. With no such row it falls back to index 2,
	 * which needs at least two rows.
	 */
	public void addMyFavoriteFolderToTreeListView(ArrayList<Item_ForTreeList> treeArrayList, String itemName, String itemPath){
		// replaceAll takes a regex; two single quotes in a row match literally, so "it''s" becomes
		// "it's".
		Item_ForTreeList add_item = new Item_ForTreeList(mContext.getString(R.string.forMyFavorite_treeTitle) + " " + itemName, itemPath.replaceAll("''", "'"));//Turn '' back into '.
		add_item.setKindOfData(Item_ForTreeList.MYFAVORITE);

		//Make position to insert my favorite folder
		int position_to_add = 2;
		int size = treeArrayList.size();
		for(int i = 0;i<size; i++){
			if(treeArrayList.get(i).kindOfData == Item_ForTreeList.GOTOTOPLEVEL){
				//Insert the Favorite Folder right before the Actual Folder.
				position_to_add = i;
				break;
			}
		}
		treeArrayList.add(position_to_add, add_item);
	}

	/**
	 * Removes the favorite row at the given index and then every following row with depth above 0,
	 * stopping at the first depth-0 row. The path argument is not read here.
	 */
	public void deleteMyFavoriteFolderFromDBAndUpdateUI(ArrayList<Item_ForTreeList> treeArrayList, String pathToDelete,
			int positionOfTreeArrayListToDelete) {
		//Delete touched folder from treeArrayList
		treeArrayList.remove(positionOfTreeArrayListToDelete);

		int size = treeArrayList.size();

		// After each removal the next row moves into index i, so i and size both step back; e.g.
		// rows at 3 (depth 1), 4 (depth 2) and 5 (depth 0) lose index 3 twice and stop at the
		// depth-0 row.
		for(int i = positionOfTreeArrayListToDelete; i < size; i++){
			//Delete all folders which are opened by user after delete touched favorite folder.
			if(treeArrayList.get(i).depth > 0){
				treeArrayList.remove(i);
				size--;
				i--;
			}else if(treeArrayList.get(i).depth == 0){
				break;
			}
		}
	}

}
