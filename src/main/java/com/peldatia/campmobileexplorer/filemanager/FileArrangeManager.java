/*
 * Reorders a list of Item_ForExplorerList in place by name, size, kind or modification date,
 * ascending or descending, for display. arrangeExplorerList splits the caller's list into folders
 * and files by itemtype and sorts each part with the matching Comparator. It then refills the same
 * list with an optional leading UPPER_FOLDER item, the folders and the files, and finally calls
 * mOnUpdateUI. Items of any other itemtype, or an UPPER_FOLDER item not in first place, are left
 * out of the refilled list. arrangeArrayListByModifyDate sorts newest first with no split and no
 * callback.
 */
package com.peldatia.campmobileexplorer.filemanager;

import android.content.Context;

import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * FileArrangeManager.java
 * <p/>
 * Folder와 File들이 적절하게 나열되도록 한다. 이름, 크기, 수정 날짜, 종류별로 alphanumeric 혹은 numeric하게 정렬될 수 있다.
 * host ArrayList에 바로 적용된다.
 * 결과의 Update를 위해 OnUpdateUI 인터페이스를 사용한다.
 */
public class FileArrangeManager {

    Context mContext;
    /**
     * Called synchronously at the end of arrangeExplorerList, on whichever thread ran it.
     */
    OnUpdateUI mOnUpdateUI;

    // Field for arrangement logic
    public static final int NAME_ARRANGE = 0;
    /**
     * Values 0 to 3 choose the comparator; any other value skips sorting, but the list is still
     * refilled folders first and the callback still runs.
     */
    public static final int SIZE_ARRANGE = 1;
    public static final int KIND_ARRANGE = 2;
    public static final int MODIFY_DATE_ARRANGE = 3;

    // Field for order
    public static final int ASC_ARRANGE = 10;
    /**
     * Only ASC_ARRANGE (10) sorts ascending; every other value, DESC_ARRANGE or not, sorts
     * descending.
     */
    public static final int DESC_ARRANGE = 11;

    /**
     * FileArrangeManager는 Item_ForExplorerList 객체로 구성된 ArrayList를 정렬하는 작업을 수행한다.
     * UI의 Update를 위해 OnUpdateUI를 구현하는 front 액티비티에서 추가적으로 구현되어 있어야 한다.
     *
     * @param context      나의 context
     * @param onUpdateUI   정렬 후에 UI를 update하기 위한 인터페이스.
     */
    public FileArrangeManager(Context context,OnUpdateUI onUpdateUI) {
        this.mContext = context;
        this.mOnUpdateUI = onUpdateUI;
    }

    /**
     * Compare Logic #1
     * - 이름 오름차순
     */
    static class NameASCCompare implements Comparator<Item_ForExplorerList> {
        @Override
        public int compare(Item_ForExplorerList item0, Item_ForExplorerList item1) {
            // Lowercases both names first, so "apple" sorts before "Banana"; Collections.sort is
            // stable, so names that are equal apart from case keep their list order.
            return item0.folder_or_file_name.toLowerCase().compareTo(item1.folder_or_file_name.toLowerCase());
        }
    }

    /**
     * Compare Logic #2
     * - 이름 내림차순
     */
    static class NameDESCCompare implements Comparator<Item_ForExplorerList> {
        @Override
        public int compare(Item_ForExplorerList item0, Item_ForExplorerList item1) {
            // Descending order comes from swapping the operands, not from negating the result.
            return item1.folder_or_file_name.toLowerCase().compareTo(item0.folder_or_file_name.toLowerCase());
        }
    }

    /**
     * Compare Logic #3
     * - 크기 오름차순
     */
    static class SizeASCCompare implements Comparator<Item_ForExplorerList> {
        @Override
        public int compare(Item_ForExplorerList item0, Item_ForExplorerList item1) {
            // Returns -1, 0 or 1 by comparing rather than subtracting, so sizes far apart cannot
            // overflow the int result.
            return (item0.file_size_byLong < item1.file_size_byLong) ? -1 : (item0.file_size_byLong > item1.file_size_byLong) ? 1 : 0;
        }
    }

