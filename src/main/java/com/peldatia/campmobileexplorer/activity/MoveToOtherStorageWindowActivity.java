/*
 * Shows the progress of moving files to other storage in a window with no title bar, with buttons
 * to cancel the job or close the window. Broadcasts with the move progress action reach
 * moveProgressBroadcastReceiver, which picks one of three states from boolean extras: finished,
 * running or stopped. Each state shows "(index/total)" built from current_index_of_movefile and
 * total_amount_of_movefiles. The receiver is registered in onCreate and unregistered in onDestroy,
 * and moveToOtherStorageWindowActivity points to this window while it exists. Cancelling only
 * stops MoveToOtherStorageService, and the labels then wait for a stopped broadcast.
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
import com.peldatia.campmobileexplorer.service.MoveToOtherStorageService;
import com.flurry.android.FlurryAgent;

public class MoveToOtherStorageWindowActivity extends Activity {
	public static Activity moveToOtherStorageWindowActivity;
	ProgressBar forMoveToOtherStorage_progress_bar;
	TextView forMoveToOtherStorage_title_and_howmanyfiles;
	TextView forMoveToOtherStorage_original_foldername; 
	TextView  forMoveToOtherStorage_current_progression;
	TextView forMoveToOtherStorage_target_foldername;
	TextView forMoveToOtherStorage_current_copy_filename;
	TextView forMoveToOtherStorage_close_Button;
	TextView forMoveToOtherStorage_cencel_Button;
	/**
	 * Reads getExtras() directly in every branch, so each broadcast is expected to carry extras.
	 * For example, an index of 2 and a total of 5 show as "(2/5)".
	 */
	BroadcastReceiver moveProgressBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// didcomplete_move defaults to true, so a broadcast without it is shown as finished.
			// The cancel label turns grey and is disabled, and the bar is set to 100.
			if(intent.getExtras().getBoolean("didcomplete_move", true)==true){
				forMoveToOtherStorage_title_and_howmanyfiles.setText(context.getString(R.string.forMoveToOtherStorage_complete_message)+"("+intent.getExtras().getInt("current_index_of_movefile")+"/"+intent.getExtras().getInt("total_amount_of_movefiles")+")");
				forMoveToOtherStorage_cencel_Button.setText(context.getString(R.string.forMoveToOtherStorage_complete_message));
				forMoveToOtherStorage_cencel_Button.setTextColor(Color.parseColor("#42423d"));
				forMoveToOtherStorage_cencel_Button.setEnabled(false);
				forMoveToOtherStorage_progress_bar.setProgress(100);
			}else if(intent.getExtras().getBoolean("didStop_duringmove", false)==false){
				forMoveToOtherStorage_title_and_howmanyfiles.setText(context.getString(R.string.forMoveToOtherStorage_duringCopy_message)+".."+"("+intent.getExtras().getInt("current_index_of_movefile")+"/"+intent.getExtras().getInt("total_amount_of_movefiles")+")");
				// Adds one to the value sent. For example, a sent 99 shows as 100%, and a missing
				// extra (default -1) shows as 0%.
				int progress_value=intent.getIntExtra("message_about_progress", -1)+1;
				forMoveToOtherStorage_progress_bar.setProgress(progress_value);
				forMoveToOtherStorage_current_progression.setText(progress_value+"%");
				forMoveToOtherStorage_original_foldername.setText(intent.getExtras().getString("original_parent_path"));
				forMoveToOtherStorage_target_foldername.setText(intent.getExtras().getString("target_parent_path"));
				// The file name comes from the extra current_move_filename, and both folder labels
				// come from original_parent_path and target_parent_path.
				forMoveToOtherStorage_current_copy_filename.setText(intent.getExtras().getString("current_move_filename"));
			}
			else {
				// In the stopped state the bar keeps its last value. Only the title and the cancel
				// label change, and the cancel label is disabled so it cannot be pressed again.
				forMoveToOtherStorage_title_and_howmanyfiles.setText(context.getString(R.string.forMoveToOtherStorage_cancelCompleteDuringMove)+"("+intent.getExtras().getInt("current_index_of_movefile")+"/"+intent.getExtras().getInt("total_amount_of_movefiles")+")");
				forMoveToOtherStorage_cencel_Button.setText(context.getString(R.string.forMoveToOtherStorage_notify_cancelCompleteDuringMove));
				forMoveToOtherStorage_cencel_Button.setEnabled(false);
				forMoveToOtherStorage_cencel_Button.setTextColor(Color.parseColor("#42423d"));
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onReceive runs on the main thread, so it cannot fire before onCreate has found the views
		// below.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.peldatia.campmobileexplorer.move_progress_signal");
		registerReceiver(moveProgressBroadcastReceiver,intentFilter);
		// requestFeature must be called before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);	
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_move_to_other_storage);
		// A static handle to this window; onDestroy clears it.
		moveToOtherStorageWindowActivity = this;



		forMoveToOtherStorage_progress_bar = (ProgressBar) findViewById(R.id.forMoveToOtherStorage_progress_bar);
		forMoveToOtherStorage_title_and_howmanyfiles = (TextView) findViewById(R.id.forMoveToOtherStorage_title_and_howmanyfiles);
		forMoveToOtherStorage_original_foldername = (TextView) findViewById(R.id.forMoveToOtherStorage_original_foldername);
		forMoveToOtherStorage_current_progression = (TextView) findViewById(R.id.forMoveToOtherStorage_current_progression);
		forMoveToOtherStorage_target_foldername = (TextView) findViewById(R.id.forMoveToOtherStorage_target_foldername);
		forMoveToOtherStorage_current_copy_filename = (TextView) findViewById(R.id.forMoveToOtherStorage_current_copy_filename);
		forMoveToOtherStorage_close_Button = (TextView) findViewById(R.id.forMoveToOtherStorage_close_Button);
		forMoveToOtherStorage_cencel_Button = (TextView) findViewById(R.id.forMoveToOtherStorage_cencel_Button);	


	}
	@Override
	protected void onStart() {
		super.onStart();
		// Starts an analytics session each time the window becomes visible. onStop ends it,
		// keeping the calls paired.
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
		// Pairs with the registration in onCreate. Without it, the receiver would leak after the
		// window is destroyed.
		unregisterReceiver(moveProgressBroadcastReceiver);
		// Clears the static handle only if it still refers to this instance, so destroying an
		// older window does not erase a newer one.
		if (moveToOtherStorageWindowActivity == this) moveToOtherStorageWindowActivity = null;
	}

	/**
	 * Chooses the action by view id. Close finishes only this window and leaves the service
	 * running.
	 */
	public void mOnClick(View v){
		switch(v.getId()){
		case R.id.forMoveToOtherStorage_close_Button : 
			finish();
			break;
		// Stops MoveToOtherStorageService without touching any label. The window shows the stopped
		// state only when a broadcast with didStop_duringmove arrives.
		case R.id.forMoveToOtherStorage_cencel_Button:
			Intent intent_test = new Intent(getApplicationContext(), MoveToOtherStorageService.class);
			stopService(intent_test);
			break;
		// Any other id is ignored.
		default:
			break;
		}
	}

}
