/*
 * Searches a directory tree for entries whose names contain a key, ignoring case, on one reusable
 * background thread, and reports progress through a Handler built on the caller's callback.
 * startDeepSearchThread stores the path and key, raises a pending flag and posts
 * START_DEEPSEARCHING. The worker thread is started on the first call and interrupted out of its
 * long sleep on later ones. The worker clears the flag and runs deepSearch, which posts one
 * DURING_DEEPSEARCHING message per match carrying an Item_ForExplorerList, then posts
 * DEEPSEARCHING_DONE and sleeps again. finishDeepSearchThread sets the kill flag, so the loop ends
 * the next time it wakes.
 */
package com.peldatia.campmobileexplorer.filemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileSearchManager {
	
	public static final int CURRENT_PATH_SEARCH = 1;
	public static final int DEEP_SEARCH = 0;

	Thread mSearch_thread;
	Context mContext;
	Handler.Callback mCallback;
	/**
	 * Built with the callback on the constructing thread, so that thread needs a Looper; every
	 * search message is handled there, not on the worker thread.
	 */
	Handler mHandler;
	public ArrayList<Item_ForExplorerList> mDeepSearchingResult_ExplorerItems_ForArrayList;
	

	/**
	 * These flags are volatile because the caller's thread writes them and the worker loop reads
	 * them.
	 */
	volatile boolean mKill_searchThread;
	volatile boolean mIsFirstDeepSearch;
	volatile boolean mIsAppDuringDeepSearching;
	
	public FileSearchManager(Context c, Handler.Callback callback) {
		this.mContext = c;
		this.mCallback = callback;
		
		mKill_searchThread = false;
		this.mIsFirstDeepSearch = true;
		
		this.mSearch_thread = new DeepSearchThread();
		
		this.mHandler = new Handler(mCallback);
		this.mDeepSearchingResult_ExplorerItems_ForArrayList = new ArrayList<Item_ForExplorerList>();
		
	}
	public static final int START_DEEPSEARCHING = 49;
	public static final int DURING_DEEPSEARCHING = 50;
	public static final int DEEPSEARCHING_DONE = 51;
	String mSearchingPath;
	String mSearchingKey;
	public void startDeepSearchThread(String searchingPath, String searchingKey) {
		this.mSearchingPath = searchingPath;
		this.mSearchingKey = searchingKey;
		
		mIsAppDuringDeepSearching = true;
		
		// The search itself delivers matches as messages and never adds them to this list.
		this.mDeepSearchingResult_ExplorerItems_ForArrayList.clear();
		
		Message msg = new Message();
		msg.what = START_DEEPSEARCHING;
		mHandler.sendMessage(msg);
		
		// The search thread is started once and afterwards woken from its sleep
		if( mIsFirstDeepSearch ) {
		this.mSearch_thread.start();
		mIsFirstDeepSearch = false;
		}else {
			this.mSearch_thread.interrupt();
		}
	}
	
	public void finishDeepSearchThread() {
		
		mKill_searchThread = true;
		this.mSearch_thread.interrupt();
	}

	public class DeepSearchThread extends Thread {

		@Override
		public void run() {

			while( !mKill_searchThread ) {
				
				if( mIsAppDuringDeepSearching ) {
					
					// Cleared before searching, so a search started meanwhile runs after this one
					mIsAppDuringDeepSearching = false;
					deepSearch(mSearchingPath, mSearchingKey);
					mHandler.sendEmptyMessage(DEEPSEARCHING_DONE);
					
				}

				try {
					// The very long sleep acts as an indefinite wait. interrupt() from start or
					// finish ends it with an InterruptedException, which is only logged, and then
					// the loop re-checks both flags.
					sleep(1000000000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}
	}
	

	public void deepSearch(String now_path, String search_key) {

		// Symbolic links are not followed, which keeps the recursion from looping through a link
		// back to an ancestor folder.
		if( !isSymlink(now_path) ) {
		
		/** File 객체 만들기 : 이 폴더 안에 있는 모든 내용을 filelist에 넣기 */
		File file = new File(now_path);
		String[] filelist = file.list();
		
		
		/** 안에 내용이 있다면, */
		if( file.list() != null ) {

		/** 이 폴더 안에 있는 모든 내용의 숫자만큼 loop돌면서, 배열에 넣을 파일들의 정보를 처리함*/
		int list_size = filelist.length;
		FileSearchManager.bubbleSort(filelist);
		for( int i = 0; i < list_size; i++ ) {

			File data_checking = new File( now_path + "/" + filelist[i] );

			// This is a case-insensitive substring match, so an empty key matches every entry.
			boolean isKeyExistingInFileName = filelist[i].toLowerCase().contains(search_key.toLowerCase());

			if( isKeyExistingInFileName ) {

			String temp_date = FileInfoManager.getModifyDate_fromFileClass_byString(data_checking);
			String temp_file_size = FileInfoManager.getFileSize_fromFileClass_byString(data_checking);

			String fileName = data_checking.getName();
			Message msg = new Message();
			msg.what = DURING_DEEPSEARCHING;
			
			String extension = "";
			if( fileName.contains(".") ) {
				// The extension is the text after the last dot: "a.tar.gz" gives "gz", and
				// "README" gives an empty string.
				extension = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
			}

			Item_ForExplorerList itemToAdd = new Item_ForExplorerList(filelist[i],
					temp_date, temp_file_size, now_path + "/"
							+ filelist[i], data_checking.lastModified(),
					data_checking.length(), extension);

			if( data_checking.isDirectory() ) {
				itemToAdd.itemtype = Item_ForExplorerList.GENERAL_FOLDER;
			}else {
				itemToAdd.itemtype = Item_ForExplorerList.FILE;
			}
			
			msg.obj = itemToAdd;

			mHandler.sendMessage(msg);
			}

			// Folders are descended whether or not their own name matched, so deeper matches are
			// still found.
			if( data_checking.isDirectory() ) {
				deepSearch(now_path + "/" + filelist[i], search_key);
			}

		} // end of for
		} // end of if
		}
	}

	public static boolean isSymlink(String path){

		
	    File file = new File(path);

	    File canon;

	    // Only the final path component is tested. The parent is resolved first and the name is
	    // reattached, so a link higher up does not make the canonical and absolute forms differ.
	    // An IOException counts as not a link.
	    if(file.getParent() == null){
	        canon = file;
	    }else{
	        File canonDir = null;
			try {
				canonDir = file.getParentFile().getCanonicalFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if( canonDir == null ) {
				return false;
			}
	        canon = new File(canonDir, file.getName());
	    }
	    try {
			return ! canon.getCanonicalFile().equals(canon.getAbsoluteFile());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * Sorts in place, ascending and ignoring case, so ["b", "A", "c"] becomes ["A", "b", "c"]; a
	 * null array is left alone.
	 */
	public static void bubbleSort(String data[])
    {
        if( data != null ) {
     
        int count = data.length;
        for ( int i = (count-1); i >=0; i-- ) {
           for ( int j = 1; j <= i; j++ ) {
        	   
              if (data[j-1].toLowerCase().compareTo(data[j].toLowerCase()) > 0) {
                 String tmp = data[j-1];
                 data[j-1] = data[j];
                 data[j] = tmp;
              }
           }
        }
        }
    }
	
	
	
}
