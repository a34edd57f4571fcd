/*
 * Draws a clock face from three bitmap resources: a dial scaled to the largest centred square and
 * hour and minute hands rotated about a point near the middle of the view. setTime parses a
 * timestamp into a target hour and minute, keeps the previously shown values as the animation
 * start, records whether time moved forward or back, and posts the tick task on a new Handler.
 * updateAngles converts the hour and minute fields into hand angles and requests a redraw. The
 * static accessors expose the animated and target values, the direction and the tick task to other
 * classes.
 */
package galmevel.customWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import galmevel.player.camera.R;

import unnamed.ClockTicker;
import unnamed.DateUtils;

public class AnalogClock extends View {
	private int hour , minute;
	private int radius;
	public float hourAngle = 0;
	public float minuteAngle = 0;
	public boolean dirty = false;
	private long time;
	private int bitmapWidth;
	private BitmapDrawable hourDrawable;
	private BitmapDrawable minuteDrawable;
	private BitmapDrawable dialDrawable;
	private Paint paint;
	public Handler handler;
	private long lastTime;
	/**
	 * One instance, built with this clock, is reused; every setTime call posts this same object.
	 */
	private Runnable tickTask = new ClockTicker(this);
	private int animHour = 0 , animMinute = 0;
	boolean firstTime = true;
	private boolean forward = true;
	
	public AnalogClock(Context context) {
		super(context);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.clock_hour);
		hourDrawable = new BitmapDrawable(bm);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.clock_minute);
		minuteDrawable = new BitmapDrawable(bm);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.clock_dial);
		dialDrawable = new BitmapDrawable(bm); 
		paint = new Paint();
		paint.setColor(Color.BLUE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The dial fills a square whose side is the smaller of width and height, centred in the
		// view: for 300x200, dw and dh start at 150 and 100, dw drops to 100, so the bounds are
		// 50,0,250,200.
		int w = this.getWidth();
		int h = this.getHeight();
		int dw = w / 2;
		int dh = h / 2;
		
		if (w > h) {
			dw = dh;
		} else {
			dh = dw;
		}
		int left = (w / 2) - dw;
		int top  = (h / 2) - dh;
		int right= (w / 2) + dw;
		int bottom= (h / 2) + dh;
		
		dialDrawable.setBounds(left, top, right, bottom);
		dialDrawable.draw(canvas);
		
		// radius is half the square's side; each hand is drawn at its bitmap's intrinsic width and
		// radius tall, centred on the view centre, so before rotation it reaches radius/2 above
		// and below that centre.
		radius = dw;
		bitmapWidth = hourDrawable.getIntrinsicWidth();
		canvas.save();
		// Anti-aliasing and bitmap filtering are switched on so the rotated hand bitmaps are
		// smoothed.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG));
		// The pivot sits 3 pixels below the centre; the save and restore around this block keep
		// the hour rotation from carrying over to the minute hand.
		canvas.rotate(hourAngle,(w / 2),(h / 2) + 3);
		hourDrawable.setBounds((w / 2) - bitmapWidth / 2, (h / 2) - radius / 2, (w / 2) + bitmapWidth / 2, (h / 2) + radius / 2);
		hourDrawable.draw(canvas);
		canvas.restore();
		
		bitmapWidth = minuteDrawable.getIntrinsicWidth();
		canvas.save();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG));
		canvas.rotate(minuteAngle, (w / 2), (h / 2) + 3);
		minuteDrawable.setBounds((w / 2) - bitmapWidth / 2, (h / 2) - radius / 2, (w / 2) + bitmapWidth / 2, (h / 2) + radius / 2);
		minuteDrawable.draw(canvas);
	}
	
	/**
	 * setHour and setMinute only store the value; setTime overwrites both, and the hands move only
	 * after updateAngles runs.
	 */
	public void setHour(int hour) {
		this.hour = hour;
	}
	
	public void setMinute(int minute) {
		this.minute = minute;
	}
	
	/**
	 * Must run on a thread with a Looper, because the no-argument Handler constructor binds to the
	 * calling thread's looper before the tick task is posted.
	 */
	public void setTime(long time) {
		this.time = time;
		// The formatted text is split on ':' and the first two parts are parsed as integers; text
		// with no ':' or with non-numeric parts throws.
		String t = DateUtils.formatHourMinute(time);
		int animatedHour =Integer.parseInt(t.split(":")[0]);
		int animatedMinute = Integer.parseInt(t.split(":")[1]);
		// On the first call the animation starts at the target itself and lastTime is seeded;
		// later calls start from the hour and minute stored by the previous call.
		if (firstTime) {
			animHour = animatedHour;
			animMinute = animatedMinute;
			lastTime = this.time;
			firstTime = false;
		} else {
			animHour = this.hour;
			animMinute = this.minute;
		}
		this.hour = animatedHour;
		this.minute = animatedMinute;
		// An equal timestamp leaves forward as it was after the previous call.
		if (this.time > lastTime) {
			forward = true;
		} else if (this.time < lastTime) {
			forward = false;
		}
		this.lastTime = this.time;
		dirty = false;
		handler = new Handler();
		handler.post(tickTask);
	}
	public final void updateAngles() {
		dirty = true;
		// Degrees passed to canvas.rotate: 30 per hour plus a fraction of 30 for the minutes, and
		// 6 per minute. At 3:30 the hour hand gets 90 + 15 = 105 and the minute hand 180; an hour
		// of 15 just adds a full turn. postInvalidate can be called from any thread.
		hourAngle = hour * 30 + (minute / 60.0f) * 30;
		minuteAngle = minute * 6;
		postInvalidate();
	}

	/**
	 * These static accessors let ClockTicker step the animated hands of the clock it holds.
	 */
	public static int getAnimHour(AnalogClock clock) {
		return clock.animHour;
	}

	public static void setAnimHour(AnalogClock clock, int hour) {
		clock.animHour = hour;
	}

	public static void incrementAnimHour(AnalogClock clock) {
		clock.animHour++;
	}

	public static void decrementAnimHour(AnalogClock clock) {
		clock.animHour--;
	}

	public static int getAnimMinute(AnalogClock clock) {
		return clock.animMinute;
	}

	public static void setAnimMinute(AnalogClock clock, int minute) {
		clock.animMinute = minute;
	}

	public static void incrementAnimMinute(AnalogClock clock) {
		clock.animMinute++;
	}

	public static void decrementAnimMinute(AnalogClock clock) {
		clock.animMinute--;
	}

	/**
	 * These return the target values parsed by setTime or set directly, not the animated ones.
	 */
	public static int getHour(AnalogClock clock) {
		return clock.hour;
	}

	public static int getMinute(AnalogClock clock) {
		return clock.minute;
	}

	public static boolean isForward(AnalogClock clock) {
		return clock.forward;
	}

	public static Runnable getTickTask(AnalogClock clock) {
		return clock.tickTask;
	}
}
