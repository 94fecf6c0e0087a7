/*
 * Handles a tap on a notification. It reads the notification category from the launching intent,
 * and for each badge category it either shows the badge popup, when that badge is not yet set, or
 * calls onBadgeClose at once. The popup reports back through onBadgeClose, which finishes the
 * activity. Category 4, only when its badge is new, and category 7, always, also raise a stored
 * notification count. After the switch, the notification for the same category is cancelled
 * whichever branch ran.
 */
package com.pelletix.chantix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelletix.chantix.R;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.ChantixUtils.BadgeType;
import com.pelletix.chantix.utils.NotificationHandler;
import com.pelletix.chantix.utils.TrackingHelper;

/**
 * This activity shows the badge awarded
 * 
 */
public class BadgeActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The default is the UrgeToSmoke ordinal, while the cases below compare against plain
        // integer literals, not enum constants.
        int notificationHandlerCatogory = intent.getIntExtra(getResources().getString(R.string.string_type),
                NotificationHandler.NOTIFICATION_TYPE.UrgeToSmoke.ordinal());
        
        ChantixPreferences preferences = ChantixPreferences.getInstance();
        // Running count under the key "count", starting from 0 when nothing is stored.
        int notificationConutNew = preferences.getNotificationCount("count", 0);
        switch (notificationHandlerCatogory)
        {
        
        case 4:
            
            // The count rises only when this badge is first shown; a repeat goes straight to
            // onBadgeClose and finishes.
            if (!ChantixUtils.isBadgeSet(this, BadgeType.END_THERAPY))
            {
                ++notificationConutNew;
                preferences.saveNotificationCount("count", notificationConutNew);
                ChantixUtils.showBadgePopUp(this, this, BadgeType.END_THERAPY);
                
            } else
            {
            	onBadgeClose(BadgeType.END_THERAPY);
                
            }
            break;
        
        // Category 6 shows nothing and closes, but its notification is still cancelled below.
        case 6:
            
            finish();
            break;
        
        case 7:
            // Unlike category 4, the count rises on every delivery, whether or not the badge was
            // already set.
            ++notificationConutNew;
            preferences.saveNotificationCount("count", notificationConutNew);
            if (!(ChantixUtils.isBadgeSet(this, BadgeType.OVERCOME_URGE)))
            {
                ChantixUtils.showBadgePopUp(this, this, BadgeType.OVERCOME_URGE);
            } else
            {
            	onBadgeClose(BadgeType.OVERCOME_URGE);
            }
            break;
        case 9:
        	if (!ChantixUtils.isBadgeSet(this, BadgeType.RX_REFILL_BADGE))
            {
                
                // The tracking event below is sent only when this badge is first awarded.
                ChantixUtils.showBadgePopUp(this, this, BadgeType.RX_REFILL_BADGE);
                // Tracking Action
                TrackingHelper.trackScreenWithEvent(this, getString(R.string.badges_screen),
                        getString(R.string.category_badges_received), getString(R.string.badge_earned_action),
                        getString(R.string.refilling_badge), ChantixPreferences.getUserId());
            } else
            {
            	onBadgeClose(BadgeType.RX_REFILL_BADGE);
                
            }
        	break;
        case 10:
        	if (!ChantixUtils.isBadgeSet(this, BadgeType.QUIT_SMOKING_BADGE))
            {
                
                ChantixUtils.showBadgePopUp(this, this, BadgeType.QUIT_SMOKING_BADGE);
                
            } else
            {
            	onBadgeClose(BadgeType.QUIT_SMOKING_BADGE);
                
            }
        	break;
        // Unlisted categories just close the screen.
        default:
        	finish();
        	break;
        }
        // Cancel the current notification
        NotificationHandler notificationHandler = NotificationHandler.getInstance(this);
        // Reached after finish() in every branch; finish only schedules teardown, so the cancel
        // still runs with the same category id.
        notificationHandler.cancelNotification(this, notificationHandlerCatogory);

    }
    /**
     * Called by the badge popup and by the branches above when the badge already exists.
     */
    @Override
    public void onBadgeClose(BadgeType badgeType)
    {
        finish();
        
    }
}
