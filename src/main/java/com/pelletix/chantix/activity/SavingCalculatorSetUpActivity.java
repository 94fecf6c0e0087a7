/*
 * Collects three numbers for the savings calculator (cigarettes smoked daily, cigarettes per pack
 * and price per pack), checks them, stores them and moves on to the calculator. onCreate wires the
 * fields, their TextFilters and listeners. When the launch intent carries the saving_calc flag, it
 * also shows a header with a cancel action, prefills the fields from ChantixPreferences and moves
 * focus forward as digits fill up. The price field is read through getCigrettesPriceOfPackValue,
 * which strips a leading dollar sign, and formatCigrettePriceOfPack rewrites it as "$0.00"-style
 * text on resume and when the field loses focus. Both the button and the keyboard action call
 * onCigrettesPriceOfPackSubmit, which validates, starts a background insert, saves preferences and
 * then navigates according to settingfirst.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletix.chantix.R;
import com.pelletix.chantix.asynctask.SavingcalculatorOperationAsyncTask;
import com.pelletix.chantix.models.SavingCalculatorInfo;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.TextFilter;
import com.pelletix.chantix.utils.TrackingHelper;

import java.text.DecimalFormat;

/**
 * Saving Calculator set up activity for Mycalculator screen
 */
public class SavingCalculatorSetUpActivity extends Activity {

	private EditText mCigrettesPerPackEdt;
	private EditText mCigrettesDailyEdt;
	/**
	 * Kept as a field, unlike the other two filters, because formatCigrettePriceOfPack must unlock
	 * it before rewriting the price text.
	 */
	private TextFilter cigrettesPriceOfPackTextFilter;
	/**
	 * The price field can hold text such as "$4.50" once formatted, so it must be read through
	 * getCigrettesPriceOfPackValue rather than parsed directly.
	 */
	private EditText mCigrettesPriceOfPackEdt;

	private ChantixPreferences preferences;

	/**
	 * Caps the integer digits of all three fields through their TextFilters and is the length at
	 * which focus jumps to the next field; four digits still allow values up to 9999, which submit
	 * rejects when above 1000.
	 */
	private final int maxCharlimit = 4;
	/**
	 * Set from the setting_cal_first_time extra and decides where submit and back navigate; it
	 * stays false when the intent has no extras.
	 */
	private boolean settingfirst = false;

