/*
 * Applies one item's checked or unchecked state to the activity's shared mSelectedPathList, then
 * calls setFunctionButtonsLayoutActivation. The path list is kept like a set: adding skips a path
 * already present, and removing an absent path changes nothing.
 */
package com.peldatia.campmobileexplorer.ui;

import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;

public class UpdateUIAfterCheckingExplorerItem implements  UpdateUI
{
    ExplorerMainActivity mMainActivity;
    boolean mIsCheckedItem;
    String mItemPath;

    public UpdateUIAfterCheckingExplorerItem(ExplorerMainActivity mainActivity,boolean IsCheckedItem,String ItemPath  )
    {
        mMainActivity = mainActivity;
        mIsCheckedItem = IsCheckedItem;
        mItemPath = ItemPath;
    }

    @Override
    public void updateUI() {
        // The flag fixed at construction picks add or remove, so each instance applies exactly one
        // change.
        if(mIsCheckedItem)
            addItem_toSelectedItemsList(mItemPath);
        else
            removeItem_toSelectedItemsList(mItemPath);
    }

    /** 선택된 아이템 경로 리스트 추가
     * @param path_to_add*/
    public void addItem_toSelectedItemsList(String path_to_add) {

        //인자로 넘어온 경로가 기존 리스트에 없으면 추가
        if(mMainActivity.mSelectedPathList.contains(path_to_add) == false) {
            mMainActivity.mSelectedPathList.add(path_to_add);
        }
        // This is called even when the list did not change.
        mMainActivity.setFunctionButtonsLayoutActivation();
    }


    /** 선택된 아이템 경로 리스트 삭제
     * @param path_to_add*/
    public void removeItem_toSelectedItemsList(String path_to_add) {
        if(mMainActivity.mSelectedPathList.indexOf(path_to_add) !=-1) {
            mMainActivity.mSelectedPathList.remove(path_to_add);
        }
        mMainActivity.setFunctionButtonsLayoutActivation();
    }



}
