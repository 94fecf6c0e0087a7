/*
 * Immutable pair of inputs for a savings figure: cigarettes per day as an int and cost per
 * cigarette as a float. Both getters log when read.
 */
package com.pelletix.chantix.models;

import com.pelletix.chantix.utils.LogUtil;

public class SavingCalculatorInfo {

    private final String TAG = "SavingCalculatorInfo";
    private final int mNoCigrettesPerday;
    private final float mCostOfCigrette;

    public SavingCalculatorInfo(int noofCigretesPerday, float costOfEachCigret) {
        super();
        this.mNoCigrettesPerday = noofCigretesPerday;
        this.mCostOfCigrette = costOfEachCigret;
    }

    public int getNoCigrettesPerday() {
        LogUtil.i(TAG, "getNoCigrettesPerday");
        return mNoCigrettesPerday;
    }

    public float getCostOfCigrette() {
        LogUtil.i(TAG, "getCostOfCigrette");
        return mCostOfCigrette;
    }
}
