package com.peldatia.campmobileexplorer.filemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.service.MoveToOtherStorageService;
import com.peldatia.campmobileexplorer.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Move logic. A move within one storage uses renameTo; a cross-storage move before KitKat goes to
 * MoveToOtherStorageService. Subclasses provide the UI refresh.
 */
public abstract class FileMoveManager {
	
	Context mContext;
	
	public FileMoveManager (Context context)
	{
		mContext = context;
	}
	
	// start MoveToOtherStorageService Class
	public void startMoveToOtherStorageService(
			ArrayList<String> pathList_toCutting, String pathToMoveLocation, String current_toplevel_address)
	{

		// Step 1. Check if the pathToMoveLocation exist now??
        if (new File(pathToMoveLocation).exists() == false)
        {
            // A missing target shows a dialog, so mContext must be able to show dialogs.
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setTitle(mContext.getString(R.string.forMoveToOtherStorage_error_message));
            alert.setMessage(mContext.getString(R.string.forMoveToOtherStorage_error_message_notify_locationError_message));
            alert.setIcon(R.drawable.ic_launcher);
            alert.setPositiveButton(mContext.getString(R.string.forCopy_close_message), null);
            alert.show();

        }
        else
        {

            // Step 1. At first, Check if the FILE class can Write
            File permission_check = new File(pathToMoveLocation);

            // Only the target folder's write flag is checked. The source items are not checked.
            if (permission_check.canWrite()==false)
            {
                Toast.makeText(mContext, mContext.getText(R.string.permission_error_messeage), Toast.LENGTH_SHORT).show();
            }
            else
            {

                // Step 2. Start MoveToOtherStorageService Class
                // start Service Class
                Intent moveToOtherStorage = new Intent(mContext, MoveToOtherStorageService.class);

                // make ArrayList to pass SERVICE class
                moveToOtherStorage.putStringArrayListExtra(
                            "com.peldatia.campmobileexplorer.activity.pathList_toMove",pathList_toCutting);

                // for check location, it tells target_upper_foler
                moveToOtherStorage.putExtra("target_upperfolder_path", pathToMoveLocation);

                // for checking REFRESH address when END of MOVE at TEMPSTORAGE
                moveToOtherStorage.putExtra("current_toplevel_address", current_toplevel_address);

                // START      
                mContext.startService(moveToOtherStorage);

            } // END of file.canwrite

        } // END of if(check if the path exist)

	}
	
