/*
 * Builds and shows alert dialogs of four kinds, chosen by an int constant. showDialog calls
 * createDialog, which fills an AlertDialog.Builder for the chosen kind (or returns a
 * ProgressDialog directly). It then posts the show() call to a Handler and aligns the message text
 * after the dialog appears. The yes/no button texts are per instance: the constructor sets them
 * from string resources, initialize() replaces them with English literals, and the two setters
 * override them. These texts label only the confirm and three-button kinds.
 */
package com.pelletix.chantix.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelletix.chantix.R;

public class DialogCreator {
    public static final int DIALOG_OK = 0;
    public static final int DIALOG_CONFIRM = 1;

	/**
	 * Kept private, so outside callers refer only to DIALOG_OK and DIALOG_CONFIRM by name. Passing
	 * 2 or 3 as a literal still selects these branches.
	 */
	private static final int DIALOG_THREE_BUTTONS = 3;
    private static final int PROGRESS_DIALOG = 2;

    /**
     * The empty string is never seen, because the constructor replaces it with the R.string.yes
     * text.
     */
    private String positiveButtonText = "";
    private String negativeButtonText = "";

    private final Context context;


    public DialogCreator(final Context context) {
        this.context = context;
        positiveButtonText = context.getResources().getString(R.string.yes);
        negativeButtonText = context.getResources().getString(R.string.no);
    }
    
    
    /**
     * Looks up the platform message view, so it must run after the dialog is shown and its content
     * view exists.
     */
    private void centerAlignDialogText(AlertDialog dialog) {
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
    }
    
    
    private void leftAlignDialogText(AlertDialog dialog) {
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.START);
    }

    /**
     * Each branch first sets the default R.string.pop_up_title and then overrides it with title
     * when that is non-null. A null listener is replaced by one that only dismisses, so every
     * button closes the dialog. Any unknown type reaches default and returns a bare dialog with no
     * title, message or buttons.
     */
    private AlertDialog createDialog(final int dialog, DialogInterface.OnClickListener yesOptionListener, DialogInterface.OnClickListener noOptionListener,
                                     final String title, final String message) {
        final ProgressDialog progressDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        switch (dialog) {


            case DIALOG_OK: {
                builder.setTitle(context.getResources().getString(R.string.pop_up_title));
                if (title != null) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                builder.setCancelable(false);
                if (yesOptionListener == null) {
                    yesOptionListener = new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    };
                }
                builder.setPositiveButton(context.getResources().getString(R.string.ok), yesOptionListener);
                break;
            }
            // ProgressDialog is an AlertDialog subclass, so it takes the title itself and is
            // returned directly; the builder is discarded.
            case PROGRESS_DIALOG: {
                if (title != null) {
                    builder.setTitle(title);
                } else {
                    builder.setTitle(context.getResources().getString(R.string.pop_up_title));
                }
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle(title != null ? title : context.getResources().getString(R.string.pop_up_title));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(message);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returns true only for the search key, which consumes that key. All other
                        // keys pass through, and back is already blocked by setCancelable(false).
                        return (keyCode == KeyEvent.KEYCODE_SEARCH);
                    }
                });

                return progressDialog;
            }

            case DIALOG_CONFIRM: {
                builder.setTitle(context.getResources().getString(R.string.pop_up_title));
                if (title != null) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                builder.setCancelable(false);

                if (yesOptionListener == null) {
                    yesOptionListener = new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    };
                }
                if (noOptionListener == null) {
                    noOptionListener = new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    };
                }
                builder.setPositiveButton(positiveButtonText, yesOptionListener);
                builder.setNegativeButton(negativeButtonText, noOptionListener);
                break;
            }
            // Sets no message, so the message argument is ignored here. The negative slot shows
            // the literal "Cancel" and only dismisses, while negativeButtonText and
            // noOptionListener go on the neutral button.
            case DIALOG_THREE_BUTTONS: {
                builder.setTitle(context.getResources().getString(R.string.pop_up_title));
                if (title != null) {
                    builder.setTitle(title);
                }
                builder.setCancelable(false);

                if (yesOptionListener == null) {
                    yesOptionListener = new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    };
                }
                if (noOptionListener == null) {
                    noOptionListener = new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    };
                }
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                };

                builder.setPositiveButton(positiveButtonText, yesOptionListener);
                builder.setNegativeButton("Cancel", cancelListener);
                builder.setNeutralButton(negativeButtonText, noOptionListener);
                break;
            }
            default:
                break;
        }
        return builder.create();
    }

    /**
     * Replaces the resource-based texts from the constructor with fixed English strings.
     */
    public void initialize() {
        this.positiveButtonText = "Yes";
        this.negativeButtonText = "No";
    }

    /**
     * Set a custom negative button text
     *
     * @param text negative button text
     */
    public void setNegativeButtonText(final String text) {
        negativeButtonText = text;
    }

    /**
     * Set a custom positive button text
     *
     * @param text positive button text
     */
    public void setPositiveButtonText(final String text) {
        positiveButtonText = text;
    }

    
    /**
     * new Handler() binds to the calling thread's Looper and throws if that thread has none, so
     * call this from a Looper thread such as the main thread. The dialog is returned before the
     * posted show() runs, so the caller can still dismiss it early. Progress dialogs skip the
     * alignment step in the runnable.
     */
    public AlertDialog showDialog(final int dialogType, DialogInterface.OnClickListener yesOptionListener,
                                  DialogInterface.OnClickListener noOptionListener, final String title, final String message, final boolean centerAlignText) {
        final AlertDialog alertDialog = createDialog(dialogType, yesOptionListener, noOptionListener, title, message);
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                alertDialog.show();
                if (centerAlignText && dialogType != PROGRESS_DIALOG)
                    centerAlignDialogText(alertDialog);
                else if(dialogType != PROGRESS_DIALOG)
                    leftAlignDialogText(alertDialog);
            }
        });

        // These run before the posted show(), so the dialog is already non-cancelable when it
        // appears, progress dialogs included.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        return alertDialog;
    }
}
