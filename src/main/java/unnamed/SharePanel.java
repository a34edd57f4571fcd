/*
 * Builds and runs a share panel inside one RelativeLayout that getView returns. The layout holds a
 * top strip with an image slider and a progress bar, a back button, and an 80-character text box
 * with an OK button. Callers supply images through setImage, text through setShareText and
 * setPageUrl, and listeners. SubmitClickListener then calls submitShare, which picks a run of
 * images from the slider position and starts share threads. Results come back through
 * shareResultListener, which sets the static showDefaultHint flag that show reads. The strip's
 * visibility follows the enabled flag that setCoordVisible sets.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.MediaPlay.Slider;
import galmevel.player.camera.R;

import org.json.JSONArray;

public final class SharePanel extends BaseView {
	/**
	 * Shared by every panel. show clears the text and restores the hint only while this is true,
	 * and ShareResultCallback sets it from each result code, so after a result other than 200 the
	 * typed text survives the next show.
	 */
	static boolean showDefaultHint = true;
	Context context;
	private Slider slider;
	/**
	 * Passed to share tasks as share data; tasks are asked for an image only when its rating is 2.
	 */
	VideoInfo shareOptions;
	/**
	 * Text from the edit box; SubmitClickListener sets it just before submitShare reads it.
	 */
	String content;
	NetworkManager shareHandler;
	/**
	 * Image set accepted by setImage; its size and data array drive the index arithmetic in
	 * submitShare.
	 */
	private RawData shareImage;
	
    private Button backButton;
    private RelativeLayout root;
	
	private RelativeLayout coordContainer;
	private RelativeLayout midLayout;
	private LinearLayout editContainer;
	/**
	 * Holds the last value passed to setCoordVisible; hide, updateCoordWidth and submitShare all
	 * check it.
	 */
	private boolean enabled;
	private ProgressBar progressBar;
	EditText editText;
    TextView maxLengthText;
	
	String pageUrl;
	
	private String shareTextA;
	private String shareTextB;
	private String titleText;
	private String linkText;
	private JSONArray imageData;
    int textLength = 0;
    
    /**
     * Number of consecutive entries that submitShare takes from the image data.
     */
    private int imageCount;
    
    /**
     * Outer result listener; ShareResultCallback forwards each result to it when it is set.
     */
    PostResultCallback callback;
    PostResultCallback shareResultListener = new ShareResultCallback(this);
    
    PopupController popupController;
    SubmitListener submitListener;
    SubmitValidator validator;
    /**
     * setImage sets this when an image pair arrives and show clears it, so submitShare uses only
     * images delivered since the panel was last shown.
     */
    private boolean imagesReady = false;
    
    public SharePanel(Context context, boolean showCoord, int imageCount, VideoInfo shareOptions) {
    	this.context = context;
    	this.shareOptions = shareOptions;
    	this.imageCount = imageCount;
    	
    	root = new RelativeLayout(this.context);
    	coordContainer = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.share_ctl_coord, null);
    	midLayout = (RelativeLayout)coordContainer.findViewById(R.id.share_ctl_coord_mid_layout);
        slider = (Slider)coordContainer.findViewById(R.id.share_ctl_coord_slider);
        slider.setVisibility(View.INVISIBLE);
        slider.setOnClickListener(new SliderClickListener(this));

        ViewGroup.LayoutParams sliderParams = midLayout.getLayoutParams();
        // The middle layout's first width is the slider's preferred height times the session
        // scale; updateCoordWidth later replaces it with the snap width.
        sliderParams.width = slider.getPreferredHeight() * CloudSync.getInstance().session.scale;
        midLayout.setLayoutParams(sliderParams);
        
        progressBar = (ProgressBar)coordContainer.findViewById(R.id.share_ctl_coord_progress_bar);
        
        RelativeLayout.LayoutParams coordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        coordParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        coordParams.topMargin = 20;
        root.addView(coordContainer, coordParams);
        
        backButton = new Button(this.context);
        backButton.setId(2);
        backButton.setBackgroundResource(R.drawable.bt_fav_edit);
        backButton.setTextColor(0xFFFFFFFF);
        backButton.setGravity(Gravity.CENTER);
        backButton.setText(R.string.back);
        backButton.setPadding(5, 5, 5, 5);
        backButton.setOnClickListener(new CancelClickListener(this));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        root.addView(backButton, backParams);
        
        this.popupController = new PopupController(this.context, root);
        
        editContainer = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.share_update, null);
        maxLengthText = (TextView)editContainer.findViewById(R.id.Max_length);
        editText = (EditText)editContainer.findViewById(R.id.share_edit);
        // The 80-character cap must match the "/80" counter in SharePanelTextWatcher.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        editText.addTextChangedListener(new SharePanelTextWatcher(this));
        ((Button)editContainer.findViewById(R.id.ok)).setOnClickListener(new SubmitClickListener(this));
        
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450,
					this.context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
					this.context.getResources().getDisplayMetrics()));
		editParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		editParams.addRule(RelativeLayout.BELOW, R.id.share_clt_coord);
		root.addView(editContainer, editParams);
		
    	// Runs last because setCoordVisible touches the slider, strip and progress bar created
    	// above.
    	setCoordVisible(showCoord);
    }
    
    public final void setShareHandler(NetworkManager handler) {
    	shareHandler = handler;
    }
    
    /**
     * Both branches hide the slider and free its image, so the slider becomes visible again only
     * through updateCoordWidth. When enabled, the strip and progress bar are shown; when disabled,
     * both are invisible but still take up layout space.
     */
    public final void setCoordVisible(boolean show) {
    	enabled = show;
    	if (enabled) {
    		slider.setVisibility(View.GONE);
    		slider.recycleImage();
    		coordContainer.setVisibility(View.VISIBLE);
    		progressBar.setVisibility(View.VISIBLE);
    	} else {
    		slider.setVisibility(View.GONE);
    		slider.recycleImage();
    		coordContainer.setVisibility(View.INVISIBLE);
    		progressBar.setVisibility(View.INVISIBLE);
    	}
    }
    
    /**
     * Stores two message variants. submitShare appends shareMsg to the user's text for accounts 1,
     * 3 and 4, and shareMsgQq for account 2.
     */
    public final void setShareText(ShareInfo shareText) {
		titleText = shareText.shareMsg;
		linkText = shareText.shareMsgQq;
	}
    
    public final void setPageUrl(String url) {
    	pageUrl = url;
    }
    
    @Override
	public final View getView() {
		return root;
	}
    
    public final void setSubmitListener(SubmitListener listener) {
    	submitListener = listener;
    }
	
	public final void setValidator(SubmitValidator validator) {
		this.validator = validator;
	}
    
    /**
     * When both arguments are null, clears the image and returns true. It accepts the pair only
     * when the data, its array and the bitmap are all non-null, marking images ready and handing
     * the bitmap to the slider. Any other combination returns false and changes nothing.
     */
    public final boolean setImage(Bitmap bmp, RawData data) {
    	if (data == null && bmp == null) {
    		this.shareImage = null;
    		return true;
    	}
    	if (data != null && data.data != null && bmp != null) {
    		imagesReady = true;
    		this.shareImage = data;
    		ImageView fb = (ImageView)coordContainer.findViewById(R.id.share_ctl_coord_right);
    		if (fb != null) {
    			slider.setAlignRightPosOffset(fb.getMeasuredWidth());
    		}
    		slider.setImage(bmp, this.shareImage.size, CloudSync.getInstance().session.scale);
    		return true;
    	}
    	return false;
    }
    
    @Override
    public final void show() {
    	// Clearing this here requires a fresh setImage before images can be shared from this
    	// showing.
    	imagesReady = false;
        root.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.VISIBLE);
        if (showDefaultHint) {
        	editText.setText("");
            editText.setHint(context.getString(R.string.sharedefaultText));
        }
        // The caret goes to the end, so text kept while showDefaultHint is false can simply be
        // continued.
        editText.setSelection(editText.getEditableText().length());
        super.show();
    }
    
    public final void resetEditText() {
    	editText.setText("");
        editText.setHint(this.context.getString(R.string.sharedefaultText));
    }
    
    public static void disableDefaultHint() {
    	showDefaultHint = false;
    }
    
    @Override
	public final void hide() {
    	// When enabled, the strip is reset to the progress bar with no slider image, which is how
    	// it looks again on the next show.
    	if (enabled) {
    		slider.setVisibility(View.GONE);
    		slider.recycleImage();
    		progressBar.setVisibility(View.VISIBLE);
    	}
    	root.setVisibility(View.GONE);
	}
    
    /**
     * Does nothing unless the panel is enabled and the root is visible. It then swaps the progress
     * bar for the slider and sizes the middle layout to the snap width times the scale. For
     * example, a snap width of 60 and a scale of 2 give 120. The layout and the right offset
     * change only when that value is positive and differs from the current width.
     */
    public final void updateCoordWidth() {
    	if (enabled && root.getVisibility() == View.VISIBLE) {
    		slider.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			int newWidth = slider.getSnapWidth() * CloudSync.getInstance().session.scale;
			ViewGroup.LayoutParams params = midLayout.getLayoutParams();
			if (newWidth > 0 && newWidth != params.width) {
				params.width = newWidth;
				midLayout.setLayoutParams(params);
				ImageView fb = (ImageView)coordContainer.findViewById(R.id.share_ctl_coord_right);
	    		if (fb != null) {
	    			slider.setAlignRightPosOffset(fb.getMeasuredWidth());
	    		}
			}
    	}
    }
    
	public final boolean submitShare() {
		JSONArray rawData;
		if (shareImage == null || shareImage.data == null) {
			rawData = null;
		} else {
			// Counts back from the end of the set: with size 10, snap index 3 and imageCount 2,
			// start is 10 - 3 - 2 = 5, so entries 5 and 6 are taken.
			final int start = shareImage.size - slider.getSnapIndex() - imageCount;
			// A snap index above size - imageCount would make start negative, so no images are
			// sent.
			if (slider.getSnapIndex() > shareImage.size - imageCount) {
				rawData = null;
			} else if (start + imageCount - 1 >= shareImage.data.length) {
				rawData = null;
			} else {
				rawData = new JSONArray();
				for (int i = 0; i < imageCount; i ++) {
					rawData.put(shareImage.data[start + i]);
				}
			}
		}
		imageData = rawData; // builds a group of share images from slider snap index
		// Without a title or link the user's text is shared as it is.
		shareTextA = titleText != null ? content + " " + titleText : content;
		shareTextB = linkText != null ? content + " " + linkText : content;
		// Without the strip, an image run or images delivered since show, one WeiboShareTask
		// thread starts for each logged-in account. Otherwise a single ShareRunnable sends both
		// texts together with the images.
		if (!enabled || imageData == null || !imagesReady) {
			// Accounts 1 and 2 also get the page URL as title and the share options, and accounts
			// 3 and 4 get neither. Account 1 is the only one not told whether to attach an image.
			if (ApiManager.getInstance().getAccount(1).isLoggedIn()) {
				new Thread(new WeiboShareTask(context, 1)
		     	.setContent(shareTextA)
		     	.setTitle(pageUrl)
			    .setAction(0)
			    .setShareData(shareOptions)
			    .setCallback(shareResultListener)).start();
			}
			
			if (ApiManager.getInstance().getAccount(2).isLoggedIn()) {
				new Thread(new WeiboShareTask(context, 2)
		     	.setContent(shareTextB)
		     	.setTitle(pageUrl)
		     	.setWithImage(shareOptions.rating == 2)
			    .setAction(0)
			    .setShareData(shareOptions)
			    .setCallback(shareResultListener)).start();
			}
			
			if (ApiManager.getInstance().getAccount(3).isLoggedIn()) {
				new Thread(new WeiboShareTask(context, 3)
		     	.setContent(shareTextA)
		     	.setWithImage(shareOptions.rating == 2)
		     	.setAction(0)
		     	.setCallback(shareResultListener)).start();
			}
			
			if (ApiManager.getInstance().getAccount(4).isLoggedIn()) {
				new Thread(new WeiboShareTask(context, 4)
		     	.setContent(shareTextA)
		     	.setWithImage(shareOptions.rating == 2)
		     	.setAction(0)
		     	.setCallback(shareResultListener)).start();
			}
		} else {
			new Thread(new ShareRunnable(this, shareTextA, shareTextB, imageData)).start();
		}
		// Returns true whether or not any task was started.
		return true;
	}
	
	public final void setCallback(PostResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * Reports the root's visibility rather than the strip's, so it is true whenever the panel is
	 * shown.
	 */
	public final boolean isCoordVisible() {
		return root.getVisibility() == View.VISIBLE;
	}
}
