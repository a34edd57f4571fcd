/*
 * Abstract floating-ad layout that holds the current ad data and the click and close listeners in
 * public fields. Subclasses override show, hide and setClickable to place and present the ad.
 */
package galmevel.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ActivityCallback;
import unnamed.OnAdActionListener;
import unnamed.AdItem;

/**
 * 浮层广告基类
 */
public abstract class AdView extends RelativeLayout {
	/**
	 * Numeric tags for the kinds of ad view; this class itself never reads them.
	 */
	public static final int AD_TYPE_ADIMAGE		= 0x01;
	public static final int AD_TYPE_FLOATING	= 0x02;
	public static final int AD_TYPE_TITLE		= 0x03;
	public static final int AD_TYPE_HTML		= 0x04;
	
	public ActivityCallback onAdClosedListener;
	public OnAdActionListener onAdClickedListener;
	public AdItem adData;
	
	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Context context) {
		super(context);
	}

	/**
	 * 设置广告对象
	 */
	public void setAdData(AdItem adData) {
		this.adData = adData;
	}

	/**
	 * 隐藏广告视图
	 */
	public void hide() {
		// GONE, unlike INVISIBLE, also frees the space the view takes in layout.
		setVisibility(GONE);
	}

	/**
	 * 显示广告视图
	 */
	public boolean show() {
		// The base always reports success; subclasses return false when the ad could not be shown.
		setVisibility(VISIBLE);
		return true;
	}

	/**
	 * 设置点击动作监听器
	 */
	public void setOnAdClickedListener(OnAdActionListener listener) {
		onAdClickedListener = listener;
	}

	/**
	 * 设置关闭动作监听器
	 */
	public void setOnAdClosedListener(ActivityCallback listener) {
		onAdClosedListener = listener;
	}
	
	@Override
	public abstract void setClickable(boolean click);
}
