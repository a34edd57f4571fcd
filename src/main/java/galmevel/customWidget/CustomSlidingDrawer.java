/*
 * Implements a drawer whose slider child slides between an open stop at minOffset and a closed
 * stop at maxOffset + view height - slider height. When the drawer is open, the content child is
 * shown below the slider. A touch that starts on the handle child is intercepted and dragged with
 * moveTo; on release it is handed to animateSettle, which picks a direction from position and
 * velocity. stepAnimation then advances a constant-acceleration motion one frame per MSG_ANIMATE
 * message posted to animationHandler, until finishOpen or finishClose snaps the slider to a stop.
 * The flags opened, tracking and animating are shared by the touch, layout, draw and animation
 * paths, and they decide what each path does; the constructor always sets vertical, so the
 * vertical branches are the ones in use.
 */
package galmevel.customWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import unnamed.DrawerClickListener;
import unnamed.DrawerHandler;
import unnamed.OnDrawerCloseListener;
import unnamed.OnDrawerOpenListener;
import unnamed.OnDrawerScrollListener;
import unnamed.StyleableAttrs;

public class CustomSlidingDrawer extends ViewGroup {
	
	public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    /**
     * Frame interval in milliseconds; integer division makes it 16, not 16.67, so frames are
     * scheduled slightly more often than 60 per second.
     */
    private static final int ANIMATION_FRAME_DURATION = 1000 / 60;
    /**
     * Sentinel offsets for moveTo that snap the slider straight to the open or closed stop instead
     * of clamping a real coordinate.
     */
    private static final int EXPANDED_FULL_OPEN = -10001;
    private static final int COLLAPSED_FULL_CLOSED = -10002;
	
	private final int handleId;
    private final int contentId;
    private final int sliderId;
	private View handle;
	private View content;
	private View slider;
	/**
	 * Scratch rectangle shared by the handle hit test in onInterceptTouchEvent and the slider
	 * frame in moveTo; its contents are only meaningful right after it is filled.
	 */
	private final Rect hitRect = new Rect();
	/**
	 * Region passed to invalidate in moveTo: the slider's new and old rectangles plus the content
	 * strip under the old position.
	 */
	private final Rect invalidRect = new Rect();
	/**
	 * Receives the MSG_ANIMATE messages that animateSettle and stepAnimation post, one per
	 * animation frame.
	 */
	private final Handler animationHandler = new DrawerHandler(this, (byte) 0);
	private VelocityTracker velocityTracker;
	private boolean opened;
	private boolean animating;
	/**
	 * Uptime in ms at which the next frame message is due; it is advanced by a fixed
	 * ANIMATION_FRAME_DURATION each frame, so processing delays do not shift the schedule.
	 */
	private long nextFrameTime;
	/**
	 * Distance from the slider's leading edge to the finger at ACTION_DOWN, subtracted on every
	 * move so the slider keeps the same grip point.
	 */
	private int touchOffset;
	private  long lastFrameTime;
	/**
	 * Exact slider coordinate during animation, kept as a float so sub-pixel steps accumulate;
	 * moveTo receives it truncated.
	 */
	private float position;
	private float velocity;
	private float acceleration;
	private final int snapDistance;
	private boolean tracking;
	private int sliderHeight;
	private int sliderWidth;
	private boolean locked;
	private boolean vertical;
	private boolean animated;
    private boolean playSound;
    private final int slowVelocity;
    private final int maxVelocity;
    private final int flingVelocity;
    private final int animationVelocity;//加速度
    private final int velocityUnits;
    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;
    private OnDrawerScrollListener scrollListener;
    /**
     * minOffset is the slider coordinate when open; maxOffset pushes the closed stop past the view
     * size minus the slider size.
     */
    private int minOffset;
    private int maxOffset;
	
	public static boolean isLocked(CustomSlidingDrawer slidingDrawer){
		return slidingDrawer.locked;
	}
	
	public static boolean isAnimated(CustomSlidingDrawer slidingDrawer) {
        return slidingDrawer.animated;
    }

	/**
	 * A drag in progress counts as moving, not only a running animation.
	 */
	public static boolean isMoving(CustomSlidingDrawer slidingDrawer) {
        return slidingDrawer.animating || slidingDrawer.tracking;
    }

