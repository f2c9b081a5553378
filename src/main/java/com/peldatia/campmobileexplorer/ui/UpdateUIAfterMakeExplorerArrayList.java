/*
 * Rebuilds the explorer list view over the activity's mExplorerArrayList. It replaces the adapter,
 * may scroll near the row last entered at the top-level folder, and then sorts the list with the
 * activity's current sort field and order.
 */
package com.peldatia.campmobileexplorer.ui;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.adapter.AdapterExplorerListView;
import com.peldatia.campmobileexplorer.filemanager.FileArrangeManager;

public class UpdateUIAfterMakeExplorerArrayList implements  UpdateUI
{

    ExplorerMainActivity mMainActivity;
    String mListLocation;

    public UpdateUIAfterMakeExplorerArrayList(ExplorerMainActivity mainActivity,String listLocation)
    {
        mMainActivity = mainActivity;
        mListLocation  = listLocation;
    }

    @Override
    public void updateUI() {


        //어댑터를 새로 생성하여 리스트뷰에 연결
        mMainActivity.mExplorerAdapter = null;
        // A new adapter is made each time, so the view binds to whatever list object
        // mExplorerArrayList holds now.
        mMainActivity.mExplorerAdapter = new AdapterExplorerListView(mMainActivity, R.layout.item_explorer_listview_layout, mMainActivity.mExplorerArrayList, mMainActivity);
        // Next, the view scrolls only if the list shows mCurrentToplevelAddress and
        // mEnteredPositionAtRoot is above 3 and inside the list. For example, 10 in a 20-item list
        // selects row 8, which is two rows above it.
        mMainActivity.mExplorerListView.setAdapter(mMainActivity.mExplorerAdapter);


        //현재 리스트가 탐색기 리스트(Lv.0)이고, 마지막이전 접속 위치가 3보다 크면 최상부에서 마지막 접속포지션-2 부터 보여주도록한다.
        if (( mListLocation.contentEquals( mMainActivity.mCurrentToplevelAddress)) && (mMainActivity. mEnteredPositionAtRoot > 3 ) &&  mMainActivity.mEnteredPositionAtRoot<  mMainActivity.mExplorerArrayList.size() )
            mMainActivity.mExplorerListView.setSelection(mMainActivity. mEnteredPositionAtRoot - 2);


        //리스트 정렬
        FileArrangeManager mFileArrangeManager= new FileArrangeManager(mMainActivity,mMainActivity);
        mFileArrangeManager.arrangeExplorerList( mMainActivity.mExplorerArrayList,  mMainActivity.mArrangeModeByFileinfo,  mMainActivity.mArrangeModeByAscDesc);

    }
}
