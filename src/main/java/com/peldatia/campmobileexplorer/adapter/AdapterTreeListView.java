/*
 * Builds the rows of a folder tree list from the caller's list of Item_ForTreeList entries, one
 * row per entry. getView inflates the row layout only when no recycled view is given and caches
 * its four child views in an ItemsHolderForTree stored as the view's tag. Each call then rewrites
 * the icon, name, indent and selection styling from the entry at that position. The icon depends
 * on kindOfData, depth and isTouched_for_exploration. The indent grows with depth only for GENERAL
 * and MYFAVORITE entries.
 */
package com.peldatia.campmobileexplorer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.item.Item_ForTreeList;

import java.util.ArrayList;

// adapter for left list(tree list)
public class AdapterTreeListView extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * The caller's list itself is kept, not a copy, so getCount, getItem and getView always read
     * its current contents.
     */
    ArrayList<Item_ForTreeList> mTreeArrayList;
    /**
     * Layout resource id inflated for each new row; it must contain the four view ids that getView
     * looks up, or the holder fields end up null.
     */
    int layout;
    Resources mResources;

    public AdapterTreeListView(Context c, int layout, ArrayList<Item_ForTreeList> treeArrayList) {
        super();
        this.mContext = c;
        this.mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTreeArrayList = treeArrayList;
        this.layout = layout;
        this.mResources = mContext.getResources();
    }

    @Override
    public int getCount() {
        return mTreeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTreeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an entry's id changes when entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemsHolderForTree holder;
        if (convertView == null) {
            // Inflation happens only when there is no view to recycle; recycled rows reuse their
            // views through the holder kept in the tag.
            convertView = mInflater.inflate(layout, null);

            holder = new ItemsHolderForTree();
            holder.folderImage = (ImageView) convertView.findViewById(R.id.forTree_folder_image);
            holder.folderName = (TextView) convertView.findViewById(R.id.forTree_folder_name);
            holder.selectMarkImage = (ImageView) convertView.findViewById(R.id.forTree_selectMark_image);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.forTree_layout_for_each_item);

            convertView.setTag(holder);
        } else {
            holder = (ItemsHolderForTree) convertView.getTag();
        }

        // Icon, text, margin and colours are all set on every call because a recycled row still
        // carries the values of the position it last showed.
        setFolderImage(holder, position);
        holder.folderName.setText(mTreeArrayList.get(position).folder_name);

        makeTreeByDepth(position, holder);
        setSelectFolder(holder, position);

        return convertView;
    }

    /**
     * GOTOTOPLEVEL uses the same two icons as a shallow folder. DEEPSEARCHRESULT and APKFILES get
     * one fixed icon whatever their touched state. MYFAVORITE and the final else branch switch to
     * their depth icons when depth is above 1.
     */
    public void setFolderImage(ItemsHolderForTree holder, int position) {
        int folder_kind = mTreeArrayList.get(position).kindOfData;

        if (folder_kind == Item_ForTreeList.GOTOTOPLEVEL) {
            if (mTreeArrayList.get(position).isTouched_for_exploration)
                holder.folderImage.setImageResource(R.drawable.ic_tree_folder);
            else
                holder.folderImage.setImageResource(R.drawable.ic_list_folder);
        } else if (folder_kind == Item_ForTreeList.MYFAVORITE) {
            int depth = mTreeArrayList.get(position).depth;
            if (depth > 1) {
                if (mTreeArrayList.get(position).isTouched_for_exploration)
                    holder.folderImage.setImageResource(R.drawable.ic_list_favorite_depth_press);
                else
                    holder.folderImage.setImageResource(R.drawable.ic_list_favorite_depth_normal);
            } else {
                if (mTreeArrayList.get(position).isTouched_for_exploration)
                    holder.folderImage.setImageResource(R.drawable.ic_list_favorite_press);
                else
                    holder.folderImage.setImageResource(R.drawable.ic_list_favorite_normal);
            }
        } else if (folder_kind == Item_ForTreeList.DEEPSEARCHRESULT) {
            holder.folderImage.setImageResource(R.drawable.ic_tree_search);
        } else if (folder_kind == Item_ForTreeList.APKFILES) {
            holder.folderImage.setImageResource(R.drawable.ic_tree_open);
        } else {

            // This branch covers GENERAL and any kind not matched above.
            int depth = mTreeArrayList.get(position).depth;
            if (depth > 1) {
                if (mTreeArrayList.get(position).isTouched_for_exploration)
                    holder.folderImage.setImageResource(R.drawable.ic_tree_folder_press);
                else
                    holder.folderImage.setImageResource(R.drawable.ic_list_folder_press);
            } else {
                if (mTreeArrayList.get(position).isTouched_for_exploration)
                    holder.folderImage.setImageResource(R.drawable.ic_tree_folder);
                else
                    holder.folderImage.setImageResource(R.drawable.ic_list_folder);
            }
        }

    }

    /**
     * A touched row gets coloured text, a flat background colour and a visible mark. Any other row
     * gets white text, the selector drawable and an INVISIBLE mark, which keeps its space so the
     * name does not shift between states.
     */
    public void setSelectFolder(ItemsHolderForTree holder, int position) {
        if (mTreeArrayList.get(position).isTouched_for_exploration) {
            holder.folderName.setTextColor(Color.parseColor("#ffc600"));
            holder.layout.setBackgroundColor(Color.parseColor("#444444"));
            holder.selectMarkImage.setVisibility(View.VISIBLE);
        } else {
            holder.folderName.setTextColor(Color.parseColor("#ffffff"));
            holder.layout.setBackgroundResource(R.drawable.custom_treeviewselector);
            holder.selectMarkImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The indent is the icon's left margin: depth 1 adds dimension 1, depth 2 adds dimension 2,
     * and each level from 3 on adds dimension 3. For example, with dimensions of 10, 20 and 15 px,
     * depth 4 gives 10 + 20 + (4 - 2) * 15 = 60. Each dimension is cut to an int before summing. A
     * depth of 0 or below gives 0.
     */
    public void makeTreeByDepth(int position, ItemsHolderForTree holder) {

        int depth = mTreeArrayList.get(position).depth;
        int folder_kind = mTreeArrayList.get(position).kindOfData;
        // This is the icon's own LayoutParams object, changed in place and then set again so the
        // new margin takes effect. The cast requires the icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams param_temp = (RelativeLayout.LayoutParams) holder.folderImage.getLayoutParams();

        if (folder_kind == Item_ForTreeList.GENERAL) {

            if (depth == 1) {
                param_temp.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.forTree_howMuchSpaceWhen1DepthItem);
                holder.folderImage.setLayoutParams(param_temp);

            } else if (depth == 2) {
                param_temp.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.forTree_howMuchSpaceWhen1DepthItem)
                        + (int) mContext.getResources().getDimension(R.dimen.forTree_howMuchSpaceWhen2DepthItem);
                holder.folderImage.setLayoutParams(param_temp);

            } else if (depth >= 3) {
                param_temp.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.forTree_howMuchSpaceWhen1DepthItem)
                        + (int) mContext.getResources().getDimension(R.dimen.forTree_howMuchSpaceWhen2DepthItem)
                        + (depth - 2)
                        * (int) mContext.getResources().getDimension(R.dimen.forTree_howMuchSpaceWhen3DepthMoreItem);
                holder.folderImage.setLayoutParams(param_temp);
            } else {
                param_temp.leftMargin = 0;
                System.out.println((param_temp.leftMargin + "   position :" + position + "    depth :" + depth));
                holder.folderImage.setLayoutParams(param_temp);
            }

        } else if (folder_kind == Item_ForTreeList.MYFAVORITE) {

            // Same margin rules as the GENERAL branch.
            if (depth == 1) {
                param_temp.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.forTree_howMuchSpaceWhen1DepthItem);
                holder.folderImage.setLayoutParams(param_temp);

            } else if (depth == 2) {
                param_temp.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.forTree_howMuchSpaceWhen1DepthItem)
                        + (int) mContext.getResources().getDimension(R.dimen.forTree_howMuchSpaceWhen2DepthItem);
                holder.folderImage.setLayoutParams(param_temp);

            } else if (depth >= 3) {
                param_temp.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.forTree_howMuchSpaceWhen1DepthItem)
                        + (int) mContext.getResources().getDimension(R.dimen.forTree_howMuchSpaceWhen2DepthItem)
                        + (depth - 2)
                        * (int) mContext.getResources().getDimension(R.dimen.forTree_howMuchSpaceWhen3DepthMoreItem);
                holder.folderImage.setLayoutParams(param_temp);
            } else {
                param_temp.leftMargin = 0;
                System.out.println((param_temp.leftMargin + "   position :" + position + "    depth :" + depth));
                holder.folderImage.setLayoutParams(param_temp);
            }

        } else {
            // Other kinds are never indented. The margin is still set to 0 here because a recycled
            // row may hold the margin of a deeper entry.
            param_temp.leftMargin = 0;
            holder.folderImage.setLayoutParams(param_temp);
        }
    }

}
