package com.peldatia.campmobileexplorer.filemanager;

import android.content.Context;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.util.FileUtils;

import java.io.File;

/**
 * Renames a file or folder in its own parent folder, then reports code 114 with the old path and
 * the new name.
 */
public class FileRenameManager {
	
	Context mContext;
	OnUpdateUI mOnUpdateUI;
	
	// GET CONTEXT when instantiating 'FileRenameManager'
	public FileRenameManager(Context context, OnUpdateUI onUpdateUI)
	{
		mContext = context;
		mOnUpdateUI = onUpdateUI;
		
	}
	
	// rename a folder or file : original path, new name
    public void renameFolderOrFile(String originalPath, String newName)
    {

        // Step 1. Check External Storage
        if (FileUtils.isExternalStoragePathAtKitkat(originalPath, ExplorerMainActivity.mExtSDCardAddress))
        {
            // The refused path is the source, and a rename stays inside that same folder.
            Toast.makeText(mContext,
                    mContext.getString(R.string.cannot_write_files_to_other_storage_at_kitkat),
                                    Toast.LENGTH_LONG).show();

            return;
        }
        
        // Step 2. IF NEWNAME is NULL | ""
        if (newName == null || newName.contentEquals("")) 
        {
        	// Only null or "" is refused. Whitespace or a name containing "/" is passed to the new
        	// path unchanged.
        	Toast.makeText(mContext,
        			mContext.getString(R.string.forDialog_makeNewFile_contents), Toast.LENGTH_SHORT).show();
        	
        	
        	
        	return;
        
        }else
        {
        
        

            // Step 3. make a path to rename
            String newPath = new File(originalPath).getParent() + "/" +newName;

            // make a File Class
            File originalFile = new File(originalPath);
            File renamedFile = new File(newPath);

            // A taken name (other than the same name in another case) or a failed rename is
            // refused, so nothing is overwritten and the UI keeps the old name.
            if ((renamedFile.exists() && !newName.equalsIgnoreCase(originalFile.getName()))
                    || !originalFile.renameTo(renamedFile))
            {
                Toast.makeText(mContext,
                        mContext.getString(R.string.forDialog_rename_error_message), Toast.LENGTH_SHORT).show();
                return;
            }

            // Step 4. update UI

            // VALUE for REFRESH : original path, new name
            String[] needValue = new String[2];
            // The order is a contract with the receiver of code 114: index 0 is the old full path,
            // index 1 is the bare new name.
            needValue[0] = originalPath;
            needValue[1] = newName;

            // PARAM 1 : code VALUE
            // PARAM 2 : ARRAY of NESSESARY VALUE
            mOnUpdateUI.onUpdateUIAfterOperation(114, needValue);
        }
    }

}
