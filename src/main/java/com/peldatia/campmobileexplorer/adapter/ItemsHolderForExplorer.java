/*
 * Holds the image, two text views, checkbox and list position of one explorer row in public
 * fields.
 */
package com.peldatia.campmobileexplorer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ItemsHolderForExplorer {
    public ImageView file_or_folder_image;
    public TextView folder_or_file_name;
    public TextView folder_or_file_information;
    public CheckBox is_checked_image;
    public int positionAtList;
}
