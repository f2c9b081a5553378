package com.peldatia.campmobileexplorer.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.api.ApiHandler;
import com.peldatia.campmobileexplorer.api.bean.response.ResponseList;
import com.peldatia.campmobileexplorer.filemanager.FileApkManager;
import com.peldatia.campmobileexplorer.filemanager.NDriveFileManager;
import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;
import com.peldatia.campmobileexplorer.listmanager.ListManager;
import com.peldatia.campmobileexplorer.myfavorite.MyFavoriteManager;

import java.io.File;
import java.util.ArrayList;

public class TreeListOnItemClickListener implements AdapterView.OnItemClickListener{

	Context context;
	ExplorerMainActivity mainActivity;
	ListManager makeList;
	FileApkManager fileApkManager;
	MyFavoriteManager myFavoriteManager;

	public TreeListOnItemClickListener(Context context, ExplorerMainActivity mainActivity){
		this.context = context;
		this.mainActivity = mainActivity;
		myFavoriteManager = new MyFavoriteManager(context, mainActivity);
		makeList = new ListManager(context, mainActivity);
		fileApkManager = mainActivity.mFileApkManager;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mTreeArrayList directly, so the adapter must be backed by this same
		// list in the same order.
		Item_ForTreeList touched_item= mainActivity.mTreeArrayList.get(position);
		int touched_itemType = touched_item.kindOfData;
		//Check if the item touched is Favorite Folder.
		if(touched_itemType == Item_ForTreeList.MYFAVORITE){
			mainActivity.mIsFavoriteFolderTouched = true;
		}else{
			mainActivity.mIsFavoriteFolderTouched = false;
		}

		//Check if user touched Search Result Folder.
		//If true,
		if(touched_itemType == Item_ForTreeList.DEEPSEARCHRESULT){

			//First, unselect selected items.
			mainActivity.clear_selectedItems(true);

			//Set the current path to the toplevel address
			mainActivity.updatePreviousAndCurrentPath(mainActivity.mCurrentToplevelAddress);

			//Send message to adapter to change color of touched item
			mainActivity.updateTouchedTreeFolderItemColorByPosition(position);

			// This flag is what the non-search branch checks later to undo the disabled buttons
			// and the search item's touched state.
			mainActivity.mIsSearchResultFolderOpened = true;

			//Attach Search Result to Explorer
			mainActivity.mMakingFileButton.setEnabled(false);
			// Creating and pasting are disabled because the search result list has no single
			// folder to act in.
			mainActivity.mPasteFilesButton.setEnabled(false);

			mainActivity.showDeepSearchResultToExplorer(touched_itemType, position);

			//Clear latest folder shortcut items
			mainActivity.mFolderShorcutManager.clearFolderShortcutItems();

		}else{
			//Check if Search Result Folder was opened.
			//If true,
			if(mainActivity.mIsSearchResultFolderOpened == true){
				mainActivity.mIsSearchResultFolderOpened = false;

				mainActivity.mMakingFileButton.setEnabled(true);
				if(!mainActivity.mPathListToCopy.isEmpty() || ! mainActivity.mPathListToCutting.isEmpty()){
					mainActivity.mPasteFilesButton.setEnabled(true);
				}

				//Reset the touched state of the Search Result tree item if deepSearch was done at previous time.
				if(mainActivity.mWasThereAnyDeepSearchingTry == true){
					// Only looked up after a deep search was tried, so
					// findDeepSearchResultTreeItemPosition is expected to find the item then.
					mainActivity.mTreeArrayList.get(mainActivity.findDeepSearchResultTreeItemPosition()).setIsTouched_for_exploration_toFalse();
				}

			}

			if(touched_itemType == Item_ForTreeList.NDRIVE){
				//If user touched NDrive tree folder
				SharedPreferences pref = context.getSharedPreferences("NDrive", Context.MODE_PRIVATE);
				// An empty default means a missing entry and a stored empty string are treated
				// alike, and both lead to the login flow.
				String tokenString = pref.getString("token", "");
				String tokenSecretString = pref.getString("tokenSecret", "");
				//check that tokenString and tokenSecretString is exist.
				//If true,
				if(tokenString.length() != 0 && tokenSecretString.length() != 0){

					NDriveFileManager ndriveFileManager = new NDriveFileManager(context);
					// The list is replaced only in the success callback; nothing here clears the
					// explorer list if the request does not succeed.
					ndriveFileManager.GetList("", new ApiHandler<ResponseList>() {
						@Override
						public void onSucess(ResponseList result) {
							ArrayList<Item_ForExplorerList> itemList = Item_ForExplorerList.fromResponse(result);
							mainActivity.mExplorerArrayList.clear();
							mainActivity.mExplorerArrayList.addAll(itemList);
							mainActivity.mExplorerAdapter.notifyDataSetChanged();
						}
					});
				}else{
					mainActivity.LoginForNDrive();
				}
			}
			else if(touched_itemType == Item_ForTreeList.APKFILES){

				//If the apk search hasn't finished yet, show the progress bar.
				if(!mainActivity.mIsApkSearchDone && mainActivity.mSearch_layout.getVisibility() != View.VISIBLE){
					mainActivity.mApkSearchingProgressBar.setVisibility(View.VISIBLE);
				}

				//Clear selected items.
				mainActivity.clear_selectedItems(true);

				//Set the current path to the toplevel address
				mainActivity.updatePreviousAndCurrentPath(mainActivity.mCurrentToplevelAddress);

				//Send message to adapter to change color of touched item
				mainActivity.updateTouchedTreeFolderItemColorByPosition(position);

				mainActivity.mIsApkFilesTreeFolderOpened = true;

				//Attach Apk Search Result to Explorer
				mainActivity.mMakingFileButton.setEnabled(false);
				mainActivity.mPasteFilesButton.setEnabled(false);

				// Copies whatever apk results exist so far; the search thread may still be adding
				// to them.
				mainActivity.copyApkSearchResultArrayList_to_explorerItemsForArrayList();
				mainActivity.mExplorerAdapter.notifyDataSetChanged();

				// The search thread starts only once per activity lifetime, guarded by this flag;
				// later touches just show the stored results.
				if(!mainActivity.mWasThereAnyApkFilesSearchingTry){
					mainActivity.mWasThereAnyApkFilesSearchingTry = true;

					//Toast to show that apk file searching starts
					Toast.makeText(context, context.getText(R.string.forApk_findApkFile_message), Toast.LENGTH_LONG).show();

					// The tree title is changed to its searching label while the thread runs.
					mainActivity.mTreeArrayList.get(position).folder_name = context.getString(R.string.forApk_treeTitle)+ " "+ context.getString(R.string.forApk_duringSearching);
					mainActivity.mTreeAdapter.notifyDataSetChanged();
					// Run apk Search Thread.
					fileApkManager.runApkSearchThread(mainActivity.mCurrentToplevelAddress);
				}


				mainActivity.showApkSearchResultToExplorer(touched_itemType, position);

				//Clear latest folder shortcut items
				mainActivity.mFolderShorcutManager.clearFolderShortcutItems();

			}else{
				//Check if Apk Search Result Folder was opened.
				//If true,
				if(mainActivity.mIsApkFilesTreeFolderOpened == true){
					// Leaving the apk view mirrors the search-result exit: clear selection,
					// restore buttons, and untouch the apk tree item.
					mainActivity.clear_selectedItems(true);
					//initialize mIsApkFilesTreeFolderOpened
					mainActivity.mIsApkFilesTreeFolderOpened = false;

					mainActivity.mMakingFileButton.setEnabled(true);
					if(!mainActivity.mPathListToCopy.isEmpty() || ! mainActivity.mPathListToCutting.isEmpty()){
						mainActivity.mPasteFilesButton.setEnabled(true);
					}

					//Reset the touched state of the Apk tree item if apkfiles search was done at previous time.
					if(mainActivity.mWasThereAnyApkFilesSearchingTry == true){
						mainActivity.mTreeArrayList.get(mainActivity.findApkTreeItemPosition()).setIsTouched_for_exploration_toFalse();
					}
				}

				//check if the folder is readable
				if(!(new File(touched_item.path)).canRead()){
					Toast.makeText(context, context.getText(R.string.permission_error_messeage), Toast.LENGTH_SHORT).show();
				}else{
					//upon touching list item, reset Explorer List View
					mainActivity.updatePreviousAndCurrentPath(touched_item.path);
					// The explorer list is rebuilt from mCurrentExplorationPath, so the path must
					// be updated first.
					makeList.makeExplorerListView(mainActivity.mExplorerArrayList,mainActivity.mCurrentExplorationPath, mainActivity.shouldMakeGoToUpperFolderAtExplorerUI());
					// Selection is cleared after the list is rebuilt.
					mainActivity.clear_selectedItems(false);
					//Send message to adapter to change color of touched item
					mainActivity.updateTouchedTreeFolderItemColorByPosition(position);

					mainActivity.openFolderTreeByPositionOfList(position);

					//Update Folder Shortcut Manager's item List.
					mainActivity.mFolderShorcutManager.renewFolderShortcutList(touched_item.path);
				}
			}
		}

	}

}
