/*
 * Holds the main activity so that updateUI can redraw the explorer list from the data its adapter
 * already holds.
 */
package com.peldatia.campmobileexplorer.ui;

import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;

public class UpdateUIAfterArrangeList implements  UpdateUI{
    ExplorerMainActivity mMainActivity;

    public UpdateUIAfterArrangeList(ExplorerMainActivity mainActivity)
    {
        mMainActivity = mainActivity;
    }

    @Override
    public void updateUI( ) {



        // This re-reads the existing list and does not replace the adapter.
        mMainActivity.mExplorerAdapter.notifyDataSetChanged();

    }
}