	public static boolean isOpened(CustomSlidingDrawer slidingDrawer) {
        return slidingDrawer.opened;
    }

	
	/**
	 * Advances one frame of constant-acceleration motion using the real time since the last frame.
	 * For example, at velocity 0 and acceleration 2000 px/s², a 16 ms frame moves 0.256 px and
	 * raises the velocity to 32 px/s. It does nothing unless animating is set, so a message left
	 * over after the animation ended is ignored.
	 */
	public static void stepAnimation(CustomSlidingDrawer slidingDrawer) {
        if (slidingDrawer.animating) {
            long t = SystemClock.uptimeMillis();
            float deltaTime = (t - slidingDrawer.lastFrameTime) / 1000.0f;
            slidingDrawer.position = slidingDrawer.position + slidingDrawer.velocity * deltaTime +
                (0.5f * slidingDrawer.acceleration * deltaTime * deltaTime);
            slidingDrawer.velocity += slidingDrawer.acceleration * deltaTime;
            slidingDrawer.lastFrameTime = t;

            int width = slidingDrawer.vertical ? slidingDrawer.getHeight() : slidingDrawer.getWidth();

            // The drawer will be fully closed if its position is greater than or
            // equal to the size of the drawer, the subtraction of 1 pixel is necessary
            // because the drawer may come to a non-integer position and some of the
            // drawer will be visible on screen otherwise
            if (slidingDrawer.position >= slidingDrawer.maxOffset + width - 1) {
                slidingDrawer.animating = false;
                slidingDrawer.finishClose();
            } else if (slidingDrawer.position < slidingDrawer.minOffset) {
                slidingDrawer.animating = false;
                slidingDrawer.finishOpen();
            } else {
                // moveTo clamps the slider to the closed stop, so position can keep growing past
                // that stop until the close threshold above is reached.
                slidingDrawer.moveTo((int) slidingDrawer.position);
                slidingDrawer.nextFrameTime += ANIMATION_FRAME_DURATION;
                // Posting at nextFrameTime keeps the chain going; this branch schedules exactly
                // one further frame.
                slidingDrawer.animationHandler.sendMessageAtTime(
                        slidingDrawer.animationHandler.obtainMessage(CustomSlidingDrawer.MSG_ANIMATE),
                        slidingDrawer.nextFrameTime);
            }
        }
    }
	
	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}
	
	/**
	 * Reads attributes by their position within the styleable and converts dp thresholds to
	 * pixels, rounding by adding 0.5 before truncating. At density 2: snapDistance 12,
	 * slowVelocity 200, maxVelocity 300, flingVelocity 400, animationVelocity 4000 and
	 * velocityUnits 2000.
	 */
	public CustomSlidingDrawer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	    TypedArray drawer = context.obtainStyledAttributes(attrs,
                StyleableAttrs.CustomSlidingDrawer, defStyle, 0);
		
		// Orientation is not read from the attributes; the drawer is always vertical.
		vertical = true;
		
		// attribute indices within the CustomSlidingDrawer styleable
		maxOffset = (int)(drawer.getDimension(0, 0.f));
		minOffset = (int)(drawer.getDimension(1, 0.f));
		playSound = drawer.getBoolean(2, true);
		animated = drawer.getBoolean(3, true);
		
		
		// The handle and content ids are required; a missing one makes construction fail with
		// IllegalArgumentException.
		handleId = drawer.getResourceId(4, 0);
        if (handleId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer "
                    + "to a valid child.");
        }
        
        contentId = drawer.getResourceId(6, 0);
        sliderId = drawer.getResourceId(5, 0);
        if (contentId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer "
                    + "to a valid child.");
        }
		
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final float density = metrics.density;
        snapDistance = (int) (6.0f * density + 0.5f);
        slowVelocity = (int) (100.0f * density + 0.5f);
        maxVelocity = (int) (150.0f * density + 0.5f);
        
        flingVelocity = (int) (200.0f * density + 0.5f);//轻松触发快速滑动
        animationVelocity = (int) (2000.0f * density + 0.5f);
        // Passed to computeCurrentVelocity, so tracked velocities are in pixels per 1000·density
        // milliseconds rather than pixels per second.
        velocityUnits = (int) (1000.0f * density + 0.5f); 
		// The TypedArray goes back to its pool once every value has been read and must not be used
		// afterwards.
		drawer.recycle();
		
		setAlwaysDrawnWithCacheEnabled(false);
	}
	@Override
	protected void onFinishInflate() {
        Log.i("onFinishInflate", "onFinishInflate");

		handle = findViewById(handleId);
		slider = findViewById(sliderId);
        if (handle == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to an"
                    + " existing child.");
        }
		handle.setOnClickListener(new DrawerClickListener(this, (byte) 0));
		
		content = findViewById(contentId);
        if (content == null) {
            throw new IllegalArgumentException("The content attribute is must refer to an"
                    + " existing child.");
        }
		content.setVisibility(View.GONE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		
		if(widthSpecMode == MeasureSpec.UNSPECIFIED ||
				heightSpecMode == MeasureSpec.UNSPECIFIED){
		        throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		}
		final View slider = this.slider;
		measureChild(slider, widthMeasureSpec, heightMeasureSpec);
		
		if (vertical) {
            int slidingHeight = heightSpecSize - slider.getMeasuredHeight() - minOffset;
            content.measure(
                    MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(slidingHeight, MeasureSpec.EXACTLY));
        } else {
            int slidingWidth = widthSpecSize - slider.getMeasuredWidth() - minOffset;
            content.measure(
                    MeasureSpec.makeMeasureSpec(slidingWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
        }
		
        setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
	
	@Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();
        final View slider = this.slider;
        final boolean vertical = this.vertical;

        drawChild(canvas, slider, drawingTime);

        if (tracking || animating) {
            final Bitmap cache = content.getDrawingCache();
            if (cache != null) {
                if (vertical) {
                    canvas.drawBitmap(cache, 0, slider.getBottom(), null);
                } else {
                    canvas.drawBitmap(cache, slider.getRight(), 0, null);
                }
            } else {
                canvas.save();
                canvas.translate(vertical ? 0 : slider.getLeft() - minOffset,
                        vertical ? slider.getTop() - minOffset : 0);
                drawChild(canvas, content, drawingTime);
                canvas.restore();
            }
        } else if (opened) {
            drawChild(canvas, content, drawingTime);
        }
    }
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skipped during a drag so that a layout pass does not snap the slider back to its rest
        // position under the finger.
        if (tracking) {
            return;
        }

        final int width = r - l;
        final int height = b - t;

        final View slider = this.slider;

        int childWidth = slider.getMeasuredWidth();
        int childHeight = slider.getMeasuredHeight();

        final View content = this.content;
        if (vertical) {
            int childLeft = (width - childWidth) / 2;
            // The rest position depends only on opened: minOffset when open, otherwise height -
            // sliderHeight + maxOffset, e.g. 800 - 60 + 0 = 740.
            int childTop = opened ? minOffset : height - childHeight + maxOffset;
            // The content is always laid out as if the drawer were open, directly below the open
            // slider; dispatchDraw shifts it to follow the slider.
            content.layout(0, minOffset + childHeight, content.getMeasuredWidth(),
                    minOffset + childHeight + content.getMeasuredHeight());
            slider.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        } else {
            int childLeft = opened ? minOffset : width - childWidth + maxOffset;
            int childTop = (height - childHeight) / 2;
            content.layout(minOffset + childWidth, 0, minOffset + childWidth +
                    content.getMeasuredWidth(), content.getMeasuredHeight());
            slider.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }

        // Cached sizes that moveTo, animateSettle and beginDrag use to compute the closed stop.
        sliderHeight = slider.getHeight();
        sliderWidth = slider.getWidth();
    }
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }

        final int action = event.getAction();

        final float x = event.getX();
        final float y = event.getY();

        final Rect hitRect = this.hitRect;

        final View handle = this.handle;
        handle.getHitRect(hitRect);

        // Outside a drag, only touches on the handle are intercepted; once tracking, every event
        // is intercepted so later moves and the release reach onTouchEvent.
        if (!tracking && !hitRect.contains((int)x, (int)y)) {
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            tracking = true;

            handle.setPressed(true);
            // Must be called before beginDrag()
            prepareContent();

            // prepareContent has to come first because it returns at once while animating, and
            // beginDrag sets animating on a closed drawer; the reverse order would skip building
            // the cache.
            if (vertical) {
                final int top = slider.getTop();
                touchOffset = (int) y - top;
                beginDrag(top);
            } else {
                final int left = slider.getLeft();
                touchOffset = (int) x - left;
                beginDrag(left);
            }
            // The down event goes to the tracker that beginDrag just created, so this line must
            // follow that call.
            velocityTracker.addMovement(event);
        }
        return true;
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked drawer consumes touches without moving.
        if (locked) {
            return true;
        }
        if (tracking) {
            velocityTracker.addMovement(event);
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    moveTo((int) (vertical ? event.getY(): event.getX()) - touchOffset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity along the drawer's axis decides the direction. The cross-axis part
                    // is made positive and capped at maxVelocity before both parts are combined,
                    // so sideways motion adds speed but cannot flip the sign. Example: y -300, x
                    // -400, cap 150 gives hypot(150, 300) ≈ 335, negated to -335.
                    velocityTracker.computeCurrentVelocity(velocityUnits);
                    
                    float yVelocity = velocityTracker.getYVelocity();
                    float xVelocity = velocityTracker.getXVelocity();
                    boolean negative;
                    final boolean vertical = this.vertical;

                    if (vertical) {
                        negative = yVelocity < 0;
                        if (xVelocity < 0) {
                            xVelocity = -xVelocity;
                        }
                        if (xVelocity > maxVelocity) {
                            xVelocity = maxVelocity;
                        }
                    } else {
                        negative = xVelocity < 0;
                        if (yVelocity < 0) {
                            yVelocity = -yVelocity;
                        }
                        if (yVelocity > maxVelocity) {
                            yVelocity = maxVelocity;
                        }
                    }
                    float velocity = (float) Math.hypot(xVelocity, yVelocity);
                    if (negative) {
                        velocity = -velocity;
                    }

                    final int top = slider.getTop();
                    final int left = slider.getLeft();

                    // A slow release near the stop the drawer started from acts as a tap. With
                    // playSound, a click is played and the drawer toggles through
                    // animateFromPosition or animateFromPositionReverse. Every other release, slow
                    // or fast, goes to animateSettle, which decides from position and velocity.
                    if (Math.abs(velocity) < slowVelocity) {
                        // Drag wasn't fast enough to cause the drawer to toggle on its own.
                        // Check if the user dragged the drawer enough to make it bounce
                        if (opened) {
                            if ((vertical && top < (minOffset + snapDistance)) ||
                                    (!vertical && left < (minOffset + snapDistance))) {
                                if (playSound) {
                                	
                                	playSoundEffect(android.view.SoundEffectConstants.CLICK);
                                    animateFromPosition(vertical ? top : left);
                                } else {
                                    animateSettle(vertical ? top : left, velocity, false);
                                }
                                
                            } else {
                                animateSettle(vertical ? top : left, velocity, false);
                            }
                        } else {
                            // Threshold is the closed stop minus snapDistance, e.g. 740 - 6 = 734
                            // at density 1; a release below 734 means the slider barely left the
                            // closed stop.
                            if ((vertical && top > (maxOffset + getBottom() - getTop() -
                                    sliderHeight - snapDistance)) ||
                                    (!vertical && left > (maxOffset + getRight() - getLeft() -
                                    sliderWidth - snapDistance))) {
                                if (playSound) {
                                	
                                	playSoundEffect(android.view.SoundEffectConstants.CLICK);
                                    animateFromPositionReverse(vertical ? top : left);
                                } else {
                                    animateSettle(vertical ? top : left, velocity, false);
                                }
                            } else {
                                animateSettle(vertical ? top : left, velocity, false);
                            }
                        }
                    } else {
                        animateSettle(vertical ? top : left, velocity, false);
                    }
                    break;
                }
            }
        }
        // Consumes the event while a drag or animation is active.
        return tracking || animating || super.onTouchEvent(event);
    }
	
	/**
	 * Used on an open drawer: a positive initial velocity and, because opening is true, a positive
	 * acceleration move the slider toward the closed stop.
	 */
	private void animateFromPosition(int position){
		beginDrag(position);
		animateSettle(position, animationVelocity, true);
	}

	/**
	 * Used on a closed drawer: with opening true, animateSettle takes its else branch and sets
	 * acceleration to -animationVelocity, keeping the negative velocity, so the slider moves
	 * toward the open stop.
	 */
	private void animateFromPositionReverse(int position){
		beginDrag(position);
		animateSettle(position, -animationVelocity, true);
	}
	
	/**
	 * Picks the acceleration sign, then starts the frame chain and ends the drag. Because && binds
	 * tighter than ||, an open drawer heads closed when opening is set, when velocity exceeds
	 * flingVelocity, or when it is past sliderHeight + minOffset without a fast backward fling. A
	 * closed drawer heads closed only when opening is false and either velocity exceeds
	 * flingVelocity or it is past half the view without one. Example: closed, height 800, velocity
	 * 0: offset 500 falls back closed, offset 300 opens.
	 */
	private void animateSettle(int offset, float velocity, boolean opening){
		 	position = offset;
		    this.velocity = velocity;

		    if (opened) {
		        if (opening || velocity > flingVelocity ||
		                offset > ((vertical ? sliderHeight : sliderWidth) + minOffset) &&
		                        velocity > -flingVelocity) {
		            acceleration = animationVelocity;
		            // An initial velocity against the chosen direction is dropped to 0, so the
		            // motion never first travels away from its target.
		            if (velocity < 0) {
		                this.velocity = 0;	                
		            }
		        } else {
		            acceleration = -animationVelocity;
		            if (velocity > 0) {
		                this.velocity = 0;
		            }
		        }
		    } else {
		        if (!opening && (velocity > flingVelocity || offset > (vertical ? getHeight() :
		                getWidth()) / 2 &&
		                velocity > -flingVelocity)) {
		            acceleration = animationVelocity;
		            if (velocity < 0) {
		                this.velocity = 0;
		            }
		        } else {
		            acceleration = -animationVelocity;
		            if (velocity > 0) {
		                this.velocity = 0;
		            }
		        }
		    }

		    lastFrameTime = SystemClock.uptimeMillis();
		    nextFrameTime = lastFrameTime + ANIMATION_FRAME_DURATION;
		    animating = true;
		    // Pending frames are removed first so that only one MSG_ANIMATE chain runs.
		    animationHandler.removeMessages(MSG_ANIMATE);
		    animationHandler.sendMessageAtTime(animationHandler.obtainMessage(MSG_ANIMATE),
		            nextFrameTime);

		    handle.setPressed(false);
		    tracking = false;
		    
		    // Releases this drag's tracker; beginDrag obtains a new one for the next drag.
		    if (velocityTracker != null) {
		        velocityTracker.recycle();
		        velocityTracker = null;
		    }
	}
	
	/**
	 * Starts a drag at offset. On a closed drawer, the slider is placed at its closed stop and
	 * animating is set with the frame times primed, but no frame message is posted here; the flag
	 * makes dispatchDraw paint the content cache. On an open drawer, any running animation is
	 * stopped and the slider moves to offset.
	 */
	private void beginDrag(int offset){
	    tracking = true;
	    velocityTracker = VelocityTracker.obtain();
	    if (!opened) {
	        acceleration = animationVelocity;
	        velocity = flingVelocity;
	        position = maxOffset + ((vertical ? getHeight() - sliderHeight : getWidth() -
	                sliderWidth));
	        moveTo((int)position);
	        animating = true;
	        animationHandler.removeMessages(MSG_ANIMATE);
	        lastFrameTime = SystemClock.uptimeMillis();
	        nextFrameTime = lastFrameTime + ANIMATION_FRAME_DURATION;
	        animating = true;
	    } else {
	        if (animating) {
	            animating = false;
	            animationHandler.removeMessages(MSG_ANIMATE);
	        }
	        moveTo(offset);
	    }
	}
	
	
	private static final int MSG_ANIMATE = 1000;
	
	/**
	 * Moves the slider by a delta instead of through layout. The sentinels snap to a stop and
	 * redraw everything; real offsets are clamped between minOffset and the closed stop. Example:
	 * closed stop 740, top 700, offset 900 gives deltaY 200, which is cut to 40 and leaves top at
	 * 740.
	 */
	private void moveTo(int offset) {
        final View slider = this.slider;

        if (vertical) {
            if (offset == EXPANDED_FULL_OPEN) {
                slider.offsetTopAndBottom(minOffset - slider.getTop());
                invalidate();
            } else if (offset == COLLAPSED_FULL_CLOSED) {
                slider.offsetTopAndBottom(maxOffset + getBottom() - getTop() - sliderHeight -
                        slider.getTop());
                invalidate();
            } else {
                final int top = slider.getTop();
                int deltaY = offset - top;
                if (offset < minOffset) {
                    deltaY = minOffset - top;
                } else if (deltaY > maxOffset + getBottom() - getTop() - sliderHeight - top) {
                    deltaY = maxOffset + getBottom() - getTop() - sliderHeight - top;
                }
                slider.offsetTopAndBottom(deltaY);

                final Rect frame = hitRect;
                final Rect region = invalidRect;

                slider.getHitRect(frame);
                region.set(frame);

                // The last union covers a full-width strip as tall as the content, starting at the
                // slider's old bottom edge.
                region.union(frame.left, frame.top - deltaY, frame.right, frame.bottom - deltaY);
                region.union(0, frame.bottom - deltaY, getWidth(),
                        frame.bottom - deltaY + content.getHeight());

                invalidate(region);
            }
        } else {
            if (offset == EXPANDED_FULL_OPEN) {
                slider.offsetLeftAndRight(minOffset - slider.getLeft());
                invalidate();
            } else if (offset == COLLAPSED_FULL_CLOSED) {
                slider.offsetLeftAndRight(maxOffset + getRight() - getLeft() - sliderWidth -
                        slider.getLeft());
                invalidate();
            } else {
                final int left = slider.getLeft();
                int deltaX = offset - left;
                if (offset < minOffset) {
                    deltaX = minOffset - left;
                } else if (deltaX > maxOffset + getRight() - getLeft() - sliderWidth - left) {
                    deltaX = maxOffset + getRight() - getLeft() - sliderWidth - left;
                }
                slider.offsetLeftAndRight(deltaX);

                final Rect frame = hitRect;
                final Rect region = invalidRect;

                slider.getHitRect(frame);
                region.set(frame);

                // Same region as the vertical case, turned sideways.
                region.union(frame.left - deltaX, frame.top, frame.right - deltaX, frame.bottom);
                region.union(frame.right - deltaX, 0,
                        frame.right - deltaX + content.getWidth(), getHeight());

                invalidate(region);
            }
        }
    }
	
	/**
	 * Readies the content's drawing cache before motion; it is skipped while animating.
	 */
	private void prepareContent() {
        if (animating) {
            return;
        }

        // Something changed in the content, we need to honor the layout request
        // before creating the cached bitmap
        final View content = this.content;
        if (content.isLayoutRequested()) {
            if (vertical) {
                final int height = sliderHeight;
                final int bottom = getBottom() - getTop() - height - minOffset;
                content.measure(
                        MeasureSpec.makeMeasureSpec(getRight() - getLeft(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bottom, MeasureSpec.EXACTLY));
                content.layout(0, minOffset + height, content.getMeasuredWidth(),
                        height + minOffset + content.getMeasuredHeight());
            } else {
                final int width = slider.getWidth();
                final int right = getRight() - getLeft() - width - minOffset;
                content.measure(
                        MeasureSpec.makeMeasureSpec(right, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getBottom() - getTop(), MeasureSpec.EXACTLY));
                content.layout(minOffset + width, 0, width + minOffset +
                        content.getMeasuredWidth(), content.getMeasuredHeight());
            }
        }
        // Try only once... we should really loop but it's not a big deal
        // if the draw was cancelled, it will only be temporary anyway
        content.getViewTreeObserver().dispatchOnPreDraw();
        // The cache built here is what dispatchDraw paints during tracking or animation; the view
        // itself is then set GONE, and finishOpen makes it visible again.
        content.buildDrawingCache();
        content.setVisibility(View.GONE);
    }
	
	/**
	 * Switches state immediately without animation; requestLayout lets onLayout place the slider
	 * at the rest position for the new state.
	 */
	public final void toggle() {
        if (!opened) {
            finishOpen();
        } else {
            finishClose();
        }
        invalidate();
        requestLayout();
    }
	
	/**
	 * Animates to the opposite state; prepareContent runs first because both helpers call
	 * beginDrag, which can set animating and make prepareContent return early.
	 */
	public final void animateToggle() {
        if (!opened) {
            prepareContent();
            animateFromPositionReverse(vertical ? slider.getTop() : slider.getLeft());
        } else {
            prepareContent();
            animateFromPosition(vertical ? slider.getTop() : slider.getLeft());
        }
    }
	
	/**
	 * Snaps to the closed stop, hides the content and frees its drawing cache, then clears opened.
	 */
	private void finishClose() {
		moveTo(COLLAPSED_FULL_CLOSED);
		
		final View content = this.content;
		content.setVisibility(View.GONE);
		content.destroyDrawingCache();
		if (!opened) {
			return;
		}
		opened = false;
	}
	
	/**
	 * Snaps to the open stop and shows the content, so that drawing and layout treat the drawer as
	 * open.
	 */
	private void finishOpen() {
		moveTo(EXPANDED_FULL_OPEN);
        content.setVisibility(View.VISIBLE);
        if (opened) {
            return;
        }
        opened = true;
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
        openListener = onDrawerOpenListener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
        closeListener = onDrawerCloseListener;
    }

    public void setOnDrawerScrollListener(OnDrawerScrollListener onDrawerScrollListener) {
        scrollListener = onDrawerScrollListener;
    }

}
