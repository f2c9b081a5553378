package com.peldatia.campmobileexplorer.filemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.service.CopyService;
import com.peldatia.campmobileexplorer.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Checks a copy request on the UI side and hands the real work to CopyService. Every failed check
 * ends with a dialog or toast, and no service is started.
 */
public class FileCopyManager {
	
	Context mContext;

    public FileCopyManager(Context context)
    {
        mContext = context;
    }
	
	/**
	 * The order matters: the target must exist, then be writable, then pass the KitKat storage
	 * checks. Only after all of these is the intent built.
	 */
	public void startCopyService(ArrayList<String> pathList_toCopy, String current_toplevel_address, String pathToCopyLocation)
	{
		
		// Step 1. Check if the pathToCopyLocation exist now??

		if (new File(pathToCopyLocation).exists() == false)
		{
			// A missing target gets a dialog rather than a toast, so mContext must be able to show
			// a dialog. An application context will not do.
			AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
			alert.setTitle(mContext.getString(R.string.forCopy_error_message));
			alert.setMessage(mContext.getString(R.string.forCopy_notify_locationError_message));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setPositiveButton(mContext.getString(R.string.forCopy_close_message), null);
			alert.show();
		}
		else
		{
			
			// Step 1. At first, Check if the FILE class can Write
			File permission_check = new File(pathToCopyLocation);
			
			// canWrite() on a folder tests only the folder itself. It says nothing about whether
			// each item in the list can be copied.
			if (permission_check.canWrite()==false)
			{
				Toast.makeText(mContext, mContext.getText(R.string.permission_error_messeage), Toast.LENGTH_SHORT).show();
			}
			else
			{

				// Step 2. // In KITKAT, You can't move files from internal storage(primary) to external storage(secondary)	 
				//              **(use File Class)
				if (FileUtils.isMoveToOtherStorage(pathList_toCopy, pathToCopyLocation, ExplorerMainActivity.mExtSDCardAddress) &&
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					// This refusal needs both a cross-storage copy and KitKat or later. Below
					// KitKat the copy goes on to the next check.
					Toast.makeText(mContext, 
							mContext.getString(R.string.cannot_move_files_to_other_storage_at_kitkat),
							Toast.LENGTH_LONG).show();
				}
				else if (FileUtils.isExternalStoragePathAtKitkat(pathToCopyLocation, ExplorerMainActivity.mExtSDCardAddress))
				{
					// This check runs on every version and tests only the target. The helper
					// decides by itself whether the version matters.
					Toast.makeText(mContext, 
							mContext.getString(R.string.cannot_write_files_to_other_storage_at_kitkat),
							Toast.LENGTH_LONG).show();
				}
				else
				{
					
					// Step 3. Start Copy SERVICE class

					// start Copy SERVICE class
					Intent startCopyServiceintent = new Intent(mContext, CopyService.class);

					// make ArrayList to pass SERVICE class
					startCopyServiceintent.putStringArrayListExtra(
							"com.peldatia.campmobileexplorer.activity.pathList_toCopy", pathList_toCopy);

					// for check location, it tells target_upper_foler
					startCopyServiceintent.putExtra("target_upperfolder_path", pathToCopyLocation);
					
					// for checking REFRESH address when END of COPY
					startCopyServiceintent.putExtra("current_toplevel_address", current_toplevel_address);

					// START      
					mContext.startService(startCopyServiceintent);
				}
				
			}
			
		}
		
	}
	
}
