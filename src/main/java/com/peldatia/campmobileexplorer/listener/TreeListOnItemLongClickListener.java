/*
 * Opens a folder option popup when a tree row is long-pressed, picking the popup variant from the
 * row's kind and from whether a paste is pending. It reads the row's path, name and depth from the
 * activity's tree list at the pressed position and passes them, with the position, to the popup
 * manager. The top-level row, favorite rows and all other rows each have a paste and a general
 * variant, and the APK row opens nothing.
 */
package com.peldatia.campmobileexplorer.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;
import com.peldatia.campmobileexplorer.popupwindows.FolderOptionPopUpWindowManager;

public class TreeListOnItemLongClickListener implements AdapterView.OnItemLongClickListener{

	Context context;
	ExplorerMainActivity mainActivity;
	FolderOptionPopUpWindowManager folderOptionPopUpWindowManager;

	public TreeListOnItemLongClickListener(Context context, ExplorerMainActivity mainActivity){
		this.context = context;
		this.mainActivity = mainActivity;
		// One popup manager is built per listener and reused for every long press.
		folderOptionPopUpWindowManager = new FolderOptionPopUpWindowManager(context, mainActivity);
	}


	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// The position indexes mTreeArrayList directly, so that list must be in the same order as
		// the rows the adapter shows.
		String touched_path = mainActivity.mTreeArrayList.get(position).path;
		int touched_kindOfData= mainActivity.mTreeArrayList.get(position).kindOfData;
		String touched_foldername = mainActivity.mTreeArrayList.get(position).folder_name;
		int touched_folderDepth = mainActivity.mTreeArrayList.get(position).depth;

		//mPasteMode -1 means there is nothing to paste.
		if(touched_kindOfData == Item_ForTreeList.GOTOTOPLEVEL){

			// Any paste mode other than DISABLE_PASTE_MODE counts as a pending paste, so the paste
			// variant of the popup is used.
			if(mainActivity.mPasteMode != ExplorerMainActivity.DISABLE_PASTE_MODE){
				folderOptionPopUpWindowManager.callOptionPopupWindow(FolderOptionPopUpWindowManager.FOR_TREE_ROOT_FOLDER_PASTE_VERSION, touched_path, touched_foldername, touched_folderDepth, position);
			}else{
				folderOptionPopUpWindowManager.callOptionPopupWindow(FolderOptionPopUpWindowManager.FOR_TREE_ROOT_FOLDER_GENERAL_VERSION, touched_path, touched_foldername, touched_folderDepth, position);
			}

		}else if(touched_kindOfData == Item_ForTreeList.APKFILES){
			//Long click on the apk files folder does nothing.
		}else if(touched_kindOfData == Item_ForTreeList.MYFAVORITE){
			if(mainActivity.mPasteMode != ExplorerMainActivity.DISABLE_PASTE_MODE){
				folderOptionPopUpWindowManager.callOptionPopupWindow(FolderOptionPopUpWindowManager.FOR_TREE_MYFAVORITE_FOLDER_PASTE_VERSION, touched_path, touched_foldername, touched_folderDepth, position);
			}else{
				folderOptionPopUpWindowManager.callOptionPopupWindow(FolderOptionPopUpWindowManager.FOR_TREE_MYFAVORITE_FOLDER_GENERAL_VERSION, touched_path, touched_foldername, touched_folderDepth, position);
			}
		}else{
			if(mainActivity.mPasteMode != ExplorerMainActivity.DISABLE_PASTE_MODE){
				folderOptionPopUpWindowManager.callOptionPopupWindow(FolderOptionPopUpWindowManager.FOR_TREE_GENERAL_FOLDER_PASTE_VERSION, touched_path, touched_foldername, touched_folderDepth, position);
			}else{
				folderOptionPopUpWindowManager.callOptionPopupWindow(FolderOptionPopUpWindowManager.FOR_TREE_GENERAL_FOLDER_GENERAL_VERSION, touched_path, touched_foldername, touched_folderDepth, position);
			}
		}

		// True is returned for every kind, including the APK row that shows nothing, so each long
		// press is reported as consumed.
		return true;
	}

}
