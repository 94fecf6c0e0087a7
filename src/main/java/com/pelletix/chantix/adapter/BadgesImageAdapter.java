/*
 * Binds badge records to rows of badges_list_items and reuses recycled rows through an ItemsHolder
 * stored as the row's tag, so each inflated row looks up its views only once. getView reads the
 * item at the row's position from the same list given to the superclass. A received badge shows
 * its message and a drawable chosen by its id. Any other badge shows the locked label and the
 * generic locked image.
 */
package com.pelletix.chantix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.models.BadgeInfo;
import com.pelletix.chantix.utils.LogUtil;

import java.util.ArrayList;

public class BadgesImageAdapter extends ArrayAdapter<BadgeInfo> {
	private final Context mContext;
	/**
	 * Same list instance as the one passed to the superclass, so changes made through the adapter
	 * and the reads here see one list.
	 */
	private ArrayList<BadgeInfo> badgesList = new ArrayList<BadgeInfo>();

	/**
	 * Holds the two child views of a row; kept as the row's tag so a recycled row skips
	 * findViewById.
	 */
	static class ItemsHolder {
		ImageView badgeImage;
		TextView badgeName;
	}

	public BadgesImageAdapter(Context context, ArrayList<BadgeInfo> data) {
		super(context, R.layout.badges_list_items, data);
		mContext = context;
		badgesList = data;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String TAG = "BadgesImageAdapter";
		LogUtil.i(TAG, "getView start");
		View row = convertView;
		ItemsHolder holder = null;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null convertView means no recycled row was offered, so a new row is inflated and given
		// a holder; otherwise the holder set here earlier is read back from the tag.
		if (row == null) {
			row = inflater.inflate(R.layout.badges_list_items, null);
			holder = new ItemsHolder();
			holder.badgeImage = (ImageView) row
					.findViewById(R.id.image_badges_icon);
			holder.badgeName = (TextView) row
					.findViewById(R.id.text_badges_iconName);
			row.setTag(holder);
		} else {
			holder = (ItemsHolder) row.getTag();
		}

		BadgeInfo item = badgesList.get(position);
		// The locked label is written first so a recycled row that showed a received badge does
		// not keep its old message; received badges overwrite it just below.
		holder.badgeName.setText(mContext.getResources().getString(
				R.string.locked));
		if (item.isReceived()) {
			holder.badgeName.setText(item.getMessage());

			holder.badgeImage.setImageResource(getResourceForbadge(item));
		} else {
			holder.badgeImage.setImageResource(R.drawable.genericlocked_badge);
		}
		LogUtil.i(TAG, "getView end");
		return row;
	}

	/**
	 * Maps a badge id to its drawable; LOCKED and any id without its own case both give
	 * genericlocked_badge.
	 */
	private int getResourceForbadge(BadgeInfo badge) {
		int image;
		switch (badge.getmId()) {
		case REMINDER_BADGE:
			image = R.drawable.reminder_badge;
			break;
		case DOWLOAD_APP:
			image = R.drawable.download_badge;
			break;
		case LOCKED:
			image = R.drawable.genericlocked_badge;
			break;
		case SET_QUIT_PLAN:
			image = R.drawable.quitdate_badge;
			break;
		case UPDATE_REMINDER_BADGE:
			image = R.drawable.update_reminder_badge;
			break;
		case OVERCOME_URGE:
			image = R.drawable.overcome_urge_badge;
			break;
		case INFORMATION_VAULT:
			image = R.drawable.badge_resource_vault;
			break;
		case END_THERAPY:
			image = R.drawable.end_therapy_badge;
			break;
		case RX_REFILL_BADGE:
			image = R.drawable.rx_refill_badge;
			break;
		case QUIT_SMOKING_BADGE:
			image = R.drawable.quit_smoking_badge;
			break;
		default:
			image = R.drawable.genericlocked_badge;
			break;
		}
		return image;
	}
}
