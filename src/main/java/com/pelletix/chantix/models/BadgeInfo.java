/*
 * Immutable, serializable value holding one badge: its type, message, whether it was received, and
 * its level. Most getters also log an info line each time they are read.
 */
package com.pelletix.chantix.models;

import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.LogUtil;

public class BadgeInfo implements java.io.Serializable {

    private final String TAG = "BadgeInfo";
    private final String mMessage;
    private final ChantixUtils.BadgeType mId;
    private final boolean mIsReceived;
    private final int mBadgeLevel;

    public BadgeInfo(ChantixUtils.BadgeType id, String message, boolean isReceived, int level) {
        super();
        this.mId = id;
        this.mMessage = message;
        this.mIsReceived = isReceived;
        this.mBadgeLevel = level;
    }

    public ChantixUtils.BadgeType getmId() {
        LogUtil.i(TAG, "getmId");
        return mId;
    }

    public String getMessage() {
        LogUtil.i(TAG, "getMessage");
        return mMessage;
    }

    public boolean isReceived() {
        LogUtil.i(TAG, "isReceived");
        return mIsReceived;
    }

    /**
     * Unlike the other getters, this returns the level without logging.
     */
    public int getmBadgeLevel() {
        return mBadgeLevel;
    }
}
