/*
 * A background service that deletes the files and folders whose paths arrive in its start intent,
 * and reports progress through broadcasts. Each start opens the delete window activity and runs
 * the deletion on a new worker thread, one path or a list of paths. The worker deletes folders
 * depth-first. It checks the shared static quit flag between steps, and onDestroy sets that flag.
 * Progress goes out on the delete progress action, and each deleted path and a final done signal
 * go out on the service signal action. The worker then stops the service for its own start id.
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

import com.peldatia.campmobileexplorer.activity.DeleteFilesWindowActivity;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;

public class DeleteService extends Service{
		
	NotificationManager notificationManager;
	Notification notification;
	NotificationCompat.Builder notifi_builder;
	PendingIntent pendingIntent;
	
    /**
     * Static and volatile so worker threads see the change at once. onStartCommand clears it on
     * every start, and onDestroy sets it, which ends any running delete at its next check.
     */
    public static volatile boolean deleteQuit_duringDelete;
    int service_startId;
    ArrayList<String> pathList_of_selectedItems;
	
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
		FlurryAgent.onEndSession(getApplicationContext());
		deleteQuit_duringDelete = true;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");
		deleteQuit_duringDelete = false;
		
		pathList_of_selectedItems = new ArrayList<String>();
		service_startId = startId;
		
		if(intent==null)
		{
			// A null intent carries no paths, so this start is ended at once with nothing deleted.
			stopSelfResult(service_startId);
		}else
		{
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notifi_builder = new NotificationCompat.Builder(getApplicationContext());
			Intent intentForIntentfilter = new Intent(getApplicationContext(), DeleteFilesWindowActivity.class);
			intentForIntentfilter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			pendingIntent= PendingIntent.getActivity(getApplicationContext(), 0, intentForIntentfilter , PendingIntent.FLAG_UPDATE_CURRENT);
			
			Intent intentForDeleteActivityCall = new Intent(getApplicationContext(), DeleteFilesWindowActivity.class);
			// NEW_TASK 플래그는 새로운 테스크를 생성 ( 새로운 테스크)
			intentForDeleteActivityCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentForDeleteActivityCall);
			
			// "one" reads a single path from "pathToDelete", and "moreThanOne" reads a list of
			// paths. Any other value starts no worker thread.
			String howManyDelete = intent.getExtras().getString("howManyDelete");
			if(howManyDelete.contentEquals("one"))
			{
				String pathToDelete = intent.getExtras().getString("pathToDelete");
				thread_of_deleteOneFileByPath(pathToDelete);
			}else if(howManyDelete.contentEquals("moreThanOne"))
			{
				pathList_of_selectedItems = intent.getExtras().getStringArrayList("com.peldatia.campmobileexplorer.activity.pathList_of_selectedItems");
				thread_of_deleteFilesBySelectedItems();
			}
		}
		
		// The service is not recreated after its process is killed, so an interrupted delete is
		// not resumed.
		return START_NOT_STICKY; // 비정상 종료시 다시 시작하지 않는다.
	}
	public void thread_of_deleteOneFileByPath(final String path)
	{
		//하나 삭제.
		final File file = new File(path);
		final String filename = file.getName();
		// The start id is captured so a later start cannot change which request this thread ends.
		final int startId_ofThisStart = service_startId;
		new Thread(new Runnable() {
			@Override 
			public void run() {
				try {
					// The worker waits half a second before the delete begins.
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if(!deleteQuit_duringDelete)
				{
					deleteFileByPath(path);
					//delete 다 되었다고 알리기0
					
					Intent intent = new Intent();
					intent.setAction("com.peldatia.campmobileexplorer.service_signal");
					intent.putExtra("category", "delete");
					intent.putExtra("deletePath", path);
					sendBroadcast(intent);
				}
				// Exactly one summary goes to the delete window: completed if the quit flag is
				// still clear, stopped if onDestroy set it during the work.
				if(!deleteQuit_duringDelete)sendBroadCastToDeleteActivityAboutDeleteInfo(true, false);
				else sendBroadCastToDeleteActivityAboutDeleteInfo(false, true);
				
				
				//delete 완료.
				Intent intent = new Intent();
				intent.setAction("com.peldatia.campmobileexplorer.service_signal");
				intent.putExtra("category", "delete");
				intent.putExtra("doneDelete", true);
				sendBroadcast(intent);
				
				// stopSelfResult stops the service only when this id is the latest start, so a
				// newer request that is still running is not cut off.
				stopSelfResult(startId_ofThisStart);
			};
		}).start();
	}
	
	public void thread_of_deleteFilesBySelectedItems()
	{
		// The list, its count and the start id are taken before the thread starts, so the loop
		// covers exactly the paths delivered with this start.
		final ArrayList<String> pathList_ofThisStart = pathList_of_selectedItems;
		final int startId_ofThisStart = service_startId;
		final int size_of_selectedItems = pathList_ofThisStart.size();
		//다중 삭제.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				for(int idx=0; idx<size_of_selectedItems; idx++)
				{
					
					// The flag is checked before each path. Paths already done stay deleted, and
					// the rest of the list is skipped.
					if(deleteQuit_duringDelete)
					{
						sendBroadCastToDeleteActivityAboutDeleteInfo(false, true);
						break;
					}
					
					String path = pathList_ofThisStart.get(idx);
					deleteFileByPath(path);
				
					//delete 다 되었다고 알리기0
					
					Intent intent = new Intent();
					intent.setAction("com.peldatia.campmobileexplorer.service_signal");
					intent.putExtra("deletePath", path);
					intent.putExtra("category", "delete");
					// Each path that was processed is broadcast, so listeners can drop it from
					// their view one at a time.
					sendBroadcast(intent);
				}
				if(!deleteQuit_duringDelete)sendBroadCastToDeleteActivityAboutDeleteInfo(true, false);
				else sendBroadCastToDeleteActivityAboutDeleteInfo(false, true);
				
				
				//delete 완료.
				Intent intent = new Intent();
				intent.setAction("com.peldatia.campmobileexplorer.service_signal");
				intent.putExtra("category", "delete");
				intent.putExtra("doneDelete", true);
				sendBroadcast(intent);
				stopSelfResult(startId_ofThisStart);
			}
		}).start();
	}
	
	/**
	 * Deletes the path recursively and sends a progress broadcast naming each entry just before
	 * its delete() call. For a folder "a" holding "b.txt", it reports and deletes "b.txt" first,
	 * then "a".
	 */
	public void deleteFileByPath(String path)
	{
		File file = new File(path); // path can be a dirctory or a file
		String filename = file.getName();
		
		// Once the quit flag is set, the directory branch below is skipped and the path falls to
		// the last branch. That branch's delete() removes a folder only if it is already empty.
		if(file.exists() || deleteQuit_duringDelete)
		{
			if(file.isDirectory() && !deleteQuit_duringDelete)
			{
				String[] extracted_list = file.list();
				
				// list() returns null when the contents cannot be read. The folder's own delete is
				// still tried and reported.
				if(extracted_list==null)
				{
					sendBroadCastToDeleteActivityAboutDeleteInfo(false, false, filename);
					file.delete();
				}else // dir안에 file이 없거나 있을 때.
				{
					int size = extracted_list.length; // 0이면 삭제가능. 0이 아니면 삭제 불가.
					if(size ==0)
					{
						sendBroadCastToDeleteActivityAboutDeleteInfo(false, false, filename);
						file.delete();
					}else
					{
						for(int i=0; i<size; i++)
						{
							String path_of_extracted_list = path+"/"+extracted_list[i];
							// Children go first because File.delete removes a folder only once it
							// is empty.
							deleteFileByPath(path_of_extracted_list); // 디렉토리면 모든 파일을 삭제 (recursive)
						}
						sendBroadCastToDeleteActivityAboutDeleteInfo(false, false, filename);
						file.delete(); // 디렉토리면 recursive 해서 모두 삭제
					}
				}
			}else // if it is file
			{
				sendBroadCastToDeleteActivityAboutDeleteInfo(false, false, filename);
				file.delete();
			}
		}
	}
	
	/**
	 * Per-entry progress: both flags false, with the name of the entry about to be deleted.
	 */
	public void sendBroadCastToDeleteActivityAboutDeleteInfo(boolean didcomplete_delete, boolean didStop_duringDelete, String forDelete_current_delete_filename )
	{
		Intent intent = new Intent();
		intent.setAction("com.peldatia.campmobileexplorer.delete_progress_signal");
		intent.putExtra("didcomplete_delete", didcomplete_delete);
		intent.putExtra("didStop_duringDelete", didStop_duringDelete);
		intent.putExtra("forDelete_current_delete_filename", forDelete_current_delete_filename);
		sendBroadcast(intent);
	}
	
	/**
	 * End-of-run summary with no filename, telling the window whether the delete finished or was
	 * stopped.
	 */
	public void sendBroadCastToDeleteActivityAboutDeleteInfo(boolean didcomplete_delete, boolean didStop_duringDelete)
	{
		Intent intent = new Intent();
		intent.setAction("com.peldatia.campmobileexplorer.delete_progress_signal");
		intent.putExtra("didcomplete_delete", didcomplete_delete);
		intent.putExtra("didStop_duringDelete", didStop_duringDelete);
		sendBroadcast(intent);
	}
	
}