    /**
     * Compare Logic #4
     * - 크기 내림차순
     */
    static class SizeDESCCompare implements Comparator<Item_ForExplorerList> {
        @Override
        public int compare(Item_ForExplorerList item0, Item_ForExplorerList item1) {
            // Mirrors SizeASCCompare with the tests reversed: sizes 10 and 20 give 1, so 20 comes
            // first.
            return (item0.file_size_byLong > item1.file_size_byLong) ? -1 : (item0.file_size_byLong < item1.file_size_byLong) ? 1 : 0;
        }
    }

    /**
     * Compare Logic #5
     * - 종류 오름차순
     */
    static class KindASCCompare implements Comparator<Item_ForExplorerList> {
        @Override
        public int compare(Item_ForExplorerList item0, Item_ForExplorerList item1) {
            // Compares file_mimeType case-sensitively; every item sorted must have a non-null
            // value here, or compareTo throws.
            return item0.file_mimeType.compareTo(item1.file_mimeType);
        }
    }

    /**
     * Compare Logic #6
     * - 종류 내림차순
     */
    static class KindDESCCompare implements Comparator<Item_ForExplorerList> {
        @Override
        public int compare(Item_ForExplorerList item0, Item_ForExplorerList item1) {
            return item1.file_mimeType.compareTo(item0.file_mimeType);
        }
    }

    /**
     * Compare Logic #7
     * - 수정 날짜 오름차순
     */
    static class ModifyDateASCCompare implements Comparator<Item_ForExplorerList> {
        @Override
        public int compare(Item_ForExplorerList item0, Item_ForExplorerList item1) {
            // Same three-way pattern as the size comparators, applied to the modification time.
            return (item0.folder_or_file_modify_date_byLong < item1.folder_or_file_modify_date_byLong) ? -1 : (item0.folder_or_file_modify_date_byLong > item1.folder_or_file_modify_date_byLong) ? 1 : 0;
        }
    }

    /**
     * Compare Logic #8
     * - 수정 날짜 내림차순
     */
    static class ModifyDateDESCCompare implements Comparator<Item_ForExplorerList> {
        @Override
        public int compare(Item_ForExplorerList item0, Item_ForExplorerList item1) {
            // Newest first: the larger value returns -1.
            return (item0.folder_or_file_modify_date_byLong > item1.folder_or_file_modify_date_byLong) ? -1 : (item0.folder_or_file_modify_date_byLong < item1.folder_or_file_modify_date_byLong) ? 1 : 0;
        }
    }

