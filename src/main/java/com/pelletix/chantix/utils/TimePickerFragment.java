package com.pelletix.chantix.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener {

	private int hour;
	private int minute;
	private TextView mTextView;
	public TimePickerFragment() {

	}

	@SuppressLint("ValidFragment")
	public TimePickerFragment(String defaulttime) {
		// Starts from the current time, so a null or empty default, or one that is not "h:mm",
		// keeps the present hour and minute.
		final Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		if (defaulttime != null && !defaulttime.isEmpty()) {
			// Expects "h:mm" with an optional space and am/pm marker. For example, "3:45 pm" gives
			// hour 15 and minute 45, "12:30 am" hour 0 and "12:30 pm" hour 12.
			String[] timearr = defaulttime.split(" ");
			if (timearr.length > 0) {
				if (timearr[0] != null) {
					String[] time = timearr[0].split(":");
					// Only an exact two-part split is parsed. Non-numeric parts throw
					// NumberFormatException.
					if (time.length == 2) {
						hour = Integer.parseInt(time[0]) % 12;
						minute = Integer.parseInt(time[1]);
					}
				}
				if (timearr.length > 1 && timearr[1] != null) {
					if (timearr[1].trim().equalsIgnoreCase("pm")) {
						hour += 12;
					}
				}

			}
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The picker follows the device's 24-hour setting, whatever format the default string
		// used.
		return new TimePickerDialog(getActivity(), this, hour, minute,
				DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		if (mTextView == null) {
			// Re-created after a rotation without the view: find it again by the id show() kept.
			mTextView = (TextView) getActivity().findViewById(getArguments().getInt("textViewId"));
		}
		mTextView.setText(ChantixUtils.updateTime(hourOfDay, minute));
	}

	public void show(FragmentManager fragmentManager,
			String tag, View v) {
		// The view must be a TextView or the cast throws. onTimeSet writes the chosen time back to
		// it; its id is kept in the arguments for a re-created fragment.
		mTextView = (TextView) v;
		Bundle args = new Bundle();
		args.putInt("textViewId", v.getId());
		setArguments(args);
		show(fragmentManager, tag);

	}
}
