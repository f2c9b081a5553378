/*
 * Keeps the main activity, and updateUI tells its explorer adapter to redraw from the list it
 * already holds.
 */
package com.peldatia.campmobileexplorer.ui;

import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;

public class UpdateUIAfterChangingDataOfExplorerListView implements  UpdateUI
{
    ExplorerMainActivity mMainActivity;

    public UpdateUIAfterChangingDataOfExplorerListView(ExplorerMainActivity mainActivity)
    {
        mMainActivity = mainActivity;
    }

    @Override
    public void updateUI() {

        // mExplorerAdapter must already be set on the activity when this runs.
        mMainActivity.mExplorerAdapter.notifyDataSetChanged();

    }
}
