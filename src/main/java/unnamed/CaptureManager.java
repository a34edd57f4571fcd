/*
 * Builds and drives a camera scanning view: a full-size SurfaceView for the preview, with a
 * ViewfinderView laid over it, both inside one RelativeLayout that the caller puts on screen. The
 * owner calls resume and pause along with its lifecycle. resume opens the camera at once when the
 * surface already exists; otherwise surfaceCreated opens it later. Either path creates the
 * DecodeHandler once the driver opens. Decoded results come back through handleDecode, which
 * beeps, vibrates and passes the result to the registered ScanResultCallback. destroy stops the
 * inactivity timer and shuts down its executor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import galmevel.player.camera.R;
import galmevel.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public final class CaptureManager implements SurfaceHolder.Callback {

	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean hasSurface;
	private boolean playBeep;
	private boolean vibrate;
	private Activity activity;
	private Context context;
	private DecodeHandler decodeHandler;
	private Vector decodeFormats;
	private RelativeLayout container;
	private ViewfinderView viewfinderView;
	private unnamed.ScanResultCallback resultCallback;

	private final MediaPlayer.OnCompletionListener completionListener = new BeepCompletionListener(this);
	
	public CaptureManager(Context c, Activity a) {
		context = c;
		this.activity = a;
        container = new RelativeLayout(context);
        SurfaceView surfaceView = new SurfaceView(context);
        // Id 1000 is how resume finds this SurfaceView inside the container again; id 1001 marks
        // the viewfinder.
        surfaceView.setId(1000);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, which turns the centering rule on.
        rl.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        container.addView(surfaceView, rl);
        
        viewfinderView = new ViewfinderView(context);
        viewfinderView.setId(1001);
        rl = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        viewfinderView.setBackgroundColor(android.R.color.transparent);
        container.addView(viewfinderView, rl);
        // Runs before resume or pause can reach CameraManager.get() through initCamera or close.
        CameraManager.init(context);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(activity);
	}
	
	public final int getOrientation() {
		return context.getResources().getConfiguration().orientation;
	}
	
	public final void resume() {
		SurfaceView surfaceView = (SurfaceView) container.findViewById(1000);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // hasSurface is true only between surfaceCreated and surfaceDestroyed. When the surface
        // survived a pause, the camera is opened here directly, because surfaceCreated guards
        // against a second init.
        if (hasSurface) {
        	initCamera(surfaceHolder);
        } else {
        	surfaceHolder.addCallback(this);
        	// 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS.
        	surfaceHolder.setType(3);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The beep is turned off in silent or vibrate ringer mode; vibration stays on either way.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        inactivityTimer.onActivity();
        // The player is created once and reused on later resumes, because pause does not release
        // it.
        if (playBeep && mediaPlayer == null) {
        	activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor afd = this.context.getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                // Volume is fixed at 10% on both channels.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
        vibrate = true;
	}
	
	public final void pause() {
		// Quitting and nulling the decode handler makes the next initCamera build a new one.
		if (decodeHandler != null) {
			decodeHandler.quit();
			decodeHandler = null;
		}
		inactivityTimer.cancel();
		CameraManager.get().close();
	}
	
	public final void destroy() {
		// Unlike pause, this also shuts down the timer's executor, so it belongs at the end of the
		// owner's life.
		InactivityTimer timer = inactivityTimer;
		timer.cancel();
		timer.executor.shutdown();
	}
	
	private void initCamera(SurfaceHolder surfaceholder) {
        // If the driver fails to open with an IOException or a RuntimeException, the method
        // returns quietly and no DecodeHandler is created, so scanning does not start.
        try {
            CameraManager.get().openDriver(surfaceholder);
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // An existing handler is kept, so repeated camera opens never start a second decoder.
        if (decodeHandler == null) {
            decodeHandler = new DecodeHandler(this, decodeFormats, characterSet);
        }
    }
	
	public final RelativeLayout getContainer() {
		return container;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}
	
	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder) {
		// The guard stops a second initCamera while the surface is still live.
		if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceholder);
        }
	}
	
	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// Only the flag is cleared here; the camera itself is closed in pause.
		hasSurface = false;
	}

	public final ViewfinderView getViewfinderView() {
        return viewfinderView;
    }
	
	public final Handler getHandler() {
        return decodeHandler;
    }

	public final void drawViewfinder() {
		viewfinderView.clearResultBitmap();
    }
	
	public final void handleDecode(ScanResult ScanResult) {
        // Resets the inactivity timer, then gives feedback: a beep only if resume allowed it and
        // the player loaded, and a 200 ms vibration.
        inactivityTimer.onActivity();
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
        }
        // With no registered callback, the result is dropped after the feedback.
        if (resultCallback != null)
        	resultCallback.handleResult(ScanResult);
    }
	
	public final void setResultCallback(unnamed.ScanResultCallback callback) {
		resultCallback = callback;
	}
}
