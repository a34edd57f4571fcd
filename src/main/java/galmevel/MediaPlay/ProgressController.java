/*
 * Draws a one-line text label with an indeterminate spinner to its left. The label starts with the
 * loading string, sits at the right edge and is centred vertically. setText replaces only the
 * label text.
 */
package galmevel.MediaPlay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.player.camera.R;

class ProgressController extends RelativeLayout 
{
	private ProgressBar progressBar;
	private TextView    textView;

	public ProgressController(Context context) 
	{
		super(context);
		init(context);
	}

	public ProgressController(Context context, AttributeSet attributeSet) 
	{
		super(context, attributeSet);
		init(context);
	}

	private void init(Context context) 
	{
		
		textView = new TextView(context);
		// This id lets the LEFT_OF rule below place the spinner next to the label. In these
		// addRule calls, -1 is RelativeLayout.TRUE.
		textView.setId(1);
		textView.setTextSize(18);
		textView.setPadding(8, 0, 8, 0);
		textView.setText(context.getString(R.string.loading_data));
		textView.setSingleLine();
		final RelativeLayout.LayoutParams lptextView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lptextView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		lptextView.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		this.addView(textView, lptextView);

		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		RelativeLayout.LayoutParams lpProgressBar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpProgressBar.addRule(RelativeLayout.LEFT_OF, 1);
		lpProgressBar.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		this.addView(progressBar, lpProgressBar);
	}
	
	public final void setText(String text)
	{
		this.textView.setText(text);
	}

}
