/*
 * Custom ImageView that animates a logo falling from the top of the view to rest at its bottom
 * edge. Each onDraw loads and rescales the logo, draws it centred horizontally at yPosition,
 * advances yPosition by yVelocity and posts invalidateRunnable after a delay. Drawing and the
 * handler therefore form a redraw loop that keeps running. yPosition and yVelocity are the only
 * state carried from frame to frame.
 */
package com.pelletix.chantix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelletix.chantix.R;

/**
 * Image view that draws the loading logo dropping from the top down to the
 * bottom of the view, where it stays.
 **/

public class AnimateView extends ImageView {
    private final Context mContext;

    
    /**
     * -1 marks a view not yet drawn; the first frame snaps it to 0.
     */
    private int yPosition = -1;
    private int yVelocity = 17;
    private final Handler handler;
    

    public AnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        handler = new Handler();

    }
    private final Runnable invalidateRunnable = new Runnable() {
        @Override public void run() {
            invalidate();
        }
    };
  
    @Override protected void onDraw(Canvas canvas) {
    	
        BitmapDrawable logo = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.loading_logo_image);
        
        Bitmap image=getResizedBitmap(logo.getBitmap(), (int)mContext.getResources().getDimension(R.dimen.splash_screen_logo_width), (int)mContext.getResources().getDimension(R.dimen.splash_screen_logo_height));
       
        int x = getWidth() / 2 - image.getWidth() / 2;
       
        // Delay in milliseconds before the next redraw; 30 ms gives roughly 33 frames per second.
        final int FRAME_RATE = 30; //higher the number slower the animation
       
        if (yPosition < 0) {
            yPosition = 0;
            canvas.drawBitmap(image, x, yPosition, null);
         // continue animating:
            handler.postDelayed(invalidateRunnable, FRAME_RATE);
        }
        else if (yPosition >= getHeight() - image.getHeight()) {
            yPosition = getHeight() - image.getHeight();
            yVelocity = 0 ; //wait there!
            canvas.drawBitmap(image, x, yPosition, null);
         // continue animating:
            handler.postDelayed(invalidateRunnable, FRAME_RATE);
        
        }  else {
            yPosition += yVelocity;
            canvas.drawBitmap(image, x, yPosition, null);
         // continue animating:
            handler.postDelayed(invalidateRunnable, FRAME_RATE);
        }
        
        
    }
    
    /**
     * Scales each axis separately, so the aspect ratio is not kept: resizing 200x100 to 100x100
     * gives scales of 0.5 and 1.0.
     */
    private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}
}
