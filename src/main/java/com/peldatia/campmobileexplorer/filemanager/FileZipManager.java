/*
 * Starts unzipping in ZipService after checking where the archive sits, and picks a fresh folder
 * name to unzip into. unzipServiceStart shows a toast and stops if FileUtils reports the path as
 * external storage under the KitKat rule, or if the archive's folder is not writable. Otherwise it
 * sends the service an Intent flagged as an unzip request with the archive path.
 */
package com.peldatia.campmobileexplorer.filemanager;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.service.ZipService;
import com.peldatia.campmobileexplorer.util.FileUtils;

import java.io.File;

public class FileZipManager {
	
	Context mContext;
	
	public FileZipManager(Context mainActivity_context) {
		mContext = mainActivity_context;
	}
	
    public void unzipServiceStart(String path_toUnzipFile) {
		
		if( FileUtils.isExternalStoragePathAtKitkat(path_toUnzipFile, ExplorerMainActivity.mExtSDCardAddress) ) {
			
			Toast.makeText(mContext, mContext.getString(R.string.cannot_write_files_to_other_storage_at_kitkat), Toast.LENGTH_LONG).show();
			
		}else {
			
		
		// Permission is judged by whether the archive's parent folder can be written.
		File permission_check = new File(new File(path_toUnzipFile).getParent());
		
		boolean isWritable = permission_check.canWrite();

		if( !isWritable ) {
			Toast.makeText(mContext, mContext.getString(R.string.forUnzip_notify_permissions_error), Toast.LENGTH_SHORT).show();
			
		}else{
			Toast.makeText(mContext, mContext.getString(R.string.forUnzip_notify_start_unzip), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent( mContext, ZipService.class );
			intent.putExtra("isUnzip", true);
			intent.putExtra("path_toUnzipFile", path_toUnzipFile);
			mContext.startService(intent);
		}
		
		}
				
    }
    
    /**
     * Returns the given path, creating it, if it did not exist. Otherwise it returns the first of
     * path_2, path_3 and so on that does not exist, and creates that too: with "a" and "a_2"
     * taken, "a_3" is made and returned. mkdir creates only the last level, so the parent must
     * already exist.
     */
    public static String makeTargetFolderWhereToUnzipFiles(String pathOfTargetFolder) {
    	// 만들 폴더 위치에 이름이 있는 폴더가 없다면, 폴더 만들고 그 path를 target_folder_toUnzipTo 에 넣기
		
		File destDir = new File(pathOfTargetFolder);
		String target_folder_toUnzipTo = pathOfTargetFolder;
		boolean success=false;
		int folderNumber=2;
		
		if ( !destDir.exists() ) {
			destDir.mkdir();

		}else { // 폴더가 있다면, _2, _3, _4, 붙여서 생성해줘야 함.
			while ( !success ) { 

			target_folder_toUnzipTo = pathOfTargetFolder + "_" + folderNumber;
			if( !new File(target_folder_toUnzipTo).exists() ){
				new File(target_folder_toUnzipTo).mkdir();
				success=true;
			}else {
				folderNumber++;
			}
			} // end of while
		}
		return target_folder_toUnzipTo;
    }

}
