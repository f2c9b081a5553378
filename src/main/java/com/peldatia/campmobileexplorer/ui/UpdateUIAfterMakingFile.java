package com.peldatia.campmobileexplorer.ui;

import android.content.Context;

import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.filemanager.FileArrangeManager;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;
import com.peldatia.campmobileexplorer.listmanager.ListManager;

import java.io.File;

public class UpdateUIAfterMakingFile implements  UpdateUI{


    ExplorerMainActivity mMainActivity;
    String mLocationPath_toMakeFolder;
    Context mContext;

    public UpdateUIAfterMakingFile(ExplorerMainActivity mainActivity, String locationPath_toMakeFolder)
    {
        mContext = mainActivity.getApplicationContext();
        mMainActivity = mainActivity;
        mLocationPath_toMakeFolder = locationPath_toMakeFolder;
    }

    @Override
    public void updateUI() {


        ListManager makeList = new ListManager(mContext,mMainActivity);
        // The explorer list for the folder is rebuilt first, and then the matching tree node is
        // reopened.
        makeList.makeExplorerListView(mMainActivity.mExplorerArrayList,mLocationPath_toMakeFolder, mMainActivity.shouldMakeGoToUpperFolderAtExplorerUI());

        int size = mMainActivity.mTreeArrayList.size();
        // size is read again after each match because items are removed and inserted inside this
        // loop.
        for(int j =0;j<size;j++) {
            if(mMainActivity.mTreeArrayList.get(j).path.contentEquals(mLocationPath_toMakeFolder))
            {

                //선택된 아이템의 타입을 따로 저장해놓는다
                int itemKindOfPosition = mMainActivity.mTreeArrayList.get(j).kindOfData;


                //검색 결과인 경우 리스트를 새로 생성하기 위해 위에서 지우고 다시 생성한다.
                if(itemKindOfPosition == Item_ForTreeList.GOTOTOPLEVEL)
                {
                    // kindOfData 2 rebuilds the whole tree and returns early, so the selection is
                    // not cleared.
                    makeList.makeTreeListView(mMainActivity.mTreeArrayList,mMainActivity.mCurrentToplevelAddress, mMainActivity.shouldMakeSearchResultFolderAtTreeUI());
                    return;
                }

                //만약 클릭한 아이템이 열린 상태라면 닫아주는 역할을 한다.
                //포지션+1에 해당하는 itemData가 있는 경우 해당 리스트를 지운다.(열린 경우 포지션+1에 해당 아이템이 존재한다)
                //선택된 아이템이 들어있는 디렉터리가 최상위 디렉터리이거나 클릭한 아이템이 어뎁터에 나타난 마지막 리스트인 경우 걍 빠져나간다. (열려있지 않냐)
                int depth_of_touchedFolder = mMainActivity.mTreeArrayList.get(j).depth;
                boolean isSameDepth = false;

                //깊이가 다른 경우를 만나거나,포지션이 어뎁터의 마지막을 가리키는 경우 다 지워준다.
                int index_to_delete = j+1;
                // This deletes the visible subtree under node j, which is every following item
                // with a greater depth. It stops at the first item at the same or a shallower
                // depth, or at the end of the list.
                while( (isSameDepth==false) && (index_to_delete != (mMainActivity.mTreeArrayList.size())) && (depth_of_touchedFolder < mMainActivity.mTreeArrayList.get(index_to_delete).depth))
                    mMainActivity.mTreeArrayList.remove(index_to_delete);


                // The existing children are cleared before relisting, so reopening a node does not
                // duplicate them.
                String path_touched_folder=mMainActivity.mTreeArrayList.get(j).path;
                File extract_list =new File(path_touched_folder);



                //폴더가 있냐 없냐는 실제파일에서 가져온 리스트를 만들때 결정되는데 없다고 하면 걍 넘어간다.
                if(extract_list.list()!=null)
                {
                    //열린 아이템으로 설정
                    mMainActivity.mTreeArrayList.get(j).setIsOpened_toTrue();

                    //정렬 후 리스트뷰로 추가해주는 행위.

                    String[] extracted_list=extract_list.list();
                    // The directory is listed again from disk and sorted before insertion. list()
                    // returns null for a path that is not a readable directory.
                    FileArrangeManager.bubbleSort(extracted_list);

                    int sizeof_list=extracted_list.length;

                    int add_position = 1+j; //선택한 포지션 다음부터 추가
                    for(int i=0;i<sizeof_list;i++)
                    {
                        File checkFile=new File(path_touched_folder+"/"+extracted_list[i]);
                        //폴더인 경우만 추가시킨다.
                        if(checkFile.isDirectory())
                        {
                            //add 할 아이템을 만들고 어레이에 붙인다.
                            Item_ForTreeList item_toAdd= new Item_ForTreeList(extracted_list[i],path_touched_folder+"/"+extracted_list[i]);
                            item_toAdd.setDepth(depth_of_touchedFolder + 1);

                            // Children of a kindOfData 1 node inherit that kind.
                            if(itemKindOfPosition == Item_ForTreeList.MYFAVORITE)
                                item_toAdd.kindOfData= Item_ForTreeList.MYFAVORITE;


                            // Folders are inserted right after node j in sorted order, one depth
                            // deeper; plain files are skipped.
                            mMainActivity.mTreeArrayList.add(add_position,item_toAdd);

                            add_position++; //폴더가 추가된 경우 한칸씩 이동

                        }

                    }

                    mMainActivity.mTreeAdapter.notifyDataSetChanged();
                }

                //데이터 다시 참조
                size = mMainActivity.mTreeArrayList.size();

            }

        }

        //선택 아이템 초기화
        mMainActivity.clear_selectedItems(false);

    }

}
