/*
 * Classifies a file by the extension of its name for the explorer list: image, music, video or
 * APK, plus whether its list icon can come straight from a drawable instead of a loaded thumbnail.
 * Each test takes the text after the last dot, lowercases it and compares it with a fixed set of
 * extensions. The four type tests also return false for directories and for the ".." entry. The
 * last method rejects the union of those four sets, so by extension alone it is true exactly when
 * none of the type tests would match.
 */
package com.peldatia.campmobileexplorer.util;

import java.io.File;

public class FileMimeTypeCheckUtil {

	/**
	 * Returns true only for a non-directory whose name, after the last dot and lowercased, is jpg,
	 * jpeg, png, bmp or gif; for example "Photo.JPG" gives "jpg" and true, while "photo." gives an
	 * empty extension and false.
	 */
	public static boolean isImageFile(String filePath, String fileName) {
		String mimeType;
		boolean isImageFile = false;
		File file = new File(filePath);

		// isDirectory reads the file system, so a path that does not exist counts as a
		// non-directory and goes on to the name checks.
		if (!file.isDirectory()) {
			if ( !(fileName.contentEquals("..")) ) {
				if (fileName.contains(".")) {
					mimeType = fileName.substring( fileName.lastIndexOf(".")+1 , fileName.length() ).toLowerCase();
					if ( mimeType.contentEquals("jpg") || 
					   	 mimeType.contentEquals("jpeg") ||
					   	 mimeType.contentEquals("png") ||
					   	 mimeType.contentEquals("bmp") ||
					   	 mimeType.contentEquals("gif") ) {
						isImageFile = true;
					}
				}
			}
		}
	
		return isImageFile;
	}
	
	public static boolean isMusicFile(String filePath, String fileName) {
		String mimeType;
		boolean isMusicFile = false;
		File file = new File(filePath);
	
		if (!(file.isDirectory())) {
			if ( !(fileName.contentEquals("..")) ) {
				if (fileName.contains(".")) {
					mimeType = fileName.substring( fileName.lastIndexOf(".")+1 , fileName.length() ).toLowerCase();
					if ( mimeType.contentEquals("mp3") ||
						 mimeType.contentEquals("wav") ||
						 mimeType.contentEquals("ogg") ) {
						isMusicFile = true;
					}
				}
			}
		}
		
		return isMusicFile;
	}
	
	public static boolean isAPKFile(String filePath, String fileName) {
		String mimeType;
		boolean isAPKFile = false;
		File file = new File(filePath);
	
		if (!(file.isDirectory())) {
			if ( !(fileName.contentEquals("..")) ) {
				if (fileName.contains(".")) {
					mimeType = fileName.substring( fileName.lastIndexOf(".")+1 , fileName.length() ).toLowerCase();
					if ( mimeType.contentEquals("apk") ) {
						isAPKFile = true;
					}
				}
			}
		}

		return isAPKFile;
	}
	
	/**
	 * Same steps as the other type tests, with avi, mkv, wmv and mp4 as the accepted extensions.
	 */
	public static boolean isVideoFile(String filePath, String fileName) {
		String mimeType;
		boolean isMovieFile = false;
		File file = new File(filePath);
		
		if (!file.isDirectory()) {
			if (!(fileName.contentEquals(".."))) {
				if (fileName.contains(".")) {
					mimeType = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length()).toLowerCase();
					if (mimeType.contentEquals("avi") || mimeType.contentEquals("mkv") ||
						mimeType.contentEquals("wmv") || mimeType.contentEquals("mp4") ) {
						isMovieFile = true;
					}
				}
			}
		}
		return isMovieFile;
	}

	
	/*
	 *  For item thumbnail setting in the list view
	 */
	public static boolean isFile_PossibleToGetIconAtDrawable(String filePath, String fileName) 
	{
		String mimeType;
		boolean isFile_PossibleToGetIconAtDrawable = false;
		
		// A name without a dot returns true; otherwise the result is true only when the extension
		// is in none of the image, music, video or APK sets, so "report.PDF" gives true and
		// "song.mp3" gives false. No directory or ".." check is made here.
		if (fileName.contains(".")) {
			mimeType = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length()).toLowerCase();
			if ( !mimeType.contentEquals("jpg") &&
			     !mimeType.contentEquals("jpeg") &&
			     !mimeType.contentEquals("png") &&
			     !mimeType.contentEquals("bmp") &&
			     !mimeType.contentEquals("gif") ) {
				if ( !mimeType.contentEquals("mp3") &&
				     !mimeType.contentEquals("wav") &&
				     !mimeType.contentEquals("ogg") ) {
					
					if ( !mimeType.contentEquals("avi") &&
						 !mimeType.contentEquals("wmv") &&
						 !mimeType.contentEquals("mp4") &&
						 !mimeType.contentEquals("mkv") ) {
						if ( !mimeType.contentEquals("apk") ) {
							isFile_PossibleToGetIconAtDrawable = true;	
						}
					}					
				}
			}
		} else {
			isFile_PossibleToGetIconAtDrawable = true;
		}
		return isFile_PossibleToGetIconAtDrawable;
	}	
}
