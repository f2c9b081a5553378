/*
 * Copies a list of files and folders into a target folder on a background thread, showing progress
 * in a notification and in broadcasts. onStartCommand reads the paths from the start intent, opens
 * the progress activity and starts the worker thread. The worker checks free storage for each
 * item, then file_or_folderCopy walks folders recursively and only_one_fileCopy copies each file
 * in chunks. The methods share the volatile copyQuit_duringcopy flag, which onDestroy, a storage
 * shortfall, an unlistable folder or an IO error can set to make every loop stop early. A final
 * broadcast and notification report completion or a stop, and the service then stops itself for
 * that start.
 */
package com.peldatia.campmobileexplorer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.CopyFilesWindowActivity;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.appstoragemanager.AppStorageManager;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class CopyService extends Service {

	/**
	 * Count of top-level items in the current start, sent with every progress broadcast and shown
	 * in the notification text.
	 */
	int total_amount_of_copyfiles=0;
	/**
	 * One-based position of the top-level item now being copied; it is left at the last value
	 * reached when the copy stops.
	 */
	int current_index_of_copyfile=0;
	
	/**
	 * Source and target of the file being copied when a stop happens, so the worker can delete a
	 * partial target afterwards.
	 */
	String quit_originalpath_duringcopy;	
	String quit_targetpath_duringcopy;
	/**
	 * Written by onDestroy on the main thread and read by the worker thread; volatile so the
	 * worker sees the change between chunks.
	 */
	volatile boolean copyQuit_duringcopy;
	
	/**
	 * The start id of the latest start; the worker keeps its own copy for stopSelfResult.
	 */
	int service_startId;

	ArrayList<String> pathList_toCopy;

	String target_upperfolder_path;
	String current_toplevel_address;
	
	NotificationManager notificationManager;
	NotificationCompat.Builder notifi_builder;
	PendingIntent pendingIntent;
	/**
	 * Every progress, completion and stop update uses this one id, so each replaces the previous
	 * notification.
	 */
	static final int CURRENT_BEING_COPIED_SIGNAL_NOTIFICATION = 0;
	Notification notification;
	

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {	
		super.onDestroy();
		FlurryAgent.onEndSession(this.getApplicationContext());

		// Setting the flag makes the running worker leave its loops at the next check and take the
		// stop path.
		copyQuit_duringcopy=true;

		Intent intent_ui = new Intent();		
		intent_ui.putExtra("category", "copy");
		intent_ui.putExtra("isThereAvailableStorageSize", true);
		intent_ui.setAction("com.peldatia.campmobileexplorer.service_signal");
		sendBroadcast(intent_ui);
	}

	/**
	 * Each start replaces the shared path list, paths and builder, and resets the quit flag before
	 * starting a new worker.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		FlurryAgent.onStartSession(this.getApplicationContext(), "YOUR_FLURRY_API_KEY");

		copyQuit_duringcopy = false;
		service_startId = startId;
		// A null intent carries no paths, so this start is ended at once.
		if (intent == null) {
			stopSelfResult(service_startId);
		} else {
			pathList_toCopy = new ArrayList<String>();
			pathList_toCopy = intent.getExtras().getStringArrayList("com.peldatia.campmobileexplorer.activity.pathList_toCopy");
			target_upperfolder_path = intent.getExtras().getString("target_upperfolder_path");
			current_toplevel_address = intent.getExtras().getString("current_toplevel_address");

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notifi_builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.dodol_explorer_icons);

			Intent intentForIntentfilter = new Intent(getApplicationContext(),CopyFilesWindowActivity.class);
			intentForIntentfilter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Tapping the progress notification reopens the copy window; the worker swaps this for
			// the main activity once the copy ends.
			pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intentForIntentfilter, PendingIntent.FLAG_UPDATE_CURRENT);

			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
			// context.
			Intent intent_for_copyactivity_call = new Intent(getApplicationContext(), CopyFilesWindowActivity.class);
			intent_for_copyactivity_call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(intent_for_copyactivity_call);

			if (target_upperfolder_path != null)
				thread_of_copyFilesBySelectedItems(target_upperfolder_path);
			else
				stopSelfResult(service_startId);
		}

		// The system will not restart the service with a null intent after killing it mid-copy.
		return START_NOT_STICKY;
	}

	/**
	 * Starts the worker thread for the current start's path list; it returns at once, and the
	 * result arrives through broadcasts and the notification.
	 */
	public void thread_of_copyFilesBySelectedItems(String target_upperfolder_path) {

		final String copy_target_path;
		copy_target_path = target_upperfolder_path;
		// Captured once so the loop is not affected if the list field or the start id is replaced
		// by a later start.
		final ArrayList<String> pathList_ofThisStart = pathList_toCopy;
		final int startId_ofThisStart = service_startId;
		final int size_of_items_to_copy = pathList_ofThisStart.size();
		// Shared field, so a later start overwrites the total shown by an earlier worker.
		total_amount_of_copyfiles = size_of_items_to_copy;
		new Thread(new Runnable() {

			public void run() {

				// Waits 100 ms before copying; an interrupt only prints the trace and the copy
				// goes on.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Holds target paths already created in this run; file_or_folderCopy checks it
				// against source paths, so a copy created inside the source tree is not copied
				// again.
				ArrayList<String> aleadyCompleted_copyFilePathList = new ArrayList<String>();
				for (int i = 0; i < size_of_items_to_copy; i++) {
					if(copyQuit_duringcopy==false){
						current_index_of_copyfile = i + 1;
						String original_path = pathList_ofThisStart.get(i);
						// Free space is checked once per top-level item before any of it is
						// copied; a shortfall ends the whole run instead of skipping the item.
						if(AppStorageManager.isThereAvailableStorageSize(current_toplevel_address, original_path)==true) 
							file_or_folderCopy(original_path, copy_target_path, aleadyCompleted_copyFilePathList);
						else{
							copyQuit_duringcopy=true;

							// Marks the item as the stopped one for the cleanup below.
							quit_originalpath_duringcopy=original_path;
							quit_targetpath_duringcopy="";

							Intent intent_ui = new Intent();		
							intent_ui.putExtra("category", "copy");
							intent_ui.putExtra("isThereAvailableStorageSize", false);
							intent_ui.setAction("com.peldatia.campmobileexplorer.service_signal");
							sendBroadcast(intent_ui);
							break;
						}
					}
					else
						break;
				}
				
				if(copyQuit_duringcopy==true){
					File quit_original_file = quit_originalpath_duringcopy != null ? new File(quit_originalpath_duringcopy) : null;
					File quit_target_file = quit_targetpath_duringcopy != null ? new File(quit_targetpath_duringcopy) : null;
					
					// Remove a partially copied target left behind by the interruption
					if(quit_originalpath_duringcopy!=null && quit_targetpath_duringcopy!=null
							&& (quit_target_file.isFile() || quit_target_file.isDirectory())
							&& (quit_original_file.length()!=quit_target_file.length())){
						
						// A target is deleted only when its size differs from the source, so a
						// file that finished copying before the stop is kept.
						quit_target_file.delete();
						Intent intent_ui = new Intent();		
						intent_ui.putExtra("category", "copy");
						intent_ui.putExtra("isThereAvailableStorageSize", true);
						intent_ui.setAction("com.peldatia.campmobileexplorer.service_signal");
						sendBroadcast(intent_ui);
					}
					// Reports a stop together with how many items had been reached.
					sendBroadCastToCopyActivityAboutCopyInfo(false, true,
							total_amount_of_copyfiles, current_index_of_copyfile);

					Intent intent = new Intent(getApplicationContext(), ExplorerMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// After the copy ends, tapping the notification opens the main explorer
					// instead of the copy window.
					pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

					notifi_builder.setContentTitle(getString(R.string.forCopy_stop_message))
						.setAutoCancel(true)
						.setContentText(getString(R.string.forCopy_notify_stop_message))
						.setContentIntent(pendingIntent);
					notificationManager.notify(CURRENT_BEING_COPIED_SIGNAL_NOTIFICATION,notifi_builder.build());
				}
	
				else{
					sendBroadCastToCopyActivityAboutCopyInfo(true, false,
							total_amount_of_copyfiles, current_index_of_copyfile);
					
					Intent intent = new Intent(getApplicationContext(), ExplorerMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

					notifi_builder.setContentTitle(getString(R.string.forCopy_complete_message))
						.setContentText(getString(R.string.forCopy_notify_complete_message))
						.setAutoCancel(true) 
						.setContentIntent(pendingIntent);
					notificationManager.notify(CURRENT_BEING_COPIED_SIGNAL_NOTIFICATION,notifi_builder.build());
				}
				
				// Uses the id captured at start, so an earlier worker finishing does not stop the
				// service while a later start is still running.
				stopSelfResult(startId_ofThisStart);
			}
		}).start();
	}

	/**
	 * Copies one path into target_upperfolder_path, recursing into folders and renaming on name
	 * clashes; returns early if the path was already produced in this run or a stop was requested.
	 */
	public void file_or_folderCopy(String original_path, String target_upperfolder_path, ArrayList<String> already_completedcopy_fullpath_list) {
		File file_byOriginalPath = new File(original_path);

		if (already_completedcopy_fullpath_list.contains(original_path)) 
			return;
		if (copyQuit_duringcopy)
			return;
		// Folders are recreated at the target and their children copied into the new folder one by
		// one.
		if (file_byOriginalPath.isDirectory()) {
			String copied_folder_path = target_upperfolder_path + "/"+ file_byOriginalPath.getName();
			File file_thatWantToMakeFolder = new File(copied_folder_path);
			if (file_thatWantToMakeFolder.exists()) {
				String same_copy_folder_full_path = "";
				boolean didSuccessCopy = false;

				// Find the first free "_(n)" suffix starting at 2
				for (int add_number = 2; didSuccessCopy == false; add_number++) {
					// For example, if "Photos" and "Photos_(2)" both exist in the target, the loop
					// creates "Photos_(3)"; the loop ends only through the break.
					same_copy_folder_full_path = copied_folder_path + "_("+ Integer.toString(add_number) + ")";
					File folderToMake = new File(same_copy_folder_full_path);
					if (!folderToMake.exists()) {
						folderToMake.mkdir();

						// Progress value 99 is sent for a folder creation, since folders have no
						// chunked progress.
						sendBroadCastToCopyActivityAboutCopyInfo(false, false,
								99, target_upperfolder_path,
								file_byOriginalPath.getParent(), total_amount_of_copyfiles, current_index_of_copyfile,
								folderToMake.getName());

						already_completedcopy_fullpath_list.add(same_copy_folder_full_path);
						break;
					}
				}
				// Children go into the renamed folder rather than the existing one.
				copied_folder_path = same_copy_folder_full_path;
			} else {
				file_thatWantToMakeFolder.mkdir();

				// A folder creation shows the notification bar as full.
				notifi_builder.setProgress(100, 100, false);
				notificationManager.notify(CURRENT_BEING_COPIED_SIGNAL_NOTIFICATION,notifi_builder.build());

				sendBroadCastToCopyActivityAboutCopyInfo(false, false,
						99, target_upperfolder_path,
						file_byOriginalPath.getParent(), total_amount_of_copyfiles, current_index_of_copyfile,
						file_thatWantToMakeFolder.getName());

				already_completedcopy_fullpath_list.add(copied_folder_path);
			}
			String[] children = file_byOriginalPath.list();
			// A folder that cannot be listed stops the copy as a failure.
			if (children == null) {
				copyQuit_duringcopy = true;
				return;
			}
			// Children are copied in the order File.list returns them; each call re-checks the
			// quit flag.
			for (int i = 0; i < children.length; i++)
				file_or_folderCopy(original_path + "/"+ children[i], copied_folder_path,already_completedcopy_fullpath_list);
			return;
		} else {
			String file_path_to_copy = target_upperfolder_path + "/"+ file_byOriginalPath.getName();
			if (new File(file_path_to_copy).exists()) {
				String copied_file_path = "";
				boolean didSuccessCopy = false;
				String file_name_to_copy = new File(file_path_to_copy).getName();
				String mimetype = "";
				// With no dot in the name, the suffix goes at the end, so "Makefile" becomes
				// "Makefile_(2)".
				if (file_name_to_copy.lastIndexOf(".") == -1)
					copied_file_path = file_path_to_copy;
				else {
					// For "report.txt" the extension is ".txt" and the base is the path up to
					// "report", giving "report_(2).txt".
					mimetype = file_name_to_copy.substring(file_name_to_copy.lastIndexOf("."),file_name_to_copy.length());
					copied_file_path = file_path_to_copy.substring(0,file_path_to_copy.lastIndexOf("."));
				}

				// Find the first free "_(n)" suffix starting at 2, keeping the extension
				for (int add_number = 2; didSuccessCopy == false; add_number++) {
					String same_copy_full_path = copied_file_path + "_("+ Integer.toString(add_number) + ")" + mimetype;
					if (!(new File(same_copy_full_path).exists())) {
						// The renamed target is copied and recorded, and the method returns
						// without trying more numbers.
						only_one_fileCopy(original_path, same_copy_full_path);
						already_completedcopy_fullpath_list.add(same_copy_full_path);
						return;
					}
				}
			} else {
				only_one_fileCopy(original_path, file_path_to_copy);
				already_completedcopy_fullpath_list.add(file_path_to_copy);
			}
		}
	}

	/**
	 * Copies one file in 100 chunks, sending a notification update and a broadcast before each
	 * chunk. An IO error stops the copy, which then removes the partial target and reports a stop.
	 */
	public void only_one_fileCopy(String original_path, String target_path) {

		// Recorded before opening the streams, so a stop during this file points cleanup at this
		// pair.
		quit_originalpath_duringcopy=original_path;
		quit_targetpath_duringcopy=target_path;

		String file_name_to_copy = new File(original_path).getName();
		
		notifi_builder.setContentTitle("[" + file_name_to_copy+ "] " + getString(R.string.forCopy_copy_start_message))
			.setContentText(getString(R.string.forCopy_duringCopy_message) + ".."+ "("+current_index_of_copyfile+"/"+total_amount_of_copyfiles+")")
			.setSmallIcon(R.drawable.dodol_explorer_icons)
			.setContentIntent(pendingIntent);
		
		int partition_count = 100;
		FileChannel fileChannel_in = null;
		FileChannel fileChannel_out = null;
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			fileInputStream = new FileInputStream(original_path);
			fileOutputStream = new FileOutputStream(target_path);
			fileChannel_in = fileInputStream.getChannel();
			fileChannel_out = fileOutputStream.getChannel();
			fileChannel_in.size();

			// Chunk size by integer division; for a 1050-byte file it is 10, so chunks 0 to 98
			// copy 990 bytes and the last chunk, asking for 110, copies the remaining 60.
			long amount_of_Byte_to_copy = fileChannel_in.size()/ partition_count;
			for (long i = 0; i < partition_count;) {
				if(copyQuit_duringcopy==false){
					// Notification progress runs from 1 to 100, while the broadcast below sends
					// the chunk index from 0 to 99.
					notifi_builder.setProgress(100,(int) i + 1, false);
					notificationManager.notify(CURRENT_BEING_COPIED_SIGNAL_NOTIFICATION,notifi_builder.build());

					sendBroadCastToCopyActivityAboutCopyInfo(false, false, (int) i,
							new File(target_path).getParent(),new File(original_path).getParent(), total_amount_of_copyfiles,
							current_index_of_copyfile, file_name_to_copy);

					// Each chunk reads at an explicit position, while the output channel appends
					// at its own position, so chunks must stay in order.
					long start_point_toCopy = i * amount_of_Byte_to_copy;
					// The last chunk also takes the remainder left by the integer division
					if (i == partition_count - 1)
						fileChannel_in.transferTo(start_point_toCopy,
								(amount_of_Byte_to_copy + partition_count),
								fileChannel_out);
					else
						fileChannel_in.transferTo(start_point_toCopy,
								amount_of_Byte_to_copy, fileChannel_out);
					i++;
				}
				else
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Sets the quit flag so the caller and the worker stop and run the partial-target
			// cleanup.
			copyQuit_duringcopy = true;
		} finally {
			// Both channels and both streams are closed even after a stop or an error, so the
			// target file is released before cleanup deletes it.
			try {
				if (fileChannel_in != null)
					fileChannel_in.close();
				if (fileChannel_out != null)
					fileChannel_out.close();
				if (fileInputStream != null)
					fileInputStream.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Per-item progress broadcast carrying the chunk or folder progress value, both parent folders
	 * and the current file name.
	 */
	public void sendBroadCastToCopyActivityAboutCopyInfo(boolean didcomplete_copy, boolean didStop_duringcopy,
			int message_about_progress, String target_parent_path,
			String original_parent_path, int total_amount_of_copyfiles,
			int current_index_of_copyfile, String forCopy_current_copy_filename) {
		Intent intent = new Intent();
		intent.setAction("com.peldatia.campmobileexplorer.copy_progress_signal");
		intent.putExtra("didcomplete_copy", didcomplete_copy);
		intent.putExtra("didStop_duringcopy", didStop_duringcopy);
		intent.putExtra("message_about_progress", message_about_progress);
		intent.putExtra("target_parent_path", target_parent_path);
		intent.putExtra("original_parent_path", original_parent_path);
		intent.putExtra("total_amount_of_copyfiles", total_amount_of_copyfiles);
		intent.putExtra("current_index_of_copyfile", current_index_of_copyfile);
		intent.putExtra("forCopy_current_copy_filename",forCopy_current_copy_filename);
		sendBroadcast(intent);
	}

	/**
	 * Final-status broadcast with only the completion and stop flags and the counts, sent once
	 * when the worker ends.
	 */
	public void sendBroadCastToCopyActivityAboutCopyInfo(boolean didcomplete_copy, boolean didStop_duringcopy,
			int total_amount_of_copyfiles, int current_index_of_copyfile) {
		Intent intent = new Intent();
		intent.setAction("com.peldatia.campmobileexplorer.copy_progress_signal");
		intent.putExtra("didcomplete_copy", didcomplete_copy);
		intent.putExtra("didStop_duringcopy", didStop_duringcopy);
		intent.putExtra("total_amount_of_copyfiles", total_amount_of_copyfiles);
		intent.putExtra("current_index_of_copyfile", current_index_of_copyfile);
		sendBroadcast(intent);
	}
}
