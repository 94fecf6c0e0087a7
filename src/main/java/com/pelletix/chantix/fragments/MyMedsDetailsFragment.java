/*
 * Builds the medication details screen: a header whose name text is filled in by a background info
 * task, an ISI footer and icon, shortcut rows for reminders and calling, and a four-row list whose
 * rows open a slide dialog, two labeling web pages or a product image dialog. All dialogs share
 * one mViewFlipper field, one detector field and the pageCount counter, so each dialog reassigns
 * them before adding images, and swipes act on whichever dialog opened last. The icon and the list
 * rows share a one-second tap debounce. A non-cancelable welcome dialog can lead to the reminder
 * screen, and onStop can set the initial-flow counter to the value that makes that dialog show
 * again. Each resume may also show a one-time download badge pop-up.
 */
package com.pelletix.chantix.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.activity.ReminderActivity;
import com.pelletix.chantix.activity.WebActivityForWithoutISI;
import com.pelletix.chantix.activity.WebViewActivity;
import com.pelletix.chantix.adapter.ChantixInformationAdapter;
import com.pelletix.chantix.asynctask.ChantixInfoOperationAsyncTask;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.TrackingHelper;

/**
 * @brief This fragment is for displaying medication details.
 */
public class MyMedsDetailsFragment extends Fragment {

    /**
     * Application context, used for resources, animations, the package manager and tracking.
     * Dialogs use getActivity() instead, because an AlertDialog needs an activity window.
     */
    private Context mContext;
    private ChantixPreferences preferences;
    /**
     * Count of ISI screen openings. It is loaded from preferences under key "count" in
     * onCreateView and written back after each increment in showISIActitivity.
     */
    private int isiCount;
    private TextView mMedTxt;
    /**
     * Appended directly after the med name in the header text, with no space before it.
     */
    private final String trademark = "\u2122";
    private final String tablet = "TABLETS";
    /**
     * Flipper of whichever dialog opened last. The swipe listeners and both image helpers read
     * this field at call time, so it must point at the target dialog's flipper before images are
     * added or swipes are handled.
     */
    private ViewFlipper mViewFlipper;
    private ImageView isiDetail;
    /**
     * Replaced each time a dialog opens, with a detector bound to that dialog's swipe listener.
     */
    private GestureDetector detector;
    /**
     * The twelve dot views of the slide dialog. They are looked up only when the first list row
     * opens that dialog, so setPaginationDots must not run before then.
     */
    private ImageView paginationDot1;
    private ImageView paginationDot2;
    private ImageView paginationDot3;
    private ImageView paginationDot4;
    private ImageView paginationDot5;
    private ImageView paginationDot6;
    private ImageView paginationDot7;
    private ImageView paginationDot8;
    private ImageView paginationDot9;
    private ImageView paginationDot10;
    private ImageView paginationDot11;
    private ImageView paginationDot12;

    /**
     * Slide count. The loops index mMedicationGuideList by it, and the twelve dots and the forward
     * cap of 11 in SwipeGestureDetector assume the same number. Changing the slide list therefore
     * means changing all of these together, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private final int totalSize = 12;

    /**
     * View flipper image list.
     * */
    private final int[] mImageList = {
            R.drawable.chantix1,
            R.drawable.chantix_pill_blue_back,
            R.drawable.chantix_pill_blue_front,
            R.drawable.chantix_pill_white_back,
            R.drawable.chantix_pill_white_front,};

    /**
     * Images for the product image dialog opened from the fourth list row, each shown centered at
     * 600 by 300 pixels.
     */
    private final int[] mProductImageList = {
            R.drawable.chantix1,
            R.drawable.chantix_pill_blue_back,
            R.drawable.chantix_pill_blue_front,
            R.drawable.chantix_pill_white_back,
            R.drawable.chantix_pill_white_front,};
    /**
     * Slide show image list.
     * */
    private final int[] mMedicationGuideList = {
            R.drawable.slide_1,
            R.drawable.slide_2,
            R.drawable.slide_3,
            R.drawable.slide_4,
            R.drawable.slide_5,
            R.drawable.slide_6,
            R.drawable.slide_7,
            R.drawable.slide_8,
            R.drawable.slide_9,
            R.drawable.slide_10,
            R.drawable.slide_11,
            R.drawable.slide_12
    };

