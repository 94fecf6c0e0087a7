/*
 * Names the notification_messages table, whose _id, message and path columns ChantixDBHelper
 * creates from these constants.
 */
package com.pelletix.chantix.database;

import android.provider.BaseColumns;

public class NotificationMessagesInfoColumns implements BaseColumns {

	public static final String TABLE = "notification_messages";

	public static final String _ID = "_id";

	public static final String MESSAGE = "message";

	public static final String PATH = "path";

}
