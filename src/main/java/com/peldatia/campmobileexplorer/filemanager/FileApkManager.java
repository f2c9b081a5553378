/*
 * Finds files whose names end in ".apk" below a folder and reports each one to a Handler.Callback
 * as an APK_SEARCHING message carrying an Item_ForExplorerList. runApkSearchThread works on a new
 * thread: it clears mApkSearchResultArrayList and walks folder levels 0 to 2. It then sends
 * TWODEPTH_APKSERACHING_DONE, walks the whole tree again reporting only level 3 and deeper, and
 * ends with APK_SEARCHING_DONE. The deep walk pauses after each hit until
 * mApkSearchResultArrayList grows, so the message handler must add to that list for the search to
 * go on. Both walks skip folders flagged by isSymlink and visit each folder's entries in
 * case-insensitive name order.
 */
package com.peldatia.campmobileexplorer.filemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * FileApkManager.java
 * <p/>
 * APK설치 파일만을 찾아 Handler를 이용 뷰에 add하는 방식으로 동작한다.
 */
public class FileApkManager {

    Context mContext;
    Handler mHandler;
    Handler.Callback mCallback;

    /**
     * Values of Message.what delivered to the callback; 3 carries an item in obj, while 4 and 5
     * are sent as empty messages.
     */
    public static final int APK_SEARCHING = 3;
    public static final int APK_SEARCHING_DONE = 4;
    public static final int TWODEPTH_APKSERACHING_DONE = 5;

    /**
     * Never filled in this class, where the deep walk only watches its size; it is cleared at the
     * start of each run, from the worker thread.
     */
    public ArrayList<Item_ForExplorerList> mApkSearchResultArrayList;

    /**
     * FileApkManager는 지정한 경로 아래의 APK파일들을 검색한다.
     *
     * @param context  나의 context
     * @param callback Handler 메시지를 전달할 callback.
     */
    public FileApkManager(Context context, Handler.Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
        // Handler(Callback) binds to the looper of the constructing thread, so messages are
        // handled there, not on the search thread.
        this.mHandler = new Handler(mCallback);

        mApkSearchResultArrayList = new ArrayList<Item_ForExplorerList>();
    }

