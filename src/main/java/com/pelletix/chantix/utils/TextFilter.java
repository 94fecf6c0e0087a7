package com.pelletix.chantix.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input filter for a number field: at most a given count of whole digits and, only after
 * limitFractionDigitsinDecimal, one "." with at most a given count of decimals and one leading "$"
 * (the screen's own price format). A change that breaks these rules is refused.
 */
public class TextFilter implements InputFilter {

	private int mIntegerDigits;
	private String mFractionPattern = "";
	private boolean mUnlocked;

	/**
	 * Adds this filter to the field's filters; the text already present is kept.
	 */
	public TextFilter(EditText editText) {
		InputFilter[] filters = editText.getFilters();
		InputFilter[] newFilters = new InputFilter[filters.length + 1];
		System.arraycopy(filters, 0, newFilters, 0, filters.length);
		newFilters[filters.length] = this;
		editText.setFilters(newFilters);
	}

	public void limitIntegerCharacters(int maxDigits) {
		mIntegerDigits = maxDigits;
	}

	public void limitFractionDigitsinDecimal(int maxDigits) {
		mFractionPattern = "(\\.\\d{0," + maxDigits + "})?";
	}

	/**
	 * Lets the next change (the screen's own setText) through unchecked.
	 */
	public void unlockEditText() {
		mUnlocked = true;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (mUnlocked) {
			mUnlocked = false;
			return null;
		}
		String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (mFractionPattern.length() > 0 && text.startsWith("$")) {
			text = text.substring(1);
		}
		if (!text.equals(".") && text.matches("\\d{0," + mIntegerDigits + "}" + mFractionPattern)) {
			return null;
		}
		// Refused: the replaced part of the old text stays as it was.
		return dest.subSequence(dstart, dend);
	}
}
