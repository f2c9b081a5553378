/*
 * Finds a video's media database id from its file path and fetches its micro thumbnail, falling
 * back to the video icon. loadBitmap does the fetch on an AsyncTask: it puts an AsyncDrawable
 * holding the icon and a weak reference to the task into the ImageView. cancelPotentialWork and
 * onPostExecute read that drawable back to learn which task currently owns the view, so a reused
 * view shows only the result of its latest request. The view, task and drawable refer to each
 * other weakly where a strong link would keep one alive through another.
 */
package com.peldatia.campmobileexplorer.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.peldatia.android.dodolfileexplorer.R;

import java.lang.ref.WeakReference;

public class VideoThumbnailUtil {
	
	/**
	 * getVideoThumbnail
	 * @param context
	 * @param resources
	 * @param videoId
	 * @return
	 */
	public static Bitmap getVideoThumbnail(Context context, Resources resources, int videoId) {
		ContentResolver crThumb;
		BitmapFactory.Options options;
		Bitmap curThumb = null;
		
		crThumb = context.getContentResolver();
		options = new BitmapFactory.Options();
		// A sample size of 1 decodes the thumbnail at its stored size without scaling down.
		options.inSampleSize = 1;
			
		// An id of -1 means the video was not found, so the query is skipped and the icon is used.
		if (videoId != -1) {		
			curThumb = MediaStore.Video.Thumbnails.getThumbnail(crThumb, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
		}
		if (curThumb == null) {
			curThumb = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_video);
		}
		return curThumb;
	}
	
	/**
	 * getVideoId
	 * @param context
	 * @param path
	 * @return
	 */
	public static int getVideoId(Context context, String path) {
		ContentResolver cr = context.getContentResolver();
		Cursor videoUriCursor;
		Uri v_uri;
		boolean isNotLast = true;
		int videoId = -1;
		
		v_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		
		// Queries every video row with all columns and scans them in order, comparing DATA to the
		// path exactly; the first match wins and a null cursor leaves the id at -1.
		videoUriCursor = cr.query(v_uri, null, null, null, null);
		if (videoUriCursor == null) {
			// Error : Query
		} else {
			// moveToFirst is called only when rows exist; the loop ends on a match or when
			// moveToNext reports no next row.
			if (videoUriCursor.getCount() > 0) {
				videoUriCursor.moveToFirst();
				do {
					int dataIndex = videoUriCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
					if (path.contentEquals(videoUriCursor.getString(dataIndex))) {					
						videoId = videoUriCursor.getInt(videoUriCursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
						break;
					}	
					isNotLast = videoUriCursor.moveToNext();
				} while (isNotLast);
			}
			// The cursor is closed whether or not a match was found.
			videoUriCursor.close();
		}
		
		return videoId;
	}
	
	/**
	 *	getVideoThumbnail
	 *	Lazy Loading version
	 * 	
	 * @param context
	 * @param resources
	 * @param videoId
	 * @param imageView
	 */
	public static void loadBitmap(Context context, Resources resources, int videoId, ImageView imageView) {
	    // Starts new work only when the view has no task or its task is for a different id.
	    if (cancelPotentialWork(videoId, imageView)) {
	        final VideoThumbnailTask task = new VideoThumbnailTask(imageView, context, resources);
	        final AsyncDrawable asyncDrawable =
	                new AsyncDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_video), task);
	        imageView.setImageDrawable(asyncDrawable);
	        task.videoId = videoId;
	        task.execute(videoId);
	    }
	}
	
	/**
	 * Returns false only when the view's current task is for the same id; for example a view
	 * loading id 7 asked again for 7 gives false, while asked for 9 it cancels the id 7 task and
	 * gives true.
	 */
	public static boolean cancelPotentialWork(int videoID, ImageView imageView) {
		final VideoThumbnailTask videoThumbnailTask = getVideoThumbnailTask(imageView);
		
	    if (videoThumbnailTask != null) {
	        final int currentTaskVideoID = videoThumbnailTask.videoId;
	        if (videoID != currentTaskVideoID) {
	            // Cancel previous task
	            videoThumbnailTask.cancel(true);
	        } else {
	            // The same work is already in progress
	            return false;
	        }
	    }
	    // No task associated with the ImageView, or an existing task was cancelled
	    return true;
	}
	
	/**
	 * Returns null for a null view, for a drawable that is not an AsyncDrawable, such as the plain
	 * bitmap set after a finished load, or once the task has been collected.
	 */
	private static VideoThumbnailTask getVideoThumbnailTask(ImageView imageView) {
	   if (imageView != null) {
	       final Drawable drawable = imageView.getDrawable();
	       if (drawable instanceof AsyncDrawable) {
	           final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
	           return asyncDrawable.getVideoThumbnailTask();
	       }
	    }
	    return null;
	}
	
		/**
		 * Loads one video thumbnail off the main thread; the ImageView is held weakly so a pending
		 * task does not keep a closed screen's view alive.
		 */
		static class VideoThumbnailTask extends AsyncTask<Integer, Void, Bitmap> {
			/**
			 * Set by loadBitmap before the task is queued, so cancelPotentialWork compares the real
			 * id even for a task not yet started.
			 */
			private volatile Integer videoId = 0;
			private final WeakReference<ImageView> imageViewReference;
			private Context context;
			private Resources resources;
			
			public VideoThumbnailTask(ImageView imageView, Context context, Resources resources) {
				imageViewReference = new WeakReference<ImageView>(imageView);
				this.context = context;
				this.resources = resources;
			}
	
			@Override
			protected Bitmap doInBackground(Integer... params) {
				Bitmap thumbnail;
				// The id passed to execute overwrites the field; a null id gives the video icon
				// without a media query.
				videoId = params[0];
				if (videoId==null) {
					thumbnail = BitmapFactory.decodeResource(resources, R.drawable.ic_list_file_video);
				} else {
					thumbnail = VideoThumbnailUtil.getVideoThumbnail(context, resources, videoId);
				}
				return thumbnail;
			}
			
			@Override
			protected void onPostExecute(Bitmap thumbnail) {
		    	// A cancelled task drops its bitmap so it is never set on the view.
		    	if(isCancelled()){
		    		thumbnail = null;
		    	}
				if(imageViewReference != null && thumbnail != null){					
					final ImageView imageView = imageViewReference.get();
					final VideoThumbnailTask videoThumbnailTask = getVideoThumbnailTask(imageView);
					// The bitmap is set only if the view's drawable still points at this task; a
					// view reused for another video holds a different task, so this stale result
					// is dropped.
					if(this == videoThumbnailTask  && imageView != null){					
						imageView.setImageBitmap(thumbnail);
					}
				}
		    }
		}
	
		/**
		 * Placeholder drawable that also records, through a weak reference, the task filling its
		 * view, so the task can be found from the ImageView alone.
		 */
		static class AsyncDrawable extends BitmapDrawable {
			
			private final WeakReference<VideoThumbnailTask> bitmapWorkerTaskReference;
			
			public AsyncDrawable(Resources res, Bitmap bitmap, VideoThumbnailTask bitmapWorkerTask) {
				super(res, bitmap);
				bitmapWorkerTaskReference = new WeakReference<VideoThumbnailTask>(bitmapWorkerTask);
			}
			
			public VideoThumbnailTask getVideoThumbnailTask() {
				return bitmapWorkerTaskReference.get();
			}
		}
}
