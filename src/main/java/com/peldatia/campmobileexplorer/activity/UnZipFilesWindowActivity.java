/*
 * Shows a window that tracks an unzip run by listening for the zip progress broadcast and updating
 * its title, name labels, cancel button and progress bar. The receiver is registered in onCreate
 * and removed in onDestroy, so updates arrive only while the activity exists. Each broadcast's
 * extras pick one of three states: complete, still running with the current names, or stopped. The
 * cancel button stops ZipService directly and sets the stopped look itself, also hiding the
 * progress bar. An analytics session spans onStart to onStop, and the instance is kept in a public
 * static field.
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
import com.peldatia.campmobileexplorer.service.ZipService;
import com.flurry.android.FlurryAgent;

public class UnZipFilesWindowActivity extends Activity {
	TextView forUnzipCopy_cencel_Button = null, forUnzipCopy_close_Button = null, forUnzipCopy_current_unzip_filename = null, forUnzipCopy_original_filename = null, forUnzipCopy_target_foldername = null, forUnzipCopy_title = null;

	/**
	 * Set to the newest instance in onCreate and not cleared anywhere in this class.
	 */
	public static Activity unZipFilesActivity;
	/** for now Notification **/
	NotificationManager notificationManager;
	PendingIntent pendingIntent;
	/** Notification CompatBuilder **/
	NotificationCompat.Builder notifi_builder;
	Notification notification;
	
	ProgressBar forUnzipCopy_progress_bar=null;
	
	BroadcastReceiver zipProgressBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent arg1) {

			Bundle extras = arg1.getExtras();
			// A missing extra defaults to true, so a broadcast without this key is shown as
			// completed.
			Boolean didComplete_unzip = extras.getBoolean("didcomplete_unzip", true);

			/** 압축 해제가 모두 끝났으면 사용자에게 알리고 이 창을 닫을 수 있도록 한다. **/
			if (didComplete_unzip) {
				forUnzipCopy_title.setText(getString(R.string.forUnzip_complete_message));
				forUnzipCopy_cencel_Button.setText(getString(R.string.forUnzip_complete_message));
				forUnzipCopy_cencel_Button.setEnabled(false);
				forUnzipCopy_cencel_Button.setTextColor(Color.parseColor("#42423d"));
				forUnzipCopy_progress_bar.setVisibility(View.GONE);
			} else {
				// Defaults to false, so an unfinished broadcast without the stop flag is treated
				// as a progress update.
				Boolean didStop_duringunzip = extras.getBoolean("didStop_duringunzip", false);
				if(!didStop_duringunzip){
					/** zip 작업이 진행되는 중 상태 신호라면 알림창에 진행상태를 업데이트한다. **/
					forUnzipCopy_title.setText(getString(R.string.forUnzip_duringUnzip_message) + "..");
					forUnzipCopy_original_filename.setText(extras.getString("forUnzipCopy_original_filename"));
					forUnzipCopy_target_foldername.setText(extras.getString("forUnzipCopy_target_foldername"));
					forUnzipCopy_current_unzip_filename.setText(extras.getString("forUnzipCopy_current_unzip_filename"));
				}else{
					forUnzipCopy_title.setText(getString(R.string.forUnzip_notify_complete_cancelUnzip_message));
					forUnzipCopy_cencel_Button.setText(getString(R.string.forUnzip_complete_cancelUnzip_message));
					forUnzipCopy_cencel_Button.setEnabled(false);
					forUnzipCopy_cencel_Button.setTextColor(Color.parseColor("#42423d"));
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.peldatia.campmobileexplorer.zip_progress_signal");
		// Registered before the views are found; broadcasts to a receiver registered this way run
		// on the main thread, so none can run before onCreate returns.
		registerReceiver(zipProgressBroadcastReceiver, intentFilter);

		/** no title bar **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView, which is why it precedes the
		// layout call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unzip_files);

		unZipFilesActivity = this;
		forUnzipCopy_progress_bar= (ProgressBar)findViewById(R.id.forUnzipCopy_progress_bar);
		forUnzipCopy_title = (TextView) findViewById(R.id.forUnzipCopy_title);
		forUnzipCopy_original_filename = (TextView) findViewById(R.id.forUnzipCopy_original_filename);
		forUnzipCopy_target_foldername = (TextView) findViewById(R.id.forUnzipCopy_target_foldername);
		forUnzipCopy_current_unzip_filename = (TextView) findViewById(R.id.forUnzipCopy_current_unzip_filename);
		forUnzipCopy_close_Button = (TextView) findViewById(R.id.forUnzipCopy_close_Button);
		forUnzipCopy_cencel_Button = (TextView) findViewById(R.id.forUnzipCopy_cencel_Button);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The manager and builder are prepared here but not used by the code in this class.
		notifi_builder = new NotificationCompat.Builder(getApplicationContext());
	}
	
	// flurry 설정
	@Override
	 protected void onStart()
	 {
	      super.onStart();
	      // Started on each onStart and ended in onStop, so a session covers the time the window
	      // is visible.
	      FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");
	 }

	@Override
	 protected void onStop()
	 {
	      super.onStop();
	      FlurryAgent.onEndSession(getApplicationContext());
	 }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would remain registered
		// after the activity is gone.
		unregisterReceiver(zipProgressBroadcastReceiver);
	}

	/**
	 * Click handler shared by the close and cancel buttons, dispatched by view id; other ids do
	 * nothing.
	 */
	public void mOnClick(View view) {
		switch (view.getId()) {
		case R.id.forUnzipCopy_close_Button:
			finish();
			break;
		case R.id.forUnzipCopy_cencel_Button:
			
			Intent intent_test = new Intent(getApplicationContext(), ZipService.class);
			// Stopping the service is what ends the unzip, and the labels are set right away
			// rather than waiting for a stop broadcast.
			stopService(intent_test);
			
			forUnzipCopy_title.setText(getString(R.string.forUnzip_notify_complete_cancelUnzip_message));
			forUnzipCopy_cencel_Button.setText(getString(R.string.forUnzip_complete_cancelUnzip_message));
			forUnzipCopy_cencel_Button.setEnabled(false);
			forUnzipCopy_cencel_Button.setTextColor(Color.parseColor("#42423d"));
			forUnzipCopy_progress_bar.setVisibility(View.GONE);

			break;
		}
	}
}
