/*
 * Holds one tree row's icon, name, selection mark and container; AdapterTreeListView keeps it as
 * the row's tag.
 */
package com.peldatia.campmobileexplorer.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemsHolderForTree {
    public ImageView folderImage;
    public TextView folderName;
    public ImageView selectMarkImage;
    public RelativeLayout layout;
}