    /**
     * APK파일 검색을 위한 함수. 쓰레드를 띄운다.
     */
    public void runApkSearchThread(final String current_toplevel_address) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mApkSearchResultArrayList.clear();
                apkSearch_in2Depth(current_toplevel_address, 0);
                // Sent between the two walks, so the receiver learns that all level 0 to 2 results
                // have arrived.
                mHandler.sendEmptyMessage(TWODEPTH_APKSERACHING_DONE);
                // Starts again at depth 0 because depth is counted from the top folder; levels 0
                // to 2 are walked again but not reported.
                apkSearch_deeper2Depth(current_toplevel_address, 0);
                mHandler.sendEmptyMessage(APK_SEARCHING_DONE);
            }
        }).start();
    }

    /**
     * APK 검색(3단계 이내 폴더를 검색함)
     *
     * @param depth 깊이
     */
    public void apkSearch_in2Depth(String current_toplevel_address, int depth) {
        // A folder flagged by isSymlink is neither listed nor descended.
        if (isSymlink(current_toplevel_address) == false) { //Symbolic Link가 아닌 경우에만 검색

            File file = new File(current_toplevel_address);
            String[] filelist = file.list();

            // list() yields null for a non-folder or an unreadable one, which ends this branch.
            if (!(file.list() == null)) {
                // Entries are examined only in folders at depth 0, 1 or 2: "top/a/b/x.apk" is
                // reported, while "top/a/b/c/y.apk" is left for the deep walk.
                if (depth < 3) {

                    int list_size = filelist.length;
                    bubbleSort(filelist); //각 Directory별로 정렬

                    for (int i = 0; i < list_size; i++) {
                        File data_checking = new File(current_toplevel_address + "/" + filelist[i]);

                        if (filelist[i].toLowerCase().endsWith(".apk")) {

                            String temp_date = FileInfoManager.getModifyDate_fromFileClass_byString(data_checking);
                            String temp_file_size = FileInfoManager.getFileSize_fromFileClass_byString(data_checking);
                            String fileName = data_checking.getName();

                            Message msg = new Message();
                            msg.what = APK_SEARCHING;

                            // The type argument is the text after the last dot with its case kept,
                            // so "Game.APK" gives "APK".
                            Item_ForExplorerList itemToAdd = new Item_ForExplorerList(filelist[i], temp_date, temp_file_size, current_toplevel_address + "/" + filelist[i], data_checking.lastModified(), data_checking.length(), fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()));
                            itemToAdd.itemtype = Item_ForExplorerList.FILE;

                            msg.obj = itemToAdd;
                            mHandler.sendMessage(msg);
                        }

                        if (data_checking.isDirectory()) {
                            apkSearch_in2Depth(current_toplevel_address + "/" + filelist[i], depth + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Symlink 주소인지 판단하는 메서드.
     */
    public static boolean isSymlink(String path) {
        // Canonicalizes only the parent and re-attaches the name, so just the last component is
        // tested: for "/a/b" with b linking to "/c", the canonical "/c" differs from "/a/b" and
        // the result is true.
        boolean isLink = false;
        File file = new File(path);
        File canon;
        // A path with no parent, such as "/", is compared as it is.
        if (file.getParent() == null) {
            canon = file;
        } else {
            File canonDir = null;
            try {
                canonDir = file.getParentFile().getCanonicalFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the parent cannot be resolved, the path counts as not a link and will be
            // searched.
            if (canonDir == null)
                return isLink;
            canon = new File(canonDir, file.getName());
        }
        try {
            if (!canon.getCanonicalFile().equals(canon.getAbsoluteFile())) {
                isLink = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isLink;
    }

    /**
     * apk 검색(3단계 이후 폴더를 검색함)
     *
     * @param depth 깊이
     */
    public void apkSearch_deeper2Depth(String current_toplevel_address, int depth) {
        if (isSymlink(current_toplevel_address) == false) { //Symbolic Link가 아닌 경우에만 검색

            File file = new File(current_toplevel_address);
            String[] filelist = file.list();

            if (!(file.list() == null)) {

                int list_size = filelist.length;
                bubbleSort(filelist); //각 Directory별로 정렬

                for (int i = 0; i < list_size; i++) {

                    File data_checking = new File(current_toplevel_address + "/" + filelist[i]);

                    if (depth >= 3) {

                        // The size is taken before sending, so the wait below can tell when the
                        // list has grown.
                        int size_apkSearchResultArrayList = mApkSearchResultArrayList.size();
                        if (filelist[i].toLowerCase().endsWith(".apk")) {

                            String temp_date = FileInfoManager.getModifyDate_fromFileClass_byString(data_checking);
                            String temp_file_size = FileInfoManager.getFileSize_fromFileClass_byString(data_checking);
                            String fileName = data_checking.getName();

                            Message msg = new Message();
                            msg.what = APK_SEARCHING;

                            Item_ForExplorerList itemToAdd = new Item_ForExplorerList(filelist[i], temp_date, temp_file_size, current_toplevel_address + "/" + filelist[i], data_checking.lastModified(), data_checking.length(), fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()));
                            itemToAdd.itemtype = Item_ForExplorerList.FILE;

                            msg.obj = itemToAdd;
                            mHandler.sendMessage(msg);

                            // 결과 목록에 항목이 추가될 때까지 대기
                            while (size_apkSearchResultArrayList == mApkSearchResultArrayList.size()) {
                                try {
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Recursion has no depth limit here, unlike the first walk.
                    if (data_checking.isDirectory()) {
                        apkSearch_deeper2Depth(current_toplevel_address + "/" + filelist[i], depth + 1);
                    }
                }
            }
        }
    }

    /**
     * Sorts in place, ignoring case, and swaps only on a strict greater-than, so equal names keep
     * their order; ["b","A","c"] becomes ["A","b","c"]. A null array is left alone.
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
