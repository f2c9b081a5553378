/*
 * Builds and shows a full-screen option menu for a touched folder or file, and runs the action
 * picked from it. callOptionPopupWindow stores the touched path, name, depth and list position in
 * fields, fills one shared item list according to the popup kind, binds it to the list view and
 * shows the window. The inner click listener then reads the same fields and list to start a copy
 * or move, open a delete, rename or create dialog, or change the favorites. Paste entries depend
 * on the main activity's paste mode, and a completed move refreshes both the explorer and tree
 * lists and ends paste mode.
 */
package com.peldatia.campmobileexplorer.popupwindows;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.adapter.AdapterOptionDialogListView;
import com.peldatia.campmobileexplorer.customdialog.CustomDialogIncludeEditText;
import com.peldatia.campmobileexplorer.customdialog.CustomDialogSimpleBasic;
import com.peldatia.campmobileexplorer.filemanager.FileCopyManager;
import com.peldatia.campmobileexplorer.filemanager.FileDeleteManager;
import com.peldatia.campmobileexplorer.filemanager.FileMoveManager;
import com.peldatia.campmobileexplorer.myfavorite.MyFavoriteManager;

import java.io.File;
import java.util.ArrayList;

public class FolderOptionPopUpWindowManager{
	
	/* kinds of popup window */
	public static final int FOR_TREE_GENERAL_FOLDER_GENERAL_VERSION = 0;
	public static final int FOR_TREE_GENERAL_FOLDER_PASTE_VERSION = 1;
	public static final int FOR_TREE_MYFAVORITE_FOLDER_GENERAL_VERSION = 2;
	public static final int FOR_TREE_MYFAVORITE_FOLDER_PASTE_VERSION = 3;
	public static final int FOR_EX_GENERAL_FOLDER_GENERAL_VERSION = 4;
	public static final int FOR_EX_GENERAL_FOLDER_PASTE_VERSION = 5;
	public static final int FOR_EX_GENERAL_FILE_GENERAL_VERSION = 6;
	public static final int FOR_TREE_ROOT_FOLDER_GENERAL_VERSION = 7;
	public static final int FOR_TREE_ROOT_FOLDER_PASTE_VERSION = 8;
	
	/* popupwindow & context */
	PopupWindow optionPopupWindow;
	Context mContext;
	
	ExplorerMainActivity mMainActivity;
	FileCopyManager fileCopyManager;
	FileMoveManager fileMoveManager;
	MyFavoriteManager myFavoriteManager;
	QuestionByListPopUpWindowManager questionByListPopUpWindowManager;
	
	/* components for Popupwindow */
	TextView forOptionDialog_upperBar_TextView;
	public ListView optionPopupWindowListView;
	TextView forOptionDialog_cancel_TextView;
	
	public AdapterOptionDialogListView adapterFolderOptionDialogListView;
	/**
	 * Option entries currently shown; cleared and refilled on each call, handed to the adapter,
	 * and indexed by the click listener's row position, so its order must match what the list view
	 * displays.
	 */
	ArrayList<ItemForPopUpWindow> optionItemsArrayList;
	
	/* touched_variables */
	String touched_path;
	String touched_foldername;
	int touched_folderDepth;
	int touched_position;
	
