/*
 * Shows one day of reminder doses as a list, lets the user step between days inside the course
 * window, and lets a row tap toggle whether that dose was taken. The calendar field cal holds the
 * day on view. Every change to it goes through loadDataForList, which starts an async query whose
 * result returns through mCallback into refreshUI. refreshUI builds a fresh adapter and shows
 * either the list layout or the empty layout. The inner adapter writes the fragment's
 * mSelectedDate, and a tap saves the new taken state to the database and refreshes the reminders;
 * the header actions depend on whether the host is LandingScreenActivity or ScheduleActivity.
 */
package com.pelletix.chantix.fragments;

import android.annotation.SuppressLint;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.ReminderActivity;
import com.pelletix.chantix.activity.ScheduleActivity;
import com.pelletix.chantix.asynctask.ReminderOperationAsyncTask;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.CourseDoses;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.models.RemindersDetail;
import com.pelletix.chantix.models.ScheduleListItem;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.TrackingHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleFragment extends ListFragment {

	private View rootView;
	private TextView monthTxt, dateTxt, dayTxt;
	private Calendar cal;
	private ScheduleRemindersListAdapter adapter;
	/**
	 * Written by the adapter constructor and by setSelectedDate, and read by checkTakenMed to
	 * decide whether a row may be toggled and which date to save.
	 */
	private Date mSelectedDate = null;
	private static final String TAG = "ScheduleFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView start");
		rootView = inflater.inflate(R.layout.schedule_activity, container,
				false);

		TrackingHelper.trackingScreenName(getActivity(),
				getString(R.string.reminder_display_activity), ChantixPreferences.getUserId());
		// Starts at the current moment, so the first day shown is today, and cal keeps this time
		// of day as the arrows move it.
		cal = Calendar.getInstance();
		if(getActivity() instanceof LandingScreenActivity){
			// Get screen title
			String mTitle = ((LandingScreenActivity) getActivity()).getScreenTitle();
			TextView mTitleTextView = (TextView) rootView.findViewById(R.id.txt_title);
			mTitleTextView.setText(mTitle);
			// Get Drawer Icon
			ImageView mDrawerIcon = (ImageView) rootView.findViewById(R.id.action_toggle);
			// Get Listner for drawer icon
			View.OnClickListener mDrawerIconClickListner = ((LandingScreenActivity) getActivity())
					.getDrawerOnClickListner();
			if(mDrawerIconClickListner!=null && mDrawerIcon!=null){
				// Set click listner for drawer icon
				mDrawerIcon.setOnClickListener(mDrawerIconClickListner);
			}
		}else if(getActivity() instanceof ScheduleActivity){
			// Get drawer icon
			ImageView mDrawerIcon = (ImageView) rootView.findViewById(R.id.action_toggle);
			mDrawerIcon.setVisibility(View.GONE);
			// Set cancel option
			TextView cancelTxt = (TextView) rootView.findViewById(R.id.schedule_action_edit);
			cancelTxt.setOnClickListener(new View.OnClickListener() {
				// Mark the savings calculator setup as done and close the screen
				public void onClick(View v) {
					ChantixUtils.setSavingCalSetUpDone(true);
					getActivity().finish();
				}
			});
		}

		// This is the same view as cancelTxt above, and refreshUI switches its label between the
		// edit and add strings.
		TextView editTxt = (TextView) rootView.findViewById(R.id.schedule_action_edit);
		// Under ScheduleActivity the action keeps the cancel listener set above.
		if (!(getActivity() instanceof ScheduleActivity)) {
			editTxt.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), ReminderActivity.class);
					intent.putExtra("isEdit", true);
					startActivity(intent);

				}
			});
		}


		monthTxt = (TextView) rootView.findViewById(R.id.text_schedule_month);
		dateTxt = (TextView) rootView.findViewById(R.id.text_schedule_date);
		dayTxt = (TextView) rootView.findViewById(R.id.text_schedule_day);
		// Fills the header and starts the first load; onResume loads the same day again once the
		// fragment resumes.
		setCurrentDate();

		Button left_arrowBtn = (Button) rootView.findViewById(R.id.btn_schedule_left_arrow);
		Button right_arrowBtn = (Button) rootView.findViewById(R.id.btn_schedule_right_arrow);

		left_arrowBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setPreviousDate();
			}
		});

		right_arrowBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setNextDate();
			}
		});
		LogUtil.i(TAG, "onCreateView end");
		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();
		loadDataForList();
	}

	private void loadDataForList() {
		try {
			// Blocks the calling thread for 50 ms before the query starts; an interrupt is ignored
			// and the load still goes ahead.
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		// The pattern gives the full month name, a two-digit day and the year after a comma with
		// no space, in the device locale. checkTakenMed saves dates with the same pattern, so both
		// must stay in step for saved rows to match this query.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
		String formatedDate = dateFormat.format(cal.getTime());
		// Set Condition
		String condition = " date = '" + formatedDate + "'";
		// Skipped when the fragment is detached, since the task is built with the activity as its
		// Context.
		if (getActivity() != null) {
			ReminderOperationAsyncTask asyncTake = new ReminderOperationAsyncTask(
					getActivity(), false, null, null, mCallback, condition);
			asyncTake.execute("");
		}
	}

	// Callback invoked when the reminders for the selected date have been loaded
	private final IrefreshUI mCallback  = new IrefreshUI() {

		public void updateUI(RefreshResult refreshResult) {
			refreshUI(refreshResult);
		}
	};


	private void refreshUI(RefreshResult refreshResult) {
		// The task finishes later, so the fragment may already be detached; nothing is drawn in
		// that case.
		if (getActivity() != null) {
			// A new adapter is built for each result; setSelectedDate clears it and records the
			// day before updateList fills it.
			adapter = new ScheduleRemindersListAdapter(getActivity(), cal.getTime());
			adapter.setSelectedDate(cal.getTime());
			boolean mIsEmpty;
			// The day counts as non-empty when either list has items; for example, a null reminder
			// list with three course doses still picks the list layout and the edit label.
			if(refreshResult.getRemindersDetail() != null && !refreshResult.getRemindersDetail().isEmpty()){
				mIsEmpty = false;
			}else if(refreshResult.getmCourseDosesList() != null && !refreshResult.getmCourseDosesList().isEmpty()){
				mIsEmpty = false;
			}else{
				mIsEmpty = true;
			}
			adapter.updateList(refreshResult);
			if(!mIsEmpty){
				RelativeLayout noDosesLayout = (RelativeLayout)rootView.findViewById(R.id.parent_layout2);
				noDosesLayout.setVisibility(View.GONE);
				RelativeLayout listLayout = (RelativeLayout)rootView.findViewById(R.id.parent_layout1);
				listLayout.setVisibility(View.VISIBLE);
				// Set title of EDIT
				TextView edit = (TextView) rootView.findViewById(R.id.schedule_action_edit);
				edit.setText(getResources().getString(R.string.string_edit));
			}else{
				RelativeLayout listLayout = (RelativeLayout)rootView.findViewById(R.id.parent_layout1);
				listLayout.setVisibility(View.GONE);
				RelativeLayout noDosesLayout = (RelativeLayout)rootView.findViewById(R.id.parent_layout2);
				noDosesLayout.setVisibility(View.VISIBLE);
				// Set Title of ADD
				TextView edit = (TextView) rootView.findViewById(R.id.schedule_action_edit);
				edit.setText(getResources().getString(R.string.string_add));
			}
			setListAdapter(adapter);
		}
	}


	/**
	 * Steps cal back one day and keeps the step only if the course start is still strictly before
	 * it, comparing full timestamps; otherwise the second add restores cal. Example: with the
	 * start at 9:00 on some day and cal at 8:00 the next day, stepping back lands an hour before
	 * the start, so the step is undone.
	 */
	private void setPreviousDate() {

		Calendar startcal = Calendar.getInstance();
		startcal.setTime(ChantixUtils.getsStartDate(getActivity()));
		String day;
		String month;
		String date;

		cal.add(Calendar.DATE, -1);

		if (startcal.before(cal)) {
			day = cal.getDisplayName(Calendar.DAY_OF_WEEK,
					Calendar.LONG, Locale.ENGLISH);
			month = cal.getDisplayName(Calendar.MONTH,
					Calendar.LONG, Locale.ENGLISH);
			date = cal.get(Calendar.DATE) + "";

			// The load runs in the background while the header and setSelectedDate below run at
			// once, so the current list is cleared until the callback swaps in a new adapter.
			loadDataForList();

			monthTxt.setText(month);
			dateTxt.setText(date);
			dayTxt.setText(day);
			adapter.setSelectedDate(cal.getTime());

		} else {
			cal.add(Calendar.DATE, 1);
		}

	}

	/**
	 * Advances only when cal is still before the reminder end date, checked before the step, so
	 * the last step can pass the end by under a day. For example, from two hours before the end,
	 * one more step lands 22 hours after it.
	 */
	private void setNextDate() {

		Calendar endCal = Calendar.getInstance();
		endCal.setTime(ChantixUtils.getEndDateForReminder(getActivity()));

		if (cal.before(endCal)) {
			cal.add(Calendar.DATE, 1);
			String day = cal.getDisplayName(Calendar.DAY_OF_WEEK,
					Calendar.LONG, Locale.ENGLISH);
			String month = cal.getDisplayName(Calendar.MONTH,
					Calendar.LONG, Locale.ENGLISH);
			String date = cal.get(Calendar.DATE) + "";
			loadDataForList();

			monthTxt.setText(month);
			dateTxt.setText(date);
			dayTxt.setText(day);
			adapter.setSelectedDate(cal.getTime());
		}

	}

	/**
	 * Day and month names here are in English, while the query date uses the device locale.
	 */
	private void setCurrentDate() {
		LogUtil.i(TAG, "setCurrentDate start");
		String day = cal.getDisplayName(Calendar.DAY_OF_WEEK,
				Calendar.LONG, Locale.ENGLISH);
		String month = cal.getDisplayName(Calendar.MONTH,
				Calendar.LONG, Locale.ENGLISH);
		String date = cal.get(Calendar.DATE) + "";

		monthTxt.setText(month);
		dateTxt.setText(date);
		dayTxt.setText(day);

		loadDataForList();

		LogUtil.i(TAG, "setCurrentDate end");
	}

	/**
	 * Holds the ScheduleListItem rows for one day. updateList fills it from a RefreshResult,
	 * getView styles each row from its taken flag, and a row tap runs checkTakenMed and then a
	 * redraw.
	 */
	class ScheduleRemindersListAdapter extends BaseAdapter {

		public final String TAG = "RemindersListAdapter";
		private final ArrayList<ScheduleListItem> mScheduleListItem;
		private final LayoutInflater mInflater;

		public class ViewHolder {
			public TextView time;
			public TextView name;
			public ImageView medIcon;
			public RelativeLayout relativeLayout;
			public ImageView takenIcon;

		}

		/**
		 * Reassigned on every getView call, so it refers to the row bound last. checkTakenMed
		 * styles through it, and the redraw after each tap restyles every row from its taken flag.
		 */
		ViewHolder holder = null;
		/**
		 * constructor
		 * @param context
		 * @param selectedDate 
		 */
		public ScheduleRemindersListAdapter(Context context,Date selectedDate)
		{
			mScheduleListItem = new ArrayList<ScheduleListItem>();
			// The adapter has no field of this name, so this sets the fragment's mSelectedDate.
			mSelectedDate = selectedDate;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * add Chantix reminder detail into list.
		 * @param scheduleListItem
		 */
		public void addScheduleItem(ScheduleListItem scheduleListItem)
		{
			LogUtil.i(TAG, "addScheduleItem start");

			mScheduleListItem.add(scheduleListItem);
			notifyDataSetChanged();

			LogUtil.i(TAG, "addScheduleItem end");
		}


		@Override
		public int getViewTypeCount() {
			LogUtil.i(TAG, "getViewTypeCount");
			return 2;
		}

		@Override
		public int getCount() {
			return mScheduleListItem.size();
		}

		@Override
		public ScheduleListItem getItem(int position) {
			return mScheduleListItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@SuppressLint("InflateParams") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row gets a fresh holder, while a recycled row takes the holder stored in its
			// tag, which is set at the end of this method.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.schedule_meds_name_list,
						null);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Kept in the view field so that color lookups here and in checkTakenMed have a
			// Resources source.
			view = convertView;
			holder.time = (TextView) convertView.findViewById(R.id.text_schedule_reminderTime);
			holder.name = (TextView) convertView.findViewById(R.id.text_schedule_medsName);
			holder.medIcon = (ImageView) convertView.findViewById(R.id.imageView_schedulemed_icon);
			holder.takenIcon = (ImageView) convertView.findViewById(R.id.imageView_schedulemed_takenIcon);

			holder.time.setText(mScheduleListItem.get(position).getTime());
			holder.name.setText(mScheduleListItem.get(position).getMedName());
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relLayout_schedule_pill);

			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The taken flag is read at tap time, so a row toggles from its current
					// in-memory state.
					checkTakenMed(position, mScheduleListItem.get(position).isTaken());

					notifyDataSetChanged();

				}
			});
			
			boolean isTaken = mScheduleListItem.get(position).isTaken();
			if(isTaken){
				holder.medIcon.setImageResource(R.drawable.schedulemed_active_icon);
				holder.takenIcon.setVisibility(View.VISIBLE);
				holder.takenIcon.setImageResource(R.drawable.checkmark_icon);
				holder.name.setTextColor(view.getResources().getColor(R.color.white));
				holder.relativeLayout.setBackgroundColor(view.getResources().getColor(R.color.green));
			}else{
				holder.medIcon.setImageResource(R.drawable.schedulemed_inactive_icon);
				holder.name.setTextColor(view.getResources().getColor(R.color.color_schedulemed_name));
				holder.takenIcon.setVisibility(View.GONE);
				holder.relativeLayout.setBackgroundColor(view.getResources().getColor(R.color.color_schedule));
			}

			convertView.setTag(holder);
			return convertView;
		}


		/*
		 * Shows med checked/unchecked
		 * @Param listPosition 
		 * @param isTaken 
		 */
		private void checkTakenMed(int listPosition , boolean isTaken) {


			notifyDataSetChanged();
			// mSelectedDate carries cal's time of day, so today passes the check below and any
			// later day fails, and a tap on a future row changes nothing.
			Calendar takenDate = Calendar.getInstance();
			// Only dates up to now can be marked
			if(mSelectedDate != null && mSelectedDate.compareTo(takenDate.getTime()) <= 0 ){

				// markTaken is the new state, the inverse of isTaken.
				boolean markTaken = false;
				if (!isTaken) {
					markTaken = true;
					holder.medIcon.setImageResource(R.drawable.schedulemed_active_icon);
					holder.takenIcon.setVisibility(View.VISIBLE);
					holder.takenIcon.setImageResource(R.drawable.checkmark_icon);

					holder.name.setTextColor(view.getResources().getColor(R.color.white));

					holder.relativeLayout.setBackgroundColor(view.getResources().getColor(R.color.green));
				} else {
					holder.medIcon.setImageResource(R.drawable.schedulemed_inactive_icon);
					holder.takenIcon.setVisibility(View.GONE);

					holder.relativeLayout.setBackgroundColor(view.getResources().getColor(R.color.color_schedule));

					holder.name.setTextColor(view.getResources().getColor(R.color.color_schedulemed_name));
				}

				
				// Get Selected time
				String time = mScheduleListItem.get(listPosition).getTime();

				// Get selected date
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
				// The date is formatted with the same pattern as loadDataForList, so the saved
				// record carries the date that the query filters on.
				String formatedDate = dateFormat.format(mSelectedDate);
				// Create Object for reminder table
				RemindersDetail remindersDetail = new RemindersDetail();
				remindersDetail.setReminderDate(formatedDate);
				remindersDetail.setReminderTime(time);

				// Updates the in-memory item so that the redraw after the tap shows the new state
				// without a reload.
				mScheduleListItem.get(listPosition).setTaken(markTaken);
				if(markTaken){
					remindersDetail.setTakenStatus("1");
					// updateTime takes the 0 to 23 hour. For example, 14:05 gives "2:05 PM".
					remindersDetail.setTakenTime(ChantixUtils.updateTime(takenDate.get(Calendar.HOUR_OF_DAY), takenDate.get(Calendar.MINUTE)));
				}else{
					if(mSelectedDate.compareTo(new Date()) >=0)
						remindersDetail.setTakenTime(null);
					remindersDetail.setTakenStatus("0");
				}
				ChantixController.getInstance(getActivity()).insertReminderInfoInToDB(remindersDetail);
				ChantixUtils.updateReminders(getActivity(), null, null);
			}

		}
		/**
		 * Set selected date
		 */
		public void setSelectedDate(Date date) {
			// The list stays empty until the load for the new date reaches updateList.
			mSelectedDate = date;
			mScheduleListItem.clear(); // Clear List
			notifyDataSetChanged();
		}
		public void updateList(RefreshResult mRefreshResult) {
			// Replaces the rows rather than appending to them, and each addScheduleItem call below
			// also notifies, once per row.
			mScheduleListItem.clear();
			// A non-null reminder list, even an empty one, is used and the course doses are not
			// read; course doses fill the list only when the reminder list is null.
			if(mRefreshResult.getRemindersDetail() != null){
				for (RemindersDetail remindersDetail : mRefreshResult.getRemindersDetail()) {
					ScheduleListItem item = new ScheduleListItem();
					item.setMedName("Take your Medication");
					item.setTime(remindersDetail.getReminderTime());
					item.setTaken(false);
					// Only the exact status "1" marks a row taken; null or any other value leaves
					// it untaken.
					if(remindersDetail.getTakenStatus() != null && remindersDetail.getTakenStatus().equals("1"))
						item.setTaken(true);
					addScheduleItem(item);		
				}
			}else if(mRefreshResult.getmCourseDosesList() != null){

				for(CourseDoses coursedoses: mRefreshResult.getmCourseDosesList())
				{
					ScheduleListItem item = new ScheduleListItem();
					item.setMedName("Take your Medication");
					// Course doses carry no taken state here, so every such row starts untaken,
					// with its time taken from the dose's date string.
					item.setTime(coursedoses.getmDateString());
					item.setTaken(false);
					addScheduleItem(item);		
				}
			}
			
			//Sort the list in ascending order
			ChantixUtils.sortList(mScheduleListItem);
			notifyDataSetChanged();
		}

		private View view;
	}
}
