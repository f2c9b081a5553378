/*
 * Handles a tap on an explorer row. A readable folder is entered by updating the activity's paths,
 * highlighting and scrolling the matching tree row, rebuilding the explorer list and renewing the
 * folder shortcuts. A readable file is passed to FileOpenManager, whose two overridden hooks open
 * a zip confirmation dialog or a custom open dialog when no app can handle the file. Unreadable
 * items stop with a toast.
 */
package com.peldatia.campmobileexplorer.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.customdialog.CustomDialogSimpleBasic;
import com.peldatia.campmobileexplorer.filemanager.FileOpenManager;
import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;
import com.peldatia.campmobileexplorer.listmanager.ListManager;
import com.peldatia.campmobileexplorer.myfavorite.MyFavoriteManager;

import java.io.File;

/**
 * For the explorer list's OnItemClickListener
 */
public class ExplorerListOnItemClickListener implements AdapterView.OnItemClickListener {
    Context context;

    ExplorerMainActivity mainActivity;

    ListManager makeList;

    FileOpenManager fileOpenManager;

    MyFavoriteManager myFavoriteManager;

    public ExplorerListOnItemClickListener(Context context, final ExplorerMainActivity mainActivity) {
        this.context = context;
        this.mainActivity = mainActivity;
        myFavoriteManager = new MyFavoriteManager(context, mainActivity);

        // Anonymous FileOpenManager whose hooks turn its zip and no-handler cases into
        // CustomDialogSimpleBasic dialogs carrying the file path.
        fileOpenManager = new FileOpenManager(context) {

            @Override
            public void onZipFile(String filePath) {

                CustomDialogSimpleBasic customDialogSimpleBasic =
                        new CustomDialogSimpleBasic(context, mainActivity, CustomDialogSimpleBasic.BEFORE_ZIP, filePath, null);

                customDialogSimpleBasic.show();

            }

            @Override
            public void onNoApplicationForOpening(String filePath) {

                CustomDialogSimpleBasic customDialogSimpleBasic =
                        new CustomDialogSimpleBasic(context, mainActivity, CustomDialogSimpleBasic.CUSTOM_FILE_OPEN, filePath, null);

                customDialogSimpleBasic.show();
            }
        };
        makeList = new ListManager(context, mainActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> settingsFragment, View view,
                            int position, long id) {

        // Any tap on the list also closes an open search option group.
        if (mainActivity.mSearchOptionGroup_LinearLayout.getVisibility() == View.VISIBLE) {
            mainActivity.mSearchOptionGroup_LinearLayout.setVisibility(View.GONE);
        }

        // Indexes mExplorerArrayList directly with the adapter position, so that list must match
        // what the adapter shows.
        Item_ForExplorerList touched_item = mainActivity.mExplorerArrayList.get(position);

        String touched_path = touched_item.folder_or_file_path;

        File permission_check = new File(touched_path);

        // Unreadable items are rejected; opening or browsing needs only read access, so
        // read-only files and folders are opened.
        if (!permission_check.canRead()) {

            Toast.makeText(context,
                    context.getString(R.string.permission_error_messeage),
                    Toast.LENGTH_SHORT).show();

            return;

        }

        // Remembers the row position only when a folder is entered from the top level. This must
        // run before updatePreviousAndCurrentPath changes mCurrentExplorationPath.
        if (new File(touched_path).isDirectory() && mainActivity.mCurrentExplorationPath
                .contentEquals(mainActivity.mCurrentToplevelAddress)) {
            mainActivity.mEnteredPositionAtRoot = position;

        }
        if (new File(touched_path).isDirectory()) {
            mainActivity.updatePreviousAndCurrentPath(touched_path);
        }
        // change UI of Tree
        if (new File(touched_path).isDirectory()) {

            int size_of_treelist = mainActivity.mTreeArrayList.size();

            // Stops at the first tree row with the same path, highlights it and opens the tree
            // there.
            for (int i = 0; i < size_of_treelist; i++) {
                Item_ForTreeList touched_treeitem = mainActivity.mTreeArrayList.get(i);
                if (touched_treeitem.path.contentEquals(touched_path)) {
                    mainActivity.updateTouchedTreeFolderItemColorByCurrentTouchedPath(
                            mainActivity.mCurrentExplorationPath, touched_treeitem.kindOfData);
                    mainActivity.openFolderTreeByPositionOfList(i);

                    if (!mainActivity.mCurrentExplorationPath
                            .contentEquals(mainActivity.mCurrentToplevelAddress)) {
                        // Outside the top level, scrolls so the row sits about three rows below
                        // the top. For example, i = 7 selects row 4, and any i up to 3 selects row
                        // 0.
                        if (i > 3) {
                            mainActivity.mTreeListView.setSelection(i - 3);
                        } else {
                            mainActivity.mTreeListView.setSelection(0);
                        }
                    }
                    break;
                }
            }
        }

        File confirm_file = new File(touched_path);

        if (confirm_file.isDirectory()) {
            makeList.makeExplorerListView(mainActivity.mExplorerArrayList, touched_path,
                    mainActivity.shouldMakeGoToUpperFolderAtExplorerUI());

            // The selection is cleared after the new folder's list is built, so checks from the
            // previous folder do not carry over.
            mainActivity.clear_selectedItems(false);

            mainActivity.mFolderShorcutManager.renewFolderShortcutList(touched_path);

        } else {

            fileOpenManager.fileOpen(touched_path);

        }
    }
}
