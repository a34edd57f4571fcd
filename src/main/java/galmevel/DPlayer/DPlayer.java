/*
 * Wraps a native media player behind MediaPlayerBase. A static block loads two native libraries
 * from LibUpdater's paths and runs native_init only if it did not end in an UnsatisfiedLinkError.
 * The constructor builds the shared static EventHandler on the calling thread's looper, or the
 * main looper, and gives native code a weak reference to the player. Native code reports events
 * through postEventFromNative, which turns them into Messages on that handler. Playback calls
 * first set the wake lock and keep-screen-on flag, then call the matching private native method.
 */
package galmevel.DPlayer;

import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

import unnamed.BufferListener;
import unnamed.CompletionListener;
import unnamed.ErrorListener;
import unnamed.EventHandler;
import unnamed.InfoListener;
import unnamed.LibUpdater;
import unnamed.MediaPlayerBase;
import unnamed.SeekListener;
import unnamed.SizeListener;
import unnamed.TimedTextListener;

public class DPlayer extends MediaPlayerBase
{
    static
    {
    	// Stays true only if an UnsatisfiedLinkError is thrown; successful loading and any caught
    	// Exception both set it to false.
    	boolean isFaild = true;
        try {
			System.load(LibUpdater.getLibPaths()[0]);
			System.load(LibUpdater.getLibPaths()[1]);
			isFaild = false;
		}catch(UnsatisfiedLinkError  e){
			// library could not be loaded
		} catch (Exception e) {
			e.printStackTrace();
			isFaild = false;
		} 
        if(!isFaild){
        	// Runs once per class load, before any instance exists, and is skipped when a library
        	// failed to link.
        	native_init();
        }
    }

    
    public static final int LIVE_AUDIO 		 = 1;
    public static final int LIVE_H264VIDEO   = 2;
    public static final int VOD_AUDIO   	 = 3;
    public static final int VOD_VIDEO    	 = 4;
    public static final int LIVE_MP4VVIDEO   = 5;


    public native void prepare();
    @Override
    public native int getCurrentPosition();
    @Override
    public native int getDuration();
    @Override
    public native int getVideoHeight();
    @Override
    public native int getVideoWidth();
    @Override
    public native void deleteSurface();
    @Override
    public native boolean isPlaying();
    
    private native int _start();
    private native int _stop();
    private native int _setVolume(float lc,float rc);
    private native int _pause();
    private native int _quit();
    private native int _seek(int seek);
    private native int _release();
    private native int _reset();
    private native int _setDataSource(String path);
    private native int _setVideoSurface();
    private native int _restart();
    
    private SurfaceHolder            surfaceHolder;
	private static EventHandler      eventHandler;
    private Surface                  mSurface;
    private PowerManager.WakeLock    wakeLock            =   null;
    private boolean                  keepScreenOn;
    private boolean                  started;
    private boolean                  stopped;
    
    /**
     * Each int field here holds a native-side value.
     */
    private int mNativeContext; // accessed by native methods
    private int mListenerContext; // accessed by native methods
    
    
    public ErrorListener errorListener = null;
    public SeekListener  seekListener  = null;
    public InfoListener  infoListener  = null;
    protected BufferListener bufferListener = null;
	public SizeListener sizeListener = null;
	public CompletionListener completionListener = null;
	public TimedTextListener timedTextListener = null;

	public DPlayer()
	{
    	// The looper chosen here is the thread that handles native events: the constructing thread
    	// when it has a looper, otherwise the main thread. eventHandler is static, so every new
    	// DPlayer replaces the handler used by all instances.
    	Looper looper;
        if ((looper = Looper.myLooper()) != null)
        {
            eventHandler = new EventHandler(this, this, looper);             
        }
        else if((looper = Looper.getMainLooper()) != null)
        {
        	eventHandler = new EventHandler(this, this, looper);  
        }
        else
        {
        	eventHandler = null;
        }
        // Native code gets only a weak reference, so it does not keep the player reachable;
        // postEventFromNative drops events once the referent is collected.
        native_setup(new WeakReference<DPlayer>(this));
	}
    
	/**
	 * These static helpers let other classes set or read the private started and stopped flags;
	 * each setter always returns true.
	 */
	public static boolean markStarted(DPlayer player) {
		player.started = true;
		return true;
	}
	
	public static boolean markStopped(DPlayer player) {
		player.stopped = true;
		return true;
	}
	
	public static boolean isStarted(DPlayer  player) {
		return player.started;
		
	}
	
	public static boolean isStopped(DPlayer  player) {
		return player.stopped;
		
	}
    
