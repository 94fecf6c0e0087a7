/*
 * Lists video items in rows with a thumbnail, a title and a subtitle. getView reuses recycled rows
 * through a ViewHolder stored as the row's tag. It sets the image from the item's bitmap when one
 * is present and from a bundled thumbnail otherwise, then sets the name and subtitle texts. The
 * list read here is the same instance handed to the superclass.
 */
package com.pelletix.chantix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.models.ResourceVaultVideoItems;
import com.pelletix.chantix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomListViewAdapter extends ArrayAdapter<ResourceVaultVideoItems> {

	private final Context mContext;
	private final ArrayList<ResourceVaultVideoItems> resourceVaultVideoItemses;

	private class ViewHolder {
		ImageView imageView;
		TextView subTitle;
		TextView title;
	}

	public CustomListViewAdapter(Context context, int textViewResourceId,
			List<ResourceVaultVideoItems> items) {
		super(context, textViewResourceId, items);
		mContext = context;
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		resourceVaultVideoItemses = (ArrayList<ResourceVaultVideoItems>) items;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String TAG = "CustomListViewAdapter";
		LogUtil.i(TAG, "getView start");
		ViewHolder holder = null;
		final ResourceVaultVideoItems rowItem = resourceVaultVideoItemses
				.get(position);

		final LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Child views are inflated and cached only for a fresh row; a recycled row already carries
		// its holder as its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.resource_videos_list_items,
					null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_resource_videos_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_resource_videos_helpfultips);
			holder.subTitle = (TextView) convertView
					.findViewById(R.id.text_resource_videos_helpfultips_subtitle);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Both branches set the image, so a recycled row never keeps the previous item's picture.
		if(rowItem.getImage()!=null)
			holder.imageView.setImageDrawable(new BitmapDrawable(mContext.getResources(),rowItem
					.getImage()));
		else
			holder.imageView.setImageResource(R.drawable.chantix_thumbnail);
		
		if (resourceVaultVideoItemses.get(position) != null) {

			holder.title.setText(resourceVaultVideoItemses.get(position)
					.getName());

			holder.subTitle.setText(resourceVaultVideoItemses.get(position)
					.getSubTitle());
		}
		LogUtil.i(TAG, "getView end");
		return convertView;
	}
}
