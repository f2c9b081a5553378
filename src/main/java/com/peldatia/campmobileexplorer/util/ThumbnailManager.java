/*
 * Produces the icons and thumbnails shown for each entry of the explorer list. The instance
 * methods use the context and resources given to the constructor to fetch a bitmap from the media
 * database or a music helper, and fall back to a bundled drawable when nothing is found. The
 * static methods either decode a type icon chosen by extension right away, or pass a URI to
 * Universal Image Loader, which loads it and sets it on the ImageView later. APK icons are read
 * from the archive itself.
 */
package com.peldatia.campmobileexplorer.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.item.Item_ForExplorerList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * The context and resources are kept only for the instance methods; every static method takes what
 * it needs as parameters.
 */
public class ThumbnailManager {
	Context 	context;
	Resources 	resources;
	public ThumbnailManager(Context context, Resources resources){
		this.context = context;
		this.resources = resources;
	}
	
	/**
	 *  Returns the icon of the APK archive at the given path,
	 *  or the default APK icon if the archive can't be read.
	 */
	public static Bitmap getApkThumbnail(Context context, Resources resources, String path) {
		Drawable d;
		String pathApplication = path;
		PackageManager pm = context.getPackageManager();
    	// getPackageArchiveInfo parses the archive without installing it and returns null when the
    	// file can't be parsed, which leads to the default APK icon.
    	PackageInfo info = context.getPackageManager().getPackageArchiveInfo(pathApplication,0);
    		
    	if (info != null) {
    		//set Get Path
    		info.applicationInfo.sourceDir = pathApplication;
    		info.applicationInfo.publicSourceDir = pathApplication;
    		d = info.applicationInfo.loadIcon(pm);
    	} else {
    	    d = resources.getDrawable(R.drawable.ic_list_file_apk);
    	}
    	
    	// A BitmapDrawable already holds a bitmap, so it is returned as is and no new bitmap is
    	// drawn.
    	if (d instanceof BitmapDrawable) {
    		return ((BitmapDrawable)d).getBitmap();
    	}
    	// An adaptive or vector icon is drawn into a bitmap of its own size
    	Bitmap icon = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1), Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(icon);
    	// A drawable paints only inside its bounds, so without this call nothing would be drawn
    	// onto the canvas.
    	d.setBounds(0, 0, icon.getWidth(), icon.getHeight());
    	d.draw(canvas);
    	return icon;
	}
	
	/**
	 * Any exception from the query is printed and treated like a missing thumbnail, so the caller
	 * gets the generic image icon instead.
	 */
	public Bitmap getImageThumbnail(String path) {
		Bitmap thumb = null;
		try {
			thumb = getImageThumbnail(context.getContentResolver(), path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ( thumb == null) {
			thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_img);
		}
		return thumb;
	}
	
	public Bitmap getImageThumbnail(ContentResolver cr, String path) throws Exception {
		Bitmap thumb = null;
		// Selects the _ID of the image row whose DATA column equals the given path exactly, so the
		// path must match the stored absolute path character for character.
		Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=?",
	    		new String[] {path}, null);
		if (ca != null && ca.moveToFirst()) {
			// Only the first matching row is used; the cursor is closed before the thumbnail call
			// because only the id is needed from it.
			int  id = ca.getInt(ca.getColumnIndex(MediaStore.Images.Media._ID));
			ca.close();
			thumb = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);	    
		} else if (ca != null) {
			ca.close();
		}		
	    return thumb;
	}
	
	public Bitmap getMusicThumbnail(String path) {
		Bitmap thumb = null;
		
		// An id of -1 is treated as no album, which skips the artwork lookup and leads to the
		// music icon.
		int album_id = MusicThumbnailUtil.getAlbumID(context, path);
		
		if ( album_id != -1 ) {
			// Artwork is requested at 80 by 80; a null result also falls through to the music
			// icon.
			thumb = MusicThumbnailUtil.getArtworkQuick(context, album_id, 80, 80);
		}
		if (thumb == null) {
			thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_music);
		}
		
		return thumb;
	}
	
	public Bitmap getVideoThumbnail(String path) {
		int id;
		Bitmap bmp;
		// getVideoId returns -1 when the path is not in the media database, and getVideoThumbnail
		// turns that into the video icon, so this method needs no fallback of its own.
		id = VideoThumbnailUtil.getVideoId(context, path);
		bmp = VideoThumbnailUtil.getVideoThumbnail(context, resources, id);
		
		return bmp;
	}
	
	/**
	 * Decodes a type icon on the calling thread, to show before any real thumbnail is loaded.
	 * Directories and the ".." entry get the folder icon, and the UPPER_FOLDER type and ordinary
	 * folders both get the same folder drawable.
	 */
	public static Bitmap getThumbnailBeforeLoading (Resources resources, String filepath, String filename, int itemType) {
		File file = new File(filepath);
		Bitmap thumb;
		if ( !file.isDirectory() && !filename.contentEquals("..") ) {
			if (filename.contains(".")) {
				// The extension is the lowercased text after the last dot; for example "Notes.TXT"
				// gives "txt" and the text icon, while an extension in none of the lists gets the
				// blank icon.
				String ext = filename.substring( filename.lastIndexOf(".")+1 , filename.length() ).toLowerCase();
				if ( ext.contentEquals("txt") || ext.contentEquals("xml") || ext.contentEquals("asc") || ext.contentEquals("rtf") ) { // Text Files
					thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_text);					
				} else if ( ext.contentEquals("ppt") || ext.contentEquals("pptx") || ext.contentEquals("pps") ||
							ext.contentEquals("ppsx") || ext.contentEquals("pot") || ext.contentEquals("potx")) { // ppt
					thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_ppt);
				} else if ( ext.contentEquals("doc") || ext.contentEquals("docx") || ext.contentEquals("dot") ||
						ext.contentEquals("dotx") || ext.contentEquals("csv")) { // word
					thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_word);
				} else if ( ext.contentEquals("xlsx") || ext.contentEquals("xls") || ext.contentEquals("xlsx") ) {
					thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_excel);
				} else if ( ext.contentEquals("zip") || ext.contentEquals("tar") || ext.contentEquals("gzip") ) {
					thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_zip);
				} else if ( ext.contentEquals("pdf") ) { 
					thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_pdf);
				} else if ( ext.contentEquals("hwp") ) {
					thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_hwp);
				} else { // other files
					thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_blank);
				}
			} else {
				// A name with no dot gets the blank icon, like an unknown extension.
				thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_blank);
			}
		} else { // Folder Type
			if (itemType == Item_ForExplorerList.UPPER_FOLDER) {
				thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_folder); // parent Folder
			} else {
				thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_folder); // Folder
			}
		}
		return thumb;
	}

	/**
	 *  Setting Thumbnail for file which doesn't need any threads or tasks
	 */
	public static void setThumbnail_FilesThatPossibleToGetIconAtDrawable(String filePath, String fileName, int itemType, ImageView imageView, ImageLoader imageLoader){
		// Uses the same extension lists and folder rules as getThumbnailBeforeLoading, but hands a
		// drawable URI to the image loader, which decodes and sets it on the view itself; no
		// display options are passed here.
		File file = new File(filePath);
		if ( !file.isDirectory() && !fileName.contentEquals("..") ) {
			if (fileName.contains(".")) {
				String ext = fileName.substring( fileName.lastIndexOf(".")+1 , fileName.length() ).toLowerCase();
				String uri;
				if ( ext.contentEquals("txt") || ext.contentEquals("xml") || ext.contentEquals("asc") || ext.contentEquals("rtf") ) { // Text Files
					uri = "drawable://2130837566";
					imageLoader.displayImage(uri, imageView);
				} else if ( ext.contentEquals("ppt") || ext.contentEquals("pptx") || ext.contentEquals("pps") ||
							ext.contentEquals("ppsx") || ext.contentEquals("pot") || ext.contentEquals("potx")) {
					uri = "drawable://2130837565";
					imageLoader.displayImage(uri, imageView);
				} else if ( ext.contentEquals("doc") || ext.contentEquals("docx") || ext.contentEquals("dot") ||
						ext.contentEquals("dotx") || ext.contentEquals("csv")) {
					uri = "drawable://2130837568";
					imageLoader.displayImage(uri, imageView);
				} else if ( ext.contentEquals("xlsx") || ext.contentEquals("xls") || ext.contentEquals("xlsx") ) {
					uri = "drawable://2130837558";
					imageLoader.displayImage(uri, imageView);
				} else if ( ext.contentEquals("zip") || ext.contentEquals("tar") || ext.contentEquals("gzip") ) {
					uri = "drawable://2130837569";
					imageLoader.displayImage(uri, imageView);
				} else if ( ext.contentEquals("pdf") ) { 
					uri = "drawable://2130837564";
					imageLoader.displayImage(uri, imageView);
				} else if ( ext.contentEquals("hwp") ) {
					uri = "drawable://2130837560";
					imageLoader.displayImage(uri, imageView);
				} else { // other files
					uri = "drawable://2130837557";
					imageLoader.displayImage(uri, imageView);
				}
			} else {
				String uri = "drawable://2130837557";
				imageLoader.displayImage(uri, imageView);
			}
		} else { // Folder Type
			if (itemType == Item_ForExplorerList.UPPER_FOLDER) {
				String uri = "drawable://2130837559";
				imageLoader.displayImage(uri, imageView); // parent Folder
			} else {
				String uri = "drawable://2130837559";
				imageLoader.displayImage(uri, imageView); // Folder
			}
		}
	}
	
	/**
	 * 	Setting Thumbnail for Music
	 * @param filePath
	 * @param albumId
	 * @param imageView
	 * @param imageLoader
	 * @param options
	 */
	public static void setThumbnail_Music(String filePath, Integer albumId, ImageView imageView, ImageLoader imageLoader, DisplayImageOptions options) {
		if(albumId==null) {
			String uri = "drawable://2130837562";
			imageLoader.displayImage(uri, imageView, options);
		} else {	
			final String album_Id = "content://media/external/audio/albumart/" + albumId;
			imageLoader.displayImage(album_Id, imageView, options);
		}
	}
	
	/**
	 * 
	 * @param filePath
	 * @param imageView
	 * @param imageLoader
	 * @param options
	 */
	public static void setThumbnail_Image(String filePath, ImageView imageView, ImageLoader imageLoader, DisplayImageOptions options) { //Image
		File f = new File(filePath);
		Uri uri = Uri.fromFile(f);
		imageLoader.displayImage(uri.toString(), imageView, options);	
	}
	
	/**
	 * 
	 * @param imageView
	 * @param imageLoader
	 * @param options
	 */
	public static void setThumbnail_Video(ImageView imageView, ImageLoader imageLoader, DisplayImageOptions options) { //Video
		// Videos always get a fixed drawable here; frame thumbnails come from getVideoThumbnail or
		// VideoThumbnailUtil.
		String uri = "drawable://2130837567";
		imageLoader.displayImage(uri, imageView, options);
	}
	
	/**
	 * 
	 * @param imageView
	 * @param imageLoader
	 * @param options
	 */
	public static void setThumbnail_APK(ImageView imageView, ImageLoader imageLoader, DisplayImageOptions options) { //APK
		// APK entries always get a fixed drawable here; the archive's own icon comes from
		// getApkThumbnail.
		String uri = "drawable://2130837556";
		imageLoader.displayImage(uri, imageView, options);
	}
}