    @Override
    public final int setDisplay(SurfaceHolder holder)
    {
    	// Both the holder and its surface are stored before _setVideoSurface runs; passing null
    	// clears both.
    	surfaceHolder = holder;
        if (holder != null)
        {
            mSurface = holder.getSurface();
        }
        else
        {
            mSurface = null;
        }
        
        int ret;
        ret = _setVideoSurface();
        // Keep-screen-on is applied to the new holder only when the native call returns 0; any
        // other code is returned unchanged.
        if( ret == 0 )
        {
        	updateScreenOn();
        }
        return ret; 
    }

    @Override
    public final int setDataSource(String path)
    {
    	// -1 is returned when _setDataSource throws; otherwise the native return code is passed
    	// through.
    	int ret = -1;
		try 
		{
			ret = _setDataSource(path);
		}
		catch (Exception e) 
		{
		}  
    	return ret;
    }
    
    @Override
    public final void start() 
    {
    	// The wake lock is taken and keep-screen-on set before native playback starts.
    	setWakeLock(true);
    	DPlayer.this._start();
    }
    
    @Override
    public final void quit()
    {
    	setWakeLock(false);
    	_quit();
    }
    
    @Override
    public final void pause()
    {
    	setWakeLock(false);
        _pause();
    }
    
    @Override
    public final void seekTo(int timeMs)
    {
    	// Seeking releases the wake lock and clears keep-screen-on, just as pause does.
    	setWakeLock(false);
        _seek(timeMs);
    }
    
    @Override
    public final void release()
    {
    	// Wake lock and keep-screen-on are cleared while the surface holder is still set, before
    	// the native player is released.
    	setWakeLock(false);
    	updateScreenOn();
    	DPlayer.this._release();
    }
    
    public final void restart()
    {
    	_restart();
    }
    
    @Override
    public final void reset()
    {
    	setWakeLock(false);
    	DPlayer.this._reset();
    }
    
    @Override
    protected void finalize() 
    {
        // Native resources tied to this object are freed when the garbage collector finalizes it.
        native_finalize(); 
    }

    private final native  void native_finalize();
    private final native  void native_setup(Object dplayer_this);
	private static final native void native_init();
	
    /**
     * When wakeLock is null only the keep-screen-on flag changes. acquire and release run only
     * when the held state differs, so repeated calls do not stack.
     */
    private void setWakeLock(boolean shouldHoldWakeLock) 
    {
        if (wakeLock != null) 
        {
            if (shouldHoldWakeLock && !wakeLock.isHeld()) 
            {
            	wakeLock.acquire();
            } 
            else if (!shouldHoldWakeLock && wakeLock.isHeld())
            {
                wakeLock.release();
            }
        }
        keepScreenOn = shouldHoldWakeLock;
        updateScreenOn();
    }
    
	private void updateScreenOn() 
	{
		// Without a holder the flag is only stored; setDisplay applies it later.
		if (surfaceHolder != null) 
		{
			surfaceHolder.setKeepScreenOn(keepScreenOn);
		}
	}

/**
 * Called from native code to post an event to the event handler.
 *
 * @param object_dplayer_link_to Weak reference to a DPlayer object
 */
    private static void postEventFromNative(Object object_dplayer_link_to, int what, int arg1, int arg2, Object objParam) 
    {
    	// The first argument is the WeakReference given to native_setup; what, arg1, arg2 and
    	// objParam go into the Message unchanged.
    	DPlayer right = (DPlayer) ((WeakReference<DPlayer>)object_dplayer_link_to).get();
        if (right == null) 
        {
            return;
        }
        else if(eventHandler != null)
        {
            Message message = eventHandler.obtainMessage(what, arg1, arg2, objParam);
            eventHandler.sendMessage(message);
        }
    }
    
 
    
    @Override
    public final void setErrorListener(ErrorListener listener)
    {
    	errorListener = listener;
    }
    
    @Override
    public final void setSeekListener(SeekListener listener)
    {
    	seekListener = listener;
    } 
    
    @Override
    public final void setInfoListener(InfoListener listener)
    {
    	infoListener = listener;
    }
    
    @Override
    public final void setSizeListener(SizeListener listener)
    {
    	sizeListener = listener;
    }
	
    @Override
    public final void setCompletionListener(CompletionListener completionListener) 
    {
		this.completionListener = completionListener;
	}
    
    @Override
    public final void onBufferStart()
    {
    	
    }
    
    @Override
    public final void onBufferEnd()
    {
    	
    }
    
    /**
     * Same as calling the constructor, so it also replaces the shared event handler.
     */
    public static DPlayer create()
    {
        return new DPlayer(); 
    }

	@Override
	public final void setTimedTextListener(
			TimedTextListener timedTextListener) 
	{
			this.timedTextListener = timedTextListener;
			
	}	
}
