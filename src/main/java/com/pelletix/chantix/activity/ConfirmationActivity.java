/*
 * Welcome screen where the user types an access code. The code is checked through the controller
 * when the user taps the next layout or presses enter or done on the keyboard. A valid code opens
 * the EULA screen, is stored as the user id and in a static field, and is tracked; an invalid one
 * shows a toast. On resume, on first launch or when the installed version code is higher than the
 * stored one, a background task reads the first column of a raw CSV resource and passes those
 * values to the controller behind a progress dialog that cannot be cancelled.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletix.chantix.R;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.TrackingHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity shows welcome screen with user access code.
 * 
 */
public class ConfirmationActivity extends Activity
{
    /** Represents Logging Tag */
    private static final String TAG = "ConfirmationActivity";
    /**
     * Access-code input; it is read on submit and disabled around the start of the data load in
     * onResume.
     */
    private EditText mBarCode;
    /**
     * Public and static: holds the last submitted code, valid or not, beyond this activity's life.
     */
    public static String loginCode;
    private ChantixPreferences preferences;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        /** Represents Logging Tag */
        final String TAG = "ConfirmationActivity";
        LogUtil.i(TAG, "onCreate start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landing_activity);
        ChantixUtils.setupUI(findViewById(R.id.sv_participation_content));
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_confirmation_next);
        // Set in onCreate, which always runs before onResume reads it.
        preferences = ChantixPreferences.getInstance();
        TrackingHelper.setAnonymiseIp(getApplicationContext());
        mBarCode = (EditText) findViewById(R.id.barcode_text);
        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                
                validateUserIdAndProceed();
            }
        });
        mBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // event is null for IME actions, so the key code is checked only when an event
                // exists; returning false lets the editor's default handling run too.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))
                {
                    validateUserIdAndProceed();
                }
                return false;
            }
        });
        
        LogUtil.i(TAG, "onCreate end");
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        PackageInfo pInfo  = null;
        int currentVersionCdoe  = 0;
        // false means no launch has been recorded yet.
        boolean flagValue = preferences.getAppLaunchFirstTimeVal("first_Time_App_Launch");
        int  storedVersionCode= preferences.getAppVersionCode("app_version_code");
        try
        {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // If the package lookup fails, the version stays 0, so only the first-launch flag can
        // start the load.
        if(pInfo != null ){
            currentVersionCdoe = pInfo.versionCode;
        }
        System.out.println("======currentVersionCode : "+currentVersionCdoe);
        System.out.println("======storedVersionCode : "+storedVersionCode);
        // Example: stored 2 and installed 3 gives 3 > 2, so the load runs once and 3 is stored;
        // the next resume sees 3 > 3 as false and skips it.
        if(!flagValue || (currentVersionCdoe > storedVersionCode)){ // first launch or app upgrade
            mBarCode.setEnabled(false);
            // execute returns at once, so the flag and version below are saved before the
            // background load has finished.
            new DataLoader().execute();
            preferences.setAppLaunchFirstTime("first_Time_App_Launch", true);
            preferences.setAppVersionCode("app_version_code", currentVersionCdoe);
            mBarCode.setEnabled(true);
        }
    }
    /**
     * This method handles proceed button and checks the validation for user id
     * 
     */
    private void validateUserIdAndProceed()
    {
        loginCode = mBarCode.getText().toString();
        boolean isValidInput = ChantixController.getInstance(this).validateBarcode(loginCode);
        if (isValidInput)
        {
            // The EULA screen starts and this one finishes before the code is saved; the saves
            // still run because finish only schedules teardown.
            ChantixUtils.startActivity(this, EULAActivity.class);
            finish();
            ChantixUtils.setBarcodeAuthentication(loginCode);
            preferences.saveUserId(getResources().getString(R.string.user_id), loginCode);
            
            // The entered code is sent both as the event label and as the user id.
            TrackingHelper
                    .trackScreenWithEvent(getApplicationContext(), getString(R.string.screen_name_barcode_screen),
                            getString(R.string.barcode_category), getString(R.string.barcode_action),
                            loginCode, loginCode);
            TrackingHelper.trackingScreenName(this, getString(R.string.unlock_page), loginCode);
            
        } else
        {
            Toast.makeText(this, getResources().getString(R.string.invalid_access_code_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }
    private void insertIntoISI(){
    	InputStream inputStream = getResources().openRawResource(R.raw.esicode);
    	CSVFile csvFile = new CSVFile(inputStream);
        // Raw list of first-column strings, one for each line of the resource.
        List scoreList = csvFile.read();
    	ChantixController.getInstance(this).validateBarcodeTest(scoreList);
    }
    
    private class CSVFile {
    	InputStream inputStream;
 
    	public CSVFile(InputStream inputStream){
    		this.inputStream = inputStream;
    	}
 
    	/**
    	 * Keeps the text before the first comma on each line: a line with no comma gives the whole
    	 * line, and an empty line gives an empty string. Lines read before an IOException are
    	 * still returned, and the stream is closed in every case.
    	 */
    	private List read(){
    		List resultList = new ArrayList();
    		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    		try {
    			String csvLine;
    			while ((csvLine = reader.readLine()) != null) {
    				String[] row = csvLine.split(",");
    				resultList.add(row[0]);
    			}
    		}
    		catch (IOException ex) {
    			Log.i(TAG,
                        "Error while closing input stream: " + ex.getMessage());
    		}
    		finally {
    			try {
    				inputStream.close();
    			}
    			catch (IOException e) {
    				Log.i(TAG,
                            "Error while closing input stream: " + e.getMessage());
    			}
    		}
    		return resultList;
    	}
    }
    private class DataLoader extends AsyncTask<String, Void, Boolean>
    {
        /**
         * Built when the task is created, with the activity as its context, so it can be shown in
         * onPreExecute.
         */
        ProgressDialog pd = new ProgressDialog(ConfirmationActivity.this);
        @Override
        protected Boolean doInBackground(String... params)
            {
        		// Runs off the main thread while the dialog blocks the screen.
        		insertIntoISI();
                return true;
            
            }
        @Override
        protected void onPostExecute(Boolean resultFlag)
            {
                // Dismisses the dialog only if it is still showing.
                if (pd != null && pd.isShowing())
                {
                    pd.dismiss();
                }
            }
        
        @Override
        protected void onPreExecute()
            {
                pd.setMessage(getString(R.string.laoding_msg));
                pd.setCancelable(false);
                pd.show();
            }
        
    }
}
