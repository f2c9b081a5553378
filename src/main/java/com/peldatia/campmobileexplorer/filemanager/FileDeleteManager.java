/*
 * Checks each delete request against the KitKat external-storage write rule, then starts
 * DeleteService with the request or shows a toast instead. A single path is sent with
 * "howManyDelete" set to "one" and a "pathToDelete" extra. A list is sent with "moreThanOne" and
 * the list under its own key, so the service has to read the extras that match the marker. Both
 * methods read the static ExplorerMainActivity.mExtSDCardAddress at call time.
 */
package com.peldatia.campmobileexplorer.filemanager;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.service.DeleteService;
import com.peldatia.campmobileexplorer.util.FileUtils;

import java.util.ArrayList;

public class FileDeleteManager {
	
	/**
	 * Supplies the strings and toasts, and makes the startService call, for both methods.
	 */
	Context mContext;
	
	// for decide which will start
	public static final int ONEFILEDELETE = 0;
    public static final int MANYFILESDELETE = 1;

	public FileDeleteManager(Context context)
	{
		mContext = context;
	}
	
	// DeleteService class for ONE File by only 'file path'
    public void thread_of_deleteOneFileByPath(String path_toFile)
    {
        // The check runs before any Intent is built, so a refused path never reaches the service.
        if (FileUtils.isExternalStoragePathAtKitkat(path_toFile, ExplorerMainActivity.mExtSDCardAddress))
        {
            Toast.makeText(mContext,
                    mContext.getString(R.string.cannot_write_files_to_other_storage_at_kitkat),
                            Toast.LENGTH_LONG).show();
        }else
        {

            Intent deleteServiceIntent = new Intent(mContext, DeleteService.class);

            // to tell ONLY ONE DELTE
            deleteServiceIntent.putExtra("howManyDelete", "one");

            // path
            deleteServiceIntent.putExtra("pathToDelete", path_toFile);

            // do it
            mContext.startService(deleteServiceIntent);
        }

    }


    // DeleteService class for MANY FILES
    public void thread_of_deleteFilesBySelectedItems(ArrayList<String> pathList_of_selectedItems)
    {

        // An empty list is refused here, before get(0) below would throw
        // IndexOutOfBoundsException. The storage test then looks only at the first path: for a
        // selection like [a, b], only a is tested.
        if (pathList_of_selectedItems.isEmpty())
        {
            // ERROR MESSAGE, IF Path is WRONG
            Toast.makeText(mContext, "Err! wrong path", Toast.LENGTH_SHORT ).show();
        }else if (FileUtils.isExternalStoragePathAtKitkat(pathList_of_selectedItems.get(0),
                            ExplorerMainActivity.mExtSDCardAddress))
        {
            Toast.makeText(mContext,
                            mContext.getString(R.string.cannot_write_files_to_other_storage_at_kitkat),
                            Toast.LENGTH_LONG).show();
        }else
        {

            // When the marker is "moreThanOne", the list travels under a key separate from the
            // single-path extra.
            Intent deleteServiceIntent = new Intent(mContext, DeleteService.class);

            // to tell Delete MORE THAN ONE
            deleteServiceIntent.putExtra("howManyDelete", "moreThanOne");

            // make ArrayList to pass SERVICE class
            deleteServiceIntent.putStringArrayListExtra(
                    "com.peldatia.campmobileexplorer.activity.pathList_of_selectedItems",
                        pathList_of_selectedItems);

            // do it
            mContext.startService(deleteServiceIntent);
        }
    }

}
