/*
 * Lists the explorer settings and toggles whether hidden files are shown. makeList fills
 * mArrayList with two rows before the adapter is attached. Tapping the hidden-file row flips the
 * stored setting through HiddenFileManager, updates the row and sets resetShowHiddenFiles. Leaving
 * by the back key or the on-screen back button returns RESULT_OK only if that row was tapped.
 */
package com.peldatia.campmobileexplorer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.adapter.AdapterExplorerSettings;
import com.peldatia.campmobileexplorer.filemanager.HiddenFileManager;
import com.peldatia.campmobileexplorer.item.Item_ForSettings;

import java.util.ArrayList;

public class ExplorerSettingActivity extends Activity{
	ListView mListView;
	AdapterExplorerSettings mAdapter;
	ArrayList<Item_ForSettings> mArrayList;
	boolean resetShowHiddenFiles=false;

	AdapterView.OnItemClickListener mOnItemClickListener= new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Only the hidden-file row reacts. The version row, or any other type, changes
			// nothing.
			switch(mArrayList.get(position).settingsItemType){
			case Item_ForSettings.SHOW_HIDEN_FILES :
				setHiddenFileSettings(getApplicationContext(),position);
				resetShowHiddenFiles=true;
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explorer_setting);

		mArrayList = new ArrayList<Item_ForSettings>();
		makeList();

		mListView = (ListView)findViewById(R.id.forExplorerSetting_listView);
		mAdapter = new AdapterExplorerSettings(this, R.layout.item_settings_layout, mArrayList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}
	public void makeList(){
		// The listener finds the setting type by list position, so the order of these rows decides
		// which row does what.
		mArrayList.add(new Item_ForSettings(Item_ForSettings.SHOW_HIDEN_FILES, HiddenFileManager.isHiddenFileShowing(getApplicationContext())));
		mArrayList.add(new Item_ForSettings(Item_ForSettings.SHOW_APP_VERSION, false));
	}

	/**
	 * Reads the current stored state and writes its opposite, then mirrors it on the row and
	 * redraws the list. For example, if hidden files are showing, they are set to not showing and
	 * isChecked becomes false.
	 */
	public void setHiddenFileSettings(Context context, int position){
		if(HiddenFileManager.isHiddenFileShowing(context)){
			HiddenFileManager.setHiddenFile_notShowing(context);
			mArrayList.get(position).isChecked=false;
		}else{
			HiddenFileManager.setHiddenFile_Showing(context);
			mArrayList.get(position).isChecked=true;
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// The flag stays true even if the row was tapped twice and the setting ended where it
		// began, so the caller still gets RESULT_OK.
		if(resetShowHiddenFiles){
			setResult(RESULT_OK);
		}
		finish();
	}



	/**
	 * Applies the same result rule as onBackPressed, for the on-screen back button.
	 */
	public void mOnClick(View view){
		switch(view.getId()){
		case R.id.forExplorerSetting_backbutton:
			if(resetShowHiddenFiles){
				setResult(RESULT_OK);
			}
			finish();
			break;
		}
	}

}
