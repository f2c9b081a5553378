/*
 * Builds and maintains the row of folder buttons shown in the main activity's horizontal path
 * scroll area. renewFolderShortcutList splits the current path and the activity's top-level
 * address into segments and strips the leading segments they share. It then adds one button for
 * each remaining segment, carrying that segment's cumulative path. mFolderShortCutArrayList and
 * the button views are kept in step: a button's view id equals its item's index in the list, and
 * buttons are only added or removed at the end. Touching a button reloads the explorer list at
 * that path through ListManager, updates the activity's path and tree state, then drops every
 * button after the touched one.
 */
package com.peldatia.campmobileexplorer.foldershortcut;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;
import com.peldatia.campmobileexplorer.listmanager.ListManager;

import java.util.ArrayList;
import java.util.Collections;

public class FolderShortCutManager {
	Context mContext;
	ExplorerMainActivity mMainActivity;
	ListManager mMakeList;

	
	/**
	 * Items are in the same order as the buttons in the layout, so index i matches the view id of
	 * the i-th button.
	 */
	ArrayList<ItemForFolderShortcut> mFolderShortCutArrayList;
	
	public FolderShortCutManager(Context context,
			ExplorerMainActivity mainActivity) {
		mContext = context;
		mMainActivity = mainActivity;
		mMakeList = new ListManager(mContext, mMainActivity);
		mFolderShortCutArrayList = new ArrayList<ItemForFolderShortcut>();

	}


	/**
	 * Removes buttons one by one from the end until the list is empty, so list and layout stay in
	 * step. The size is read once beforehand because each removal shrinks it.
	 */
	public void clearFolderShortcutItems(){
		int totalFolders = mFolderShortCutArrayList.size();
		if (totalFolders != 0){
			for(int i = 0 ; i < totalFolders ; i ++) removeOneFolderShortcutAtTheEndOfList();
		}
	}
	/**
	 * Rebuilds the row from scratch for currentLocationPath, showing only the segments below
	 * mCurrentToplevelAddress.
	 */
	public void renewFolderShortcutList(String currentLocationPath){
		clearFolderShortcutItems();
		ArrayList<String> subfolder_in_CurrentPath = new ArrayList<String>();
		subfolder_in_CurrentPath = splitIntoEachFolderName(currentLocationPath);
		int numOfSubfolders = subfolder_in_CurrentPath.size();
		
		ArrayList<String> subfolders_in_TopLevel_rootFolder = new ArrayList<String>();
		subfolders_in_TopLevel_rootFolder = splitIntoEachFolderName(mMainActivity.mCurrentToplevelAddress);
		int numOfToplevelItems = subfolders_in_TopLevel_rootFolder.size();
		// Each match removes the first segment from both lists and steps i back, so index 0 is
		// compared again. For example, top-level "/storage/emulated/0" against
		// "/storage/emulated/0/DCIM/Camera" removes three pairs and leaves [DCIM, Camera].
		for (int i = 0; i <numOfToplevelItems; i++){
			if (subfolder_in_CurrentPath.get(i).contentEquals(subfolders_in_TopLevel_rootFolder.get(i))){
				subfolder_in_CurrentPath.remove(i);
				subfolders_in_TopLevel_rootFolder.remove(i);
				numOfToplevelItems --;
				i--;
			}
		}
		
		//make things to show at folder shortcut ui area
		numOfSubfolders = subfolder_in_CurrentPath.size();
		// Paths accumulate from the top-level address, giving shortcut "DCIM" the path
		// "/storage/emulated/0/DCIM" and "Camera" the path "/storage/emulated/0/DCIM/Camera".
		String pathToAdd = mMainActivity.mCurrentToplevelAddress;
		for (int i = 0; i < numOfSubfolders; i++) {
			pathToAdd += "/" + subfolder_in_CurrentPath.get(i);
			addOneFolderShortcutAtTheEndOfList(new ItemForFolderShortcut(
					subfolder_in_CurrentPath.get(i), pathToAdd));
		}
		
	}
	
