/*
 * Backs the sort-order pop-up list: each ItemForPopUpWindow becomes one row whose name, colours
 * and up/down arrows show whether it is the chosen sort key and in which direction. getView reads
 * isChosen and isASCArrange directly from the shared list, so a caller changes those flags and
 * then refreshes the list to redraw the rows.
 */
package com.peldatia.campmobileexplorer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.popupwindows.ItemForPopUpWindow;

import java.util.ArrayList;

public class AdapterArrangePopUpWindowListView extends BaseAdapter {

	ArrayList<ItemForPopUpWindow> mOptionItemsArrayList;
	LayoutInflater mInflater;
	Context mContext;
	int mLayout;

	public AdapterArrangePopUpWindowListView(Context c, int layout,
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
		// Returns the row's display name rather than the item object, so getItem callers receive a
		// String.
		return mOptionItemsArrayList.get(position).itemName;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view is inflated only when the list has none to reuse, which is why both branches
		// below set every visual property instead of relying on layout defaults.
		if (convertView == null)
			convertView = mInflater.inflate(mLayout, null);
		ItemForPopUpWindow itemForPopUpWindow = mOptionItemsArrayList
				.get(position);
		TextView option_name = (TextView) convertView
				.findViewById(R.id.forArrangePopUpWindow_item_name);
		ImageView up_arrow = (ImageView) convertView
				.findViewById(R.id.forArrangePopUpWindow_arrow_up);
		ImageView down_arrow = (ImageView) convertView
				.findViewById(R.id.forArrangePopUpWindow_arrow_down);
		RelativeLayout background = (RelativeLayout) convertView
				.findViewById(R.id.forArrangePopUpWindow_background);
		option_name.setText(mOptionItemsArrayList.get(position).itemName);
		// 리스트뷰 아이템의 셀렉션(눌러짐), 언셀렉션(눌러지지 않은 상태) 에 따른 백그라운드, 텍스트 색상 조정
		if (itemForPopUpWindow.isChosen) {
			up_arrow.setVisibility(ImageView.VISIBLE);
			down_arrow.setVisibility(ImageView.VISIBLE);
			option_name.setTextColor(Color.parseColor("#ffffff"));
			background.setBackgroundColor(Color.parseColor("#373735"));
			// The pressed image marks the active direction: ascending shows the up arrow pressed
			// and the down arrow normal, and descending shows the reverse.
			if (itemForPopUpWindow.isASCArrange) {
				up_arrow.setImageResource(R.drawable.btn_option_up_press);
				down_arrow.setImageResource(R.drawable.btn_option_down_normal);
			} else {
				up_arrow.setImageResource(R.drawable.btn_option_up_normal);
				down_arrow.setImageResource(R.drawable.btn_option_down_press);
			}
		} else {
			option_name.setTextColor(Color.parseColor("#949494"));
			background.setBackgroundColor(Color.parseColor("#20201e"));
			// INVISIBLE rather than GONE keeps the arrows' space in the layout, so the row does
			// not shift between the chosen and unchosen states.
			up_arrow.setVisibility(ImageView.INVISIBLE);
			down_arrow.setVisibility(ImageView.INVISIBLE);
		}
		return convertView;
	}
}
