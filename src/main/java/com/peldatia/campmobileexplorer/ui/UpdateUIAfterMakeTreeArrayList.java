/*
 * Rebinds the tree list view to a new adapter built over the activity's mTreeArrayList, so the
 * tree shows that list's current contents.
 */
package com.peldatia.campmobileexplorer.ui;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.adapter.AdapterTreeListView;

public class UpdateUIAfterMakeTreeArrayList implements  UpdateUI{

    ExplorerMainActivity mMainActivity;

    public UpdateUIAfterMakeTreeArrayList(ExplorerMainActivity mainActivity)
    {
        mMainActivity = mainActivity;
    }

    @Override
    public void updateUI() {

        mMainActivity.mTreeAdapter = null;
        // This uses the application context, not the activity as the explorer adapter does.
        mMainActivity.mTreeAdapter = new AdapterTreeListView(mMainActivity.getApplicationContext(),R.layout.item_tree_listview_layout,mMainActivity.mTreeArrayList);
        mMainActivity.mTreeListView.setAdapter(mMainActivity.mTreeAdapter);

    }
}
