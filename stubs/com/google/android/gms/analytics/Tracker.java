// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker: logs each hit's fields
// with android.util.Log and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mFields = new HashMap<>();

    public void setAnonymizeIp(boolean anonymize) {
        mFields.put("&aip", String.valueOf(anonymize));
    }

    public void setScreenName(String screenName) {
        mFields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mFields);
        hit.putAll(params);
        Log.i("Tracker", String.valueOf(hit));
    }
}
