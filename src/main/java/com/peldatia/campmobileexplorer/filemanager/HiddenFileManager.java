/*
 * Stores and reads the show-hidden-files switch as the boolean "isHiddenFileShowing" in the
 * private "ExplorerSettings" preferences; it reads as false until one of the setters has run.
 */
package com.peldatia.campmobileexplorer.filemanager;

import android.content.Context;
import android.content.SharedPreferences;

public class HiddenFileManager {
	
	public static boolean isHiddenFileShowing(Context context) {
		
		SharedPreferences sp = context.getSharedPreferences("ExplorerSettings", Context.MODE_PRIVATE);
		return sp.getBoolean("isHiddenFileShowing", false);
	}
	
	public static void setHiddenFile_Showing(Context context) {
		
		SharedPreferences pref = context.getSharedPreferences("ExplorerSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("isHiddenFileShowing", true);
		// commit writes synchronously, so the next isHiddenFileShowing call sees the new value.
		edit.commit();
	}
	
	public static void setHiddenFile_notShowing(Context context) {
		
		SharedPreferences pref = context.getSharedPreferences("ExplorerSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("isHiddenFileShowing", false);
		edit.commit();
	}
	
	
}
