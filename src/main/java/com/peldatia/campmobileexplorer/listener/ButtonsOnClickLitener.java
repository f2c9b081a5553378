/*
 * Handles clicks on the main explorer screen's buttons by reading and changing the fields of
 * ExplorerMainActivity directly: its explorer and tree lists, current and top-level paths,
 * selection list, paste mode and widgets. Selection buttons fill or empty mSelectedPathList. The
 * paste button copies or moves the remembered items depending on mPasteMode. The storage selectors
 * switch the top-level root and rebuild both lists. The move manager created in the constructor
 * carries a callback that redraws both lists after a move and then ends paste mode, so one cut can
 * be pasted only once.
 */
package com.peldatia.campmobileexplorer.listener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.activity.ExplorerSettingActivity;
import com.peldatia.campmobileexplorer.appstoragemanager.AppStorageManager;
import com.peldatia.campmobileexplorer.cons.Cons;
import com.peldatia.campmobileexplorer.customdialog.CustomDialogSimpleBasic;
import com.peldatia.campmobileexplorer.filemanager.FileCopyManager;
import com.peldatia.campmobileexplorer.filemanager.FileDeleteManager;
import com.peldatia.campmobileexplorer.filemanager.FileMoveManager;
import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;
import com.peldatia.campmobileexplorer.listmanager.ListManager;
import com.peldatia.campmobileexplorer.popupwindows.ArrangePopUpWindow;
import com.peldatia.campmobileexplorer.popupwindows.QuestionByListPopUpWindowManager;

import java.io.File;
import java.util.ArrayList;

/**
 * class for all buttons onClickLitener
 */
public class ButtonsOnClickLitener implements View.OnClickListener {
    Context mContext;

    ExplorerMainActivity mainActivity;

    ListManager mListManager;

    FileMoveManager mFileMoveManager;


    /**
     * Builds one FileMoveManager per listener so that every cut-paste started by
     * pasteFilesIntoCurrentPath reports back through the same UI-refresh callback below.
     */
    public ButtonsOnClickLitener(Context context, ExplorerMainActivity mainActivity) {
        mContext = context;
        this.mainActivity = mainActivity;

        // Anonymous subclass that overrides onUIUpdateAfterMoveCutItemsToFolder to refresh the
        // screen once moved items are in place.
        mFileMoveManager = new FileMoveManager(mContext) {

            @Override
            public void onUIUpdateAfterMoveCutItemsToFolder() {

                // Both lists are rebuilt before the tree is searched, so the positions found below
                // index the new tree contents.
                mainActivity.mListManager.makeExplorerListView(
                        mainActivity.mExplorerArrayList,
                        mainActivity.mCurrentExplorationPath,
                        mainActivity.shouldMakeGoToUpperFolderAtExplorerUI());

                mainActivity.mListManager.makeTreeListView(mainActivity.mTreeArrayList,
                        mainActivity.mCurrentToplevelAddress,
                        mainActivity.shouldMakeSearchResultFolderAtTreeUI());

                // change TouchedFolderItemColor
                int update_position = -1;

                // Marks every tree row whose path equals the current exploration path. If several
                // rows match, update_position ends as the last one.
                for(int i=0;i<mainActivity.mTreeArrayList.size();i++)
                {
                    if(mainActivity.mCurrentExplorationPath.contentEquals(mainActivity.mTreeArrayList.get(i).path))
                    {
                        update_position = i;
                        mainActivity.mTreeArrayList.get(i).setIsTouched_for_exploration_toTrue();
                    }
                }
                // Scrolls only when the match lies past index 3, and selects two rows above it so
                // the folder is not pinned to the top edge. For example, a match at 10 selects row
                // 8 and opens the tree at 10.
                if(update_position > 3 && update_position != -1)
                {
                    mainActivity.mTreeListView.setSelection(update_position-2);
                    mainActivity.openFolderTreeByPositionOfList(update_position);
                }

                Toast.makeText(
                        context,
                        context.getString(
                                R.string.forMove_complete_fileMove),
                        Toast.LENGTH_SHORT).show();

                // Restores the paste button label, disables the button and clears mPasteMode, so
                // the same cut list cannot be moved a second time.
                mainActivity.mPasteFilesButton.setText(context
                        .getString(R.string.folderOption_paste));

                mainActivity.mPasteFilesButton.setEnabled(false);

                mainActivity.mPasteMode = ExplorerMainActivity.DISABLE_PASTE_MODE;
            }
        };
        // This ListManager is used by goToCurrentTopPath. The other rebuilds in this class go
        // through the activity's own mListManager.
        mListManager = new ListManager(mContext, mainActivity);
    }


