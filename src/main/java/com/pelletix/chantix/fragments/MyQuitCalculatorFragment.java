/*
 * Shows how much money not smoking saves over a chosen number of days, from zero to 1826. The user
 * picks days either with a slider, whose 0..100 progress is scaled to days, or by typing into a
 * text field. Each listener updates the other input, the day label, and a cost equal to days times
 * the static per-day rate. mPerDayCost is set by newInstance and refreshed when
 * SavingcalculatorOperationAsyncTask reports back from onCreate. Values above 1826 open a blocking
 * error dialog that resets everything to zero.
 */
package com.pelletix.chantix.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.SavingCalculatorActivity;
import com.pelletix.chantix.activity.SavingCalculatorSetUpActivity;
import com.pelletix.chantix.asynctask.SavingcalculatorOperationAsyncTask;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

import java.text.DecimalFormat;

/**
 * The Calculator adds up all the money the user has saved on not smoking.
 */
public class MyQuitCalculatorFragment extends Fragment implements View.OnClickListener
{
    private static final String TAG = "MyQuitCalculatorFragment";

    private TextView mTotalDays, mDaysTxt, mCostSaved;

    private EditText enterDays;
    private SeekBar seekbar;
    /**
     * Static, so one rate is shared by every instance. It is multiplied by the day count wherever
     * a cost is shown.
     */
    private static double mPerDayCost;
    private double totalCost;
    /**
     * Created in onCreateView. The pattern groups thousands and keeps two decimals, so 1234.5
     * prints as 1,234.50.
     */
    private DecimalFormat df;

