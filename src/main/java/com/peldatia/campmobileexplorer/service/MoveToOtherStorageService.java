/*
 * Moves a list of files and folders into a target folder by copying them on a background thread,
 * and deletes the sources only after every item has been copied. onStartCommand reads the paths
 * and folders from the extras, opens the progress window and starts the worker. The worker copies
 * each top-level path with file_or_folderCopy, which recurses into folders and uses
 * only_one_fileCopy for each file; progress is reported both through one notification and through
 * broadcasts. Threads share the volatile quit flag, which the worker sets on a failed copy, a full
 * storage or an unreadable folder, and which onDestroy sets too; it is checked between items,
 * files and chunks. The quit paths record the file being copied, so a cut-short copy can be
 * deleted before the service stops itself with the start id it was begun under.
 */
package com.peldatia.campmobileexplorer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.activity.MoveToOtherStorageWindowActivity;
import com.peldatia.campmobileexplorer.appstoragemanager.AppStorageManager;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MoveToOtherStorageService extends Service
{
	NotificationManager notificationManager;
	NotificationCompat.Builder notifi_builder;
	Notification notification;

	/**
	 * Set in onStartCommand to open the progress window, and used as the content intent of every
	 * in-progress notification; updateNotification replaces it with one that opens the main
	 * activity.
	 */
	PendingIntent pendingIntent;
	
	/**
	 * One id for every notify call, so each update replaces the same notification rather than
	 * adding a new one.
	 */
	static final int CURRENT_BEING_MOVED_SIGNAL_NOTIFICATION = 90;
	
	int service_startId;
	
	ArrayList<String> pathList_toMove;
	/**
	 * Counts top-level items only; the current index is 1-based, so the third of five items reads
	 * as 3/5.
	 */
	int total_amount_of_copyfiles = 0;
	int current_index_of_copyfile = 0;
	
	String target_upperfolder_path;
	String current_toplevel_address;
	
	/**
	 * Volatile because onDestroy and the worker threads write it while other worker threads read
	 * it.
	 */
	volatile boolean moveQuit_duringcopy;
	/**
	 * Set to the file being copied at the moment of a quit, so the worker can compare lengths and
	 * remove a partial copy.
	 */
	String quit_originalpath_duringmove;
	String quit_targetpath_duringmove;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Closes the analytics session opened in onStartCommand.
		FlurryAgent.onEndSession(getApplicationContext());
		
		// Makes any running worker stop at its next check, between items, files or chunks.
		moveQuit_duringcopy = true;
		
		Intent intent_ui = new Intent();
		intent_ui.putExtra("category", "moveToOtherStorage");
		intent_ui.putExtra("isThereAvailableStorageSize", true);
		intent_ui.setAction("com.peldatia.campmobileexplorer.service_signal");
		sendBroadcast(intent_ui);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		
		FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");
		
		// Cleared for every start, and the field is shared with any worker still running from an
		// earlier start.
		moveQuit_duringcopy = false;
		service_startId = startId;
		
		if(intent == null)
		{
			// A null intent carries no paths, so this start is stopped without copying.
			stopSelfResult(service_startId);
		}
		else
		{
			pathList_toMove = new ArrayList<String>();
			pathList_toMove = intent.getExtras().getStringArrayList("com.peldatia.campmobileexplorer.activity.pathList_toMove");
			
			target_upperfolder_path = intent.getExtras().getString("target_upperfolder_path");
			current_toplevel_address = intent.getExtras().getString("current_toplevel_address");
			
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);			
			notifi_builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.dodol_explorer_icons);
			
			// Single-top, so tapping the notification returns to an existing window instead of
			// stacking a new one.
			Intent intentForIntentfilter = new Intent(getApplicationContext(), MoveToOtherStorageWindowActivity.class);
			intentForIntentfilter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intentForIntentfilter, PendingIntent.FLAG_UPDATE_CURRENT);
			
            Intent intent_for_moveToOtherStorageActivity_call = new Intent(getApplicationContext(), MoveToOtherStorageWindowActivity.class);
    		// NEW_TASK is needed because the activity is started from a service context, not from
    		// an activity.
    		intent_for_moveToOtherStorageActivity_call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent_for_moveToOtherStorageActivity_call);
    		
			// Without a target folder there is nowhere to copy, so this start ends at once.
			if(target_upperfolder_path != null)
			{
				thread_of_copyFilesBySelectedItems(target_upperfolder_path);
			}
			else
			{
				stopSelfResult(service_startId);
			}
		}
		// Not sticky, so the system does not restart the service with a null intent after it is
		// killed.
		return START_NOT_STICKY;
	}
	
	public void thread_of_copyFilesBySelectedItems(final String target_upperfolder_path)
	{
		// The list and the start id of this start are captured, so a later start cannot change
		// which sources this worker copies and deletes.
		final ArrayList<String> pathList_ofThisStart = pathList_toMove;
		final int startId_ofThisStart = service_startId;
		// Also published in the shared total used by progress broadcasts and notification text.
		final int size_of_items_to_copy = pathList_ofThisStart.size();
		total_amount_of_copyfiles = size_of_items_to_copy;
		
	    Thread thread_of_copyFilesBySelectedItems = new Thread(new Runnable() 
			{
				@Override
				public void run()
				{
					try 
					{
						// Waits 100 ms before the first item; an interrupt only logs and the copy
						// goes on.
						Thread.sleep(100);
					} catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
					
					// Collects target paths created in this run; file_or_folderCopy skips any
					// source path already in it.
					ArrayList<String> aleadyCompleted_copyFilePathList = new ArrayList<String>();
					
					for(int i=0; i<size_of_items_to_copy; i++)
					{
						// Checked before each top-level item, so a quit from onDestroy or a failed
						// copy ends the loop.
						if(moveQuit_duringcopy == true)
						{
							break;
						}
						current_index_of_copyfile = i+1;
						
						String original_path = pathList_ofThisStart.get(i);

						// The storage check is made per top-level item, with the whole item path,
						// before any of it is copied.
						if(AppStorageManager.isThereAvailableStorageSize(current_toplevel_address, original_path) == true)
						{
							file_or_folderCopy(original_path, target_upperfolder_path, aleadyCompleted_copyFilePathList);	
						}
						else
						{
							moveQuit_duringcopy = true;
							
							quit_originalpath_duringmove= original_path;
							// Cleared because no byte of this item was written, so no target path
							// is named for cleanup.
							quit_targetpath_duringmove = "";
							
							Intent intent_ui = new Intent();
							intent_ui.putExtra("category", "moveToOtherStorage");
							intent_ui.putExtra("isThereAvailableStorageSize", false);
							intent_ui.setAction("com.peldatia.campmobileexplorer.service_signal");
							sendBroadcast(intent_ui);
							
							break;
						}
					}
					
					// Reached after a quit from any source: the storage check, an IOException, an
					// unreadable folder, or onDestroy.
					if(moveQuit_duringcopy == true)
					{
						//move 중단상황이라면 복사 중이던 대상 파일을 삭제한다.
						if(quit_originalpath_duringmove != null && quit_targetpath_duringmove != null)
						{
							File quit_original_file = new File(quit_originalpath_duringmove);
							File quit_target_file = new File(quit_targetpath_duringmove);
							
							if(quit_target_file.isFile() || quit_target_file.isDirectory())
							{
								if(quit_original_file.length() != quit_target_file.length()) // 복사하다 중단되었을 경우에만 끝까지 복사되지 않았으므로 길이가 같지 않다.
								{
									// File.delete removes a file, and a folder only if it is
									// empty.
									quit_target_file.delete();
									{
										Intent intent_ui = new Intent();
										intent_ui.putExtra("category", "moveToOtherStorage");
										intent_ui.putExtra("isThereAvailableStorageSize", true);
										intent_ui.setAction("com.peldatia.campmobileexplorer.service_signal");
										sendBroadcast(intent_ui);
									}
								}
							}
						}
						// The short broadcast sends didStop_duringmove true with the index of the
						// item that was in progress.
						sendBroadCastToMoveToOtherStorageActivityAboutCopyInfo(false, true, total_amount_of_copyfiles, current_index_of_copyfile);
						updateNotification(MoveToOtherStorageService.this.getString(R.string.forMoveToOtherStorage_stop_message), MoveToOtherStorageService.this.getString(R.string.forMoveToOtherStorage_notify_stop_message));
						
						// stopSelfResult stops the service only if this start id is still the
						// latest one, so a newer start keeps running.
						stopSelfResult(startId_ofThisStart);
					}
					else
					{
						// The sources are deleted only when every item was copied without a quit.
						// deleteFileByPath removes a folder together with its contents.
						Thread thread_of_copyFilesBySelectedItems = new Thread(new Runnable() 
						{
							@Override
							public void run()
							{
								// Uses the captured list, so deletion matches exactly the sources
								// that were copied.
								int size_of_items_to_delete = pathList_ofThisStart.size();
								
								for(int i=0; i<size_of_items_to_delete; i++)
								{
									deleteFileByPath(pathList_ofThisStart.get(i));
								}
								
								// Completion broadcast: didcomplete_move is true and
								// didStop_duringmove is false.
								sendBroadCastToMoveToOtherStorageActivityAboutCopyInfo(true, false, total_amount_of_copyfiles, current_index_of_copyfile);
								
								updateNotification(MoveToOtherStorageService.this.getString(R.string.forMoveToOtherStorage_complete_message), MoveToOtherStorageService.this.getString(R.string.forMoveToOtherStorage_notify_complete_message));
								
								stopSelfResult(startId_ofThisStart);
							}
						});
						thread_of_copyFilesBySelectedItems.start();
					}
				}
			});
	    thread_of_copyFilesBySelectedItems.start();
	}
	
	 /**
	  * Ends the progress display: sets the final title and text, cancels on tap, and points the
	  * tap at the main activity.
	  */
	 public void updateNotification(String notiContentTitle, String notiContentText)
	    {
			Intent intent = new Intent(getApplicationContext(), ExplorerMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			notifi_builder.setContentTitle(notiContentTitle)
			.setAutoCancel(true)
			.setContentText(notiContentText)
		    .setContentIntent(pendingIntent);

			// The same id replaces the in-progress notification with the final one.
			notificationManager.notify(MoveToOtherStorageService.CURRENT_BEING_MOVED_SIGNAL_NOTIFICATION, notifi_builder.build());
	    }
	
	/**
	 * Deletes every path of pathList_toMove on a new thread, with deleteFileByPath for each. It
	 * reads the field at each step instead of a captured copy.
	 */
	public void deleteMovedFiles_and_uiUpdate()
	{
		final int size_of_selectedItems = pathList_toMove.size();
		Thread deleteFiles_and_uiUpdateThread = new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				for(int i=0; i<size_of_selectedItems; i++)
				{
					String path = pathList_toMove.get(i);
					deleteFileByPath(path);
				}
			}
		});
		deleteFiles_and_uiUpdateThread.start();
	}
	
	/**
	 * Deletes depth first: every child is deleted before its folder, so the folder is empty when
	 * delete is called on it. A path that no longer exists is skipped.
	 */
	public void deleteFileByPath(String path)
	{
		File file = new File(path);
		String name = file.getName();
		
		if(file.exists() == true)
		{
			if(file.isDirectory())
			{
				String[] extracted_list = file.list();
				
				// list() gives null when the folder cannot be read; a single delete is then tried,
				// which removes it only if it is empty.
				if(extracted_list == null)
				{
					file.delete();	
				}
				else
				{
					int size = extracted_list.length;
					
					if(size == 0)// 현재 폴더가 빈 폴더일 때
					{
						file.delete();
					}
					else //폴더에 내용이 있을 때
					{
						for(int i=0; i<size; i++)
						{
							// Child paths are joined with "/", so the recursion walks the tree by
							// string paths.
							String next_path = path + "/" + extracted_list[i];
							deleteFileByPath(next_path);
						}
						file.delete();
					}
				}
			}
			else
			{
				file.delete();
			}
		}
	}
	
	/**
	 * Copies one path into target_upperfolder_path, renaming on a name clash, and recurses into
	 * folders with the new folder as the target. Each created target path is added to the list. A
	 * source path that is already in the list is skipped, so when a folder is moved into itself,
	 * the copy made inside it is not copied again.
	 */
	public void file_or_folderCopy(String original_path, String target_upperfolder_path, ArrayList<String> aleadyCompleted_copyFilePathList)
	{
		File file_byOriginalPath = new File(original_path);

		if(aleadyCompleted_copyFilePathList.contains(original_path) == false)
		{
			// Checked again at every file and folder, so a quit raised deep in a recursion also
			// stops the remaining siblings.
			if(moveQuit_duringcopy == false)
			{
				if(file_byOriginalPath.isDirectory())
				{
					// ****************************************** make folder 
					String copied_folder_path = target_upperfolder_path + "/" + file_byOriginalPath.getName();
					// A folder is created before its children are copied, so each child has a
					// folder to go into.
					File file_thatWantToMakeFolder = new File(copied_folder_path);
					
					if(file_thatWantToMakeFolder.exists())
					{
						// 같은 이름이 이미 있으면 _(2), _(3)... 을 붙인 폴더를 만든다.
						boolean didSuccessCopy = false;
						// Suffixes start at 2: if "Photos" and "Photos_(2)" both exist,
						// "Photos_(3)" is made.
						int add_number = 2;
						String new_path = "";
						
						while(didSuccessCopy == false)
						{
							new_path=copied_folder_path + "_(" + Integer.toString(add_number) + ")";
							
							File folderToMake = new File(new_path);
							
							if(folderToMake.exists() == false)
							{
								copied_folder_path = new_path; //자식들이 _(2) 붙은 폴더로 복사되도록 copied_folder_path에 다시 대입.
								folderToMake.mkdir();
								
								// A message_about_progress of 99 reports a created folder, not a
								// byte count.
								sendBroadCastToMoveToOtherStorageActivityAboutCopyInfo(false, false, 99, target_upperfolder_path, file_byOriginalPath.getParent(),
										total_amount_of_copyfiles, current_index_of_copyfile, folderToMake.getName());

								// The renamed path is recorded, so if the target lies inside the
								// source the new folder is skipped when the source's children are
								// listed.
								aleadyCompleted_copyFilePathList.add(new_path);
								
								break;
							}
							else
							{
								folderToMake = null;
								add_number++;
							}
						}
					}
					else
					{
						file_thatWantToMakeFolder.mkdir();
						// A folder has no bytes, so the progress bar is shown as full at once.
						notifi_builder.setProgress(100, 100, false);
						notificationManager.notify(MoveToOtherStorageService.CURRENT_BEING_MOVED_SIGNAL_NOTIFICATION, notifi_builder.build());
						
						sendBroadCastToMoveToOtherStorageActivityAboutCopyInfo(false, false, 99, target_upperfolder_path, file_byOriginalPath.getParent(),
								total_amount_of_copyfiles, current_index_of_copyfile, file_thatWantToMakeFolder.getName());
						// Records the target folder, so a folder moved into itself is not copied
						// again when its children are listed.
						aleadyCompleted_copyFilePathList.add(copied_folder_path);
					}
					//*******************************************make folder 완료.
					
					String[] children = file_byOriginalPath.list();
					
					// list() returns null if the folder cannot be read; the move then stops, so no
					// source is deleted.
					if(children == null)
					{
						moveQuit_duringcopy = true;
						return;
					}
					// Children are listed after the target folder is made, so when the target is
					// inside the source the new folder appears here and is skipped by the list
					// check.
					for(int i=0; i<children.length; i++)
					{
						String child_path = original_path + "/" +children[i];
						file_or_folderCopy(child_path, copied_folder_path, aleadyCompleted_copyFilePathList);
					}
				}
				else //just file copy
				{
					String file_path_to_copy = target_upperfolder_path + "/" + file_byOriginalPath.getName();
					File file_isExist = new File(file_path_to_copy);
					
					if(file_isExist.exists() == true ) //이미 같은 이름을 가진 파일이 해당 폴더에 있는 경우 _(2), _(3)... 붙임
					{
						boolean didSuccessCopy = false;
						int add_number = 2;
						String new_path = "";
						
						// The suffix goes before the extension: "a.txt" becomes "a_(2).txt", and
						// "readme" with no dot becomes "readme_(2)".
						String name = new File(file_path_to_copy).getName();
						String category = "";
						String path_without_category = "";
						
						if(name.lastIndexOf(".") == -1)// 확장자가 없는 경우
						{
							category = "";
							path_without_category = file_path_to_copy;
						}
						else // 확장자가 있는 경우
						{
							category = name.substring(name.lastIndexOf(".") , name.length());
							// The path's last dot is the name's last dot whenever the name has
							// one, so this cuts off just the extension.
							path_without_category = file_path_to_copy.substring(0, file_path_to_copy.lastIndexOf("."));
						}
						
						while(didSuccessCopy == false)
						{
							new_path = path_without_category + "_(" + Integer.toString(add_number) + ")"+ category;
							File file_thatWantToCopy = new File(new_path);
							
							if(file_thatWantToCopy.exists() == false)
							{
								// The first free name is used, and the loop ends through the
								// break, since didSuccessCopy is never set.
								only_one_fileCopy(original_path, new_path);
								aleadyCompleted_copyFilePathList.add(new_path);
								
								break;
							}
							else
							{
								file_thatWantToCopy = null;
								add_number++;
							}
						}
					}
					else //폴더에 같은 이름의 파일이 없을 경우 바로 복사
					{
						only_one_fileCopy(original_path, file_path_to_copy);
						aleadyCompleted_copyFilePathList.add(file_path_to_copy);
					}
				}
			}
		}
	}
	
	/**
	 * Copies one file in chunks and reports progress for each chunk. An IOException stops the
	 * move, so no source is deleted without a full copy.
	 */
	public void only_one_fileCopy (String original_path, String target_path)
	{
		// Recorded before any byte is written, so a quit at any point names this exact pair for
		// cleanup.
		quit_originalpath_duringmove= original_path;
		quit_targetpath_duringmove = target_path;
		
		String file_name_to_copy = new File(original_path).getName();
		
		// The text shows item progress, for example "(2/5)", and the tap opens the progress window
		// through pendingIntent.
		notifi_builder.setContentTitle("[" + file_name_to_copy + "] " + getString(R.string.forCopy_copy_start_message))
		.setContentText(getString(R.string.forCopy_duringCopy_message)+ ".." + "(" + current_index_of_copyfile + "/" + total_amount_of_copyfiles + ")")
		.setSmallIcon(R.drawable.dodol_explorer_icons)
		.setContentIntent(pendingIntent);
 
        FileChannel fileChannel_in = null; 
        FileChannel fileChannel_out = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
       
        try
        {
            fileInputStream = new FileInputStream(original_path);
            fileOutputStream = new FileOutputStream(target_path);
            fileChannel_in = fileInputStream.getChannel();
            fileChannel_out = fileOutputStream.getChannel();
 
            long amount_of_Byte_to_copy = fileChannel_in.size();
            // Chunk size is a hundredth of the file, rounded down: a 1050-byte file gives 10-byte
            // chunks.
            long progress_count = fileChannel_in.size()/100;
            
            int progress_base = 100;
            int progress_index = 0;
            long start_point_toCopy = 0; 

            // Runs up to 100 chunks, reporting progress before each one, so the bar goes from 1 to
            // 100 out of 100.
            while(progress_index < progress_base)
            {
            	// Checked before each chunk, so a quit leaves a shorter target file whose length
            	// differs from the source.
            	if(moveQuit_duringcopy == true)
            	{
            		break;
            	}
            	notifi_builder.setProgress(100, progress_index+1, false);
				notificationManager.notify(MoveToOtherStorageService.CURRENT_BEING_MOVED_SIGNAL_NOTIFICATION, notifi_builder.build());
				
				// message_about_progress carries the chunk index, 0 to 99, together with both
				// parent folders and the file name.
				sendBroadCastToMoveToOtherStorageActivityAboutCopyInfo(false, false, progress_index, new File(target_path).getParent(),new File(original_path).getParent(), total_amount_of_copyfiles, current_index_of_copyfile, file_name_to_copy);
				
            	start_point_toCopy = progress_index*progress_count;
            	// The remainder of the division is under 100 bytes, so adding 100 covers it: for
            	// 1050 bytes the last chunk starts at 990 and asks for 110, and transferTo copies
            	// the 60 that remain. A 50-byte file has 0-byte chunks, and only this last one
            	// copies its bytes.
            	if(progress_index == (progress_base - 1))
            	{
            		// 마지막 구간은 나눗셈에서 남은 바이트까지 복사한다.
            		progress_count = progress_count + progress_base;
            		fileChannel_in.transferTo(start_point_toCopy, progress_count, fileChannel_out);
            		break;
            	}
            	else
            	{
            		fileChannel_in.transferTo(start_point_toCopy, progress_count, fileChannel_out);
            	}
            	progress_index = progress_index + 1;
            }
        } 
        catch (IOException e)
        {
            e.printStackTrace();
            // A failed copy sets the quit flag, so no source is deleted and the partial target is
            // removed.
            moveQuit_duringcopy = true;
        } 
        finally 
        {   
            // Each resource is closed in its own check, so one that was never opened does not stop
            // the others from closing.
            try
            {
                if (fileChannel_in != null)
                {
                	fileChannel_in.close();
                }
                if (fileChannel_out != null)
                {
                	fileChannel_out.close();
                }
                if (fileInputStream != null)
                {
                	fileInputStream.close();
                }
                if (fileOutputStream != null)
                {
                	fileOutputStream.close();
                }
            } 
            catch (IOException e)
            {
            	e.printStackTrace();
            }
        }
	}
	
	/**
	 * Per-file and per-folder progress broadcast for the move window; the paths tell the window
	 * where the copy is going and where it came from.
	 */
	public void sendBroadCastToMoveToOtherStorageActivityAboutCopyInfo(boolean didcomplete_move, boolean didStop_duringmove, int message_about_progress,
			String target_parent_path, String original_parent_path, int total_amount_of_movefiles, int current_index_of_movefile, String current_copy_filename)
	{
		Intent intent = new Intent();
		intent.setAction("com.peldatia.campmobileexplorer.move_progress_signal");
		intent.putExtra("didcomplete_move", didcomplete_move);
		intent.putExtra("didStop_duringmove", didStop_duringmove);
		
		intent.putExtra("message_about_progress", message_about_progress);
		intent.putExtra("target_parent_path", target_parent_path);
		intent.putExtra("original_parent_path", original_parent_path);
		
		intent.putExtra("total_amount_of_movefiles", total_amount_of_movefiles);
		intent.putExtra("current_index_of_movefile", current_index_of_movefile);
		intent.putExtra("current_move_filename", current_copy_filename);
		sendBroadcast(intent);
	}
	
	/**
	 * End-of-run broadcast carrying only the outcome flags and the item counts, with no paths or
	 * file name.
	 */
	public void sendBroadCastToMoveToOtherStorageActivityAboutCopyInfo(boolean didcomplete_move, boolean didStop_duringmove, int total_amount_of_movefiles, int current_index_of_movefile)
	{
		Intent intent = new Intent();
		intent.setAction("com.peldatia.campmobileexplorer.move_progress_signal");
		intent.putExtra("didcomplete_move", didcomplete_move);
		intent.putExtra("didStop_duringmove", didStop_duringmove);
		
		intent.putExtra("total_amount_of_movefiles", total_amount_of_movefiles);
		intent.putExtra("current_index_of_movefile", current_index_of_movefile);
		sendBroadcast(intent);
	}
}