    @Override
    public void onClick(View v) {


        // Dispatches on the clicked view's id. Ids not listed fall to default and do nothing.
        switch (v.getId()) {

            case R.id.allSelecting_ImageButton:
                touchAllSelectExplorerItemsCheckBox();
                break;

            case R.id.making_file_Button:

                QuestionByListPopUpWindowManager questionByListPopUpWindowManager = new QuestionByListPopUpWindowManager(
                        mContext, mainActivity);
                questionByListPopUpWindowManager.callOptionPopupWindow(QuestionByListPopUpWindowManager.FOR_MAKE_NEWFILE_OR_NEWFOLDER,
                        mainActivity.mCurrentExplorationPath);

                break;

            case R.id.paste_files_Button:
                pasteFilesIntoCurrentPath();
                break;

            case R.id.cutting_files_Button:
                mainActivity.memorizingSelectedItems_forMoving();
                break;

            case R.id.copy_files_Button:
                mainActivity.memorizingSelectedItems_forCopy();
                break;

            case R.id.delete_files_Button:
                // Opens a confirmation dialog in BEFORE_DELETE mode with no single file path and
                // the many-files delete option. The deletion itself is left to the dialog.
                CustomDialogSimpleBasic customDialogSimpleBasic = new CustomDialogSimpleBasic(mContext, mainActivity, CustomDialogSimpleBasic.BEFORE_DELETE, null, FileDeleteManager.MANYFILESDELETE);

                customDialogSimpleBasic.show();

                break;

            case R.id.sending_files_Button:
                sendSelectedItems();
                break;

            case R.id.sdcard_path_selector_button_TextView:
                // The external SD card address is read from a static field of the activity, while
                // the internal and root addresses are instance fields.
                changeAllListsWhenChangingCurrentTopPath(ExplorerMainActivity.mExtSDCardAddress);
                break;

            case R.id.internal_path_selector_button_TextView:
                changeAllListsWhenChangingCurrentTopPath(mainActivity.mInnerMemoryAddress);
                break;

            case R.id.root_path_selector_button_TextView:
                changeAllListsWhenChangingCurrentTopPath(mainActivity.mRootAddress);
                break;

            case R.id.homeButton:
                goToCurrentTopPath();
                break;


            case R.id.searchActivation_button:
                activateSearchUI();
                break;

            case R.id.searchDeactivation_button:
                deactivateSearchUI();
                break;

            case R.id.settings_button:
                Intent intent = new Intent(mainActivity, ExplorerSettingActivity.class);
                // The request code lets the activity recognise the settings screen's result when
                // it returns.
                mainActivity.startActivityForResult(intent, Cons.REQUEST_CALL_SETTINGS_ACTIVITY);
                break;

            case R.id.searchOptionGroup_LinearLayout:
                // Tapping the search option group itself hides it.
                mainActivity.mSearchOptionGroup_LinearLayout.setVisibility(View.GONE);
                break;

            case R.id.arrangeList_button:
                showArrangeDialogue();
                break;


            default:
                break;
        }
    }


