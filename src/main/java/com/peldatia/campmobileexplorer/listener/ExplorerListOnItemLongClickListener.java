/*
 * Opens an option popup on a long press over an explorer row. Folders get the paste variant while
 * any paste mode is active and the general folder variant otherwise. Files get the file variant.
 * The ".." row opens nothing.
 */
package com.peldatia.campmobileexplorer.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.popupwindows.FolderOptionPopUpWindowManager;

import java.io.File;

public class ExplorerListOnItemLongClickListener implements AdapterView.OnItemLongClickListener {


    Context context;

    ExplorerMainActivity mainActivity;

    FolderOptionPopUpWindowManager folderOptionPopUpWindowManager;

    public ExplorerListOnItemLongClickListener(Context context, ExplorerMainActivity mainActivity) {
        this.context = context;
        this.mainActivity = mainActivity;
        folderOptionPopUpWindowManager = new FolderOptionPopUpWindowManager(context, mainActivity);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {


        String chosenItemName = mainActivity.mExplorerArrayList.get(position).folder_or_file_name;
        String chosenItemPath = mainActivity.mExplorerArrayList
                .get(position).folder_or_file_path;


        // The parent-folder row is recognised by its name "..", and gets no popup.
        if (!chosenItemName.contentEquals("..")) {
            if (new File(chosenItemPath).isDirectory()) {

                if (mainActivity.mPasteMode != ExplorerMainActivity.DISABLE_PASTE_MODE) {
                    // select PastePopup
                    folderOptionPopUpWindowManager.callOptionPopupWindow(FolderOptionPopUpWindowManager.FOR_EX_GENERAL_FOLDER_PASTE_VERSION,
                            chosenItemPath, chosenItemName, 0, position);

                } else {

                    // select FolderPopup
                    folderOptionPopUpWindowManager.callOptionPopupWindow(FolderOptionPopUpWindowManager.FOR_EX_GENERAL_FOLDER_GENERAL_VERSION,
                            chosenItemPath, chosenItemName, 0, position);

                }
            } else {
                // select FilePopup
                folderOptionPopUpWindowManager.callOptionPopupWindow(FolderOptionPopUpWindowManager.FOR_EX_GENERAL_FILE_GENERAL_VERSION,
                        chosenItemPath, chosenItemName, 0, position);
            }
        }
        // Returns true even for the ".." row, which consumes the long press so no ordinary item
        // click follows it.
        return true;
    }


}
