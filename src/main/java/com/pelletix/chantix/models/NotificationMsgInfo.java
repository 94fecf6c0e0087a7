package com.pelletix.chantix.models;

public class NotificationMsgInfo {

    private final String mMessage;
    private final String mPath;

    public NotificationMsgInfo(String text, String path) {
        super();
        this.mMessage = text;
        this.mPath = path;
    }

    /**
     * Returns the path constructor argument; the text comes from getmMessage.
     */
    public String getmNotificationPath() {
        return mPath;
    }

    public String getmMessage() {
        return mMessage;
    }
}
