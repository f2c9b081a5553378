/*
 * After a rename, updates the in-memory explorer and tree lists in place rather than rebuilding
 * them. Each entry for the old path gets the new path and name, and a renamed top-level favorite
 * is also moved in the favorites database. Both adapters are then told to redraw.
 */
package com.peldatia.campmobileexplorer.ui;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;
import com.peldatia.campmobileexplorer.myfavorite.MyFavoriteManager;

import java.io.File;

public class UpdateUIAfterRenameFile implements  UpdateUI{

    ExplorerMainActivity mMainActivity;
    String  mOriginalPath,mNewName;

    public UpdateUIAfterRenameFile(ExplorerMainActivity mainActivity,String originalPath,String newName)
    {
        mMainActivity = mainActivity;
        mOriginalPath = originalPath;
        mNewName =newName;
    }

    @Override
    public void updateUI() {


        updateUIAfterRename(mOriginalPath, mNewName);

    }


    /** 해당 이름 변경에 대하여 어댑터와 해당 폴더 리스트를 업데이트 해준다.
     * @param originalPath
     * @param newName */
    public void updateUIAfterRename(  String originalPath,   String newName)
    {
        File selectedItem = new File(originalPath);
        // The new path keeps the old parent. For example, renaming /x/a/old to new gives /x/a/new.
        String newPath =  selectedItem.getParent()+ "/" + newName;
        int index_to_modify;

        // Only the index that explorerItemsArrayList_indexOf returns is updated. On -1 the
        // explorer adapter is not notified.
        if((index_to_modify = mMainActivity.explorerItemsArrayList_indexOf(originalPath)) != -1)
        {
            mMainActivity. mExplorerArrayList.get(index_to_modify).folder_or_file_path = newPath;
            mMainActivity. mExplorerArrayList.get(index_to_modify).folder_or_file_name=  newName;

            //어레이팅 어뎁터 업데이트
            mMainActivity.mExplorerAdapter.notifyDataSetChanged();

        }

        int size = mMainActivity.mTreeArrayList.size();
        // The loop keeps going after a match, so every tree row with the old path is updated.
        for(int i=0;i<size;i++)
        {
            if( mMainActivity.mTreeArrayList.get(i).path.contentEquals(originalPath)) {
                mMainActivity.mTreeArrayList.get(i).path = newPath;
                mMainActivity.mTreeArrayList.get(i).folder_name =  newName;

                // The favorites record is replaced by deleting it under the old path and inserting
                // it under the new path and name. The row label is then prefixed with the
                // favorites title and a space.
                if(isMyFavoriteFolder(i)) {
                    MyFavoriteManager myFavoriteManager = new MyFavoriteManager(mMainActivity.getApplicationContext(),mMainActivity);
                    myFavoriteManager.deleteFavoriteFolderInDB(originalPath);
                    myFavoriteManager.insertFavoriteFolderInDB(newPath,newName);

                     mMainActivity.mTreeArrayList.get(i).folder_name = mMainActivity.getString(R.string.forMyFavorite_treeTitle) + " " + newName;
                }
            }
        }

        mMainActivity.mTreeAdapter.notifyDataSetChanged();

    }

    public boolean isMyFavoriteFolder(int indexOfList)
    {
        // A row counts as a favorite folder only if it is marked MYFAVORITE and sits at depth 0.
        return mMainActivity.mTreeArrayList.get(indexOfList).kindOfData == Item_ForTreeList.MYFAVORITE && mMainActivity.mTreeArrayList.get(indexOfList).depth == 0;
    }
}
