/*
 * Shows an image or animated-GIF ad as a floating box inside this layout, sized from the ad's icon
 * and placed at one of nine anchor spots. setAdData marks the ad as pending. The next show
 * detaches the inflated container, computes its size and placement, re-adds it and plays an entry
 * animation. The pending flag is cleared only when that succeeds, so a failed show is retried on
 * the next call, while shows with no new data just make the container visible again.
 */
package galmevel.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import galmevel.gif.TypegifView;
import galmevel.player.camera.R;

import unnamed.AdImageClickListener;
import unnamed.AdImageCloseListener;
import unnamed.AdItem;
import unnamed.ImageAd;

/**
 * 大小不固定的有图片展示的广告
 */
public class AdImageView extends  AdView {
	/**
	 * Holds the gif view and the close button, and is moved in and out of this layout by show.
	 */
	private RelativeLayout container;
	private TypegifView gifView;
	private View exitView;
	/**
	 * Field initializers run before each constructor calls initViews, so both listeners exist by
	 * the time initViews attaches them.
	 */
	private OnClickListener iconClickListener = new AdImageClickListener(this);
	private OnClickListener exitClickListener = new AdImageCloseListener(this);
	/**
	 * True from setAdData until a show succeeds, and show recomputes size and position only while
	 * it is true.
	 */
	private boolean adPending = false;
	/**
	 * Zero means not yet known: the first layout fills both with a third of the screen size and
	 * keeps them.
	 */
	private int maxWidth = 0;
	private int maxHeight = 0;
	
	public AdImageView(Context context) {
		super(context);
		initViews();
	}
	
	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public AdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	@Override
	public void setAdData(AdItem adData) {
		adPending = true;
		super.setAdData(adData);
	}
	
	@Override
	public final void hide() {
		super.hide();
		container.setVisibility(INVISIBLE);
	}

	@Override
	public final boolean show() {
		boolean displayed = super.show();
		// Either the base refused to show or there is nothing new to lay out, so only the existing
		// container is revealed, and only if ad data exists.
		if (!displayed || !adPending) {
			if (adData != null) {
				container.setVisibility(VISIBLE);
			}
			return displayed;
		}
		
		// The container must be detached first, because addView below rejects a view that already
		// has a parent.
		removeView(container);
		ImageAd imageAd = (ImageAd) adData;	
		if (imageAd == null || imageAd.icon == null) {
			displayed = false;
		} else {
			if (maxWidth <= 0 || maxHeight <= 0) {
				maxWidth = getResources().getDisplayMetrics().widthPixels / 3;
				maxHeight = getResources().getDisplayMetrics().heightPixels / 3;
			}
			if (maxWidth <= 0 || maxHeight <= 0) {
				displayed = false;
			} else {
				if (imageAd.duration == 0) {
					exitView.setVisibility(INVISIBLE);
				} else {
					exitView.setVisibility(VISIBLE);
				}
				// 25dp converted to pixels, which is 50px at density 2; it is taken off the bounds
				// before scaling and added back to the box size.
				int offset = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
				// only positions 1..9 are supported, anything else stays -1
				int position = -1;
				switch (imageAd.position) {
				case 1:	position = 1;	break;
				case 2:	position = 2;	break;
				case 3:	position = 3;	break;
				case 4:	position = 4;	break;
				case 5:	position = 5;	break;
				case 6:	position = 6;	break;
				case 7:	position = 7;	break;
				case 8:	position = 8;	break;
				case 9:	position = 9;	break;
				}
				
				int exitWidth = exitView.getWidth();
				int exitHeight = exitView.getHeight();
				int imgWidth = imageAd.icon.getIntrinsicWidth();
				int imgHeight = imageAd.icon.getIntrinsicHeight();
				
				// The image is scaled to fit the bounds minus the padding along the axis that
				// overflows more, then multiplied by zoom, which is capped at 3 and written back
				// to the ad. Example: a 1080x1920 screen at density 2, a 200x100 icon and zoom 1
				// give bounds of 310x590, hzoom about 0.645 and vzoom about 0.169, so the width
				// becomes 310 and the height about 155.
				if (imageAd.zoom > 0) {
					if (imageAd.zoom > 3) {
						imageAd.zoom = 3;
					}
					double hzoom = (double) imgWidth / (maxWidth - offset);
					double vzoom = (double) imgHeight / (maxHeight - offset);
					if (vzoom > hzoom) {
						imgWidth = (int) ((int) (imgWidth / vzoom) * imageAd.zoom);
						imgHeight = (int) ((maxHeight - offset) * imageAd.zoom);
					} else {
						imgWidth = (int) ((maxWidth - offset) * imageAd.zoom);
						imgHeight = (int) ((int) (imgHeight / hzoom) * imageAd.zoom);
					}
				}
				// The box is the image plus padding, but never smaller than the close button. The
				// button reports 0 until it has been laid out, so on a first show the image alone
				// decides; the example above gives about 360 by 205.
				int fillWidth = imgWidth + offset;
				if (fillWidth <= exitWidth) {
					fillWidth = exitWidth;
				}
				int fillHeight = imgHeight + offset;
				if (fillHeight <= exitHeight) {
					fillHeight = exitHeight;
				}
				gifView.setSrc(imgHeight, imgWidth); 
				// The stream is cleared once handed over, so a later layout of the same ad uses
				// the icon as a background instead.
				if (imageAd.stream != null) {
					gifView.setSrc(imageAd.stream);
					gifView.setStart();
					imageAd.stream = null;
				}else{
					gifView.setBackgroundDrawable(imageAd.icon);
				}
				
				Animation anim = null;
				RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(fillWidth, fillHeight);
				// Positions form a 3x3 grid read row by row, left to right. The left column slides
				// in from the left and the right column from the right; top and bottom centre
				// slide in from above and below, and the centre scales up from 10% around its
				// middle, each over 1500 ms.
				switch (position) {
				case 1:
					lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					lparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
							-1, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
					break;
				case 2:
					lparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					lparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
							0, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
					break;
				case 3:
					lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
							1, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
					break;
				case 4:
					lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					lparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
							-1, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
					break;
				case 5:
					lparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					anim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					break;
				case 6:
					lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
							1, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
					break;
				case 7:
					lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
							-1, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
					break;
				case 8:
					lparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
							0, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
					break;
				case 9:
					lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
							1, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
					break;
				// With an unknown position the container stays detached and the show fails, so the
				// ad stays pending.
				default:
					lparams = null;
					anim = null;
					displayed = false;
					break;
				}
				if (lparams != null) {
					addView(container, lparams);
					container.setVisibility(VISIBLE);
					anim.setDuration(1500);
					container.startAnimation(anim);
						displayed = true;
				}
			}
		}
		if (displayed) {					
			adPending = false;
		}
		if (adData != null) {
			container.setVisibility(VISIBLE);
		}
		return displayed;
	}
	
	@Override
	public void setClickable(boolean clickable) {
		// Only the gif view is enabled or disabled; the close button and this layout keep their
		// state.
		gifView.setEnabled(clickable);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Inflated with no parent so that the params given to addView apply. It starts hidden at
		// the top-left with wrap-content size until a successful show replaces its params.
		container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.video_adver_icon, null);
		gifView = (TypegifView) container.findViewById(R.id.video_adver_iv_icon);
		gifView.setOnClickListener(iconClickListener);
		exitView = container.findViewById(R.id.video_adver_iv_exit);
		exitView.setOnClickListener(exitClickListener);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		addView(container, params);
		container.setVisibility(INVISIBLE);
	}
}
