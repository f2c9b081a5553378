/*
 * Backs the settings list and draws each Item_ForSettings row from its settingsItemType. The
 * hidden-files entry shows its icon, its label and a checkbox that mirrors isChecked, while the
 * app-info entry shows its icon and label with the checkbox removed.
 */
package com.peldatia.campmobileexplorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.item.Item_ForSettings;

import java.util.ArrayList;

public class AdapterExplorerSettings extends BaseAdapter {

	ArrayList<Item_ForSettings> mArrayList;

	LayoutInflater mInflater;
	Context mContext;
	int mLayout;

	public AdapterExplorerSettings(Context c, int layout,
			ArrayList<Item_ForSettings> _arrayList) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayout = layout;
		mArrayList = _arrayList;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the type constant as an Integer rather than the item.
		return mArrayList.get(position).settingsItemType;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep earlier visibility, so case 100 shows the checkbox that case 101 hides.
		if (convertView == null)
			convertView = mInflater.inflate(mLayout, null);

		TextView option_name = (TextView) convertView
				.findViewById(R.id.forSettingsListView_content);
		ImageView option_image = (ImageView) convertView
				.findViewById(R.id.forSettingsListView_itemsImage);
		CheckBox option_checkBox = (CheckBox) convertView
				.findViewById(R.id.forSettingsListView_checkBox);

		// The type alone decides the icon, the label and the checkbox; from the item itself only
		// isChecked is read, and only for the hidden-files entry.
		int settingsItemType = mArrayList.get(position).settingsItemType;
		switch (settingsItemType) {
		// 숨김파일보기
		case Item_ForSettings.SHOW_HIDEN_FILES:
			option_image.setImageResource(R.drawable.settings_show_hidden_files);
			option_name.setText(mContext
					.getString(R.string.forSettings_showHiddenFiles));
			option_checkBox.setVisibility(View.VISIBLE);
			// The checkbox only reflects isChecked here; this adapter attaches no listener to it,
			// so a tap does not write back to isChecked.
			if(mArrayList.get(position).isChecked)
			{
				option_checkBox.setChecked(true);
			}
			else
			{
				option_checkBox.setChecked(false);
			}
			break;
		// 앱 정보
		case Item_ForSettings.SHOW_APP_VERSION:
			option_image.setImageResource(R.drawable.settings_version);
			option_name.setText(mContext.getString(R.string.forSettings_appInfo));
			// GONE removes the checkbox from the layout, so the app-info row has no check control.
			option_checkBox.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}
}