	public FolderOptionPopUpWindowManager(Context context, ExplorerMainActivity mainActivity){
		mContext = context;
		mMainActivity = mainActivity;
		/* initiaionize Manager Objects */
		fileCopyManager = new FileCopyManager(context);
		// Move completion is handled in this override: it redraws both lists, re-marks the tree
		// row of the current folder, reports success and ends paste mode.
		fileMoveManager = new FileMoveManager(context){
			@Override
			public void onUIUpdateAfterMoveCutItemsToFolder(){
				mainActivity.mListManager.makeExplorerListView(mainActivity.mExplorerArrayList, mainActivity.mCurrentExplorationPath, mainActivity.shouldMakeGoToUpperFolderAtExplorerUI());
				
				/* TREE */
				mainActivity.mListManager.makeTreeListView(mainActivity.mTreeArrayList, mainActivity.mCurrentToplevelAddress, mainActivity.shouldMakeSearchResultFolderAtTreeUI());
				
				/* ex, tree ui update for Tree position */
				/* mark the tree item of the current exploration path as touched */
				int update_position = -1;
				// Every tree item whose path equals the current exploration path is marked
				// touched; if several match, update_position keeps the last index.
				for(int i = 0; i < mainActivity.mTreeArrayList.size(); i++){
					if(mainActivity.mCurrentExplorationPath.contentEquals(mainActivity.mTreeArrayList.get(i).path)){
						update_position = i;
						mainActivity.mTreeArrayList.get(i).setIsTouched_for_exploration_toTrue();
					}
				}
				
				// Only a match beyond the first four rows scrolls the tree, leaving two rows above
				// it visible: a match at index 10 selects row 8 and opens the folder at 10. A
				// match at indices 0 to 3, or no match, leaves the tree scroll unchanged.
				if( (update_position > 3) && (update_position != -1) ){
					mainActivity.mTreeListView.setSelection(update_position - 2);
					mainActivity.openFolderTreeByPositionOfList(update_position);
				}
				
				/* 선택된 (잘라 붙이기) */
				Toast.makeText(context, context.getString(R.string.forMove_complete_fileMove), Toast.LENGTH_SHORT).show();
				
				/* reset paste button */
				mainActivity.mPasteFilesButton.setText(context.getString(R.string.folderOption_paste));
				// Resetting the label, disabling the button and setting DISABLE_PASTE_MODE closes
				// the paste cycle for the moved items.
				mainActivity.mPasteFilesButton.setEnabled(false);
				mainActivity.mPasteMode = ExplorerMainActivity.DISABLE_PASTE_MODE;
			}
		};
		myFavoriteManager = new MyFavoriteManager(context, mainActivity);
		questionByListPopUpWindowManager = new QuestionByListPopUpWindowManager(context, mainActivity);
		
		optionItemsArrayList = new ArrayList<ItemForPopUpWindow>();
		/* initialize popupwindow objects */
		View view = View.inflate(mainActivity, R.layout.popupwindow_option_dialog, null);
		  
		// The window is sized to the whole display in pixels, so it covers the screen; it is
		// focusable and dismisses on outside touches.
		int height = mainActivity.getResources().getDisplayMetrics().heightPixels;
		int width = mainActivity.getResources().getDisplayMetrics().widthPixels;
		optionPopupWindow = new PopupWindow(view, width, height, true);
		
		optionPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		optionPopupWindow.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.invisible_background));
		optionPopupWindow.setOutsideTouchable(true);
		optionPopupWindow.setFocusable(true);
		
		optionPopupWindowListView = (ListView) view.findViewById(R.id.forOptionDialog_ListView);
		
		/* click cancel button */
		forOptionDialog_cancel_TextView = (TextView) view.findViewById(R.id.forOptionDialog_cancel_TextView);
		// Cancel only dismisses; no touched state is cleared, and the next call overwrites it.
		forOptionDialog_cancel_TextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				optionPopupWindow.dismiss();
			}
		});
		
		forOptionDialog_upperBar_TextView = (TextView) view.findViewById(R.id.forOptionDialog_upperBar_TextView);
		
	}
	
	/**
	 * Fields are assigned before makeItemsForPopupWindow because addPasteItem formats its label
	 * with touched_foldername; reversing the order would show the previous folder's name. A new
	 * adapter and a new click listener are attached on every call.
	 */
	public void callOptionPopupWindow(int kindOfPopupWindow, String path, String name, int folderDepth, int position){
		/* kind of popupwindow_for_initializing, path, name, depth, position */
		touched_path = path;
		touched_foldername = name;
		touched_folderDepth = folderDepth;
		touched_position = position;
		
		/* set upper-bar for the name of touched folder */
		forOptionDialog_upperBar_TextView.setText(name);
		
		/* create Item List for option */
		makeItemsForPopupWindow(kindOfPopupWindow, folderDepth);
		
		/* call Option PopUp Window */
		adapterFolderOptionDialogListView = new AdapterOptionDialogListView(mContext, R.layout.item_folder_option_listview_layout, optionItemsArrayList);
		optionPopupWindowListView.setAdapter(adapterFolderOptionDialogListView);
		optionPopupWindowListView.setOnItemClickListener(new OptionListViewOnItemClickListener(mContext, mMainActivity));
		
		// No gravity with offset 0,0 anchors the full-screen popup at the top-left of the main
		// activity's root view.
		optionPopupWindow.showAtLocation((View) mMainActivity.findViewById(R.id.mainActivity), Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Clears the shared list, then appends entries for the given kind in display order. Depth
	 * matters only for the two favorite kinds, where depth 0 also offers removal from favorites.
	 * An unknown kind leaves the list empty, so an empty menu is shown.
	 */
	public void makeItemsForPopupWindow(int kindOfPopupWindow, int depth){
		optionItemsArrayList.clear();
		
		switch(kindOfPopupWindow){
		case FOR_EX_GENERAL_FILE_GENERAL_VERSION:
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.RENAME,  mContext.getString(R.string.folderOption_rename)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE, mContext.getString(R.string.folderOption_deletefiles)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.CUT, mContext.getString(R.string.folderOption_cut)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.COPY, mContext.getString(R.string.folderOption_copy)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.SELECT_PROGRAM_FOR_FILEOPEN, mContext.getString(R.string.folderOption_selectProgramForFileOpen)));
			
			break;
		case FOR_EX_GENERAL_FOLDER_GENERAL_VERSION:
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.RENAME,  mContext.getString(R.string.folderOption_rename)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE, mContext.getString(R.string.folderOption_deletefiles)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.CUT, mContext.getString(R.string.folderOption_cut)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.COPY, mContext.getString(R.string.folderOption_copy)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.ADD_TO_MYFAVORITE, mContext.getString(R.string.folderOption_addMyFavorite)));
			
			break;
			
		// Same entries as the general folder menu, preceded by a paste entry when one applies.
		case FOR_EX_GENERAL_FOLDER_PASTE_VERSION:
			addPasteItem();
			
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.RENAME,  mContext.getString(R.string.folderOption_rename)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE, mContext.getString(R.string.folderOption_deletefiles)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.CUT, mContext.getString(R.string.folderOption_cut)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.COPY, mContext.getString(R.string.folderOption_copy)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.ADD_TO_MYFAVORITE, mContext.getString(R.string.folderOption_addMyFavorite)));
			
			break;
		case FOR_TREE_GENERAL_FOLDER_GENERAL_VERSION:
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.MAKENEW,  mContext.getString(R.string.folderOption_new)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE, mContext.getString(R.string.folderOption_deletefiles)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.CUT, mContext.getString(R.string.folderOption_cut)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.COPY, mContext.getString(R.string.folderOption_copy)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.ADD_TO_MYFAVORITE, mContext.getString(R.string.folderOption_addMyFavorite)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.RENAME,  mContext.getString(R.string.folderOption_rename)));
			
			break;

		// A root folder offers only creation, plus a paste entry in its paste variant.
		case FOR_TREE_ROOT_FOLDER_GENERAL_VERSION:
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.MAKENEW,  mContext.getString(R.string.folderOption_new)));
		
			break;
		case FOR_TREE_ROOT_FOLDER_PASTE_VERSION:
			addPasteItem();
			
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.MAKENEW,  mContext.getString(R.string.folderOption_new)));
			break;
		case FOR_TREE_GENERAL_FOLDER_PASTE_VERSION:
			addPasteItem();
			
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.MAKENEW,  mContext.getString(R.string.folderOption_new)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE, mContext.getString(R.string.folderOption_deletefiles)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.CUT, mContext.getString(R.string.folderOption_cut)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.COPY, mContext.getString(R.string.folderOption_copy)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.ADD_TO_MYFAVORITE, mContext.getString(R.string.folderOption_addMyFavorite)));
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.RENAME,  mContext.getString(R.string.folderOption_rename)));
			
			break;
		case FOR_TREE_MYFAVORITE_FOLDER_GENERAL_VERSION:
			// Each branch ends with its own break, so neither favorite case falls through into the
			// next.
			if(depth == 0){
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.MAKENEW,  mContext.getString(R.string.folderOption_new)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.CUT, mContext.getString(R.string.folderOption_cut)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.COPY, mContext.getString(R.string.folderOption_copy)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE, mContext.getString(R.string.folderOption_deletefiles)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE_FROM_MYFAVORITE, mContext.getString(R.string.folderOption_deleteMyFavorite)));
				
				break;
			} else{
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.MAKENEW,  mContext.getString(R.string.folderOption_new)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.CUT, mContext.getString(R.string.folderOption_cut)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.COPY, mContext.getString(R.string.folderOption_copy)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE, mContext.getString(R.string.folderOption_deletefiles)));

				break;
			}
		case FOR_TREE_MYFAVORITE_FOLDER_PASTE_VERSION:
			if(depth == 0){
				addPasteItem();
				
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.MAKENEW,  mContext.getString(R.string.folderOption_new)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.CUT, mContext.getString(R.string.folderOption_cut)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.COPY, mContext.getString(R.string.folderOption_copy)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE, mContext.getString(R.string.folderOption_deletefiles)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE_FROM_MYFAVORITE, mContext.getString(R.string.folderOption_deleteMyFavorite)));
				
				break;
			} else{
				addPasteItem();
				
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.MAKENEW,  mContext.getString(R.string.folderOption_new)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.CUT, mContext.getString(R.string.folderOption_cut)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.COPY, mContext.getString(R.string.folderOption_copy)));
				optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.DELETE, mContext.getString(R.string.folderOption_deletefiles)));
				
				break;
			}
		default:
			break;
		}
	}
	
	/**
	 * Adds one paste entry whose label embeds the touched folder's name. In any mode other than
	 * copy or cut, nothing is added, so a PASTE-version menu then matches the general one.
	 */
	public void addPasteItem(){
		/* paste mode 1 : copied items, 2 : cut items */
		if(mMainActivity.mPasteMode == ExplorerMainActivity.PASTE_COPY_FILES){
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.PASTE,  String.format(mContext.getString(R.string.forPaste_paste_copyfile_toFolder) ,touched_foldername)));
		} else if(mMainActivity.mPasteMode == ExplorerMainActivity.PASTE_CUT_FILES){
			optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.PASTE,  String.format(mContext.getString(R.string.forPaste_paste_cutfile_toFolder) ,touched_foldername)));
		}
	}
	
	/**
	 * Opens an edit-text dialog in CHANGE_NAME mode for the given path; the rename itself is
	 * carried out by that dialog.
	 */
	public void callRenameDialog(String absolutePath){
		CustomDialogIncludeEditText customDialog = 
				new CustomDialogIncludeEditText(
						mContext, 
						mMainActivity,
						CustomDialogIncludeEditText.CHANGE_NAME,
						absolutePath,
						null);
		
		customDialog.show();
	}
	
	/* for Option Dialog */
	public class OptionListViewOnItemClickListener implements AdapterView.OnItemClickListener {
		Context context;
		ExplorerMainActivity mainActivity;
		
		public OptionListViewOnItemClickListener(Context context, ExplorerMainActivity mainActivity) {
			this.context = context;
			this.mainActivity = mainActivity;
		}
		
		/**
		 * Maps the clicked row to its option kind through optionItemsArrayList, so row positions
		 * follow the order in which makeItemsForPopupWindow added them.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int kindOfOption =  optionItemsArrayList.get(position).kindOfOption;
			
			switch(kindOfOption){
			case ItemForPopUpWindow.MAKENEW :
				/* kind of List-Item : make_new_file, make_new_folder */
				questionByListPopUpWindowManager.callOptionPopupWindow(QuestionByListPopUpWindowManager.FOR_MAKE_NEWFILE_OR_NEWFOLDER, touched_path);
				
				break;
			case ItemForPopUpWindow.DELETE:
				// Deletion is not done here; a confirmation dialog in single-file delete mode
				// handles it.
				CustomDialogSimpleBasic customDialogSimpleBasic = new CustomDialogSimpleBasic(context, mainActivity, CustomDialogSimpleBasic.BEFORE_DELETE, touched_path, FileDeleteManager.ONEFILEDELETE);
				customDialogSimpleBasic.show();
				
				break;
			case ItemForPopUpWindow.CUT:
				// Cut and copy only record the path in the activity; the transfer happens later
				// through a PASTE entry.
				mainActivity.memorizingOneItems_forMoving(touched_path);

				break;
			case ItemForPopUpWindow.COPY:
				mainActivity.memorizingOneItem_forCopy(touched_path);
				
				break;
			case ItemForPopUpWindow.ADD_TO_MYFAVORITE:
				// The favorite name is the last path component from File.getName. The tree changes
				// only when the insert reports success, so a failed insert leaves the tree as it
				// was and shows no toast.
				boolean didSuccessAdd = myFavoriteManager.insertFavoriteFolderInDB(touched_path , new File(touched_path).getName());
				
				if(didSuccessAdd) {
					mainActivity.mListManager.addMyFavoriteFolderToTreeListView(mainActivity.mTreeArrayList, touched_foldername, touched_path);
					mainActivity.mTreeAdapter.notifyDataSetChanged();
					
					Toast.makeText(mContext, mContext.getString(R.string.forMyFavorite_complete_adding_item_into_myFavoriteList), Toast.LENGTH_SHORT).show();
				} 
				
				break;
			case ItemForPopUpWindow.RENAME:
				
				callRenameDialog(touched_path);
				
				break;
			case ItemForPopUpWindow.PASTE:
				// Any paste mode other than copy is handled as a move; the move's UI refresh runs
				// in the overridden callback set up in the constructor.
				if(mainActivity.mPasteMode == ExplorerMainActivity.PASTE_COPY_FILES){
					/* copy-paste */
					fileCopyManager.startCopyService(mainActivity.mPathListToCopy, mainActivity.mCurrentToplevelAddress, touched_path);
				} else {
					/* cut-paste */
					fileMoveManager.move_cutItems_toFolder(mainActivity.mPathListToCutting, touched_path, ExplorerMainActivity.mExtSDCardAddress, mainActivity.mCurrentToplevelAddress);
				}
				
				break;
			case ItemForPopUpWindow.DELETE_FROM_MYFAVORITE:
				/* delete from MyFavorite DB */
				myFavoriteManager.deleteFavoriteFolderInDB(touched_path);
				
				/* delete from tree-arraylist */
				mainActivity.mListManager.deleteMyFavoriteFolderFromDBAndUpdateUI(mainActivity.mTreeArrayList, touched_path, touched_position);
				mainActivity.mTreeAdapter.notifyDataSetChanged();
				
				break;
			case ItemForPopUpWindow.SELECT_PROGRAM_FOR_FILEOPEN:
				// A fresh manager opens the program-choice menu for the touched file path.
				QuestionByListPopUpWindowManager fileOpenPopUpWindowManager = new QuestionByListPopUpWindowManager(mContext, mainActivity);
				fileOpenPopUpWindowManager.callOptionPopupWindow(QuestionByListPopUpWindowManager.FOR_CUSTOM_FILE_OPEN, touched_path);
				
				break;
			default:
				break;
			}
			
			// Dismissal follows every branch, including unknown kinds, so the menu closes after
			// any tap on a row.
			optionPopupWindow.dismiss();
		}
	}
}
