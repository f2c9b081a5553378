package com.peldatia.campmobileexplorer.util;

import android.os.Build;

import java.util.ArrayList;

/**
 * Path helpers that decide storage membership by plain substring match against the external SD
 * card address.
 */
public class FileUtils {

	
	/*-----------------------------------------
	 * 파일, 폴더들이 Move 하게 될 다른 Tab일 때 (Storage가 다른 경우)									    
	 * @param pathList_toCutting,	-> 옮기는 파일들의 주소를 담은 리스트
	 * @param path_of_targetfolder, -> 타겟 tab의 현재 폴더 주소
	 * @param extSDCard_address)	-> 외장 SD카드 주소
	 *		
	 * @return		    
	 *			true	-> Move할 폴더위치가 다른 tab(Storage)일때.
	 * 			false	-> Move할 폴더위치가 같은 tab(Storage)일때.			 
	 *			  
	 *------------------------------------------*/ 
	public static boolean isMoveToOtherStorage(ArrayList<String> pathList_toCutting, String path_of_targetfolder, String extSDCard_address) 
	{
		boolean isMoveToOtherStorage = false;
		int sizeToMove;
		
		// An empty list returns false without reading either path.
		sizeToMove = pathList_toCutting.size();
		if (sizeToMove != 0) {	//리스트가 비어 있지 않을때만 실행!!	
			/*
			 * 타겟주소와 이동될 파일들이 서로 다른 Storage인지 검사여부??
	 		 * StorageNumber. 
	 		 *	1: extSDStorage (external SDStorage),
	 		 *  2: intSDStorage (internal SDStorage) 
	 		 */
		
			int targeFolderStorage;
			int filesToMoveStorage; 
			
			// Substring match: with address "/mnt/ext", "/data/mnt/ext/x" also counts as external.
			if (path_of_targetfolder.contains(extSDCard_address)) {
				targeFolderStorage = 1;	
			} else {
				targeFolderStorage = 2;
			}
			// Only the first entry is checked, so the whole list is assumed to sit on one storage.
			if (pathList_toCutting.get(0).contains(extSDCard_address)) {
				filesToMoveStorage = 1;
			} else {
				filesToMoveStorage = 2;
			}
			
			if ( targeFolderStorage != filesToMoveStorage  ) {	// 서로 다른 storage 일 때만 true로 set!!
				isMoveToOtherStorage = true;
			}
		}
		return isMoveToOtherStorage;
	}
	
	/*
	 * 해당 Path가 안드로이드 4.4 버전 이상에서 인식하지 못하는 External Storage Release 위치에 있는지
	 */
	public static boolean isExternalStoragePathAtKitkat(final String targetPath, final String extSDCard_address) {		
		// True only on API 19 (KitKat) or later and when the path contains the external SD
		// address.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (targetPath.contains(extSDCard_address)) ) {
			return true;
		} else {
			return false;
		}		
	}
}
