/*
 * Supplies a picker with one ImageView per drawable resource id in images; the array's length is
 * the item count and getItem returns the id at that position as an Integer.
 */
package com.solnezo.sunglass.photo.frames;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The frame picker's items: one thumbnail per resource id.
 */
public class LoveAdapter extends BaseAdapter {

	Context context;
	int[] images;

	public LoveAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is built on every call; convertView is ignored.
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(images[position]);
		return imageView;
	}
}
