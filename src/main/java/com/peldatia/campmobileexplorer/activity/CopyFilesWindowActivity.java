/*
 * Shows a copy job's progress in a window with no title bar and lets the user cancel the job or
 * close the window. Broadcasts with the copy progress action drive every label and bar update
 * through copyProgressBroadcastReceiver, which picks one of three states from boolean extras:
 * finished, running or stopped. The receiver is registered in onCreate and removed in onDestroy,
 * so updates only reach this window while it is alive. While the window exists, the static
 * copyFilesActivity field points to it for use by other code.
 */
package com.peldatia.campmobileexplorer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.service.CopyService;
import com.flurry.android.FlurryAgent;

public class CopyFilesWindowActivity extends Activity {
	public static Activity copyFilesActivity;
	ProgressBar forCopy_progress_bar;
	TextView forCopy_title_and_howmanyfiles;
	TextView forCopy_original_foldername; 
	TextView  forCopy_current_progression;
	TextView forCopy_target_foldername;
	TextView forCopy_current_copy_filename;
	TextView forCopy_close_Button;
	TextView forCopy_cencel_Button;


	/**
	 * Every branch reads the extras current_index_of_copyfile and total_amount_of_copyfiles and
	 * shows them as "(index/total)", for example "(3/10)". It reads getExtras() directly, so it
	 * expects each broadcast to carry extras.
	 */
	BroadcastReceiver copyProgressBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// didcomplete_copy defaults to true, so a broadcast that lacks this extra is shown as
			// finished. The cancel label turns grey and is disabled, and the bar is set to 100.
			if(intent.getExtras().getBoolean("didcomplete_copy", true)==true){
				forCopy_title_and_howmanyfiles.setText(context.getString(R.string.forCopy_complete_message)+"("+intent.getExtras().getInt("current_index_of_copyfile")+"/"+intent.getExtras().getInt("total_amount_of_copyfiles")+")");
				forCopy_cencel_Button.setText(context.getString(R.string.forCopy_complete_message));
				forCopy_cencel_Button.setTextColor(Color.parseColor("#42423d"));
				forCopy_cencel_Button.setEnabled(false);
				forCopy_progress_bar.setProgress(100);
			}else if(intent.getExtras().getBoolean("didStop_duringcopy", false)==false){
				forCopy_title_and_howmanyfiles.setText(context.getString(R.string.forCopy_duringCopy_message)+".."+"("+intent.getExtras().getInt("current_index_of_copyfile")+"/"+intent.getExtras().getInt("total_amount_of_copyfiles")+")");
				// Adds one to the value sent. For example, a sent 49 shows as 50%, and a missing
				// extra (default -1) shows as 0%.
				int progress_value=intent.getIntExtra("message_about_progress", -1)+1;
				forCopy_progress_bar.setProgress(progress_value);
				forCopy_current_progression.setText(progress_value+"%");
				forCopy_original_foldername.setText(intent.getExtras().getString("original_parent_path"));
				forCopy_target_foldername.setText(intent.getExtras().getString("target_parent_path"));
				forCopy_current_copy_filename.setText(intent.getExtras().getString("forCopy_current_copy_filename"));
			}
			else {
				forCopy_title_and_howmanyfiles.setText(context.getString(R.string.forCopy_notify_complete_cancelCopy_message)+"("+intent.getExtras().getInt("current_index_of_copyfile")+"/"+intent.getExtras().getInt("total_amount_of_copyfiles")+")");
				forCopy_cencel_Button.setText(context.getString(R.string.forCopy_complete_cancelCopy_message));
				forCopy_cencel_Button.setEnabled(false);
				forCopy_cencel_Button.setTextColor(Color.parseColor("#42423d"));
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onReceive runs on the main thread, the same thread as onCreate, so it cannot fire before
		// the views below have been found.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.peldatia.campmobileexplorer.copy_progress_signal");
		registerReceiver(copyProgressBroadcastReceiver,intentFilter);

		// Android requires requestFeature to come before setContentView and throws if the order is
		// reversed.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);	
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_copy_files);
		// A static reference that other classes can use to reach this window; onDestroy clears it.
		copyFilesActivity = this;

		forCopy_progress_bar = (ProgressBar) findViewById(R.id.forCopy_progress_bar);
		forCopy_title_and_howmanyfiles = (TextView) findViewById(R.id.forCopy_title_and_howmanyfiles);
		forCopy_original_foldername = (TextView) findViewById(R.id.forCopy_original_foldername);
		forCopy_current_progression = (TextView) findViewById(R.id.forCopy_current_progression);
		forCopy_target_foldername = (TextView) findViewById(R.id.forCopy_target_foldername);
		forCopy_current_copy_filename = (TextView) findViewById(R.id.forCopy_current_copy_filename);
		forCopy_close_Button = (TextView) findViewById(R.id.forCopy_close_Button);
		forCopy_cencel_Button = (TextView) findViewById(R.id.forCopy_cencel_Button);	
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Opens an analytics session each time the window becomes visible. onStop closes it, so
		// each start is paired with one end.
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
		// Pairs with the registration in onCreate. Without it, the receiver would outlive the
		// window and leak.
		unregisterReceiver(copyProgressBroadcastReceiver);
		// Clears the static handle only if it still points to this instance, so destroying an
		// older window does not wipe a newer window's reference.
		if (copyFilesActivity == this) copyFilesActivity = null;
	}

	/**
	 * Chooses the action by view id. Ids other than the two buttons do nothing.
	 */
	public void mOnClick(View v){
		switch(v.getId()){
		case R.id.forCopy_close_Button : 
			finish();
			break;
		// Only stops CopyService. The window's labels change later, when a broadcast with
		// didStop_duringcopy arrives, and not here.
		case R.id.forCopy_cencel_Button:
			Intent intent_test = new Intent(getApplicationContext(), CopyService.class);
			stopService(intent_test);
			break;
		}
	}

}
