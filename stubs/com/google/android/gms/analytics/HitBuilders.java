// Stand-in for Google Analytics' com.google.android.gms.analytics.HitBuilders: builds each hit's
// fields into a Map; null values are kept as they are.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only event and screen-view builders and a few setters, where the Google Analytics class also
 * builds exception, timing and other hits.
 */
public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> mFields = new HashMap<>();

        public EventBuilder() {
            mFields.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            mFields.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mFields.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mFields.put("&el", label);
            return this;
        }

        public EventBuilder setCustomDimension(int index, String dimension) {
            mFields.put("&cd" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mFields);
        }
    }

    public static class ScreenViewBuilder {

        private final Map<String, String> mFields = new HashMap<>();

        public ScreenViewBuilder() {
            mFields.put("&t", "screenview");
        }

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            mFields.put("&cd" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mFields);
        }
    }
}
