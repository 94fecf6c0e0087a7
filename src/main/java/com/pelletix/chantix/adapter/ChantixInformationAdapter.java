/*
 * Shows a string array as a list, one string per chantix_screen_list_item row. getView ignores
 * convertView, inflates a new row on every call and puts values[position] into the row's text
 * view.
 */
package com.pelletix.chantix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.utils.LogUtil;

public class ChantixInformationAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;

	public ChantixInformationAdapter(Context context, String[] values) {
		super(context, R.layout.chantix_screen_list_item, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder();
		final String TAG = "ChantixInformationAdapter";
		LogUtil.i(TAG, "getView start");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing parent with attachToRoot false lets the row take layout params from the list
		// without being added to it; the list adds the returned row itself.
		View rowView = inflater.inflate(R.layout.chantix_screen_list_item,
				parent, false);
		viewHolder.textView = (TextView) rowView
				.findViewById(R.id.text_mymeds_details);
		viewHolder.textView.setText(values[position]);
		LogUtil.i(TAG, "getView end");
		return rowView;
	}

	/**
	 * A new one is filled on each getView call and is not stored on the row, so nothing carries
	 * over between calls.
	 */
	class ViewHolder {
		TextView textView;
	}
}
