/*
 * Application subclass that, at process start, gives the application context to the shared utility
 * class, loads the SQLCipher native libraries and keeps itself in a static field for getInstance.
 */
package com.pelletix.chantix;

import android.app.Application;

import com.pelletix.chantix.utils.ChantixUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This is the main class of the application.
 */
public class ChantixApplication extends Application
{

    private static ChantixApplication instance;
    public ChantixApplication()
    {
    }
    public static synchronized ChantixApplication getInstance()
    {
        return instance;
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        ChantixUtils.setCurrentContext(getApplicationContext());
        SQLiteDatabase.loadLibs(getApplicationContext());
        // Set last, so getInstance returns null until onCreate has run.
        instance = this;
    }
}
