/*
 * Feeds menu options to an AdapterView as one TextView per option with an optional left icon. At
 * most one option is marked selected, and it is drawn bold and in the selected state;
 * setViewSelected records that position and asks the list to redraw.
 */
package com.ralnovo.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnovo.R;
import com.ralnovo.utils.CustomUtils;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    private ArrayList<String> mOptions;
    private ArrayList<Drawable> mIcons;
    /**
     * -1 means nothing is selected, since no row position equals it.
     */
    private int mSelectedPosition = -1;

    public MenuAdapter(ArrayList<String> options, ArrayList<Drawable> icons) {
        mOptions = options;
        mIcons = icons;
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setViewSelected(int position, boolean selected) {
        mSelectedPosition = selected ? position : -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused.
        TextView option = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_option_item, parent, false);
        option.setText(mOptions.get(position));
        // Options past the end of the icons list get no icon; for example, five options with three
        // icons leave the last two bare.
        option.setCompoundDrawablesWithIntrinsicBounds(position < mIcons.size() ? mIcons.get(position) : null, null, null, null);
        option.setSelected(position == mSelectedPosition);
        option.setTypeface(position == mSelectedPosition ? CustomUtils.getFontTypeBold(parent.getContext()) : CustomUtils.getFontTypeRegular(parent.getContext()));
        return option;
    }
}