	// Move CUTTED(for MOVE) items to a Folder
    // PARAM : pathList_toCutting(ArrayList), pathToMoveLocation,
    //         extSDCard_address, current_toplevel_address(for update UI)
	public void move_cutItems_toFolder(
            ArrayList<String> pathList_toCutting, String pathToMoveLocation,
            String extSDCard_address, String current_toplevel_address)
	{


        // Step 1. At first, Check if the FILE class can Write
        File permission_check = new File(pathToMoveLocation);
        // Unlike startMoveToOtherStorageService, this does not check that the target exists.
        // list() on a missing folder returns null.
        if (permission_check.canWrite()==false)
        {
            Toast.makeText(mContext, mContext.getString(R.string.permission_error_messeage), Toast.LENGTH_SHORT).show();
        }
        else
        {

            // Step 2. Check if the location of move is right
            // WARNING1-- error is that you try to move items to the same folder

            // Step 2-1. Get parent of selected items
            String parent_path = new File(pathList_toCutting.get(0)).getParent();

            // Step 2-2. if this parent and 'pathToMoveLocation' are same, THEN Message and return
            if (pathToMoveLocation.contentEquals(parent_path))
            {
                // Moving into the folder the items already sit in is refused. This is an exact
                // string match with no path normalisation.
                Toast.makeText(mContext,
                        mContext.getString(R.string.forMove_moveError_becauseOf_same_location),
                        Toast.LENGTH_SHORT).show();
            }else
            {

                // Step 2-3. WARNING2-- error is that you are about to move PARENT FOLDER into its own CHILD FOLDER
                int size = pathList_toCutting.size();

                for (int i=0; i<size; i++)
                {
                    String movingPath = pathList_toCutting.get(i);
                    // The "/" suffix stops /a/bc from matching a moved /a/b. It still catches
                    // moving /a/b into /a/b/c.
                    if (pathToMoveLocation.contentEquals(movingPath) || pathToMoveLocation.startsWith(movingPath + "/"))
                    {
                        Toast.makeText(mContext,
                                mContext.getString(R.string.forMove_moveError_becauseOf_wrong_location),
                                Toast.LENGTH_SHORT).show();

                        // One bad item cancels the whole move before any file is touched.
                        return;
                    }
                } // end of step 2-3. WARNING2. check parent folder

                // Step 3-1. CHECK 1/2  :
                // In KITKAT, You can't move files from internal storage(primary) to external storage(secondary)
                // **(use File Class)

                if (FileUtils.isMoveToOtherStorage(pathList_toCutting, pathToMoveLocation, extSDCard_address))
                {
                    // A cross-storage move ends here: refused on KitKat and later, handed to the
                    // service below it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        Toast.makeText(mContext, 
                                mContext.getString(R.string.cannot_move_files_to_other_storage_at_kitkat),Toast.LENGTH_LONG).show();
                        // This returns before the in-place renames, so nothing is half moved.
                        return;

                    }else
                    {
                        // MOVE between internal storage and sdcard in BELOW KITKAT(--> extSDCard_address)
                        startMoveToOtherStorageService(pathList_toCutting, pathToMoveLocation ,current_toplevel_address);
                        return;
                    }
                }

                // Step 3-2. CHECK 2/2 -
                // CANNOT write to EXTERNAL STORAGE
                if (FileUtils.isExternalStoragePathAtKitkat(pathToMoveLocation, ExplorerMainActivity.mExtSDCardAddress))
                {

                    // Uses the static mExtSDCardAddress, not the extSDCard_address parameter used
                    // above.
                    Toast.makeText(mContext,   
                            mContext.getString(R.string.cannot_write_files_to_other_storage_at_kitkat),
                            Toast.LENGTH_LONG).show();

                }else  // IF you can move!-- DO MOVE
                {

                    // Step 4. If there is a same name, MAKE a new name
                    // names already in the target folder
                    String original_filename;
                    // The target's name list is read once. New names given in this loop are never
                    // added, so two moved items with the same name can still collide.
                    String[] subfilenamelist_forTarget = new File(pathToMoveLocation).list();
                    File file_original;


                    // Each item gets its own counter that starts at 2. The first rename of "a" is
                    // "a_(2)".
                    for (int i=0; i<size; i++)
                    {

                        // number added to a duplicate name, starts again for each item
                        int duplicateNumber =2;

                        // Step 4-1. Get one File
                        file_original = new File(pathList_toCutting.get(i));
                        original_filename = file_original.getName();

                        // Step 4-2. If the name already exists, ADD "_(n)" to Name
                        if (exist_dupicateName_inList(original_filename, subfilenamelist_forTarget))
                        {

                            // in case : DIRECTORY
                            if (file_original.isDirectory())
                            {
                                // Suffixes pile up, because each try appends to the name built by
                                // the last one. "dir" becomes "dir_(2)", then "dir_(2)_(3)".
                                do {
                                    original_filename = original_filename + "_(" + Integer.toString(duplicateNumber) + ")";

                                    //meansure how many case, int + 1
                                    duplicateNumber = duplicateNumber+1;

                                }while (exist_dupicateName_inList(original_filename, subfilenamelist_forTarget));
                            }else
                            {
                                // in case : FILE
                                
                                String mimetype ="";
                                String name_without_mimetype="";

                                // The suffix goes before the last dot. "MISSTERY.txt" becomes
                                // "MISSTERY_(2).txt", and a second try gives
                                // "MISSTERY_(2)_(3).txt".
                                do {

                                    // Step 1. get the MIME type
                                    if (original_filename.lastIndexOf(".") == -1)
                                    {
                                        // if there is no MIME type
                                        mimetype = "";
                                        name_without_mimetype = original_filename;

                                    }else
                                    {
                                        // GET MIME type from NAME
                                        mimetype = original_filename.substring(original_filename.lastIndexOf("."), original_filename.length());

                                        // mimetype includes '.'
                                        // Name without mimetype
                                        name_without_mimetype = original_filename.substring(0,original_filename.lastIndexOf("."));

                                        // e.g. MISSTERY.txt ---> MISSTERY_(2).txt
                                    }

                                    // if have a MIME TYPE, try 1st way
                                    if(mimetype !="")
                                    {
                                        original_filename = name_without_mimetype +"_(" + Integer.toString(duplicateNumber) + ")" +mimetype;

                                    }
                                    else
                                    {
                                        original_filename = original_filename + "_(" + Integer.toString(duplicateNumber) + ")";
                                    }

                                    // Step 4. meansure how many case, int + 1
                                    duplicateNumber = duplicateNumber+1;

                                    // go out of DO\WHILE if there is not a duplicate
                                }while (exist_dupicateName_inList(original_filename, subfilenamelist_forTarget));
                            }
                        }


                        // Step 5. SO you can move!
                        file_original.renameTo(new File(pathToMoveLocation + "/" + original_filename));
                    }

                    // update() - cut adapter folderlist, REFRESH current folder adapter
                    onUIUpdateAfterMoveCutItemsToFolder();
                }
            } // END of same parent folder
        } // END OF if(WRONG to WRITE)
	
	}
	
	// interface - update UI / after Fileoperation 
	abstract public void onUIUpdateAfterMoveCutItemsToFolder();
	
	/**
	 * Exact, case-sensitive match of filename against namelist. namelist must not be null.
	 */
	public boolean exist_dupicateName_inList(String filename, String[] namelist)
    {

        boolean exist_dupicateName = false;

        // Step 1. Check how many list
        int size = namelist.length;

        // An empty folder has no clashes, so any name is free.
        if (size == 0)
            return false;

        for (int i=0; i<size; i++)
        {
            // The loop does not stop at the first match. The result is the same, only the scan is
            // longer.
            if (filename.contentEquals(namelist[i]))
            {
                // FOUND, the name is already used
                exist_dupicateName =true;
            }
        }

        return exist_dupicateName;
    }
	

}