    /**
     * ArrayList의 item들을 정렬한다.
     * Folder와 File들은 각자의 ArrayList에 저장되어 각각 정렬될 수 있도록 한다.
     */
    public void arrangeExplorerList(ArrayList<Item_ForExplorerList> explorerItems_ForArrayList, int arrange_mode_fileinfo, int arrange_mode_asc_desc) {

        // Both lists hold the caller's item objects, not copies, so sorting them only changes
        // order, never the items.
        ArrayList<Item_ForExplorerList> tempFolderList = new ArrayList<Item_ForExplorerList>();
        ArrayList<Item_ForExplorerList> tempFileList = new ArrayList<Item_ForExplorerList>();

        int size = explorerItems_ForArrayList.size();

        // An empty list is left as it is and mOnUpdateUI is not called.
        if (size != 0) {

            // itemtype 0: 폴더, 2: 파일
            for (int i = 0; i < size; i++) {
                // Only GENERAL_FOLDER and FILE items are collected; all others are dropped when
                // the list is refilled below.
                if(explorerItems_ForArrayList.get(i).itemtype == Item_ForExplorerList.GENERAL_FOLDER) {
                    tempFolderList.add(explorerItems_ForArrayList.get(i));
                }
                else if(explorerItems_ForArrayList.get(i).itemtype == Item_ForExplorerList.FILE) {
                    tempFileList.add(explorerItems_ForArrayList.get(i));
                }
            }

            // Both parts get the same comparator, so folders are ordered only among themselves and
            // files among themselves; sorting by size, a 5-byte file never moves above a folder.
            switch (arrange_mode_fileinfo) {
                case FileArrangeManager.NAME_ARRANGE:
                    if (arrange_mode_asc_desc == FileArrangeManager.ASC_ARRANGE) {
                        Collections.sort(tempFolderList, new FileArrangeManager.NameASCCompare());
                        Collections.sort(tempFileList, new FileArrangeManager.NameASCCompare());
                    } else {
                        Collections.sort(tempFolderList, new FileArrangeManager.NameDESCCompare());
                        Collections.sort(tempFileList, new FileArrangeManager.NameDESCCompare());
                    }
                    break;
                case FileArrangeManager.SIZE_ARRANGE:
                    if (arrange_mode_asc_desc == FileArrangeManager.ASC_ARRANGE) {
                        Collections.sort(tempFolderList, new FileArrangeManager.SizeASCCompare());
                        Collections.sort(tempFileList, new FileArrangeManager.SizeASCCompare());
                    } else {
                        Collections.sort(tempFolderList, new FileArrangeManager.SizeDESCCompare());
                        Collections.sort(tempFileList, new FileArrangeManager.SizeDESCCompare());
                    }
                    break;
                case FileArrangeManager.KIND_ARRANGE:
                    if (arrange_mode_asc_desc == FileArrangeManager.ASC_ARRANGE) {
                        Collections.sort(tempFolderList, new FileArrangeManager.KindASCCompare());
                        Collections.sort(tempFileList, new FileArrangeManager.KindASCCompare());
                    } else {
                        Collections.sort(tempFolderList, new FileArrangeManager.KindDESCCompare());
                        Collections.sort(tempFileList, new FileArrangeManager.KindDESCCompare());
                    }
                    break;
                case FileArrangeManager.MODIFY_DATE_ARRANGE:
                    if (arrange_mode_asc_desc == FileArrangeManager.ASC_ARRANGE) {
                        Collections.sort(tempFolderList, new FileArrangeManager.ModifyDateASCCompare());
                        Collections.sort(tempFileList, new FileArrangeManager.ModifyDateASCCompare());
                    } else {
                        Collections.sort(tempFolderList, new FileArrangeManager.ModifyDateDESCCompare());
                        Collections.sort(tempFileList, new FileArrangeManager.ModifyDateDESCCompare());
                    }
                    break;
            }

            //폴더가 위에 오고 파일이 아래로 가도록 한다. (itemtype 1: 상위 폴더로 가기 항목)
            if(explorerItems_ForArrayList.get(0).itemtype == Item_ForExplorerList.UPPER_FOLDER) {
                // Kept in a local before clear() so it can be put back as the first entry.
                Item_ForExplorerList goToUpper = explorerItems_ForArrayList.get(0);
                explorerItems_ForArrayList.clear();
                explorerItems_ForArrayList.add(goToUpper);
            }
            else {
                explorerItems_ForArrayList.clear();
            }

            // Folders are appended before files, giving the upper entry if any, then folders, then
            // files.
            explorerItems_ForArrayList.addAll(tempFolderList);
            explorerItems_ForArrayList.addAll(tempFileList);

            // Runs only after the list is fully rebuilt, so the UI reads the final order.
            mOnUpdateUI.onUpdateUIAfterOperation(113,null);
        }
    }

    /**
     * 최신 파일들 순서대로 위에 배치할 때 사용
     */
    public void arrangeArrayListByModifyDate(ArrayList<Item_ForExplorerList> arrayList) {
        // Modifies the given list directly, with no folder and file split and no UI callback.
        Collections.sort(arrayList, new FileArrangeManager.ModifyDateDESCCompare());
    }

    /**
     * Same algorithm as FileApkManager.bubbleSort: in place, case-insensitive, equal names keep
     * their order, and a null array is ignored.
     */
    public static void bubbleSort(String[] extracted_list) {
        if (extracted_list != null) {
            int i, j;
            String temp; // 임시기억장소

            int count = extracted_list.length;

            for (i = count - 1; i >= 0; i--) {
                for (j = 1; j <= i; j++) { // 현재 for문이 자리를 이동시키고...
                    if ((extracted_list[j - 1].toLowerCase().compareTo(extracted_list[j].toLowerCase())) > 0) { // 서로비교하여
                        temp = extracted_list[j - 1];
                        extracted_list[j - 1] = extracted_list[j];
                        extracted_list[j] = temp;
                    }
                }
            }
        }
    }
}
