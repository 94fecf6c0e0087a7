/*
 * Feeds the navigation drawer from a list of NavDrawerItem, one row per item with an icon and a
 * title. getView inflates a fresh drawer_list_item on every call instead of reusing convertView,
 * so no state carries between rows. The item whose title matches the survey side-menu string,
 * ignoring case, has its icon hidden and its title shifted left.
 */
package com.pelletix.chantix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.models.NavDrawerItem;
import com.pelletix.chantix.utils.LogUtil;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {
	private final String TAG = "NavDrawerListAdapter";
	private final Context mContext;
	private final ArrayList<NavDrawerItem> NavDrawerItems;

	public NavDrawerListAdapter(Context context,
			ArrayList<NavDrawerItem> NavDrawerItems) {
		mContext = context;
		this.NavDrawerItems = NavDrawerItems;
	}

	@Override
	public int getCount() {
		LogUtil.i(TAG, "getCount");
		return NavDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		LogUtil.i(TAG, "getItem");
		return NavDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		LogUtil.i(TAG, "getItemId");
		// The position doubles as the id, so ids follow list order and change if items are
		// reordered.
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.i(TAG, "getView start");
		final ViewHolder viewHolder = new ViewHolder();
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = mInflater.inflate(R.layout.drawer_list_item, null);
		viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.title);

		viewHolder.imgIcon.setImageResource(NavDrawerItems.get(position)
				.getIcon());
		// The match is made on the displayed title against the localized string, so it follows the
		// text of the current locale.
		if (NavDrawerItems.get(position).getTitle()
				.equalsIgnoreCase(mContext.getString(R.string.survey_side_menu))) {
			// INVISIBLE keeps the icon's space in the layout, which is why the title also gets a
			// negative margin below.
			viewHolder.imgIcon.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams txtRemoveMargin = (RelativeLayout.LayoutParams) viewHolder.txtTitle
					.getLayoutParams();
			// LayoutParams margins are in pixels, so this pulls the title 60 px left over the
			// hidden icon's space.
			txtRemoveMargin.leftMargin = -60;
			viewHolder.txtTitle.setLayoutParams(txtRemoveMargin);
		}
		viewHolder.txtTitle.setText(NavDrawerItems.get(position).getTitle());
		LogUtil.i(TAG, "getView end");
		return convertView;
	}

	class ViewHolder {
		ImageView imgIcon;
		TextView txtTitle;
	}
}
