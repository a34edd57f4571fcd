/*
 * Shows one bitmap, scaled to the view's height, as a horizontal strip that the user drags or
 * flings, with stops at equal segment widths. setImage supplies the bitmap and segment count.
 * onMeasure then derives the scaled size and snap width and sets the starting scroll: the bitmap's
 * right edge lines up with the view's right edge less alignRightOffset, then moves back by
 * minSnapCount segments. onTouchEvent scrolls within bounds while dragging. On release it either
 * snaps through snapDestination2 or hands a fast fling to FlingRunnable. snapDestination2 also
 * updates snapIndex.
 */
package galmevel.MediaPlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import galmevel.player.camera.R;

import unnamed.FlingRunnable;
import unnamed.ScrollState;
import unnamed.SliderListener;

/**
 * 自定义滑动条
 */
public class Slider extends View {

    private static final String TAG = "Slider";

    /** 图片资源 */
    private BitmapDrawable background;

    /** 普通状态 */
    private static final int NONE = 0;
    /** 拖动状态 */
    private static final int DRAG = 1;

    /** 控件状态 */
    private int touchState = NONE;

    /** 上次触摸的X坐标 */
    private int lastX = 0;

    /** 控件宽度 */
    private int scaledWidth;
    /** 控件高度 */
    private int scaledHeight;

    /** 控件距离右边的偏移量　 **/
    private int alignRightOffset = 0;

    /** 控件距离左边的便宜量  **/
    private int minScroll;

    /** 控件可视范围横向中格数 **/
    private int visibleCount = 4;

    /** 控件对齐方向标志 **/
    private boolean scrolledLeft;

    /** 快速滑动检测器 **/
    private VelocityTracker velocityTracker;

    /** 允许的最大滑动速度值 **/
    private int maxFlingVelocity;

    /** 图片长宽比  Image aspect ratio **/
    private float aspectRatio = -1;

    /** 基准点最小滚动数  **/
    private int minSnapCount = 2;

    /** 毎次滑动的距离 **/
    private int snapWidth;

    /** 点击事件检测器 **/
    private long downTime = 0;
    private long upTime = 0;
    private int downX;

    /** 基准点图标编号　　**/
    private int snapIndex;

    /** 滚动位置参数 **/
    private int reportedPosition = 0;

    /**
     * Static accessors expose private scroll state, and snap exposes snapDestination2, to helper
     * classes.
     */
    public static int getTouchState(Slider slider) {
        return slider.touchState;
    }

    public static int setTouchState(Slider slider, int touchState) {
        slider.touchState = touchState;
        return touchState;
    }

    public static void snap(Slider slider, boolean isForward) {
        slider.snapDestination2(isForward);
    }

    public static int getScaledWidth(Slider slider) {
        return slider.scaledWidth;
    }

    public static int getAlignRightOffset(Slider slider) {
        return slider.alignRightOffset;
    }

    public static int getMinScroll(Slider slider) {
        return slider.minScroll;
    }

    public static int getSnapWidthOf(Slider slider) {
        return slider.snapWidth;
    }

