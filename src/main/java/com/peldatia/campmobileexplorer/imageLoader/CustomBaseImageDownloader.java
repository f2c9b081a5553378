package com.peldatia.campmobileexplorer.imageLoader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The ImageDownloader that the explorer list hands to ImageLoader. The list's thumbnails come
 * from "drawable://" (type icons), "file://" (pictures) and "content://" (album art) addresses,
 * which the base downloader reads from the app's resources, the disk and the content resolver.
 */
public class CustomBaseImageDownloader extends BaseImageDownloader {

	/**
	 * The base class uses the context to reach resources and the content resolver for those
	 * addresses.
	 */
	public CustomBaseImageDownloader(Context context) {
		super(context);
	}
}
