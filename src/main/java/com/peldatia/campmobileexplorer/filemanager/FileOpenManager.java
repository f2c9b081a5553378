package com.peldatia.campmobileexplorer.filemanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.List;

/**
 * Opens a file with ACTION_VIEW based on its extension. Archives and unknown types go to the
 * subclass callbacks.
 */
public abstract class FileOpenManager {
	
	Context mContext;
	
	public FileOpenManager(Context context)
	{
		mContext = context;
	}
	
	public void fileOpen(String path)
	{
		// Sep 1. FIND FILE CLASS
		File file = new File(path);
		
		// Sep 2. FIND MIME TYPE OF FILE
		String filename = file.getName();
        String mime_Type;

        // The text after the last dot, in lower case, becomes the key. "Song.MP3" gives "mp3", and
        // "a.tar.gz" gives "gz".
        if (filename.contains(".")==true)
        {
            // A trailing dot, as in "file.", gives an empty key, which then goes to the
            // unsupported branch.
            mime_Type = filename.substring(filename.lastIndexOf(".")+1, filename.length()).toLowerCase();
        }else
        {
            mime_Type = "";
        }

        // Sep 2. SET URI WITH FIELE CLASS AND TYPE
        Uri uri = Uri.fromFile(file);
        Intent action_view = new Intent(Intent.ACTION_VIEW);

        // Sep 3. CHECK MIME TYPE - only you find MIME Type allowed, open a file
        if (mime_Type.contentEquals("mp3") ||
                mime_Type.contentEquals("wav") ||
                mime_Type.contentEquals("ogg"))
        {
            action_view.setDataAndType(uri, "audio/*");
        }
        else if (mime_Type.contentEquals("avi") ||
                mime_Type.contentEquals("wmv") ||
                mime_Type.contentEquals("mp4") ||
                mime_Type.contentEquals("mkv"))
        {
            action_view.setDataAndType(uri, "video/*");
        }
        else if (mime_Type.contentEquals("jpg") ||
                mime_Type.contentEquals("jpeg") ||
                mime_Type.contentEquals("png") ||
                mime_Type.contentEquals("bmp") ||
                mime_Type.contentEquals("gif"))
        {
            action_view.setDataAndType(uri, "image/*");
        }
        else if (mime_Type.contentEquals("txt") ||
                mime_Type.contentEquals("xml") ||
                mime_Type.contentEquals("asc") ||
                mime_Type.contentEquals("rtf"))
        {
            action_view.setDataAndType(uri, "text/*");
        }
        else if (mime_Type.contentEquals("apk"))
        {
            // This is the standard Android package type, so the package installer can handle .apk
            // files.
            action_view.setDataAndType(uri, "application/vnd.android.package-archive");            
        }
        else if (mime_Type.contentEquals("ppt") ||
                mime_Type.contentEquals("pptx") ||
                mime_Type.contentEquals("pps") ||
                mime_Type.contentEquals("ppsx") ||
                mime_Type.contentEquals("pot") ||
                mime_Type.contentEquals("potx") ||

                mime_Type.contentEquals("doc") ||
                mime_Type.contentEquals("docx") ||
                mime_Type.contentEquals("dot") ||
                mime_Type.contentEquals("dotx") ||

                mime_Type.contentEquals("csv") ||
                mime_Type.contentEquals("xlsx") ||
                mime_Type.contentEquals("xls") ||

                mime_Type.contentEquals("xlsx") ||
                mime_Type.contentEquals("xls") ||

                mime_Type.contentEquals("pdf"))
        {
            // Each Office or PDF file gets its own type; "application/msword" is the fallback for an
            // extension the platform does not know.
            String office_Type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mime_Type);
            action_view.setDataAndType(uri, office_Type != null ? office_Type : "application/msword");
        }
        else if (mime_Type.contentEquals("hwp"))
        {
            // "hwp" files are given this application type so that apps registered for it can be
            // found.
            action_view.setDataAndType(uri, "application/haansofthwp");
        }
        else if (mime_Type.contentEquals("zip") ||
                mime_Type.contentEquals("tar") ||
                mime_Type.contentEquals("gzip"))
        {

        	// INTERFACE WAY - let the subclass handle the archive
        	onZipFile(path);
        	
            // The return keeps the archive path from reaching the app lookup and startActivity.
            return;

        }else
        {

        	// INTERFACE WAY - let the subclass handle the unsupported type
        	onNoApplicationForOpening(path);

            return;
        }

        // Step 2. Check if there is an APP for opening
        final PackageManager packageManager = mContext.getPackageManager();
        // Asking for apps first keeps startActivity from throwing ActivityNotFoundException when
        // nothing can open the file.
        List<ResolveInfo> list = packageManager.queryIntentActivities(action_view, PackageManager.GET_META_DATA);

        // Step 2. Check List
        if(list.size() == 0)
        {

        	// INTERFACE WAY - let the subclass handle a missing app
        	onNoApplicationForOpening(path);

            return;

        }else
        {
            // Step 3. At last- FILE OPEN
            mContext.startActivity(action_view);

            return;
        }
	}
	
	
	// VOID for ZIPFILE
	abstract public void onZipFile(String path);
	
	// VOID for if there is no application or the MIMETYPE is not supported
	abstract public void onNoApplicationForOpening(String path);
}
