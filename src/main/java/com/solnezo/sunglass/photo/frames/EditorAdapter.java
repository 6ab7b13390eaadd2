/*
 * Supplies a picker with one vertical item per effect, with the icon from images at a position
 * above the label from names at the same position. The count comes from names, so images needs at
 * least as many entries.
 */
package com.solnezo.sunglass.photo.frames;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The effect picker's items: each effect's icon with its name under it.
 */
public class EditorAdapter extends BaseAdapter {

	Context context;
	String[] names;
	int[] images;

	public EditorAdapter(Context context, String[] names, int[] images) {
		this.context = context;
		this.names = names;
		this.images = images;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem gives the effect's name and getItemId the position itself, so item ids follow
		// the list order.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is built on every call and convertView is not reused.
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView icon = new ImageView(context);
		icon.setImageResource(images[position]);
		TextView name = new TextView(context);
		name.setText(names[position]);
		item.addView(icon);
		item.addView(name);
		return item;
	}
}
