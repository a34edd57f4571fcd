/*
 * Plays an animated GIF by replacing the view's background with one decoded frame after another. A
 * background thread started by setStart marks a frame as due, then sleeps for the decoder's frame
 * delay divided by the speed divisor from setDelta. Drawing and frame advance are linked: onDraw
 * calls postInvalidate, which schedules another draw and, when a frame is due, shows the current
 * frame and decodes the next one. setStop ends the thread's loop after its current sleep.
 */
package galmevel.gif;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

import unnamed.GifDecoder;
import unnamed.StyleableAttrs;

public class TypegifView extends View implements Runnable {
    /**
     * Divisor applied to each frame's delay; 2 plays twice as fast, so a 100 ms frame is shown for
     * 50 ms.
     */
    private int delay = 1;
	private boolean running = true;
    private Thread animThread = null;
    private GifDecoder decoder;
    /**
     * Set by the thread when a frame is due, and cleared by postInvalidate once it has advanced a
     * frame.
     */
    private boolean frameReady = true;
	private Bitmap currentFrame; 
   	private int frameWidth;
   	private int frameHeight;
	
	public void setStop(){
		this.running=false;
	}
	
	public void setStart() {
		this.running=true;
    	// A new thread is made when none exists or the previous one has ended after setStop.
    	if (animThread == null || !animThread.isAlive()) {
    		animThread = new Thread(this);
    		animThread.start();
    	}
    }
	
    public void setSrc(int resId) {
    	decoder = new GifDecoder();
    	InputStream is = getResources().openRawResource(resId);
        decoder.read(is);
        currentFrame = decoder.getFrame();
    }
    
    public void setSrc(InputStream src) {
    	decoder = new GifDecoder();
    	decoder.read(src);
        currentFrame = decoder.getFrame();
    }
    
    public void setSrc(int x, int y) {
    	this.frameWidth = x;
    	this.frameHeight = y;
    }
    
    public void setDelta(int time) {
    	this.delay = time;
    }

    
    public TypegifView(Context context) {
        super(context);
    }

    public TypegifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Attributes are matched by their position in StyleableAttrs.gifView: 0 is the raw GIF
        // resource, 1 the speed divisor, 2 whether to run.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.gifView);
        
        int attr = a.getIndexCount();
        
        for (int i = 0; i < attr; ++i) {
        	int j = a.getIndex(i);
        	switch (j) {
        	case 0:	this.setSrc(a.getResourceId(0, 0)); break;
        	case 1:	this.setDelta(a.getInteger(1, 1)); break;
        	case 2:
        		boolean letItRun = a.getBoolean(2, false);
        		// Only a false value has an effect here; no thread is started in the constructor,
        		// so playback still needs setStart.
        		if (!letItRun) {
        	        this.setStop();
        		}
        		break;
        	default: break;
        	}
        }
        
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        setMeasuredDimension(this.frameHeight, this.frameWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
         // Calling postInvalidate from onDraw keeps the view redrawing without pause.
         this.postInvalidate();
    }

	@Override
	public void run() {    
	  while (running) {
        
        try {            	
            frameReady = true;
            // Integer division: a 100 ms frame delay with a divisor of 3 sleeps 33 ms.
            Thread.sleep(decoder.getDelay() / this.delay);
        } catch (Exception e) {  }
	    
	  } // while running
	} //run
	
	/**
	 *  refresh view
	 */
	@Override
	public void postInvalidate() {
		super.postInvalidate();
		 
        if (decoder != null && frameReady) {
            // The frame shown is the one decoded on the previous advance; the next frame is
            // decoded right after it.
            this.setBackgroundDrawable(new BitmapDrawable(currentFrame));
            currentFrame = decoder.nextFrame();
            frameReady = false;
        }
	}
}
