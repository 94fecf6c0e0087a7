/*
 * Immutable, serializable record describing one medicine: its full, short and common names, type,
 * barcode, an int added value, audio and image paths, and directions. Every value is fixed at
 * construction. Only getMedName and getMedImage log when read.
 */
package com.pelletix.chantix.models;

import com.pelletix.chantix.utils.LogUtil;

public class ChantixInfo implements java.io.Serializable {
    private final String TAG = "ChantixInfo";
    private final String mMedName;
    private final String mMedType;
    private final String mShortMedName;
    private final String mCommonMedName;
    private final String mMedBarcode;
    private final int mMedAdded;
    private final String mAudioPath;
    private final String mMedImage;
    private final String mMedDirection;

    /**
     * Parameters map one-to-one to fields in the listed order. Eight of the nine positional
     * arguments are Strings, so swapping two of them still compiles.
     */
    public ChantixInfo(String mMedName, String mMedType, String mShortMedName, String mCommonMedName,
                       String mMedBarcode, int mMedAdded, String mAudioPath, String mMedImage, String mMedDirection) {
        super();
        this.mMedName = mMedName;
        this.mMedType = mMedType;
        this.mShortMedName = mShortMedName;
        this.mCommonMedName = mCommonMedName;
        this.mMedBarcode = mMedBarcode;
        this.mMedAdded = mMedAdded;
        this.mAudioPath = mAudioPath;
        this.mMedImage = mMedImage;
        this.mMedDirection = mMedDirection;
    }

    public String getmMedType() {
        return mMedType;
    }

    /**
     * Returned as a plain int, with no range enforced here.
     */
    public int getmMedAdded() {
        return mMedAdded;
    }

    public String getmMedBarcode() {
        return mMedBarcode;
    }

    public String getmAudioPath() {
        return mAudioPath;
    }

    public String getmMedDirection() {
        return mMedDirection;
    }

    public String getMedName() {
        LogUtil.i(TAG, "getMedName");
        return mMedName;
    }

    public String getMedImage() {
        LogUtil.i(TAG, "getMedImage");
        return mMedImage;
    }

    public String getmShortMedName() {
        return mShortMedName;
    }

    public String getmCommonMedName() {
        return mCommonMedName;
    }
}
