/*
 * Shows the day's motivational message from the local database. The thanks button then sends the
 * user to a resource named by the path extra, or to the landing screen when there is none. The
 * message row is picked by the number of days since the start date, and getHeadingMap supplies a
 * display title for known resource paths. The motivational notification is cancelled each time
 * this screen is created.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.models.NotificationMsgInfo;
import com.pelletix.chantix.models.ResorceVaultItems;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.NotificationHandler;
import com.pelletix.chantix.utils.TrackingHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MotivationalMessageActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners {

    /**
     * Holds the message of the last row read; it stays empty if no row has a message.
     */
    private String mMessage = "";
    /**
     * Resource path from the intent extra; empty means the thanks button opens the landing screen
     * instead.
     */
    private String mPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motivational_message);

        Bundle bun = getIntent().getExtras();

        // Defaults to an empty string when the extra is absent.
        mPath = bun.getString(getResources().getString(R.string.path), "");

        final Button thanks = (Button) findViewById(R.id.btn_motivation_thanks);
        final TextView message = (TextView) findViewById(R.id.motivational_expand_txt);
        Date startDate = ChantixUtils.getsStartDate(this);
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.DAY_OF_MONTH);
        Date currentDate = calendar.getTime();


        // Messages are stored per day, keyed by the day number since the start date
        long diff = currentDate.getTime() - startDate.getTime();
        // Counts whole 24-hour periods since the start instant, then adds one so the start day
        // maps to _id 1. Example: 3 days and 5 hours after the start, diff is 277,200,000 ms,
        // dayCount is 3 and the query becomes "_id = 4". The count uses elapsed time, not calendar
        // dates, so crossing midnight alone does not advance it.
        int dayCount = (int) (diff / (24 * 60 * 60 * 1000));
        String diffDays = String.valueOf(dayCount + 1);
        String where = "_id = " + diffDays;
        ArrayList<NotificationMsgInfo> notificationMsgInfos = ChantixController.getInstance(this).getNotificationMessageInfoFromDB(where);
        if (notificationMsgInfos != null) {
            // If several rows match, the last one wins, because the field is reset on every pass;
            // a null entry or null message leaves it empty.
            for (NotificationMsgInfo notificationMsgInfo : notificationMsgInfos) {
                mMessage = "";
                if (notificationMsgInfo != null && notificationMsgInfo.getmMessage() != null) {
                    mMessage = notificationMsgInfo.getmMessage();
                }
            }
            message.setText(mMessage);

            // The thanks button gets a listener only when the query returned a list; otherwise
            // tapping it does nothing.
            thanks.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    TrackingHelper.trackScreenWithEvent(MotivationalMessageActivity.this, getString(R.string.screen_name_notification),
                            getString(R.string.category_motivation_messg), getString(R.string.motivational_action), getString(R.string.motivational_label), ChantixPreferences.getUserId());

                    if (mPath != null && !mPath.isEmpty()) {
                        ResorceVaultItems vaultItem = new ResorceVaultItems();
                        vaultItem.setmPath(mPath);

                        // The lookup uses the trimmed path and must match a getHeadingMap key
                        // exactly; with no match the title is left unset.
                        String tittle = getHeadingMap().get(mPath.trim());
                        if (tittle != null) {
                            vaultItem.setmTitle(tittle);
                        }

                        // The path checks run in order: a "pdf" substring marks a PDF,
                        // "showMOAImages" opens the image screen instead, and anything else is
                        // treated as a web link.
                        if (mPath.contains("pdf")) {
                            vaultItem.setPDF(true);
                        } else if (mPath.contains("showMOAImages")) {
                            Intent intent = new Intent(MotivationalMessageActivity.this, PatientResourceActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("showmoaimages", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                            // The return skips loadResourceData and the finish() below, since the
                            // intent and the finish() just above already handle this path.
                            return;
                        } else {
                            vaultItem.setWebLink(true);
                        }

                        ChantixUtils.loadResourceData(MotivationalMessageActivity.this, vaultItem);
                        finish();
                    } else {
                        Intent intent = new Intent(MotivationalMessageActivity.this, LandingScreenActivity.class);
                        Bundle bundle = new Bundle();
                        // The tab is passed as the enum's ordinal, so the receiver must map it
                        // back using the same enum order.
                        bundle.putInt("landing_screen_launch_tab", ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }
            });

        }

        NotificationHandler notificationHandler = NotificationHandler.getInstance(this);
        // This runs whether or not a message was found, so opening the screen clears the
        // motivational notification in either case.
        notificationHandler.cancelNotification(this, NotificationHandler.NOTIFICATION_TYPE.MOtiviationMessage);
    }

    @Override
    public void onBadgeClose(ChantixUtils.BadgeType type) {

    }

    /**
     * Builds a fresh map on each call from path key to display title. An entry is added only when
     * ChantixUtils.isPDFFileExist accepts its folder and file. Each key is "PDF/" + folder + "/" +
     * file, mirroring the arguments of its own check, so a resource that fails the check gets no
     * title.
     */
    private HashMap<String, String> getHeadingMap() {
        HashMap<String, String> headingMapping = new HashMap<String, String>();

        if (ChantixUtils.isPDFFileExist("Quit Strategies", "PreparingForYourQuitDate.html")) {

            headingMapping.put("PDF/Quit Strategies/PreparingForYourQuitDate.html", getString(R.string.quit_strategies_title_1));
        }

        if (ChantixUtils.isPDFFileExist("Tips to control cravings", "UrgeIisPartlyAnIngrainedHabit.html")) {

            headingMapping.put("PDF/Tips to control cravings/UrgeIisPartlyAnIngrainedHabit.html", getString(R.string.tips_title_1));
        }
        if (ChantixUtils.isPDFFileExist("Tips to control cravings", "CommonSmokingRiskSituations.html")) {

            headingMapping.put("PDF/Tips to control cravings/CommonSmokingRiskSituations.html", getString(R.string.tips_title_4));
        }
        if (ChantixUtils.isPDFFileExist("Tips to control cravings", "YouAreTheBoss-ShiftYourThinking.html")) {

            headingMapping.put("PDF/Tips to control cravings/YouAreTheBoss-ShiftYourThinking.html", getString(R.string.tips_title_3));
        }
        if (ChantixUtils.isPDFFileExist("Quit Strategies", "QuitStrategies.html")) {

            headingMapping.put("PDF/Quit Strategies/QuitStrategies.html", getString(R.string.quit_strategies_title_2));
        }
        if (ChantixUtils.isPDFFileExist("Patient Resources", "CreateASmoke-freeHome.html")) {

            headingMapping.put("PDF/Patient Resources/CreateASmoke-freeHome.html", getString(R.string.patient_title_9));
        }
        if (ChantixUtils.isPDFFileExist("Patient Resources", "ReasonsForQuitting.html")) {

            headingMapping.put("PDF/Patient Resources/ReasonsForQuitting.html", getString(R.string.patient_title_7));
        }
        if (ChantixUtils.isPDFFileExist("Slip-ups", "YouCanLearnFromASlipUp.html")) {

            headingMapping.put("PDF/Slip-ups/YouCanLearnFromASlipUp.html", getString(R.string.slip_up_title_3));
        }
        if (ChantixUtils.isPDFFileExist("Celebrate Quitting", "QuittingSmokingIsAnAccomplishmentWorthCelebrating.html")) {

            headingMapping.put("PDF/Celebrate Quitting/QuittingSmokingIsAnAccomplishmentWorthCelebrating.html", getString(R.string.celebrate_title_1));
        }
        if (ChantixUtils.isPDFFileExist("Celebrate Quitting", "LifeAsANonSmoker.html")) {

            headingMapping.put("PDF/Celebrate Quitting/LifeAsANonSmoker.html", getString(R.string.celebrate_title_2));
        }
        if (ChantixUtils.isPDFFileExist("Benefits", "HealthBenefitsTimelines.html")) {

            headingMapping.put("PDF/Benefits/HealthBenefitsTimelines.html", getString(R.string.benefits_title_1));
        }
        if (ChantixUtils.isPDFFileExist("Patient Resources", "AdditionalQuitSmokingResources.html")) {

            headingMapping.put("PDF/Patient Resources/AdditionalQuitSmokingResources.html", getString(R.string.patient_title_13));
        }
        if (ChantixUtils.isPDFFileExist("Patient Resources", "PfizerRxPathways-ConnectingPatientsToTheHelpTheyNeed.html")) {

            headingMapping.put("PDF/Patient Resources/PfizerRxPathways-ConnectingPatientsToTheHelpTheyNeed.html", getString(R.string.patient_title_14));
        }

        return headingMapping;
    }

}
