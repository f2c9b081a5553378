package com.peldatia.campmobileexplorer.filemanager;

import android.content.Context;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Creates an empty folder or file, then reports code 110 with the parent path so the caller can
 * refresh that folder.
 */
public class FileMakingManager {
	
	Context mContext;
	OnUpdateUI mOnUpdate;
	
	public FileMakingManager(Context context, OnUpdateUI onUpdateUI)
	{
		mContext = context;
		mOnUpdate = onUpdateUI;
	}
	
	// make a New Folder
    // (necessary) name of the folder, absolute path of THE LOCATION NOW
    public void makeANewFolder(String folderNameToMake, String locationPath_toMakeFolder)
    {

        // Step 1. Check or not external storage
    	// (In KITKAT, The directory of sdcard is READ ONLY)
        if (FileUtils.isExternalStoragePathAtKitkat(locationPath_toMakeFolder,
                    ExplorerMainActivity.mExtSDCardAddress))
        {
            // Storage is checked before the name, so an empty name on a refused path shows only
            // this toast.
            Toast.makeText(mContext,
                            mContext.getString(R.string.cannot_write_files_to_other_storage_at_kitkat),
                            Toast.LENGTH_LONG).show();
        }
        else{

            // Step 2. Check if the length of name is equals 0 -> ERROR
            if (folderNameToMake.length() <= 0)
            {
                // Only an empty name is refused. A name containing "/" would be joined into a
                // deeper path.
                Toast.makeText(mContext, mContext.getString(R.string.forDialog_noFolderName_message), Toast.LENGTH_SHORT).show();

            }else
            {

                // Step 3. Make a folder
                String folderPathToMake = locationPath_toMakeFolder + "/" + folderNameToMake;

                // make File class
                File folderToMake = new File(folderPathToMake);
                // The result of mkdir() is ignored. An existing or failed folder still triggers
                // the refresh with code 110.
                folderToMake.mkdir();

                // Step 4. update UI
                
                // make OBJECT ARRAY to send NESSESARY VALUE
                // list 0 : String  target_path
                Object[] needValue = new Object[1];
                // needValue[0] is the parent folder, not the new folder. This is the path to
                // refresh.
                needValue[0] = locationPath_toMakeFolder;

                // PARAM 1 : code VALUE
                // PARAM 2 : OBJECT ARRAY of NESSESARY VALUE
                mOnUpdate.onUpdateUIAfterOperation(110, needValue);
            }
        }
    }

    // make a New File
    // 1st param of filename(String), 2nd param of locationPath_toMakeFile
    public void makeANewFile(String fileNameToMake, String locationPath_toMakeFile)
    {

        // Step 1. Check or not external storage
        if (FileUtils.isExternalStoragePathAtKitkat(locationPath_toMakeFile,
                    ExplorerMainActivity.mExtSDCardAddress))
        {

            // Same storage check as makeANewFolder, done before the name is validated.
            Toast.makeText(mContext,
                            mContext.getString(R.string.cannot_write_files_to_other_storage_at_kitkat),
                            Toast.LENGTH_LONG).show();

        }else
        {
            // Step 2. Check if the length of name is equals 0 -> ERROR
            if (fileNameToMake.length() <= 0)
            {
                // Only an empty name is refused here. Any other non-empty name is joined to the
                // folder path as given.
                Toast.makeText(mContext, mContext.getString(R.string.forDialog_noFileName_message), Toast.LENGTH_SHORT).show();

            }else
            {

                // Step 3. Make a New File
                String filePathToMake =locationPath_toMakeFile + "/" + fileNameToMake;

                // make FILE class
                File fileToMake = new File(filePathToMake);

                // createNewFile() returns false when the file already exists. That result is
                // ignored, so the UI update below runs anyway.
                try {
                    fileToMake.createNewFile();
                }catch (IOException e)
                {
                    // An IOException is only logged. The code still falls through to the refresh.
                    e.printStackTrace();
                }

                // Step 4. update UI
                
                // make OBJECT ARRAY to send NESSESARY VALUE
                // list 0 : String  target_path
                Object[] needValue = new Object[1];
                needValue[0] = locationPath_toMakeFile;

                // PARAM 1 : code VALUE
                // PARAM 2 : OBJECT ARRAY of NESSESARY VALUE
                mOnUpdate.onUpdateUIAfterOperation(110, needValue);
            }

        }

    }

}
