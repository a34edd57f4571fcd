/*
 * A general-purpose dialog with a title, a scrolling message, an optional checkbox and one to
 * three buttons chosen by a style constant. A non-zero style loads the custom_dialog layout and
 * inflates the matching button stub. Style 0 skips all of this and leaves every view field null,
 * so the caller supplies its own content. Setters return the dialog for chaining, and the button
 * setters throw IllegalArgumentException when the chosen style did not create that button. The
 * checkbox is set to GONE on every dismiss, so a reused dialog shows it again only if showCheckBox
 * is called before the next show.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import galmevel.player.camera.R;

public final class MessageDialog extends Dialog {
    /**
     * SET_CONTENT is 0 and takes the branch that loads no layout.
     */
    public static final int ONEBUTTON = 1, TWOBUTTON = 2, THREEBUTTON = 3,SET_CONTENT=0;
    private View buttonContainer;
    private TextView titleView;
    private Button okButton, cancelButton, neutralButton;
    private TextView messageView;
    private CheckBox checkBox;
    public MessageDialog(Context context, int style) {
        // The byte argument is never read; this overload only passes through to the full
        // constructor.
        this(context, style, (byte) 0);
    }

    public MessageDialog(Context context, int style, byte unused) {
        super(context, R.style.dialog);
        // setTitle and setMessage need a non-zero style, because only this branch finds the title
        // and message views. A style such as 4 loads the layout but creates no buttons.
        if(style!=0){
        setContentView(R.layout.custom_dialog);
        titleView = (TextView)findViewById(R.id.title_message);
        messageView = (TextView)findViewById(R.id.message);
        checkBox=(CheckBox)findViewById(R.id.checkbox_info);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        int height=context.getResources().getDisplayMetrics().heightPixels;
            // The message is limited to a third of the screen height, so 1920 pixels gives 640,
            // and longer text scrolls.
            messageView.setMaxHeight(height/3);
       // Each case inflates its own ViewStub, so only the buttons of the chosen style are
       // non-null.
       switch(style) {
            case ONEBUTTON:
                buttonContainer = ((ViewStub)findViewById(R.id.stub_one_button)).inflate();
                okButton = (Button)buttonContainer.findViewById(R.id.one_ok);     
                break;
        case TWOBUTTON:
            buttonContainer = ((ViewStub)findViewById(R.id.stub_two_button)).inflate();
            okButton = (Button)buttonContainer.findViewById(R.id.two_ok);
            cancelButton = (Button)buttonContainer.findViewById(R.id.two_cancel);
                break;
        case THREEBUTTON:
            buttonContainer = ((ViewStub)findViewById(R.id.stub_three_button)).inflate();
            okButton = (Button)buttonContainer.findViewById(R.id.three_ok);
            neutralButton = (Button)buttonContainer.findViewById(R.id.three_middle);
            cancelButton = (Button)buttonContainer.findViewById(R.id.three_cancel);
                break; 
        default:
                break;
       }
    }
    }

    /**
     * 为弹出框设置标题
     */
    public final MessageDialog setTitle(String title){
        titleView.setText(title);
        return this;
    }

    /**
     * 为弹出框添加确定按钮
     */
    public final MessageDialog setOkButton(String buttonText,View.OnClickListener listener){
        // The OK button exists for styles 1, 2 and 3.
        if(okButton==null){
            throw new IllegalArgumentException("please check your dialog's aguments passed to CustomDialog constructor");
        }
        okButton.setOnClickListener(listener);
        okButton.setText(buttonText);
        return this;
    }

    /**
     * 为弹出框添加取消按钮
     */
    public final MessageDialog setCancelButton(String buttonText,View.OnClickListener listener){
        // The cancel button exists only for styles 2 and 3.
        if(cancelButton==null){
            throw new IllegalArgumentException("the method is illegal to listen style1, please check your dialog's aguments passed to CustomDialog constructor");
        }
        cancelButton.setOnClickListener(listener);
        cancelButton.setText(buttonText);
        return this;
    }
    /**
     * 为弹出框添加中间按钮
     */
    public final MessageDialog setNeutralButton(String buttonText,View.OnClickListener listener){
        // The neutral button exists only for style 3.
        if(neutralButton==null){
            throw new IllegalArgumentException("the method is illegal to listen style1 or style2,please check your dialog's aguments passed to CustomDialog constructor");
        }
        neutralButton.setOnClickListener(listener);
        neutralButton.setText(buttonText);
        return this;
    }

    
    public final MessageDialog setMessage(String message){
        messageView.setText(message);
        return this;
    }
    
    public final void showCheckBox(){
        // The checkbox is null under style 0, so both checkbox methods check for null before using
        // it.
        if(checkBox!=null){
            checkBox.setVisibility(View.VISIBLE);
        }
    }
    public final boolean isCheckBoxChecked(){
        // Reports false when no checkbox exists.
        return (checkBox==null)?false:checkBox.isChecked();
    }
    @Override
    public final void dismiss(){
        // The dialog is closed first, and then the checkbox is hidden.
        super.dismiss();
        if(checkBox!=null){
            checkBox.setVisibility(View.GONE);
        }
    }
}