    public static MyQuitCalculatorFragment newInstance()
    {
        // get the amount you spent on cigaretetes by day.
        mPerDayCost = ChantixUtils.getDailySpending();
        return new MyQuitCalculatorFragment();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Raises the setup-flow counter to the calculator step only when it has not passed it yet,
        // so a counter already beyond this step is never lowered.
        if (ChantixUtils.getinitFlowCounter() <= ChantixUtils.InitialFlow.SAVING_CALCULATE_SCR.ordinal())
        {
            // update the counter
            ChantixUtils.setinitFlowCounter(ChantixUtils.InitialFlow.SAVING_CALCULATE_SCR.ordinal());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        LogUtil.i(TAG, "onCreateView start");
        df = new DecimalFormat("#,###,##0.00");

        final View rootView = inflater.inflate(R.layout.activity_saving_calculator_screen, container, false);
        TextView title = (TextView) rootView.findViewById(R.id.txt_title);
        title.setText(R.string.saving_calculator_title);
        mDaysTxt = (TextView) rootView.findViewById(R.id.txt_saving_at_days_quite);
        mCostSaved = (TextView) rootView.findViewById(R.id.img_med_image);
        mTotalDays = (TextView) rootView.findViewById(R.id.days);
        ImageView mDrawerIcon;
        // Under LandingScreenActivity the drawer icon stays and the edit action opens the setup
        // screen. Under SavingCalculatorActivity the icon is hidden and the same action becomes
        // Done, which finishes the setup flow.
        if (getActivity() instanceof LandingScreenActivity)
        {
            String mTitle = ((LandingScreenActivity) getActivity()).getScreenTitle();
            View.OnClickListener mDrawerIconClickListner = ((LandingScreenActivity) getActivity()).getDrawerOnClickListner();
            mDrawerIcon = (ImageView) rootView.findViewById(R.id.action_toggle);
            TextView title1 = (TextView) rootView.findViewById(R.id.txt_title);

            title1.setText(mTitle);

            if (mDrawerIconClickListner != null && mDrawerIcon != null)
            {
                mDrawerIcon.setOnClickListener(mDrawerIconClickListner);
            }

            TextView edit = (TextView) rootView.findViewById(R.id.calculator_action_edit);
            // set on click listener on the edit
            edit.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // launch the saving setup screen.
                    ChantixUtils.setSavingCalSetUpDone(true);

                    Intent intent = new Intent(getActivity().getApplicationContext(), SavingCalculatorSetUpActivity.class);

                    intent.putExtra(getActivity().getApplicationContext().getResources().getString(R.string.saving_calc), true);

                    startActivity(intent);
                }
            });
        }
        else if (getActivity() instanceof SavingCalculatorActivity)
        {
            // show the done as the edit button option
            ImageView drawerIcon = (ImageView) rootView.findViewById(R.id.action_toggle);
            drawerIcon.setVisibility(View.GONE);

            TextView edit = (TextView) rootView.findViewById(R.id.calculator_action_edit);
            edit.setText(R.string.string_done);
            edit.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // go to the landing screen, do housekeeping
                    // update the flow now

                    ChantixUtils.setinitFlowCounter(ChantixUtils.InitialFlow.SAVING_CALCULATE_SCR.ordinal() + 1);

                    // set that the saving cal is done
                    ChantixUtils.setSavingCalSetUpDone(true);

                    // The counter was just set one past the calculator step, which marks the step
                    // complete. onStop then leaves it alone, because it only raises counters at or
                    // below that step.
                    Intent intent = new Intent(getActivity(), LandingScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }
        //first input type
        enterDays = (EditText) rootView.findViewById(R.id.edt_days);
        // The listeners are attached before the initial values below are written. Those writes go
        // to mDaysTxt and mCostSaved, not enterDays, so they do not trigger the watcher.
        enterDays.addTextChangedListener(watcher);

        //seekbar input type
        seekbar = (SeekBar) rootView.findViewById(R.id.slider_view);
        seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        /** positioning the year labels along the slider */
        final int oneleft = seekbar.getWidth() / 5;
        // The year labels sit at fifths of the slider's width as read at this point. A width of
        // 500 would place them at 100, 200, 300 and 400.
        final TextView oneyr = (TextView) rootView.findViewById(R.id.one);
        oneyr.setLeft(oneleft);
        final TextView twoyr = (TextView) rootView.findViewById(R.id.two);
        twoyr.setLeft(oneleft * 2);
        final TextView threeleftyr = (TextView) rootView.findViewById(R.id.three);
        threeleftyr.setLeft(oneleft * 3);
        final TextView fouryr = (TextView) rootView.findViewById(R.id.four);
        fouryr.setLeft(oneleft * 4);

        int progress = 0;
        // The screen opens at zero days, so the cost reads $0.00 whatever the daily rate is.
        String toBeReplaced = mDaysTxt.getResources().getString(R.string.saving_at_days_quite_after_one_day, progress);
        mDaysTxt.setText(toBeReplaced);
        totalCost = progress * mPerDayCost;
        mCostSaved.setText("$" + df.format(totalCost));


        LogUtil.i(TAG, "onCreateView end");
        return rootView;
    }

    /**
     * SeekBar Listener
     */

    private final SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        // Converts progress to days by integer scaling. 50 gives 50*1826/100 = 913 days, 1 gives
        // 18, and 100 gives exactly 1826.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            LogUtil.i(TAG, "SeekBar:onProgressChanged start");
            // the slider percentage maps onto 0..1826 days
            progress = progress * 1826 / 100;

            String toBeReplaced = mTotalDays.getResources().getString(R.string.saving_at_days_quite_after_one_day, progress);
            if (progress == 1)
            {
                toBeReplaced = mTotalDays.getResources().getString(R.string.saving_at_days_quite, progress);
            }
            mTotalDays.setText(toBeReplaced);

            totalCost = progress * mPerDayCost;
            df.format(totalCost);
            mCostSaved.setText("$" + df.format(totalCost));

            if (enterDays != null)
            {

                // The watcher is detached while the field is rewritten. Otherwise setText would
                // run onTextChanged, which sets the slider again and feeds the change back here.
                enterDays.removeTextChangedListener(watcher);

                if (progress != 0)
                {
                    // A day count above 1826 turns the field red through setError. Otherwise any
                    // earlier red is reset to white before the number is written, and zero
                    // progress clears the field instead of showing 0.
                    if (progress > 1826)
                    {
                        setError();
                    }
                    else
                    {
                        if (enterDays.getCurrentTextColor() != getResources().getColor(R.color.white))
                        {
                            enterDays.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                    enterDays.setText(progress + "");
                }
                else
                {
                    enterDays.setText("");
                }

                // After the programmatic setText, the cursor is moved to the end so further typing
                // appends.
                Selection.setSelection(enterDays.getText(), enterDays.length());
                enterDays.addTextChangedListener(watcher);
            }

            LogUtil.i(TAG, "SeekBar:onProgressChanged end");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {

        }
    };

    private final TextWatcher watcher = new TextWatcher()
    {
        @Override
        public void afterTextChanged(Editable s)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        // Reads the typed days and treats an empty field as 0. The text must parse as an int,
        // because Integer.valueOf throws NumberFormatException otherwise.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            LogUtil.i(TAG, "onTextChanged start");
            String daysText = "0";
            enterDays.setTextColor(getResources().getColor(R.color.white));
            if (enterDays.getText() != null && !enterDays.getText().toString().isEmpty())
            {
                daysText = enterDays.getText().toString().trim();
            }
            int days = 0;
            if (daysText.length() > 0)
            {
                days = Integer.valueOf(daysText);
            }

            if (days <= 1826)
            {
                enterDays.setTextColor(getResources().getColor(R.color.white));
                // Scales days back to progress, so 913 gives 91300/1826 = 50. If the bar moves,
                // setProgress fires onProgressChanged, which writes rounded values. For that
                // reason the cost, label and field are written afterwards from the typed days. For
                // example, typing 100 gives progress 5, the slider writes 91 days, and the later
                // steps restore 100.
                int progress = (days * 100) / 1826;

                seekbar.setProgress(progress);
                totalCost = days * mPerDayCost;
                df.format(totalCost);
                mCostSaved.setText("$" + df.format(totalCost));

            }
            else
            {
                // Above 1826 the slider and cost keep their previous values. The field turns red,
                // the dialog appears, and the label below still shows the typed number.
                setError();
            }

            String toBeReplaced = mDaysTxt.getResources().getString(R.string.saving_at_days_quite_after_one_day, daysText);
            if (Integer.parseInt(daysText) == 1)
            {
                toBeReplaced = mDaysTxt.getResources().getString(R.string.saving_at_days_quite, daysText);
            }
            mTotalDays.setText(toBeReplaced);

            if (enterDays != null)
            {

                enterDays.removeTextChangedListener(watcher);
                // A count of zero skips the rewrite, so the field stays exactly as typed.
                if (days != 0)
                {
                    enterDays.setText(daysText + "");
                }
                Selection.setSelection(enterDays.getText(), enterDays.length());
                Selection.setSelection(enterDays.getText(), enterDays.length());
                enterDays.addTextChangedListener(watcher);
            }
            LogUtil.i(TAG, "onTextChanged end");
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The callback only refreshes the static rate. The cost on screen is not recomputed here,
        // so the new rate shows from the next slider or text change.
        IrefreshUI irefreshUI = new IrefreshUI()
        {
            @Override
            public void updateUI(RefreshResult result)
            {
                // refresh the per day cost.
                mPerDayCost = ChantixUtils.getDailySpending();
            }
        };
        // now start the Async Task
        new SavingcalculatorOperationAsyncTask(getActivity(), false, null, irefreshUI).execute("");

    }

    /** show error if user enter more the 1826 days */

    private void setError()
    {
        // Builds a dialog whose content is the error layout inflated into a FrameLayout, so the OK
        // button can be looked up inside it.
        enterDays.setTextColor(enterDays.getResources().getColor(R.color.red));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        FrameLayout frameView = new FrameLayout(getActivity());
        builder.setView(frameView);
        final AlertDialog alertDialog = builder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.error_dialog, frameView);
        TextView oKButton = (TextView) dialoglayout.findViewById(R.id.dialog_ok);
        oKButton.setOnClickListener(new View.OnClickListener()
        {
            // OK returns the calculator to zero days by resetting the label, cost, slider and
            // field. The watcher is detached while the field is cleared, so clearing it does not
            // run onTextChanged.
            public void onClick(View v)
            {
                // reset the calculator to zero days
                int progress = 0;

                String toBeReplaced = mDaysTxt.getResources().getString(R.string.saving_at_days_quite_after_one_day, progress);

                mDaysTxt.setText(toBeReplaced);
                totalCost = progress * mPerDayCost;
                df.format(totalCost);
                mCostSaved.setText("$" + df.format(totalCost));
                seekbar.setProgress(0);
                enterDays.removeTextChangedListener(watcher);
                enterDays.setText("");
                enterDays.addTextChangedListener(watcher);
                alertDialog.dismiss();
            }
        });
        // The dialog cannot be cancelled by Back or an outside touch, so it closes through OK and
        // its reset.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onClick(View v)
    {
    }
}