	/**
	 * On Stop of this activity, records the calculator setup step in the
	 * initial flow if the saving calculator screen has not been reached yet
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Leaves the initial-flow counter alone once it is at or past the saving calculator step;
		// otherwise sets it to the setup step.
		if (ChantixUtils.getinitFlowCounter() < ChantixUtils.InitialFlow.SAVING_CALCULATE_SCR.ordinal())
			ChantixUtils.setinitFlowCounter(ChantixUtils.InitialFlow.SETUP_CALCULATER_SCR.ordinal());
	}

	/**
	 * Any touch that reaches the activity without being consumed by a child view hides the soft
	 * keyboard for the focused view; returning true marks the event as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/** Hiding keyboard **/
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focusedView = getCurrentFocus();
		if (focusedView != null) {
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		String TAG = "SavingCalculatorSetUpActivity";
		LogUtil.i(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saving_calculator_setup);

		// Reports a screen view once for each creation of this activity, tagged with the stored
		// user id.
		TrackingHelper.trackingScreenName(getApplicationContext(), getString(R.string.saving_calculator_setup_page),
				ChantixPreferences.getUserId());
		// setting up ui for the screen
		ChantixUtils.setupUI(findViewById(R.id.saving_calc_setup_layout));

		preferences = ChantixPreferences.getInstance();

		if (getIntent().getExtras() != null) {
			settingfirst = getIntent().getExtras().getBoolean("setting_cal_first_time");
		}

		TextView savingCalcTitle = (TextView) findViewById(R.id.txt_saving_cal_title);
		SpannableString titleSavingCalc = new SpannableString(SpannableString
				.valueOf(getResources().getString(R.string.saving_cal_title)));
		// Enlarges characters from index 12 up to, but not including, 22 of the title string by
		// 1.5x; these offsets are fixed and must stay within that string's length.
		titleSavingCalc.setSpan(new RelativeSizeSpan(1.5f), 12, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		savingCalcTitle.setText(titleSavingCalc);

		TextView savingCalcTitleSecond = (TextView) findViewById(R.id.txt_saving_cal_title_2);
		SpannableString titleSavingCalc2 = new SpannableString(SpannableString.valueOf(getResources().getString(
				R.string.saving_cal_title_2)));
		// Same emphasis on the second title, covering indices 15 to 20.
		titleSavingCalc2.setSpan(new RelativeSizeSpan(1.5f), 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		savingCalcTitleSecond.setText(titleSavingCalc2);

		RelativeLayout mCalculateSavingLayout = (RelativeLayout) findViewById(R.id.ll_cal_my_saving); // "Calculate
																										// Savings"
																										// button

		mCigrettesDailyEdt = (EditText) findViewById(R.id.edt_savingcal_count_cigarettes);
		mCigrettesPriceOfPackEdt = (EditText) findViewById(R.id.edt_savingcal_cigarettes_cost);
		mCigrettesPerPackEdt = (EditText) findViewById(R.id.edt_savingcal_count_cigarettes_pack);

		// Only the daily field gets a numeric input type here; the other two fields rely on their
		// TextFilters.
		mCigrettesDailyEdt.setInputType(InputType.TYPE_CLASS_NUMBER);

		/**
		 * 
		 * setting up the value if value already exists in preferences
		 */
		if (getIntent().getBooleanExtra(getResources().getString(R.string.saving_calc), false)) {
			// Edit mode when the saving_calc extra is true: a header with a cancel action that
			// simply finishes this screen.
			findViewById(R.id.header_view_setup_calc).setVisibility(View.VISIBLE);
			TextView cancel = (TextView) findViewById(R.id.calculator_action_cancel);

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Prefills each field from its saved value, or an empty string when none is saved;
			// onResume later reformats the price into "$x.xx" form.
			mCigrettesDailyEdt
					.setText(preferences.getDay(getResources().getString(R.string.day), ""));
			mCigrettesPriceOfPackEdt.setText(preferences.getCost(getResources().getString(R.string.cost),
					""));
			mCigrettesPerPackEdt.setText(preferences.getNoCiggrate(
					getResources().getString(R.string.ciggrate), ""));

			// Auto-advance exists only in edit mode: the fourth digit in the daily field moves
			// focus to the per-pack field, and a fourth digit there moves it on to the price
			// field.
			mCigrettesDailyEdt.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					if (editable.toString().length() >= maxCharlimit) {
						// now we call the next EditText
						mCigrettesPerPackEdt.requestFocus();
					}
				}
			});

			mCigrettesPerPackEdt.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().length() >= maxCharlimit) {
						// now we call the next EditText
						mCigrettesPriceOfPackEdt.requestFocus();
					}
				}
			});

		}

		// The price allows up to four integer digits and two decimals, such as 1234.56; the two
		// count fields are limited to four integer digits.
		cigrettesPriceOfPackTextFilter = new TextFilter(mCigrettesPriceOfPackEdt);
		cigrettesPriceOfPackTextFilter.limitIntegerCharacters(maxCharlimit);
		cigrettesPriceOfPackTextFilter.limitFractionDigitsinDecimal(2);

		TextFilter cigrettesDailyTextFilter = new TextFilter(mCigrettesDailyEdt);
		cigrettesDailyTextFilter.limitIntegerCharacters(maxCharlimit);

		TextFilter cigrettesPerPackTextFilter = new TextFilter(mCigrettesPerPackEdt);
		cigrettesPerPackTextFilter.limitIntegerCharacters(maxCharlimit);

		mCigrettesDailyEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// On focus the cursor is placed at the end of the existing text.
					mCigrettesDailyEdt.setSelectAllOnFocus(true);
					mCigrettesDailyEdt.setSelection(((EditText) v).getText().length());
				}
			}
		});

		mCigrettesPerPackEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mCigrettesPerPackEdt.setSelectAllOnFocus(true);
					mCigrettesPerPackEdt.setSelection(((EditText) v).getText().length());
				}
			}
		});

		mCigrettesPriceOfPackEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mCigrettesPriceOfPackEdt.setSelectAllOnFocus(true);
					mCigrettesPriceOfPackEdt.setSelection(((EditText) v).getText().length());
				} else {
					// Leaving the price field reformats it; for example, "4.5" becomes "$4.50".
					formatCigrettePriceOfPack();
				}
			}
		});

		mCalculateSavingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submit runs first, and the three tracking events below are sent whether or not
				// the input passed validation, using the values read from preferences.
				onCigrettesPriceOfPackSubmit();

				TrackingHelper.trackScreenWithEvent(SavingCalculatorSetUpActivity.this,
						getString(R.string.screen_name_saving_calculator),
						getString(R.string.category_saving_calculator),
						getString(R.string.cigarettes_smoked_daily_action),
						preferences.getDay("day", ""), ChantixPreferences.getUserId());

				TrackingHelper.trackScreenWithEvent(SavingCalculatorSetUpActivity.this,
						getString(R.string.screen_name_saving_calculator),
						getString(R.string.category_saving_calculator),
						getString(R.string.cigarettes_in_pack_action),
						preferences.getNoCiggrate("ciggrate", ""), ChantixPreferences.getUserId());

				TrackingHelper.trackScreenWithEvent(SavingCalculatorSetUpActivity.this,
						getString(R.string.screen_name_saving_calculator),
						getString(R.string.category_saving_calculator),
						getString(R.string.amount_pay_per_pack_action),
						preferences.getCost("cost", ""), ChantixPreferences.getUserId());

			}
		});

		mCigrettesPriceOfPackEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the editor action unconsumed, so the default keyboard
				// handling still runs after submit.
				onCigrettesPriceOfPackSubmit();
				return false;
			}
		});

		LogUtil.i(TAG, "onCreate end");
	}

	/**
	 * 
	 * When click on the submit button.
	 * 
	 * This will check all the text field has some data or not.
	 * 
	 * If any of the field will be empty then this activity will give prompt to
	 * fill all the fields.
	 * 
	 * When all the fields has valid values then this method will store the
	 * calculator data, set all the entered value in the sharedpreferences
	 * 
	 * and start the SavingCalculatorActivity or the LandingScreenActivity.
	 * 
	 * 
	 */
	@SuppressWarnings("unused")
	private void onCigrettesPriceOfPackSubmit() {

		Double perPackCost = Double.valueOf(0);
		// Empty fields parse as 0. The parse trims, but the emptiness check below does not, so a
		// field holding only spaces passes that check and then fails the positive-value check with
		// invalid_value.
		int dailyCigrate = TextUtils.isEmpty(mCigrettesDailyEdt.getText().toString().trim()) ? 0 : Integer
				.parseInt(mCigrettesDailyEdt.getText().toString().trim());

		int cigrateInPack = TextUtils.isEmpty(mCigrettesPerPackEdt.getText().toString().trim()) ? 0 : Integer
				.parseInt(mCigrettesPerPackEdt.getText().toString().trim());

		perPackCost = getCigrettesPriceOfPackValue();

		boolean isValid = true;

		if (mCigrettesDailyEdt.getText().toString().isEmpty()
				|| mCigrettesPerPackEdt.getText().toString().isEmpty()
				|| mCigrettesPriceOfPackEdt.getText().toString().isEmpty()) {
			isValid = false;
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.enter_all_fields), Toast.LENGTH_SHORT).show();
			return;
		}

		// Each value must be above 0 and, in the next check, at most 1000; for example, 20 daily,
		// 20 per pack and 10.5 price passes, while 0 or 1001 in any field is rejected with its own
		// toast.
		if (dailyCigrate <= 0 || cigrateInPack <= 0 || perPackCost <= 0) {
			isValid = false;
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.invalid_value), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (dailyCigrate > 1000 || cigrateInPack > 1000 || perPackCost > 1000) {
			isValid = false;
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.invalid_value_max_limit_cal),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (isValid) {

			// Only the daily count and the price go into the stored record; cigarettes per pack is
			// kept only in preferences.
			SavingCalculatorInfo savingCalculatorInfo = new SavingCalculatorInfo(
					Integer.parseInt(mCigrettesDailyEdt.getText().toString()), perPackCost.floatValue());

			insertCalculatorDataOnDB(savingCalculatorInfo);

			preferences.saveSavingCalcDay(getResources().getString(R.string.day),
					mCigrettesDailyEdt.getText().toString());
			preferences.saveSavingCalcNoCiggrate(getResources().getString(R.string.ciggrate),
					mCigrettesPerPackEdt.getText().toString());
			// The price is saved through Double.toString, so 4.5 is stored as "4.5" and shown
			// again as "$4.50" after formatting.
			preferences.saveSavingCalcCost(getResources().getString(R.string.cost),
					perPackCost.toString());

			Bundle extra;
			Intent intent;

			// Both branches open the calculator and finish this screen. On the landing screen that
			// is tab 3 (tab 2 is the resource vault).
			if (settingfirst) {
				// First-time setup opens SavingCalculatorActivity directly, while the other branch
				// goes through LandingScreenActivity.
				extra = new Bundle();
				extra.putInt("landing_screen_launch_tab", 2);
				intent = new Intent(getApplicationContext(), SavingCalculatorActivity.class);
				intent.putExtras(extra);
				startActivity(intent);
				finish();

			} else {
				extra = new Bundle();
				extra.putInt("landing_screen_launch_tab", 3);
				intent = new Intent(getApplicationContext(), LandingScreenActivity.class);
				intent.putExtras(extra);
				startActivity(intent);
				finish();
			}

		}
	}

	/**
	 * Formats the cigarettes price of pack edit text as a dollar amount, or
	 * clears it when the value is 0
	 */
	private void formatCigrettePriceOfPack() {

		// An empty field yields 0 here.
		double priceOfPacket = getCigrettesPriceOfPackValue();
		DecimalFormat decimalFormat = new DecimalFormat("$0.00");
		// unlocking the cigarettePriceOfPackTextFilter to allow the cursor
		// changes
		cigrettesPriceOfPackTextFilter.unlockEditText();

		// A price of 0 clears the field instead of showing "$0.00", so the field stays blank until
		// something is typed.
		String s = priceOfPacket == 0.00 ? "" : decimalFormat.format(priceOfPacket);

		mCigrettesPriceOfPackEdt.setText(s);
	}

	/**
	 * Gets the double value of edit text for cigarettes price of pack value,
	 * ignoring a leading "$"
	 * 
	 * @return double value, if empty the default value 0 is returned
	 */
	private double getCigrettesPriceOfPackValue() {

		String cigrettesPerPackPriceValue = mCigrettesPriceOfPackEdt.getText().toString();
		if (!cigrettesPerPackPriceValue.trim().isEmpty()) {
			// Drops everything up to and including the first "$", so "$4.50" parses as 4.5, while
			// text that is blank after trimming returns 0.
			if (cigrettesPerPackPriceValue.contains("$")) {
				int index = cigrettesPerPackPriceValue.indexOf("$");
				cigrettesPerPackPriceValue = cigrettesPerPackPriceValue
						.substring(index + 1, cigrettesPerPackPriceValue.length());
			}
		} else {
			cigrettesPerPackPriceValue = "";
		}

		Double defaultVal = Double.valueOf(0);
		if (cigrettesPerPackPriceValue.trim().equalsIgnoreCase("")) {
			return defaultVal;
		} else {

			return Double.parseDouble(cigrettesPerPackPriceValue);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate's prefill on every resume, so saved or typed prices always appear as
		// "$x.xx".
		formatCigrettePriceOfPack();
	}

	private void insertCalculatorDataOnDB(SavingCalculatorInfo savingCalculatorInfo) {
		// AsyncTask.execute returns at once, so submit goes on to save preferences and navigate
		// without waiting for the insert.
		new SavingcalculatorOperationAsyncTask(this, true, savingCalculatorInfo, null)
				.execute("");

	}

	@Override
	public void onBackPressed() {
		Bundle extra;
		Intent intent;
		// Unless this is the first-time setup, back opens the landing screen on the calculator (tab
		// 3) instead of returning to the previous screen.
		if (!settingfirst) {
			extra = new Bundle();
			extra.putInt("landing_screen_launch_tab", 3);
			intent = new Intent(getApplicationContext(), LandingScreenActivity.class);
			intent.putExtras(extra);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

}
