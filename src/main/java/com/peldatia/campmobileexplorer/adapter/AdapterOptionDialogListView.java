/*
 * Backs the folder option dialog list, showing only each ItemForPopUpWindow's itemName in a reused
 * or newly inflated row; unlike the sort pop-up adapter, it ignores the chosen and direction
 * flags.
 */
package com.peldatia.campmobileexplorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.popupwindows.ItemForPopUpWindow;

import java.util.ArrayList;

public class AdapterOptionDialogListView extends BaseAdapter {

	ArrayList<ItemForPopUpWindow> mOptionItemsArrayList;
	LayoutInflater mInflater;
	Context mContext;
	int mLayout;

	public AdapterOptionDialogListView(Context c, int layout,
			ArrayList<ItemForPopUpWindow> mOptionItemsArrayList) {
		mContext = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayout = layout;
		this.mOptionItemsArrayList = mOptionItemsArrayList;
	}

	@Override
	public int getCount() {
		return mOptionItemsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the name String, the same text the row shows.
		return mOptionItemsArrayList.get(position).itemName;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the text changes from row to row, so a reused convertView needs no other reset.
		if (convertView == null)
			convertView = mInflater.inflate(mLayout, null);
		TextView optionNameTextView = (TextView) convertView
				.findViewById(R.id.forFolderOptionDialog_item_name);
		optionNameTextView.setText(mOptionItemsArrayList.get(position).itemName);
		return convertView;
	}
}