    /**
     * Minimum horizontal fling distance in pixels, measured between the down event and the up
     * event.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Minimum horizontal fling speed in pixels per second, as GestureDetector reports it to
     * onFling.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime. The icon and the list rows
     * share it, so a tap on either blocks both for one second.
     */
    private long mLastClickTimeListViewItem = 0;
    /**
     * Index of the shown child in the current flipper. Only the slide dialog resets it to 0 when
     * it opens; the image dialogs start from whatever value the previous dialog left.
     */
    private int pageCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        preferences = ChantixPreferences.getInstance();
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.meds_details_list_fragment, container, false);

        // Row titles for the list. Their order fixes what each position 0 to 3 opens in the item
        // click listener below.
        String[] tags = new String[4];
        tags[0] = mContext.getResources().getString(R.string.meds_detail_title_1);
        tags[1] = mContext.getResources().getString(R.string.meds_detail_title_2);
        tags[2] = mContext.getResources().getString(R.string.meds_detail_title_3);
        tags[3] = mContext.getResources().getString(R.string.meds_detail_title_4);

        // Starting value for isiCount; it is 0 when nothing has been saved under "count".
        isiCount = preferences.getIsiCount("count", 0);

        // Header text view. Only the updateUI callback below writes to it.
        mMedTxt = (TextView)v.findViewById(R.id.text_chantixDetails_medsName);

        WebView webfooter= (WebView)v.findViewById(R.id.webView_isi_footer);
        // Fills the screen's ISI footer through showISIWebView, using the host activity.
        ChantixUtils.showISIWebView(webfooter,getActivity());
        // The task is created with false as its flag and reports back through updateUI, which only
        // sets the header text. If no usable result arrives, the text keeps its layout value.
        ChantixInfoOperationAsyncTask chantixInfo = new ChantixInfoOperationAsyncTask(getActivity(), false,new IrefreshUI() {
            @Override
            public void updateUI(RefreshResult result) {
                // Needs a non-empty info list and non-null reminder drug info. Only the first info
                // entry is used; in every other case the header is left unchanged.
                if(result.getChantixInfo() != null && !result.getChantixInfo().isEmpty() && result.getReminderDrugInfo() != null) {
                    // Example: a med name "Name" and a short name "Short" give "Name™ (Short)
                    // TABLETS".
                    String medName = result.getChantixInfo().get(0).getMedName()+ trademark + " "+"(" + result.getChantixInfo().get(0).getmShortMedName() + ")" + " " + tablet;
                    mMedTxt.setText(medName);

                }
            }
        });
        // Runs asynchronously, so the header may still show its layout text when the view is first
        // drawn.
        chantixInfo.execute("");


        // Screen-level ISI icon. The slide dialog later reassigns this field to its own icon, but
        // the listener set here stays on this view.
        isiDetail = (ImageView)v.findViewById(R.id.image_mymeds_isi);

        isiDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showISIActitivity();
            }
        });

        // Tapping the product icon opens a small swipeable dialog of the mImageList images.
        ImageView chatixImage = (ImageView) v.findViewById(R.id.image_mymeds_icon);
        chatixImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounce example: with the last accepted tap at 5000 ms, a tap at 5600 ms
                // returns here (600 < 1000), while one at 6000 ms goes through (1000 is not below
                // 1000).
                if (SystemClock.elapsedRealtime() - mLastClickTimeListViewItem < 1000) {
                    return;
                }
                mLastClickTimeListViewItem = SystemClock.elapsedRealtime();

                // The empty FrameLayout is set as the dialog view before create, then the layout
                // is inflated into it with the dialog's own inflater. With a root given, inflate
                // attaches the layout and returns the root, so dialoglayout is the frame and
                // findViewById searches inside it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                FrameLayout frameView = new FrameLayout(getActivity());
                builder.setView(frameView);
                final AlertDialog alertDialog = builder.create();
                LayoutInflater inflaterDialog = alertDialog.getLayoutInflater();
                View dialoglayout = inflaterDialog.inflate(R.layout.view_flipper_small, frameView);

                mViewFlipper = (ViewFlipper) dialoglayout.findViewById(R.id.view_flipper_small);
                // Adds the five mImageList images only while the flipper has no children, so the
                // same flipper never holds them twice.
                if (mViewFlipper.getChildCount() < 0 || mViewFlipper.getChildCount() < 1) {
                    for (int image : mImageList) {
                        setFlipperImageslide(image);
                    }
                }
                // Uses the image listener, which moves pageCount but touches no dots, since this
                // dialog has none.
                detector = new GestureDetector(getActivity(), new SwipeGestureDetectorImage());
                mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Always consumes the touch so the flipper keeps receiving the whole
                        // gesture, even when onFling does not recognise a swipe.
                        detector.onTouchEvent(motionEvent);
                        return true;
                    }
                });
                // Assigns the same flipper to the field again; the gesture listener reads the
                // field at fling time.
                mViewFlipper = (ViewFlipper) dialoglayout.findViewById(R.id.view_flipper_small);

                // No close handler is set in code, so tapping outside the dialog or pressing back
                // closes it.
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();

            }
        });

        // The null check lets layouts without this row still inflate. The handler casts the host
        // to LandingScreenActivity, so this fragment must live in that activity or the tap throws
        // ClassCastException. It switches to the SCHEDULE tab by ordinal.
        RelativeLayout reminderLayout = (RelativeLayout) v.findViewById(R.id.reminder_linearLayout);
        if (reminderLayout != null) {
            reminderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((LandingScreenActivity) getActivity()).changeTab(ChantixUtils.LANDING_LAUNCH_OPTIONS.SCHEDULE.ordinal());
                }
            });
        }

        // Call row. It is optional in the layout, like the reminder row.
        RelativeLayout callLayout = (RelativeLayout) v.findViewById(R.id.call_linearLayout);
        if (callLayout != null) {
            callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call by itself, so no call permission is needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:555-555-0100"));
                    // Starts the dialer only if some app can handle the intent, which avoids
                    // ActivityNotFoundException on devices without a dialer. The tracking event
                    // below is sent either way.
                    if (callIntent.resolveActivity(mContext.getPackageManager()) != null) {
                        startActivity(callIntent);

                    }
                    TrackingHelper.trackScreenWithEvent(mContext, getString(R.string.mymeds_screen), getString(R.string.category_my_meds_action), getString(R.string.call_btn_clicked_action), getString(R.string.call_btn_clicked_label),ChantixPreferences.getUserId());

                }
            });
        }

        // The adapter gets the four titles, so the list has exactly the positions 0 to 3 handled
        // below.
        ChantixInformationAdapter adapter = new ChantixInformationAdapter(getActivity(), tags);
        ListView list = (ListView) v.findViewById(R.id.mymeds_details_listView);
        list.setAdapter(adapter);

        // Row positions follow the tags order: 0 opens the slide dialog, 1 the full prescribing
        // page, 2 the medication guide page and 3 the product images. The checks are separate ifs,
        // but each position matches only one of them.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-second debounce and shared timestamp as the icon handler.
                if (SystemClock.elapsedRealtime() - mLastClickTimeListViewItem < 1000) {
                    return;
                }
                mLastClickTimeListViewItem = SystemClock.elapsedRealtime();

                if (position == 0) {
                    // Each opening starts at the first slide, so pageCount, the flipper and the
                    // dots agree.
                    pageCount = 0;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    FrameLayout frameView = new FrameLayout(getActivity());
                    builder.setView(frameView);
                    final AlertDialog alertDialog = builder.create();
                    LayoutInflater inflaterDialog = alertDialog.getLayoutInflater();
                    View dialoglayout = inflaterDialog.inflate(R.layout.view_flipper, frameView);
                    // The slide dialog carries its own ISI footer, filled the same way as the
                    // screen footer.
                    WebView webfooter= (WebView)dialoglayout.findViewById(R.id.webView_isi_footer);
                    ChantixUtils.showISIWebView(webfooter,getActivity());
                    mViewFlipper = (ViewFlipper) dialoglayout.findViewById(R.id.view_flipper);

                    // Dot lookups from this dialog. setPaginationDots and the slide listener write
                    // to these fields.
                    paginationDot1 = (ImageView) dialoglayout.findViewById(R.id.paginationDot1);
                    paginationDot2 = (ImageView) dialoglayout.findViewById(R.id.paginationDot2);
                    paginationDot3 = (ImageView) dialoglayout.findViewById(R.id.paginationDot3);
                    paginationDot4 = (ImageView) dialoglayout.findViewById(R.id.paginationDot4);
                    paginationDot5 = (ImageView) dialoglayout.findViewById(R.id.paginationDot5);
                    paginationDot6 = (ImageView) dialoglayout.findViewById(R.id.paginationDot6);
                    paginationDot7= (ImageView) dialoglayout.findViewById(R.id.paginationDot7);
                    paginationDot8 = (ImageView) dialoglayout.findViewById(R.id.paginationDot8);
                    paginationDot9 = (ImageView) dialoglayout.findViewById(R.id.paginationDot9);
                    paginationDot10 = (ImageView) dialoglayout.findViewById(R.id.paginationDot10);
                    paginationDot11 = (ImageView) dialoglayout.findViewById(R.id.paginationDot11);
                    paginationDot12 = (ImageView) dialoglayout.findViewById(R.id.paginationDot12);

                    // Bound to the slide listener, which caps pageCount at 11 and updates the
                    // dots.
                    detector = new GestureDetector(getActivity(), new SwipeGestureDetector());
                    mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Refill guard: the twelve slides are added here only if the flipper
                            // is empty when touched. The loop further down fills the flipper
                            // before the dialog shows.
                            if (mViewFlipper.getChildCount() < 0 || mViewFlipper.getChildCount() < 1) {
                                for (int i = 0; i < totalSize; i++) {
                                    setFlipperImage(mMedicationGuideList[i]);
                                }
                            }
                            detector.onTouchEvent(motionEvent);
                            return true;
                        }
                    });

                    // Same flipper as above, assigned again before filling.
                    mViewFlipper = (ViewFlipper) dialoglayout.findViewById(R.id.view_flipper);
                    // Replaces the isiDetail field with the dialog's ISI icon and gives it the
                    // same handler, which bumps and saves isiCount.
                    isiDetail = (ImageView)dialoglayout.findViewById(R.id.image_mymeds_isi);

                    isiDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showISIActitivity();
                        }
                    });
                    // Adds the slides in array order, so child index i shows
                    // mMedicationGuideList[i] and matches pageCount i and dot i+1.
                    for (int i = 0; i < totalSize; i++) {
                        setFlipperImage(mMedicationGuideList[i]);
                    }
                    // Selects dot 1 for pageCount 0. The dot fields were looked up from this
                    // dialog just above.
                    setPaginationDots(pageCount);

                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    // Tracked each time the dialog opens, after show.
                    TrackingHelper.trackScreenWithEvent(mContext, getString(R.string.mymeds_screen), getString(R.string.category_my_meds_action),getString(R.string.how_to_take_action), getString(R.string.how_to_take_label),ChantixPreferences.getUserId());

                }

                if (position == 1) {
                    // For this row the intent is built before the network check, and the title
                    // extra is added only when the network is available.
                    Intent intent = new Intent(getActivity(), WebActivityForWithoutISI.class);
                    intent.putExtra(mContext.getResources().getString(R.string.url), "http://labeling.example/ShowLabeling.aspx?id=557");
                    if (ChantixUtils.isNetworkAvailable(getActivity())) {
                        intent.putExtra("title", getActivity().getResources().getString(R.string.full_prescribing_information));
                        getActivity().startActivity(intent);
                    } else {
                        // Offline taps get a long toast instead of the page. The tracking event
                        // below is recorded in both cases.
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.no_network_error), Toast.LENGTH_LONG);
                        toast.show();

                    }
                    TrackingHelper.trackScreenWithEvent(mContext, getString(R.string.mymeds_screen), getString(R.string.category_my_meds_action), getString(R.string.full_prescribing_action), getString(R.string.full_prescribing_label),ChantixPreferences.getUserId());
               }
                if (position == 2) {
                    // Same online and offline split as position 1, but here the intent is built
                    // only when the network is available.
                    if (ChantixUtils.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), WebActivityForWithoutISI.class);
                        intent.putExtra(mContext.getResources().getString(R.string.url), "http://labeling.example/ShowLabeling.aspx?id=557&section=MedGuide#page=11");
                        intent.putExtra("title", getActivity().getResources().getString(R.string.medication_guide));
                        getActivity().startActivity(intent);
                    } else {
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.no_network_error), Toast.LENGTH_LONG);
                        toast.show();

                    }
                    TrackingHelper.trackScreenWithEvent(mContext, getString(R.string.mymeds_screen), getString(R.string.category_my_meds_action), getString(R.string.medication_guide_action), getString(R.string.medication_guide_label),ChantixPreferences.getUserId());
                }

                // Product image dialog. It uses the same small flipper layout and image listener
                // as the icon dialog, filled from mProductImageList.
                if (position == 3) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    FrameLayout frameView = new FrameLayout(getActivity());
                    builder.setView(frameView);
                    final AlertDialog alertDialog = builder.create();
                    LayoutInflater inflaterDialog = alertDialog.getLayoutInflater();
                    View dialoglayout = inflaterDialog.inflate(R.layout.view_flipper_small, frameView);
                    mViewFlipper = (ViewFlipper) dialoglayout.findViewById(R.id.view_flipper_small);
                    // pageCount is not reset here, so the backward limit in
                    // SwipeGestureDetectorImage counts from the value the previous dialog left.
                    detector = new GestureDetector(getActivity(), new SwipeGestureDetectorImage());
                    mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Adds the product images only if the flipper is empty at touch time;
                            // the loop below fills it before show.
                            if (mViewFlipper.getChildCount() < 0 || mViewFlipper.getChildCount() < 1) {
                                for (int image : mProductImageList) {
                                    setFlipperImageslide(image);
                                }
                            }
                            detector.onTouchEvent(motionEvent);
                            return true;
                        }
                    });

                    mViewFlipper = (ViewFlipper) dialoglayout.findViewById(R.id.view_flipper_small);
                    // Fills the flipper before show, so the first image appears at once.
                    for (int image : mProductImageList) {
                        setFlipperImageslide(image);
                    }
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();

                    TrackingHelper.trackScreenWithEvent(mContext, getString(R.string.mymeds_screen), getString(R.string.category_my_meds_action), getString(R.string.product_images_action), getString(R.string.product_images_label),ChantixPreferences.getUserId());
                }

                }

        });



        // The welcome dialog shows when the welcome flag is not set, or when the initial-flow
        // counter equals HOME_WITH_NEXT_SCR, the value onStop can set.
        if(!ChantixUtils.hasWelcomePopShown() || ChantixUtils.getinitFlowCounter() ==ChantixUtils.InitialFlow.HOME_WITH_NEXT_SCR.ordinal()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            FrameLayout frameView = new FrameLayout(getActivity());
            builder.setView(frameView);
            final AlertDialog alertDialog = builder.create();
            LayoutInflater inflaterDialog = alertDialog.getLayoutInflater();
            // Inflated into the frame the same way as the other dialogs, so dialoglayout is the
            // frame.
            View dialoglayout = inflaterDialog.inflate(R.layout.welcome_layout, frameView);

            // Records a welcome screen view as soon as the dialog is built, before it is shown.
            TrackingHelper.trackingScreenName(getActivity(),getString(R.string.welcome_screen_activity),ChantixPreferences.getUserId());


            TextView nextbtn = (TextView)dialoglayout.findViewById(R.id.dialog_next);
            nextbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }
                    // Sets the welcome flag before leaving, so the first half of the condition
                    // above no longer opens the dialog.
                    ChantixUtils.doNotShowWelcomePop();
                    // Opens the reminder screen in add mode (isEdit false). NEW_TASK together with
                    // CLEAR_TASK clears the current task, so the reminder screen becomes its root
                    // activity and back does not return here.
                    Intent intent = new Intent(getActivity(),ReminderActivity.class);
                    intent.putExtra("isEdit",false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });


            // Not cancelable, so back does not close it; the Next text is the only way out.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The pop-up, the badge update and the tracking event happen only
        // while isBadgeSet reports the download badge as not set.
        if(!ChantixUtils.isBadgeSet(getActivity(), ChantixUtils.BadgeType.DOWLOAD_APP)){
            showDownloadBadgePopUp(getActivity());
            // Called right after the pop-up is shown, on the same activity and badge type that the
            // check above reads.
            ChantixUtils.updateBadge(getActivity(), ChantixUtils.BadgeType.DOWLOAD_APP);
            TrackingHelper.trackScreenWithEvent(getActivity(), getString(R.string.badges_screen), getString(R.string.category_badges_received), getString(R.string.badge_earned_action), getString(R.string.download_badge), ChantixPreferences.getUserId());
        }
    }

    /**
     * Adds the image to the view flipper.
     *
     * @param image
     */
    private void setFlipperImage(int image) {

        // Adds the image as the background of a new view, which stretches it to the view bounds.
        // The view becomes the flipper's last child, so add order is display order. mViewFlipper
        // must already be assigned.
        ImageView sideImage = new ImageView(getActivity().getApplicationContext());
        sideImage.setBackgroundResource(image);
        mViewFlipper.addView(sideImage);
    }
    /**
     * Wraps each image in a full-size vertical LinearLayout and centers it at a fixed size, then
     * adds the wrapper as the flipper's next child. mViewFlipper must already point at the target
     * dialog's flipper.
     */
    private void setFlipperImageslide(int image) {
        LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(containerParams);


        ImageView sideImage = new ImageView(getActivity().getApplicationContext());



        sideImage.setBackgroundResource(image);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(600, 300);
        layoutParams.gravity = Gravity.CENTER;

        sideImage.setLayoutParams(layoutParams);
        linearLayout.addView(sideImage);
        mViewFlipper.addView(linearLayout);
    }


    /**
     * showISIActitivity to get ISI information
     */

    private void showISIActitivity() {
        // The count is raised in memory first and persisted after startActivity under key "count",
        // the same key onCreateView reads.
        isiCount++;
        Intent intent = new Intent(getActivity(),WebViewActivity.class);
        // Extra keys come from string resources, so the receiving activity must read the same
        // resource keys. The ISI HTML string resource is passed under the base_url key.
        intent.putExtra(mContext.getResources().getString(R.string.base_url), getResources().getString(R.string.isi_ifo_text_html));
        intent.putExtra(mContext.getResources().getString(R.string.string_title), getString(R.string.mymeds_isi_txt));
        startActivity(intent);
        preferences.saveIsiCount("count", isiCount);
        TrackingHelper.trackScreenWithEvent(getActivity(),getResources().getString(R.string.mymeds_screen) , getResources().getString(R.string.category_my_meds_action), getString(R.string.isi_view_expanded_action), getString(R.string.isi_view_expanded_label),ChantixPreferences.getUserId());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Moves the counter to HOME_WITH_NEXT_SCR whenever it is still below SAVING_CALCULATE_SCR.
        // That is the value the welcome check in onCreateView compares against, so the dialog can
        // appear again the next time the view is created.
        if(ChantixUtils.getinitFlowCounter()< ChantixUtils.InitialFlow.SAVING_CALCULATE_SCR.ordinal()){
            ChantixUtils.setinitFlowCounter(ChantixUtils.InitialFlow.HOME_WITH_NEXT_SCR.ordinal());
        }
    }

    /**
     * Marks dot count+1 as selected and the other eleven as not selected, so valid counts are 0 to
     * 11. For example, count 4 selects paginationDot5. Any other value falls to default and leaves
     * every dot unchanged. The dot fields must come from an opened slide dialog.
     */
    private void setPaginationDots(int count){

        switch (count){
            case 0:
                paginationDot1.setImageResource(R.drawable.pagination_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 1:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 2:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 3:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 4:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 5:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 6:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 7:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 8:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 9:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 10:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_selected);
                paginationDot12.setImageResource(R.drawable.pagination_not_selected);
                break;
            case 11:
                paginationDot1.setImageResource(R.drawable.pagination_not_selected);
                paginationDot2.setImageResource(R.drawable.pagination_not_selected);
                paginationDot3.setImageResource(R.drawable.pagination_not_selected);
                paginationDot4.setImageResource(R.drawable.pagination_not_selected);
                paginationDot5.setImageResource(R.drawable.pagination_not_selected);
                paginationDot6.setImageResource(R.drawable.pagination_not_selected);
                paginationDot7.setImageResource(R.drawable.pagination_not_selected);
                paginationDot8.setImageResource(R.drawable.pagination_not_selected);
                paginationDot9.setImageResource(R.drawable.pagination_not_selected);
                paginationDot10.setImageResource(R.drawable.pagination_not_selected);
                paginationDot11.setImageResource(R.drawable.pagination_not_selected);
                paginationDot12.setImageResource(R.drawable.pagination_selected);
                break;
            default:
                break;
        }

    }

    /**
     * Turns horizontal flings on the slide dialog into page moves. A leftward fling shows the next
     * slide and a rightward fling the previous one, each updating pageCount and the dots. A fling
     * that misses either threshold returns false.
     */
    private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Example: down at x 400 and up at x 250 with velocityX -900 gives 150 > 120 and 900 >
            // 200, so this branch runs. Vertical movement is not checked.
            if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                // Animations are set before the bound check, so they stay set even when the move
                // is refused.
                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_in));
                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));

                // Stops at index 11, the last of the twelve slides, so forward flings do not wrap
                // from the last slide back to the first.
                if (pageCount < 11) {
                    mViewFlipper.showNext();
                    pageCount++;
                    setPaginationDots(pageCount);
                }


            } else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_in));
                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));

                // At index 0 a rightward fling does nothing, so there is no wrap to the last
                // slide.
                if (pageCount > 0) {
                    mViewFlipper.showPrevious();
                    pageCount--;
                    setPaginationDots(pageCount);
                }
            } else {
                return false;
            }
            // Reports the fling as handled even when the bound check refused the move.
            return true;
        }
    }

    /**
     * Uses the same thresholds as the slide listener, for the five-image dialogs, and keeps no
     * dots. The forward cap of 5000 is far above the image count, so forward flings keep calling
     * showNext, which in a ViewFlipper wraps from the last child to the first.
     */
    private class SwipeGestureDetectorImage extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_in));
                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));

                // Here pageCount keeps counting past the image count. After seven forward flings
                // from 0 over five images it is 7, while the flipper shows index 2.
                if (pageCount < 5000) {
                    mViewFlipper.showNext();
                    pageCount++;
                }


            } else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_in));
                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
                // Backward moves stop once pageCount reaches 0, which counts from its value when
                // the dialog opened, not from the shown image.
                if (pageCount > 0) {
                    mViewFlipper.showPrevious();
                    pageCount--;
                }
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Static, so it builds the dialog from the passed context and not from fragment state; that
     * context must be an activity for the dialog to show.
     */
    private static void showDownloadBadgePopUp(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        FrameLayout frameView = new FrameLayout(context);
        builder.setView(frameView);
        final AlertDialog alertDialog = builder.create();
        LayoutInflater inflaterDialog = alertDialog.getLayoutInflater();
        View dialoglayout = inflaterDialog.inflate(R.layout.download_badge, frameView);
        // The close text is the only control that dismisses the pop-up.
        TextView close = (TextView) dialoglayout.findViewById(R.id.txt_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Outside touches and back are both disabled, so the close text is the only way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

}
