/*
 * After a folder is made, asks the activity to refresh its tree and explorer views for that
 * location, and then recolors the matching tree row.
 */
package com.peldatia.campmobileexplorer.ui;

import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;

public class UpdateUIAfterMakingFolder implements  UpdateUI{

    ExplorerMainActivity mMainActivity;
    String mLocationPath_toMakeFolder;

    public UpdateUIAfterMakingFolder(ExplorerMainActivity mainActivity,String locationPath_toMakeFolder)
    {
        mMainActivity = mainActivity;
        mLocationPath_toMakeFolder = locationPath_toMakeFolder;
    }

    @Override
    public void updateUI() {

        mMainActivity.updateTreeAndExplorerUIAtSpecialFolder(mLocationPath_toMakeFolder);
        // index stays -1 when the path is not in the tree list, and then no row is recolored.
        int index;
        //해당 폴더 색 바꿔주게 유도
        if((index = mMainActivity.treeItemsArrayList_indexOf(mLocationPath_toMakeFolder)) !=-1)
            mMainActivity.updateTouchedTreeFolderItemColorByPosition(index);
    }
}
