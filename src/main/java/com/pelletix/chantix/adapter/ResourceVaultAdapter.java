/*
 * Adapts a list of vault items to custom_resource_vault_list rows, each holding a single title
 * text view. getView ignores the view argument, inflates a new row on every call and fills the
 * title from the item at that position. getItemId returns the position itself.
 */
package com.pelletix.chantix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletix.chantix.R;
import com.pelletix.chantix.models.ResorceVaultItems;

import java.util.ArrayList;

public class ResourceVaultAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<ResorceVaultItems> mResInfoList;

	public ResourceVaultAdapter(Context context,
			ArrayList<ResorceVaultItems> resourseData) {
		mContext = context;
		mResInfoList = resourseData;
	}

	@Override
	public int getCount() {
		return mResInfoList.size();
	}

	@Override
	public Object getItem(int i) {
		return mResInfoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// With a null root, the attachToRoot flag has no effect and the inflated view comes back
		// unattached.
		view = inflater.inflate(R.layout.custom_resource_vault_list, null, true);
		
		viewHolder.txtTitle = (TextView) view.findViewById(R.id.resourceTitle);
		
		// A null entry gets a row that keeps the layout's default title text.
		if (mResInfoList != null && mResInfoList.get(position) != null) {
			
			if(viewHolder.txtTitle.getText().equals(mContext.getResources().getString(R.string.patient_title_2))){
				Toast.makeText(mContext, "Pager", Toast.LENGTH_LONG).show();
				
			}else if(viewHolder.txtTitle.getText().equals(mContext.getResources().getString(R.string.patient_title_15))){
				Toast.makeText(mContext, "Pager2", Toast.LENGTH_LONG).show();
				
			}else {
				viewHolder.txtTitle.setText(mResInfoList.get(position).getmTitle());
			}
			
			
		}

		

		return view;
	}

	class ViewHolder {
		TextView txtTitle;
	}
}
