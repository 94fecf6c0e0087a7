package com.pelletix.chantix.models;

public class NotificationMsgInfo {

    private final String mMessage;
    private final String mPath;

    public NotificationMsgInfo(String text, String Path) {
        super();
        this.mMessage = text;
        this.mPath = Path;
    }

    /**
     * Returns the Path constructor argument; the text comes from getmMessage.
     */
    public String getmNotificationmPath() {
        return mPath;
    }

    public String getmMessage() {
        return mMessage;
    }
}
