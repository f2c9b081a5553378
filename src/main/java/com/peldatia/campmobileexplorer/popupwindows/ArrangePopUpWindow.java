package com.peldatia.campmobileexplorer.popupwindows;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.adapter.AdapterArrangePopUpWindowListView;
import com.peldatia.campmobileexplorer.filemanager.FileArrangeManager;

import java.util.ArrayList;

/**
 * 정렬 방식을 고르는 PopupWindow.
 * Context 와 ExplorerMainActivity 를 받아와서 그 안에서 처리하고, onItemClick Listener 도 생성자를 활용해서 넘겨준다.
 */

public class ArrangePopUpWindow {
    Context context;
    ExplorerMainActivity mainActivity;
    Object argument;

    public AdapterArrangePopUpWindowListView adapterArrangePopUpWindowListView;
    ArrayList<ItemForPopUpWindow> optionItemsArrayList;

    PopupWindow optionPopupWindow;
    public ListView optionPopupWindowListView;

    /**
     * 파라미터 : Context, ExplorerMainActivity
     * */
    public ArrangePopUpWindow(Context context, ExplorerMainActivity mainActivity) {
        this.context = context;
        this.mainActivity = mainActivity;

        this.optionItemsArrayList = new ArrayList<ItemForPopUpWindow>();

        /**
         * popupwindow_arrange.xml 을 이용해서 PopupWindow 의 View 생성
         */
        View inflate_view = View.inflate(mainActivity, R.layout.popupwindow_arrange, null);

        float height = context.getResources().getDimension(R.dimen.forArrangePopUpWindow_heigt);
        float width = context.getResources().getDimension(R.dimen.forArrangePopUpWindow_width);

        // The final true makes the window focusable, so touches and keys go to the popup while it
        // is open.
        this.optionPopupWindow = new PopupWindow(inflate_view, (int)width, (int)height, true);
        this.optionPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // A background drawable is set so that outside touches can dismiss the popup;
        // setOutsideTouchable on the next line depends on it.
        this.optionPopupWindow.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.invisible_background));
        this.optionPopupWindow.setOutsideTouchable(true);

        // for moving focus on menu in option menu
        this.optionPopupWindow.setFocusable(true);

        // The ListView is looked up once here; callOptionPopupWindow later attaches a fresh
        // adapter and listener each time it opens.
        this.optionPopupWindowListView = (ListView) inflate_view.findViewById(R.id.forArrangePopUpWindow_ListView);

    }
    /**
     * 1. MakeOptionItem In OptionPopupwindow 생성
     * 2. ListView 에 붙히기.
     * 3. PopupWindow 보여주기
     * */
    public void callOptionPopupWindow() {
        /**
         * 1) OptionItem 을 만들어주고,
         * */
        makeItemsForOptionPopupWindow();

        /**
         * 2) 만들어진 리스트를 어댑터에 달아주며,
         * */
        this.adapterArrangePopUpWindowListView = new AdapterArrangePopUpWindowListView(
                context,
                R.layout.item_arrange_listview_layout,
                optionItemsArrayList
        );
        optionPopupWindowListView.setAdapter(adapterArrangePopUpWindowListView);
        // A new listener is created on every open; it reads optionItemsArrayList from the outer
        // instance, so it always sees the list that was just rebuilt.
        optionPopupWindowListView.setOnItemClickListener(new OptionListViewOnItemClickListener(context, mainActivity));

        /**
         * 3) PopupWindow 를 정해진 좌표(오른쪽 위 기준)에 위치 잡아서 보여준다.
         */
        int x = (int)this.context.getResources().getDimension(R.dimen.forArrangePopUpWindow_leftMargin);
        int y = (int)this.context.getResources().getDimension(R.dimen.forArrangePopUpWindow_topMargin);

        // With RIGHT | TOP gravity, x is measured from the right edge and y from the top, so the
        // popup sits near the top right corner.
        this.optionPopupWindow.showAtLocation(
                (View) mainActivity.findViewById(R.id.mainActivity),
                Gravity.RIGHT | Gravity.TOP,
                x,
                y
        );

    }

    /**
     * 이름순, 사이즈순, 타입순, 최신순(수정날짜순) 4개를 만들어주자.
     *
     * isChosen 이랑, isASCArrange 는 현재 mainActivity 의 정렬 상태에 맞춰준다.
     * */
    public void makeItemsForOptionPopupWindow() {
        // Cleared first because each call to callOptionPopupWindow appends four items again;
        // without it the list would grow by four rows on every open.
        this.optionItemsArrayList.clear(); // reRender 위해서, 다시 붙히기.

        // The numbers 15 to 18 are the kindOfOption codes that the switch in onItemClick matches
        // on; changing one here needs the same change there.
        this.optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.ARRANGE_BY_NAME, context.getString(R.string.arrangeByName)));
        this.optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.ARRANGE_BY_SIZE, context.getString(R.string.arrangeBySize)));
        this.optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.ARRANGE_BY_TYPE, context.getString(R.string.arrangeByType)));
        this.optionItemsArrayList.add(new ItemForPopUpWindow(ItemForPopUpWindow.ARRANGE_BY_MODIFYDATE, context.getString(R.string.arrangeByModifyDate)));


        // mArrangeModeByFileinfo values 0 to 3 map to list indexes 0 to 3. Any other value leaves
        // every item unchosen, and no row is highlighted.
        if(mainActivity.mArrangeModeByFileinfo == FileArrangeManager.NAME_ARRANGE) { // 이름
            this.optionItemsArrayList.get(0).isChosen = true;
            // Only 10 counts as ascending; any other value, including 11, shows as descending.
            this.optionItemsArrayList.get(0).isASCArrange = (mainActivity.mArrangeModeByAscDesc == FileArrangeManager.ASC_ARRANGE ? true : false);
        } else if (mainActivity.mArrangeModeByFileinfo == FileArrangeManager.SIZE_ARRANGE) { // 크기
            this.optionItemsArrayList.get(1).isChosen = true;
            this.optionItemsArrayList.get(1).isASCArrange = (mainActivity.mArrangeModeByAscDesc == FileArrangeManager.ASC_ARRANGE ? true : false);
        } else if (mainActivity.mArrangeModeByFileinfo== FileArrangeManager.KIND_ARRANGE) { // 타입
            this.optionItemsArrayList.get(2).isChosen = true;
            this.optionItemsArrayList.get(2).isASCArrange = (mainActivity.mArrangeModeByAscDesc == FileArrangeManager.ASC_ARRANGE ? true : false);
        } else if (mainActivity.mArrangeModeByFileinfo == FileArrangeManager.MODIFY_DATE_ARRANGE) { // 수정날짜순
            this.optionItemsArrayList.get(3).isChosen = true;
            this.optionItemsArrayList.get(3).isASCArrange = (mainActivity.mArrangeModeByAscDesc == FileArrangeManager.ASC_ARRANGE ? true : false);
        }
    } // end makeItemsForOptionPopupWindow

    /**
     * List 의 onItemClickListener 로서, ListView 의 각 element 에 대한 클릭 처리를 담당한다.
     */
    public class OptionListViewOnItemClickListener implements AdapterView.OnItemClickListener {
        Context context;
        ExplorerMainActivity mainActivity;

        public OptionListViewOnItemClickListener(Context context, ExplorerMainActivity mainActivity) {
            this.context = context;
            this.mainActivity = mainActivity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes optionItemsArrayList directly, so the list order built in
            // makeItemsForOptionPopupWindow (15, 16, 17, 18) must match the row order the adapter
            // shows.
            int kindOfOption = optionItemsArrayList.get(position).kindOfOption;
            // 옵션 메뉴 별로 기능 구현을 해보자.

            /**
             * 1) Global Variable 들을 set해주고,
             * */
            switch (kindOfOption) {
                case ItemForPopUpWindow.ARRANGE_BY_NAME: { // 이름순 (ASC or DESC)

                    if(mainActivity.mArrangeModeByFileinfo == FileArrangeManager.NAME_ARRANGE) { // 이미 이 메뉴를 지정했었다면,
                        // Picking the already active sort key only flips direction between 10
                        // (ASC) and 11 (DESC); the key itself stays the same.
                        mainActivity.mArrangeModeByAscDesc = (mainActivity.mArrangeModeByAscDesc == FileArrangeManager.ASC_ARRANGE) ? FileArrangeManager.DESC_ARRANGE : FileArrangeManager.ASC_ARRANGE; // toggle
                    } else { //이 메뉴를 지금 처음 선택했을 경우. (ASC로 해줌.)
                        // A different key always starts at ASC (10), whatever direction the
                        // previous key had.
                        mainActivity.mArrangeModeByFileinfo = FileArrangeManager.NAME_ARRANGE; // 이름
                        mainActivity.mArrangeModeByAscDesc = FileArrangeManager.ASC_ARRANGE; // ASC
                    }

                    break;
                }
                case ItemForPopUpWindow.ARRANGE_BY_SIZE: { // 크기순
                    if(mainActivity.mArrangeModeByFileinfo == FileArrangeManager.SIZE_ARRANGE) { // 이미 이 메뉴를 지정했었다면,
                        mainActivity.mArrangeModeByAscDesc = (mainActivity.mArrangeModeByAscDesc == FileArrangeManager.ASC_ARRANGE) ? FileArrangeManager.DESC_ARRANGE : FileArrangeManager.ASC_ARRANGE; // toggle
                    } else { //이 메뉴를 지금 처음 선택했을 경우. (ASC로 해줌.)
                        mainActivity.mArrangeModeByFileinfo = FileArrangeManager.SIZE_ARRANGE; // 크기
                        mainActivity.mArrangeModeByAscDesc = FileArrangeManager.ASC_ARRANGE; // ASC
                    }
                    break;
                }
                case ItemForPopUpWindow.ARRANGE_BY_TYPE: { // 타입순
                    if(mainActivity.mArrangeModeByFileinfo == FileArrangeManager.KIND_ARRANGE) { // 이미 이 메뉴를 지정했었다면,
                        mainActivity.mArrangeModeByAscDesc = (mainActivity.mArrangeModeByAscDesc == FileArrangeManager.ASC_ARRANGE) ? FileArrangeManager.DESC_ARRANGE : FileArrangeManager.ASC_ARRANGE; // toggle
                    } else { //이 메뉴를 지금 처음 선택했을 경우. (ASC로 해줌.)
                        mainActivity.mArrangeModeByFileinfo = FileArrangeManager.KIND_ARRANGE; // 타입
                        mainActivity.mArrangeModeByAscDesc = FileArrangeManager.ASC_ARRANGE; // ASC
                    }
                    break;
                }
                case ItemForPopUpWindow.ARRANGE_BY_MODIFYDATE: { // 수정날짜순
                    if(mainActivity.mArrangeModeByFileinfo == FileArrangeManager.MODIFY_DATE_ARRANGE) { // 이미 이 메뉴를 지정했었다면,
                        mainActivity.mArrangeModeByAscDesc = (mainActivity.mArrangeModeByAscDesc == FileArrangeManager.ASC_ARRANGE) ? FileArrangeManager.DESC_ARRANGE : FileArrangeManager.ASC_ARRANGE; // toggle
                    } else { //이 메뉴를 지금 처음 선택했을 경우. (ASC로 해줌.)
                        mainActivity.mArrangeModeByFileinfo = FileArrangeManager.MODIFY_DATE_ARRANGE; // 수정날짜순
                        mainActivity.mArrangeModeByAscDesc = FileArrangeManager.ASC_ARRANGE; // ASC
                    }
                    break;
                }
            }


            /**
             * 2) 현재 선택된 항목만 isChosen = true, 나머지는 false 로 PopupWindow 의 리스트를 갱신한다.
             * */
            int sizeOfListView = optionItemsArrayList.size();
            // Only the clicked row keeps a direction flag; every other row is reset to isChosen =
            // false and isASCArrange = false, so exactly one row shows as chosen.
            for (int i = 0; i < sizeOfListView; i++) {
                if (i == position) { // 지금 선택한 항목
                    // Mirrors the direction just stored in mainActivity, so the row shows the
                    // toggled state, e.g. a second click on name turns 10 into 11 and this into
                    // false.
                    optionItemsArrayList.get(i).isASCArrange = (mainActivity.mArrangeModeByAscDesc == FileArrangeManager.ASC_ARRANGE) ? true : false;
                    optionItemsArrayList.get(i).isChosen = true;
                } else { // 나머지
                    optionItemsArrayList.get(i).isASCArrange = false;
                    optionItemsArrayList.get(i).isChosen = false;
                }
            }

            adapterArrangePopUpWindowListView.notifyDataSetChanged(); // 사용자가 확인할수 있게

            /**
             * 그 정보를 preference 에 전달해주기
             * */
            SharedPreferences pref = mainActivity.getSharedPreferences("TreeExplorerPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();

            edit.putInt("arrange_mode_fileinfo", mainActivity.mArrangeModeByFileinfo);
            edit.putInt("arrange_mode_asc_desc", mainActivity.mArrangeModeByAscDesc);

            // commit writes synchronously, so the new mode is on disk before the list is re-sorted
            // below.
            edit.commit(); // xml 에 쓰기위해 commit

            /**
             * 3) 현재 Explorer List 를 새롭게 Arrange 해서 다시 그려주기.
             * */
            FileArrangeManager fileArrangeManager = new FileArrangeManager(context, mainActivity);
            // Sorts mainActivity.mExplorerArrayList in place using the mode that was just updated,
            // so this must run after the switch.
            fileArrangeManager.arrangeExplorerList(mainActivity.mExplorerArrayList, mainActivity.mArrangeModeByFileinfo, mainActivity.mArrangeModeByAscDesc);

            // The main list adapter is told only after sorting so the redraw picks up the new
            // order.
            mainActivity.mExplorerAdapter.notifyDataSetChanged();

            /** arrange 후 text 보여주기.    */
            if (mainActivity.mArrangeModeByAscDesc == FileArrangeManager.ASC_ARRANGE) {
                Toast.makeText(context, context.getText(R.string.arrangeByASC), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getText(R.string.arrangeByDESC), Toast.LENGTH_SHORT).show();
            }

        }
    } // end OptionListViewOnItemClickListener


} // end class