	/**
	 * Splitting "/sdcard/Music" yields ["", "sdcard", "Music"]. Empty parts from a leading or
	 * doubled slash are dropped, giving [sdcard, Music].
	 */
	public ArrayList<String> splitIntoEachFolderName(String path_to_split) {
		String[] subfolders = path_to_split.split("/");
		ArrayList<String> tempArraylist = new ArrayList<String>();
		Collections.addAll(tempArraylist, subfolders);
		int numOfItems = tempArraylist.size();
		for (int i = 0; i < numOfItems; i++) {
			if (tempArraylist.get(i).contentEquals("")) {
				tempArraylist.remove(i);
				// Steps back after a removal so the element that slid into index i is checked too.
				i--;
				numOfItems--;
			}
		}
		return tempArraylist;
	}

	public void addOneFolderShortcutAtTheEndOfList(ItemForFolderShortcut itemToAdd){
		LinearLayout folderShortcutTopLayout = (LinearLayout) mMainActivity.findViewById(R.id.path_horizontal_scrollview_layout);
		TextView newShortcutButton = new TextView(mContext);
		
		newShortcutButton.setClickable(true);
		//making onclicklistener for newShortcutButton
		newShortcutButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// The view id is the item's index, set when the button was added.
				int item_id = v.getId();
				String pathToMove = mFolderShortCutArrayList.get(item_id).folderPath;
				
				//change explorer list to path to move
				mMakeList.makeExplorerListView(mMainActivity.mExplorerArrayList,
						pathToMove, mMainActivity.shouldMakeGoToUpperFolderAtExplorerUI());
					
				//clear all selected items				
				mMainActivity.clear_selectedItems(false);				
				//update currentPath
				mMainActivity.updatePreviousAndCurrentPath(pathToMove);
				
				
				// update the touched folder item color at tree
				mMainActivity.updateTouchedTreeFolderItemColorByCurrentTouchedPath(mMainActivity.mCurrentExplorationPath, Item_ForTreeList.GENERAL);

				// if touched item_id shortcut button is the end of the list, then stop deleting shortcut button
				for (int i = mFolderShortCutArrayList.size() -1 ; i > item_id ; i--){
					// Removing from the end down to item_id + 1 leaves the touched button as the
					// last one.
					removeOneFolderShortcutAtTheEndOfList();
				}
				
			}
		});
		int minimumWidth=40;
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		newShortcutButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		newShortcutButton.setMinimumWidth(minimumWidth);
		newShortcutButton.setGravity(Gravity.CENTER);
		newShortcutButton.setBackgroundResource(R.drawable.custom_button);
		newShortcutButton.setText("/ " + itemToAdd.folderName);
		newShortcutButton.setTextSize(15);
		newShortcutButton.setTextColor(Color.parseColor(("#c4c4c4")));
		newShortcutButton.setPadding(3, 0, 3, 0);
		// The item is appended before setId so the new button's id is its index, which is size
		// minus one.
		mFolderShortCutArrayList.add(itemToAdd);
		newShortcutButton.setId(mFolderShortCutArrayList.size()-1);
		folderShortcutTopLayout.addView(newShortcutButton, buttonLayoutParams);
		// Posted so the scroll runs after the new button is laid out, keeping the deepest folder
		// in view.
		mMainActivity.mPathScrollview.post(new Runnable() {  
               public void run() {
            	   mMainActivity.mPathScrollview.fullScroll(View.FOCUS_RIGHT);     //scroll all the way right!
               }
        });
	}
	
		
	public void removeOneFolderShortcutAtTheEndOfList(){
		if (mFolderShortCutArrayList.size() != 0){
			LinearLayout folderShortcutTopLayout = (LinearLayout) mMainActivity.findViewById(R.id.path_horizontal_scrollview_layout);
			// The last button is found by its id, which equals the last index.
			TextView newShortcutButton_todelete = (TextView) mMainActivity.findViewById(mFolderShortCutArrayList.size()-1);
			folderShortcutTopLayout.removeView(newShortcutButton_todelete); 
			mFolderShortCutArrayList.remove(mFolderShortCutArrayList.size()-1);
		}
		
		
	}

}
