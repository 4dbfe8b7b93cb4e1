/*
 * Fills the album's grid: one item_picture a photo, its image loaded from the photo's file.
 */
package com.fh.component.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fh.component.camera.adapter.item.PictureItem;
import com.fh.unimodule.R;

import java.io.File;
import java.util.List;

/**
 * Keeps the caller's list, not a copy, so the count and items follow that list.
 */
public class PictureAdapter extends BaseAdapter {
    private final List<PictureItem> mItems;
    private final Context mContext;

    public PictureAdapter(List<PictureItem> items, Context context) {
        mItems = items;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PictureItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing recycled view is inflated; a reused one keeps its layout and just gets a
        // new image.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picture, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.image);
        // The item's url is read as a local file path; Glide loads it into the ImageView,
        // replacing whatever a recycled view last showed.
        Glide.with(mContext).load(new File(getItem(position).getUrl())).into(image);
        return convertView;
    }
}