    /**
     * 构造方法
     * @param context
     */
    public Slider(Context context) {
        super(context);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyle
     */
    public Slider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置右端偏移量
     * @param offset
     */
    public void setAlignRightPosOffset(int offset) {
        // Zero is accepted; only negative offsets throw.
        if (offset < 0) {
            throw new IllegalArgumentException("offset should be positive.");
        }

        this.alignRightOffset = offset;
    }

    /**
     * 载入资源图片
     * @param bitmap 图片
     * @param stepCount 步数
     * @param visibleCount
     */
    public void setImage(Bitmap bitmap, int stepCount, int visibleCount) {
        // A null bitmap leaves all state unchanged. stepCount must be nonzero, because onMeasure
        // divides the scaled width by it.
        if (bitmap != null) {
            // 载入图片数据
            background = new BitmapDrawable(bitmap);
            // 设置步数
            this.segmentCount = stepCount;

            // 设置可视范围横向中格数
            this.visibleCount = visibleCount;

            // 设置可以点
            setClickable(true);

            // The cap used when computing the release velocity in onTouchEvent.
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        }
    }

    /**
     * 释放资源
     */
    public final void recycleImage() {
        if (background != null) {
            background.setCallback(null);
            // After this call onMeasure and onDraw skip their bitmap work until setImage is called
            // again.
            background.getBitmap().recycle();
            background = null;
        }
    }

    /**
     * 获取基准图标长度
     */
    public final int getSnapWidth() {
        return snapWidth;
    }

    /**
     * 获取控件高度
     */
    public final int getPreferredHeight() {
        // 1.3333334 is 4/3; for example a 60 px dimension gives 80.
        int screenHeight = (int) getContext().getResources().getDimension(R.dimen.share_ctl_slider_height);
        // 按4:3比例放大
        return (int) (screenHeight * 1.3333334F);
    }

    /** 变化量 **/
    private int segmentCount;
    private ScrollState onScrollListener;

    public void setOnScrollListener(ScrollState onScrollListener)
    {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (background != null)
        {
            // 获取长宽比
            aspectRatio = (float)(background.getIntrinsicWidth()) / (float)(background.getIntrinsicHeight());
            // 获取组件高度
            scaledHeight = getMeasuredHeight();
            // 获取组件横向宽度
            scaledWidth = (int) (scaledHeight * aspectRatio);
            // 获取基准点步长
            snapWidth = scaledWidth / segmentCount;

            int scrollX = getScrollX();
            // Realignment is skipped only when the scroll is still at the starting position, so a
            // re-measure after a drag resets the strip. Example: scaledWidth 400, view width 300,
            // offset 0, snap 50 gives scrollTo(100), then scrollBy(-100), ending at scrollX 0.
            boolean isOK = (scaledWidth - scrollX) == (int)getMeasuredWidth() - alignRightOffset + minSnapCount * snapWidth;
            if (!isOK) {
                // 将bitmap对齐到右端
                scrollTo(scaledWidth - getMeasuredWidth() + alignRightOffset, 0);
                // 添加一个最小的滚动偏移量（这里两个snap）
                scrollBy(-minSnapCount * snapWidth, 0);
                // 设置右端的空白
                int borderWidth = getMeasuredWidth() - alignRightOffset - (visibleCount * snapWidth);
                // Example: view width 300, visibleCount 4 and snap 50 give a border of 100 and
                // minScroll −100. When the border is not positive, minScroll keeps its previous
                // value, which starts at 0.
                if (borderWidth > 0) {
                    minScroll = -borderWidth;
                }
            }
        }
    }

 	/** 控件点击监听 **/
    private SliderListener slideListener;
 

    /**
     * 设置点击事件
     * @param slideListener 点击事件监听
     */
    public void setOnClickListener(SliderListener slideListener)
    {
        this.slideListener = slideListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        int currentX = (int) event.getX();

        // The tracker is obtained on first use and recycled on ACTION_UP, so each gesture gets a
        // new one.
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                lastX = currentX;
                touchState = DRAG;
                // 记录点击开始的状态
                downX = currentX;
                downTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                // 记录点击结束的状态
                upTime = System.currentTimeMillis();
                // 点击事件扑检测
                if ((upTime - downTime < 1000)
                        && (Math.abs(currentX - downX) < 5))
                {
                    // 点击暂不处理
                    SliderListener listener = slideListener;
                }

                // UP动作的处理 velocity.
                VelocityTracker velocityTracker = this.velocityTracker;
                // 像素/秒
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // X方向的速度
                int initialVelocity = (int) velocityTracker.getXVelocity();

                // Release speeds within ±500 px/s snap instead of flinging. If the last drag step
                // scrolled with dX < 0, the strip rounds back to the previous boundary; otherwise
                // it moves on to the next one.
                if (initialVelocity <= 500 && initialVelocity >= -500)
                {
                    // 速度太慢
                    // !scrolledLeft表示到右端为止。当扫到右端（控件右侧已经没有bitmap了）时那么这个地方用来标记。
                    snapDestination2(!scrolledLeft);
                }
                else
                {
                    // 速度够快,开始启动fling效果。自动卷动到停止位置（基准点）
                    FlingRunnable fling = new FlingRunnable(this);
                    fling.fling(initialVelocity);
                }

                if (this.velocityTracker != null)
                {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // 拖动状态
                if (touchState == DRAG)
                {
                    // 像素间距
                    int dX = lastX - currentX;
                    // 记录历史值
                    lastX = currentX;

                    // 向左扫动
                    if (dX < 0)
                    {
                        // 图片还没有到右尽头
                        if (getScrollX() > minScroll)
                        {
                            // 记录向左拖动标志
                            scrolledLeft = true;
                            // 向左卷动卷去
                            scrollBy(dX, 0);
                        }
                    }
                    else if(dX > 0)
                    {
                        // 计算到左尽头还剩的距离
                        int initalLeftPos = scaledWidth - getScrollX() - getWidth()
                                + alignRightOffset;
                        // Example: scaledWidth 400, scrollX 80, width 300, offset 0 leave 20 px. A
                        // dX of 30 then scrolls only 20, stopping at the bitmap's left edge.
                        if (initalLeftPos > 0)
                        {
                            scrolledLeft = false;
                            scrollBy(
                                    //　如果到左侧剩余的大于移动距离那么从当前位置向右滚动，如果到左侧剩余的小于移动距离那么从当前位置向右也不多滚动这么多。
                                    Math.min(initalLeftPos, dX) ,
                                    0
                            );
                        }
                    }
                }
                break;

            default:
                // Any other action, including cancel, goes to View.
                super.onTouchEvent(event);
        }

        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }
    
    /**
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);

        if (background != null) 
        {
            // The full bitmap is drawn at its scaled size from the origin; the view's scroll
            // offset decides which part is visible.
            background.setBounds(0, 0, scaledWidth, scaledHeight);
            background.draw(canvas);
        }
    }

    /**
     * 更新滚动位置
     * @param newPosition
     */
    public final void notifyScroll(int newPosition)
    {
        // Only the new position is stored, and only when a listener is set and the position
        // changed; the listener is read but not called.
        if (newPosition != reportedPosition && onScrollListener != null)
        {
            ScrollState listener = onScrollListener;
            reportedPosition = newPosition;
        }
    }

    /**
     *  到中点的拉动动作
     * @param isForward 拉动的方向
     */
    private void snapDestination2(boolean isForward)
    {
        // snapWidth stays 0 until onMeasure has run with a bitmap; returning here avoids a modulo
        // by zero.
        if (snapWidth == 0)
        {
            return;
        }
        // 计算毎次拖动的偏移量
        int offsetX = (getScrollX() + getWidth() - alignRightOffset) % snapWidth;
        Log.i(TAG,"snapDestination() y" + offsetX);

        if (offsetX != 0)
        {
            // 站在右端的位置来确定卷动
            if (isForward)
            {
                scrollBy(snapWidth - offsetX, 0);
            }
            else
            {
                scrollBy(-offsetX, 0);
            }
        }

        int currentPosition = getScrollX();
        // Counts whole snaps of bitmap left of the view. Example: scaledWidth 400, scrollX 0,
        // width 300, snap 50 give 100 / 50 = 2, which equals minSnapCount at the starting
        // position.
        snapIndex = (scaledWidth - currentPosition - getWidth() + alignRightOffset)
                / snapWidth;
    }

   /**
    * 获取标准点序列号ID
    * @return snapIndex 基准点图标编号
    */
    public final int getSnapIndex()
    {
        return snapIndex;
    }
    
}
