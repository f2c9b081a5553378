package com.peldatia.campmobileexplorer.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

/**
 * Album art of music files, looked up through the MediaStore.
 */
public class MusicThumbnailUtil {

	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	/**
	 * getAlbumID
	 * @return the MediaStore album id of the file at path, or -1 when there is none
	 */
	public static int getAlbumID(Context context, String path) {
		// Stays -1 when the query returns no cursor or no row for this path.
		int albumId = -1;
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.ALBUM_ID },
				MediaStore.Audio.Media.DATA + " = ?", new String[] { path }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				albumId = cursor.getInt(0);
			}
			cursor.close();
		}
		return albumId;
	}

	/**
	 * getArtworkQuick
	 * @return the album art scaled to w x h, or null when the album has none
	 */
	public static Bitmap getArtworkQuick(Context context, int albumId, int w, int h) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
		ParcelFileDescriptor fd = null;
		try {
			// An album without art throws here, and the catch below turns that into null.
			fd = resolver.openFileDescriptor(uri, "r");
			if (fd == null) {
				return null;
			}
			// 크기만 먼저 읽어서 w x h 에 맞는 sample size를 구한 뒤 디코딩
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass only fills outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
			int sampleSize = 1;
			// Halves while both sides stay at least w and h: 1000x1000 art for 100x100 gives 8,
			// which decodes to 125x125.
			while (options.outWidth / (sampleSize * 2) >= w && options.outHeight / (sampleSize * 2) >= h) {
				sampleSize *= 2;
			}
			// The bounds flag must be reset, or the second decode returns no bitmap.
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
			if (bitmap != null && (bitmap.getWidth() != w || bitmap.getHeight() != h)) {
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
				// Only the source is recycled, never the bitmap being returned.
				if (scaled != bitmap) {
					bitmap.recycle();
				}
				bitmap = scaled;
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			// The descriptor is closed on every path, including the early null return.
			try {
				if (fd != null) {
					fd.close();
				}
			} catch (java.io.IOException e) {
			}
		}
	}
}
