package com.pelletix.chantix.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	private TextView mTextView;

	public DatePickerFragment() {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The picker starts at today.
		final Calendar c = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// Written in the format every stored date uses, for example "March 05,2024".
		Calendar c = Calendar.getInstance();
		c.set(year, month, dayOfMonth);
		mTextView.setText(new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault()).format(c.getTime()));
	}

	public void show(FragmentManager fragmentManager,
			String tag, View v) {
		// The view must be a TextView or the cast throws. onDateSet writes the chosen date back to
		// it.
		mTextView = (TextView) v;
		show(fragmentManager, tag);

	}
}
