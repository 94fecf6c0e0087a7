/*
 * Holds a nested callback interface for reacting when a badge reminder popup closes.
 */
package com.pelletix.chantix.interfaces;

import com.pelletix.chantix.utils.ChantixUtils;

public class ChantixInterfaces {

    public interface OnReminderPopupCloseListners {
        public void onBadgeClose(ChantixUtils.BadgeType badgeType);
    }
}