    /**
     * Copy or move the selected items to the current folder.
     */
    public void pasteFilesIntoCurrentPath() {

        // Only PASTE_COPY_FILES and PASTE_CUT_FILES do anything; any other mode leaves the files
        // untouched. Copying goes to a copy service with the top-level address as well as the
        // destination, while moving uses mFileMoveManager, whose callback refreshes the UI.
        if (mainActivity.mPasteMode == ExplorerMainActivity.PASTE_COPY_FILES) {
            FileCopyManager fileCopyManager = new FileCopyManager(mContext);

            fileCopyManager.startCopyService(mainActivity.mPathListToCopy,
                    mainActivity.mCurrentToplevelAddress,
                    mainActivity.mCurrentExplorationPath);

        } else if (mainActivity.mPasteMode == ExplorerMainActivity.PASTE_CUT_FILES) {

            mFileMoveManager
                    .move_cutItems_toFolder(mainActivity.mPathListToCutting,
                            mainActivity.mCurrentExplorationPath,
                            ExplorerMainActivity.mExtSDCardAddress,
                            mainActivity.mCurrentToplevelAddress);
        }
    }


    /**
     * Open the search layout
     */
    public void activateSearchUI()
    {
        // Swaps the top bar image and hides the three buttons sharing that bar, so the search
        // layout can take their place.
        mainActivity.explorer_upperBar_ImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_top_search));
        mainActivity.searchActivation_button.setVisibility(View.GONE);
        mainActivity.arrangeList_button.setVisibility(View.GONE);
        mainActivity.settings_button.setVisibility(View.GONE);
        mainActivity.mSearch_layout.setVisibility(View.VISIBLE);
        mainActivity.mSearchOptionGroup_LinearLayout.setVisibility(View.VISIBLE);
        // Hides the APK search progress bar while searching. deactivateSearchUI shows it again
        // only if an APK search was tried and has not finished.
        if(mainActivity.mApkSearchingProgressBar.getVisibility() == View.VISIBLE)
            mainActivity.mApkSearchingProgressBar.setVisibility(View.GONE);

        // The edit text takes focus first because showSoftInput targets that view. SHOW_IMPLICIT
        // asks for the keyboard without forcing it.
        mainActivity.mSearchEditText.requestFocus();
        InputMethodManager imm_show = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm_show.showSoftInput(mainActivity.mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Close the search layout
     */
    public void deactivateSearchUI()
    {
        // Mirrors activateSearchUI step for step and then hides the keyboard using the edit text's
        // window token.
        mainActivity.explorer_upperBar_ImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_top_tap));
        mainActivity.searchActivation_button.setVisibility(View.VISIBLE);
        mainActivity.arrangeList_button.setVisibility(View.VISIBLE);
        mainActivity.settings_button.setVisibility(View.VISIBLE);
        mainActivity.mSearch_layout.setVisibility(View.GONE);
        mainActivity.mSearchOptionGroup_LinearLayout.setVisibility(View.GONE);

        if(!mainActivity.mIsApkSearchDone && mainActivity.mWasThereAnyApkFilesSearchingTry)
            mainActivity.mApkSearchingProgressBar.setVisibility(View.VISIBLE);

        InputMethodManager imm_hide = (InputMethodManager) mainActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm_hide.hideSoftInputFromWindow(
                mainActivity.mSearchEditText.getWindowToken(), 0);
    }

    /**
     * Change the explorer list to the list of the current top path state.
     */
    public void goToCurrentTopPath() {
        // Clears the selection before leaving the folder, so no paths from the old listing stay
        // selected.
        mainActivity.clear_selectedItems(false);

        // The path is updated before the list is built, and the tree highlight below uses
        // mCurrentExplorationPath after that update.
        mainActivity.updatePreviousAndCurrentPath(mainActivity.mCurrentToplevelAddress);

        mListManager.makeExplorerListView(mainActivity.mExplorerArrayList,
                mainActivity.mCurrentToplevelAddress,
                mainActivity.shouldMakeGoToUpperFolderAtExplorerUI());

        mainActivity.updateTouchedTreeFolderItemColorByCurrentTouchedPath(mainActivity.mCurrentExplorationPath, Item_ForTreeList.GENERAL);
        // Clears the folder shortcut items, since the view is back at the top level.
        mainActivity.mFolderShorcutManager.clearFolderShortcutItems();
    }

    /**
     * Send the selected files to other applications through the chooser.
     */
    public void sendSelectedItems()
    {
        // Collects a file Uri for each selected path in order. The first directory found shows an
        // error toast and aborts the whole send before any intent is built. An empty selection
        // still opens the chooser with an empty stream list.
        ArrayList<Uri> filesUri = new ArrayList<Uri>();

        int size_of_selectedItems = mainActivity.mSelectedPathList.size();

        for (int i = 0; i < size_of_selectedItems; i++) {
            if (new File(mainActivity.mSelectedPathList.get(i)).isDirectory()) {
                Toast.makeText(mContext, mContext.getString(R.string.send_error_message), Toast.LENGTH_LONG).show();
                return;
            }
            filesUri.add(Uri.fromFile(new File(mainActivity.mSelectedPathList.get(i))));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesUri);
        shareIntent.setType("*/*");
        mainActivity.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.send_start_message)));
    }

    /**
     * Select all items on the explorer list and do the same operation with deselecting. If it is already checked, deselect it. If not, select it.
     */
    public void touchAllSelectExplorerItemsCheckBox() {

        // Clearing first makes a select-all start from an empty list, and makes a deselect-all
        // leave it empty. uncheckAllExplorerItems never touches the list itself.
        mainActivity.mSelectedPathList.clear();

        if (!mainActivity.mDidSelectedAllItems) {
            checkAllExplorerItems();
        } else {
            uncheckAllExplorerItems();
        }
    }


    /**
     * check all items on the explorer list
     */
    public void checkAllExplorerItems() {
        // Appends paths without checking for duplicates, so it relies on
        // touchAllSelectExplorerItemsCheckBox having cleared mSelectedPathList first.
        int size = mainActivity.mExplorerArrayList.size();

        for (int i = 0; i < size; i++) {

            // Skips the UPPER_FOLDER row so the parent-folder entry is never selected or acted on
            // by the file buttons.
            if (mainActivity.mExplorerArrayList.get(i).itemtype != Item_ForExplorerList.UPPER_FOLDER) {
                mainActivity.mSelectedPathList
                        .add(mainActivity.mExplorerArrayList.get(i).folder_or_file_path);
                mainActivity.mExplorerArrayList.get(i).isChecked = true;

            }
        }

        mainActivity.mDidSelectedAllItems = true;

        mainActivity.mAllSelecting_ImageButton.setImageResource(R.drawable.btn_all_check_press);

        // Redraws the checkboxes, then lets the activity enable or disable the function buttons
        // for the new selection.
        mainActivity.mExplorerAdapter.notifyDataSetChanged();
        mainActivity.setFunctionButtonsLayoutActivation();
    }


    /**
     * uncheck all items on the explorer list
     */
    public void uncheckAllExplorerItems() {
        // Resets only the isChecked flags and the all-selected state. The path list must already
        // be empty, as touchAllSelectExplorerItemsCheckBox ensures.
        int size = mainActivity.mExplorerArrayList.size();

        for (int i = 0; i < size; i++) {

            mainActivity.mExplorerArrayList.get(i).isChecked = false;

        }

        mainActivity.mDidSelectedAllItems = false;
        mainActivity.mAllSelecting_ImageButton.setImageResource(R.drawable.btn_all_check_normal);

        mainActivity.mExplorerAdapter.notifyDataSetChanged();
        mainActivity.setFunctionButtonsLayoutActivation();
    }

    /**
     * Change all lists when changing current top path by user.
     */
    public void changeAllListsWhenChangingCurrentTopPath(String topPath) {
        File checkFile = new File(topPath);
        // A missing or unreadable root only shows a toast, and no path, list or selector changes.
        if (checkFile.canRead() && checkFile.exists()) {
            BitmapDrawable notSelectBitmapDrawable = (BitmapDrawable) mContext
                    .getResources().getDrawable(
                            R.drawable.btn_tree_location_normal);
            BitmapDrawable selectBitmapDrawable = (BitmapDrawable) mContext
                    .getResources().getDrawable(
                            R.drawable.btn_tree_location_select);

            // Resets all three selector icons and text colours to the unselected look, then
            // highlights only the one matching topPath. A path matching none of the three still
            // switches the root with nothing highlighted.
            mainActivity.mInternalPathSelectorImageView.setImageBitmap(notSelectBitmapDrawable
                    .getBitmap());
            mainActivity.mRootPathSelectorImageView.setImageBitmap(notSelectBitmapDrawable
                    .getBitmap());
            mainActivity.mSdcardPathSelectorImageView.setImageBitmap(notSelectBitmapDrawable
                    .getBitmap());


            mainActivity.mInternalPathSelectorButtonTextView.setTextColor(Color.parseColor("#a98300"));
            mainActivity.mRootPathSelectorButtonTextView.setTextColor(Color.parseColor("#a98300"));
            mainActivity.mSdcardPathSelectorButtonTextView.setTextColor(Color.parseColor("#a98300"));

            if (topPath.contentEquals(mainActivity.mInnerMemoryAddress)) {
                mainActivity.mRootPathSelectorTextView.setText(mContext
                        .getString(R.string.internal_path));
                // Shows storage info in parentheses next to the title, for example "(…)" around
                // the string getStorageInfo returns.
                mainActivity.mStorageInfoTextView.setText("("
                        + AppStorageManager
                        .getStorageInfo(mainActivity.mInnerMemoryAddress) + ")");

                mainActivity.mInternalPathSelectorImageView.setImageBitmap(selectBitmapDrawable
                        .getBitmap());

                mainActivity.mInternalPathSelectorButtonTextView.setTextColor(Color.parseColor("#20201e"));
            } else if (topPath.contentEquals(mainActivity.mRootAddress)) {
                mainActivity.mRootPathSelectorTextView.setText(mContext
                        .getString(R.string.root_path));
                mainActivity.mStorageInfoTextView.setText("("
                        + AppStorageManager
                        .getStorageInfo(mainActivity.mInnerMemoryAddress) + ")");

                mainActivity.mRootPathSelectorImageView.setImageBitmap(selectBitmapDrawable
                        .getBitmap());

                mainActivity.mRootPathSelectorButtonTextView.setTextColor(Color.parseColor("#20201e"));

            } else if (topPath.contentEquals(ExplorerMainActivity.mExtSDCardAddress)) {
                mainActivity.mRootPathSelectorTextView.setText(mContext
                        .getString(R.string.sdcard_path));
                mainActivity.mStorageInfoTextView.setText("("
                        + AppStorageManager
                        .getStorageInfo(ExplorerMainActivity.mExtSDCardAddress) + ")");

                mainActivity.mSdcardPathSelectorImageView.setImageBitmap(selectBitmapDrawable
                        .getBitmap());

                mainActivity.mSdcardPathSelectorButtonTextView.setTextColor(Color.parseColor("#20201e"));
            }

            // Sets the new root and resets the exploration path to it before both lists are
            // rebuilt, so the explorer and tree start at the chosen root. Selection and folder
            // shortcuts from the old root are cleared too.
            mainActivity.mCurrentToplevelAddress = topPath;
            mainActivity.clear_selectedItems(false);
            mainActivity.mCurrentExplorationPath = mainActivity.mCurrentToplevelAddress;
            mainActivity.mFolderShorcutManager.clearFolderShortcutItems();
            mainActivity.mListManager.makeExplorerListView(
                    mainActivity.mExplorerArrayList,
                    mainActivity.mCurrentToplevelAddress,
                    mainActivity.shouldMakeGoToUpperFolderAtExplorerUI());
            mainActivity.mListManager.makeTreeListView(
                    mainActivity.mTreeArrayList,
                    mainActivity.mCurrentToplevelAddress,
                    mainActivity.shouldMakeSearchResultFolderAtTreeUI());

            // Closes the root selector popup only on success, so it stays open after the error
            // toast.
            mainActivity.mRootPathSelectorPopupWindow.dismiss();

        } else {
            Toast.makeText(mContext,
                    mContext.getString(R.string.not_exist_pass_error_message),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show the popup for arranging the explorer list by user settings.
     */
    public void showArrangeDialogue() {
        // A new popup manager is created on every press.
        ArrangePopUpWindow arrangePopUpWindow = new ArrangePopUpWindow(mContext, mainActivity);
        arrangePopUpWindow.callOptionPopupWindow();
    }
}
