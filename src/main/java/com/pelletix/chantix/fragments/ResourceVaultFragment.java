/*
 * Hosts the information-vault screen: a search box with a Go/Cancel button over a result list,
 * plus a set of category tiles that each open a dedicated activity. The Go button's label doubles
 * as the search state, and the keyboard action, the button click and the text watcher all read or
 * reset that label to stay in step. Tile clicks and search results that carry no path both go
 * through nextActivity, which maps a title string to an activity or an image slideshow. A visit
 * counter kept in ChantixPreferences is bumped on each view creation and checked in onResume to
 * decide whether to show the vault badge popup.
 */
package com.pelletix.chantix.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.CelebrateQuittingActivity;
import com.pelletix.chantix.activity.HandlingUrgeActivity;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.PatientResourceActivity;
import com.pelletix.chantix.activity.QuitSmokingBenifitActivity;
import com.pelletix.chantix.activity.QuitStrategiesActivity;
import com.pelletix.chantix.activity.ResourceVideosActivity;
import com.pelletix.chantix.activity.SlipUpActivity;
import com.pelletix.chantix.adapter.ResourceVaultAdapter;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.models.ResorceVaultItems;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.TrackingHelper;

import java.util.ArrayList;

public class ResourceVaultFragment extends Fragment implements ChantixInterfaces.OnReminderPopupCloseListners {

    /**
     * Result list for searches; it is shown and brought to the front over the tiles only while a
     * search is active, and hidden again on cancel or when the box is cleared.
     */
    private ListView mSearchList;
    private EditText search;
    /**
     * Its label is the search state: the "go" string means idle and the cancel string means
     * results are showing, so every handler compares against it before acting.
     */
    private Button mGo;
    private View.OnClickListener mDrawerIconClickListner;
    /**
     * Slides passed to the image dialog when a search result with the patient_title_15 title and
     * an empty path is selected.
     */
    private final int medicationHelpList[] = {R.drawable.slide_1,
            R.drawable.slide_2, R.drawable.slide_3,
            R.drawable.slide_4, R.drawable.slide_5,
            R.drawable.slide_6, R.drawable.slide_7,
            R.drawable.slide_8, R.drawable.slide_9,
            R.drawable.slide_10, R.drawable.slide_11,
            R.drawable.slide_12};
    private ChantixPreferences preferences;
    /**
     * Slides passed to the image dialog when a search result with the patient_title_2 title and an
     * empty path is selected.
     */
    private final int[] chantixWorksImages = {R.drawable.chantix_works_slide_1,
            R.drawable.chantix_works_slide_2, R.drawable.chantix_works_slide_3,
            R.drawable.chantix_works_slide_4, R.drawable.chantix_works_slide_5, R.drawable.chantix_works_slide_6};

    /**
     * Set to true in onResume once the stored visit count equals 3, and never cleared in this
     * class, so it stays true for the fragment's lifetime.
     */
    private boolean showinformationbadge;
    /**
     * Number of times this screen's view has been created, loaded from and saved back to
     * preferences under the R.string.count key.
     */
    private int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String TAG = "ResourceVaultFragment";
        LogUtil.i(TAG, "onCreateView start");

        View rootView = inflater.inflate(R.layout.resource_vault_activty,
                container, false);
        TrackingHelper.trackingScreenName(getActivity(),getString(R.string.my_information_vault_page),ChantixPreferences.getUserId());
        preferences = ChantixPreferences.getInstance();
        // Reads the saved visit count before it is incremented at the end of this method, so
        // onResume sees the updated value.
        count = preferences.getCount(getResources().getString(R.string.count), 0);
        search = (EditText) rootView
                .findViewById(R.id.text_resource_vault_searchId);

