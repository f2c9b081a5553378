/*
 * Shows a delete job's state in a window with no title bar and lets the user cancel the job or
 * close the window. Broadcasts with the delete progress action reach
 * deleteProgressBroadcastReceiver, which picks one of three states from boolean extras: finished,
 * running or stopped. Unlike the copy and move windows, this one shows no percentage, only the
 * name of the file being deleted. The receiver lives from onCreate to onDestroy, and
 * deleteFilesActivity holds this window while it exists. Cancelling stops DeleteService and shows
 * the stopped state at once, without waiting for a broadcast.
 */
package com.peldatia.campmobileexplorer.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.service.DeleteService;
import com.flurry.android.FlurryAgent;

public class DeleteFilesWindowActivity extends Activity {
	public static Activity deleteFilesActivity;
	ProgressBar forDelete_progress_bar;
	TextView forDelete_title;
	TextView forDelete_current_delete_filename;
	TextView forDelete_close_Button;
	TextView forDelete_cencel_Button;

	NotificationCompat.Builder notifi_builder ;
	NotificationManager notificationManager;
	PendingIntent pendingIntent;
	Notification notification;

	BroadcastReceiver deleteProgressBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// didcomplete_delete defaults to true, so a broadcast that lacks this extra is shown
			// as finished. In that case the progress bar is hidden rather than filled.
			if(intent.getExtras().getBoolean("didcomplete_delete", true)==true){
				/*******************after delete complete Broadcast*********************/
				forDelete_title.setText(getString(R.string.forDelete_notify_complete_message));
				forDelete_cencel_Button.setText(getString(R.string.forDelete_complete_message));
				forDelete_cencel_Button.setEnabled(false);
				forDelete_cencel_Button.setTextColor(Color.parseColor("#42423d"));
				forDelete_progress_bar.setVisibility(View.GONE);
			}else if(intent.getExtras().getBoolean("didStop_duringDelete", false)==false){
				/*******************during delete Broadcast*********************/
				forDelete_title.setText(getString(R.string.forDelete_duringDelete_message)+"..");
				forDelete_current_delete_filename.setText(intent.getExtras().getString("forDelete_current_delete_filename"));
			}
			else {
				/*********************Cancel Broadcast**********************/
				forDelete_title.setText(getString(R.string.forDelete_notify_complete_cancelDelete_message));
				// This stopped state comes from a broadcast. Unlike the cancel click, it leaves
				// the progress bar visible.
				forDelete_cencel_Button.setText(getString(R.string.forDelete_complete_cancelDelete_message));
				forDelete_cencel_Button.setEnabled(false);
				forDelete_cencel_Button.setTextColor(Color.parseColor("#42423d"));
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onReceive runs on the main thread, so it cannot fire before onCreate has found the views
		// below.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.peldatia.campmobileexplorer.delete_progress_signal");
		registerReceiver(deleteProgressBroadcastReceiver, intentFilter);
		// This call must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);	
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_delete_files);
		deleteFilesActivity = this;

		forDelete_progress_bar = (ProgressBar) findViewById(R.id.forDelete_progress_bar);
		forDelete_title = (TextView) findViewById(R.id.forDelete_title);
		forDelete_current_delete_filename = (TextView) findViewById(R.id.forDelete_current_delete_filename);
		forDelete_cencel_Button = (TextView) findViewById(R.id.forDelete_cencel_Button);
		forDelete_close_Button = (TextView) findViewById(R.id.forDelete_close_Button);

		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		notifi_builder = new NotificationCompat.Builder(getApplicationContext()); 



	}
	@Override
	protected void onStart() {
		super.onStart();
		// Opens an analytics session while the window is visible. onStop ends it.
		FlurryAgent.onStartSession(getApplicationContext(),"YOUR_FLURRY_API_KEY");
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getApplicationContext());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate, so the receiver does not outlive the window.
		unregisterReceiver(deleteProgressBroadcastReceiver);
		// Clears the static handle only if it still points to this instance, so a newer window's
		// reference survives.
		if (deleteFilesActivity == this) deleteFilesActivity = null;
	}

	public void mOnClick(View v){
		switch(v.getId()){
		case R.id.forDelete_close_Button : 
			finish();
			break;
		// Stops DeleteService, then applies the same cancelled labels as the receiver's stopped
		// branch and also hides the bar. A later stopped broadcast just sets the same text again.
		case R.id.forDelete_cencel_Button:
			Intent intent_test = new Intent(getApplicationContext(), DeleteService.class);
			stopService(intent_test);
			/*******************show cancelled state right away********************/
			forDelete_title.setText(getString(R.string.forDelete_notify_complete_cancelDelete_message));
			forDelete_cencel_Button.setText(getString(R.string.forDelete_complete_cancelDelete_message));
			forDelete_cencel_Button.setEnabled(false);
			forDelete_cencel_Button.setTextColor(Color.parseColor("#42423d"));
			forDelete_progress_bar.setVisibility(View.GONE);
			break;
		}
	}

}
