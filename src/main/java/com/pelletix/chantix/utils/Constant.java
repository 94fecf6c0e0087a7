/*
 * Holds fixed strings used by other classes: a badge-count name, a start-from-notification flag
 * name, two reminder-condition labels, and two addresses for the same labeling page, the second
 * adding a section and page anchor.
 */
package com.pelletix.chantix.utils;

public class Constant {

    public static final String GET_BADGE_COUNT = "getBadgecount";

    public static final String ISSTARTFROMNOTIFICATION = "isStartFromNotification";
    public static final String CHECK_ONLY_DATE = "Condition_only_check_date_of_reminder";
    public static final String CHECK_DATE_TIME = "Condition_check_date_and_time_of_reminder";
    public static final String FULL_PRES_INFO_URL = "http://labeling.example/ShowLabeling.aspx?id=557";

    public static final String MEDICATION_GUIDE_URL = "http://labeling.example/ShowLabeling.aspx?id=557&section=MedGuide#page=11";
}