        // Removes the leading search icon while the box has focus and puts it back when focus
        // leaves, so the hint area is free while typing.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                search.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!hasFocus) {
                    search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon,
                            0, 0, 0);
                }
            }
        });
        search.addTextChangedListener(searchTextWatcher);
        // Gives the keyboard's Done and Next keys the same toggle logic as the Go button. Other
        // action ids return true, so they are consumed; an empty box resets the label and returns
        // false, letting the system handle the key.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (v.getText().toString().trim().isEmpty()) {
                    mGo.setText(getResources().getString(R.string.go));
                } else if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The label is the cancel string here, meaning results are visible, so Done
                    // clears the box and hides the list instead of searching again.
                    if (!mGo.getText().equals(getResources().getString(R.string.go))) {
                        if (search.getText().toString().trim().isEmpty()) {
                            mGo.setText(getResources().getString(R.string.go));
                        } else {
                            mGo.setText(getResources().getString(R.string.go));
                            search.setText("");
                            mSearchList.setVisibility(View.GONE);
                        }
                    } else {
                        // Idle state with text present: switch the label to cancel, show the list
                        // on top, run the search and close the keyboard.
                        if (!search.getText().toString().trim().isEmpty()) {
                            mGo.setText(getResources().getString(R.string.button_cancel));
                            mSearchList.setVisibility(View.VISIBLE);
                            mSearchList.bringToFront();
                            searchText(search.getText().toString().trim());
                            ChantixUtils.hideSoftKeyboard(mGo);
                        } else {
                            mGo.setText(getResources().getString(R.string.go));
                        }
                    }
                } else {
                    handled = true;
                }
                return handled;
            }
        });

        // These lookups run after the editor listener is attached; that works because the listener
        // only reads mGo and mSearchList when a key event arrives, after this method has returned.
        mSearchList = (ListView) rootView.findViewById(R.id.search_list);
        mGo = (Button) rootView.findViewById(R.id.go);
        // Same toggle as the keyboard handler: with label "go" and non-blank text it runs the
        // search; with the cancel label it clears the text and hides the list. A tracking event is
        // sent on every click, whichever branch ran.
        mGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGo.getText().equals(getResources().getString(R.string.go))) {
                    if (!search.getText().toString().trim().isEmpty()) {
                        mGo.setText(getResources().getString(R.string.button_cancel));
                        mSearchList.setVisibility(View.VISIBLE);
                        mSearchList.bringToFront();
                        searchText(search.getText().toString().trim());
                        ChantixUtils.hideSoftKeyboard(mGo);
                    } else if (search.getText().toString().trim().isEmpty()) {
                        mGo.setText(getResources().getString(R.string.go));
                    }
                } else {
                    if (search.getText().toString().trim().isEmpty()) {
                        mGo.setText(getResources().getString(R.string.go));
                    } else {
                        mGo.setText(getResources().getString(R.string.go));
                        search.setText("");
                        mSearchList.setVisibility(View.GONE);
                    }
                }
                TrackingHelper.trackScreenWithEvent(getActivity(),getString(R.string.screen_name_resource_vault), getString(R.string.string_search),
                        getString(R.string.resource_vault_search_btn_clicked), getString(R.string.resource_vault_search_btn_clicked_label),ChantixPreferences.getUserId());
            }
        });

        // Each tile passes a title string to nextActivity, which picks the activity by comparing
        // against the same resource strings, and then logs a tracking event with its own header
        // label.
        RelativeLayout helpfulVideos = (RelativeLayout) rootView.findViewById(R.id.relLayout_resource_vault_helpfulVideos);
        helpfulVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(getString(R.string.string_resource_vault_helpfulVideos));
                TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.my_information_vault_page), getString(R.string.category_my_information_vault), getString(R.string.resource_header_action), getString(R.string.resource_header_label1),ChantixPreferences.getUserId());
            }
        });

        RelativeLayout controlTips = (RelativeLayout) rootView.findViewById(R.id.relLayout_resource_vault_controlTips);
        controlTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(getString(R.string.string_resource_vault_controlTips));
                TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.my_information_vault_page), getString(R.string.category_my_information_vault), getString(R.string.resource_header_action), getString(R.string.resource_header_label2),ChantixPreferences.getUserId());
            }
        });

        RelativeLayout patientResource = (RelativeLayout) rootView.findViewById(R.id.relLayout_resource_vault_patientRes);
        patientResource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(getString(R.string.string_resource_vault_patientRes));
                TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.my_information_vault_page), getString(R.string.category_my_information_vault), getString(R.string.resource_header_action), getString(R.string.resource_header_label3),ChantixPreferences.getUserId());
            }
        });

        RelativeLayout quitPlan = (RelativeLayout) rootView.findViewById(R.id.relLayout_resource_vault_quitPlan);
        quitPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(getString(R.string.string_resource_vault_quitPlan));
                TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.my_information_vault_page), getString(R.string.category_my_information_vault), getString(R.string.resource_header_action), getString(R.string.resource_header_label4),ChantixPreferences.getUserId());
            }
        });

        RelativeLayout slipUp = (RelativeLayout) rootView.findViewById(R.id.relLayout_resource_vault_slipUp);
        slipUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(getString(R.string.string_resource_vault_slipUp));
                TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.my_information_vault_page), getString(R.string.category_my_information_vault), getString(R.string.resource_header_action), getString(R.string.resource_header_label5),ChantixPreferences.getUserId());
            }
        });

        RelativeLayout celebrateQuit = (RelativeLayout) rootView.findViewById(R.id.relLayout_resource_vault_celebrate_quit);
        celebrateQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(getString(R.string.string_resource_vault_celebrate_quit));
                TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.my_information_vault_page), getString(R.string.category_my_information_vault), getString(R.string.resource_header_action), getString(R.string.resource_header_label6),ChantixPreferences.getUserId());
            }
        });

        RelativeLayout benefitsOfQuitSmoking = (RelativeLayout) rootView.findViewById(R.id.relLayout_resource_vault_benifits_quit_smoking);
        benefitsOfQuitSmoking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(getString(R.string.title_quit_smoking_health_benifit));
                TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.my_information_vault_page), getString(R.string.category_my_information_vault), getString(R.string.resource_header_action), getString(R.string.resource_header_label7),ChantixPreferences.getUserId());
            }
        });


        // The title text and the drawer-icon handler come from the host only when it is a
        // LandingScreenActivity; in any other host the title keeps its layout value and the drawer
        // icon gets no click handler.
        if (getActivity() instanceof LandingScreenActivity) {
            String mTitle = ((LandingScreenActivity) getActivity()).getScreenTitle();
            TextView mTitleTextView = (TextView) rootView.findViewById(R.id.txt_title);
            mTitleTextView.setText(mTitle);
            mDrawerIconClickListner = ((LandingScreenActivity) getActivity()).getDrawerOnClickListner();
        }
        ImageView mDrawerIcon = (ImageView) rootView.findViewById(R.id.action_toggle);
        if (mDrawerIconClickListner != null) {
            if (mDrawerIcon != null) {
                mDrawerIcon.setOnClickListener(mDrawerIconClickListner);
            }
        }
        LogUtil.i(TAG, "onCreateView end");

        // Worked example: a stored count of 2 becomes 3 and is saved, so the onResume that follows
        // reads 3 and enables the badge; on later views the count is 4 or more, the check fails,
        // and because the flag is per instance, a new instance created on those visits does not
        // show the badge.
        count = count + 1;
        preferences.saveCount(getResources().getString(R.string.count), count);

        return rootView;
    }

    /**
     * Maps a title to a destination by case-insensitive comparison with string resources, checked
     * in order; the first match wins. Titles that match no branch do nothing. The last two
     * branches open an image slideshow dialog instead of an activity and are reached from search
     * results.
     */
    private void nextActivity(String informationVaultTitle) {

        if (informationVaultTitle.equalsIgnoreCase(getString(R.string.string_resource_vault_helpfulVideos))) {
            Intent i = new Intent(getActivity(), ResourceVideosActivity.class);
            getActivity().startActivity(i);
        }else if (informationVaultTitle.equalsIgnoreCase(getString(R.string.string_resource_vault_quitPlan))) {
            Intent intent = new Intent(getActivity(), QuitStrategiesActivity.class);
            getActivity().startActivity(intent);
        }else if (informationVaultTitle.equalsIgnoreCase(getString(R.string.string_resource_vault_celebrate_quit))){
            Intent intent = new Intent(getActivity(), CelebrateQuittingActivity.class);
            getActivity().startActivity(intent);
        }else if (informationVaultTitle.equalsIgnoreCase(getString(R.string.string_resource_vault_slipUp))){
            Intent intent = new Intent(getActivity(), SlipUpActivity.class);
            getActivity().startActivity(intent);
        }else if (informationVaultTitle.equalsIgnoreCase(getString(R.string.string_resource_vault_patientRes))){
            // This branch starts the activity through the fragment rather than through
            // getActivity(); the other branches call the host activity directly.
            Intent intent = new Intent(getActivity(), PatientResourceActivity.class);
            startActivity(intent);
        }else if(informationVaultTitle.equalsIgnoreCase(getString(R.string.string_resource_vault_controlTips))){
            Intent intent = new Intent(getActivity(), HandlingUrgeActivity.class);
            getActivity().startActivity(intent);
        }else if (informationVaultTitle.equalsIgnoreCase(getString(R.string.title_quit_smoking_health_benifit))){
            Intent intent = new Intent(getActivity(), QuitSmokingBenifitActivity.class);
            getActivity().startActivity(intent);
        }else if (informationVaultTitle.equalsIgnoreCase(getString(R.string.patient_title_2))){
            ChantixUtils chantixUtils = new ChantixUtils();
            chantixUtils.showImageDialog(chantixWorksImages,getActivity());
		}else if (informationVaultTitle.equalsIgnoreCase(getString(R.string
                .patient_title_15))){
            ChantixUtils chantixUtils = new ChantixUtils();
            chantixUtils.showImageDialog(medicationHelpList,getActivity());
        }
    }

    /**
     * Only onTextChanged has logic: when the box becomes empty, for example after Cancel sets it
     * to "", it restores the "go" label and hides the result list, keeping the label state
     * consistent with the text.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (search.getText().toString().equalsIgnoreCase("")) {
                // This watcher is created with the fragment but runs only after onCreateView, once
                // search, mGo and mSearchList are set and the fragment is attached to an activity.
                mGo.setText(getActivity().getApplicationContext().getResources().getString(R.string.go));
                mSearchList.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The saved count is read again with the field as default; it matches 3 only on the visit
        // whose onCreateView raised it to 3.
        if (preferences.getCount(getResources().getString(R.string.count), count) == 3) {
            showinformationbadge = true;
        }

        // The popup appears only if the vault badge has not already been recorded and the flag is
        // set; updateBadge then records it so later visits skip the popup.
        if ((!ChantixUtils.isBadgeSet(getActivity(), ChantixUtils.BadgeType.INFORMATION_VAULT)) && showinformationbadge) {
            // The host activity, not this fragment, is passed as the close listener, so the host
            // must implement OnReminderPopupCloseListners or this cast throws ClassCastException.
            ChantixUtils.showBadgePopUp(getActivity(), (ChantixInterfaces.OnReminderPopupCloseListners) getActivity(), ChantixUtils.BadgeType.INFORMATION_VAULT);
            ChantixUtils.updateBadge(getActivity(), ChantixUtils.BadgeType.INFORMATION_VAULT);
        }

    }

    @Override
    public void onBadgeClose(ChantixUtils.BadgeType badgeType) {


    }

    /**
     * Runs a query through ChantixController, binds the returned items to a new adapter, and
     * replaces the item click listener each time, so the click handler always reads the latest
     * result list.
     */
    private void searchText(String query) {

        final ArrayList<ResorceVaultItems> result = ChantixController.searchText(query);

        mSearchList.setVisibility(View.VISIBLE);
        mSearchList.bringToFront();
        ResourceVaultAdapter adapter = new ResourceVaultAdapter(getActivity(), result);
        mSearchList.setAdapter(adapter);
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Items with a non-empty path are opened by ChantixUtils.loadResourceData; items
                // whose path is empty fall back to nextActivity using the item's title, which is
                // how the two slideshow titles are reached.
                if(result !=null && result.get(position).getmPath()!=null && !result.get(position).getmPath().isEmpty()){
                    ChantixUtils.loadResourceData(getActivity(), result.get(position));
                }else if(result !=null && result.get(position).getmPath().isEmpty()) {
                    nextActivity(result.get(position).getmTitle());
                }
            }
        });
    }
}
