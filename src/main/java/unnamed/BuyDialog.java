/*
 * A styled purchase dialog that inflates one of two button layouts from view stubs, chosen by the
 * style passed to the constructor. Style 1 adds an OK button and a list; style 2 adds OK and
 * cancel buttons and a scrolling message view. Callers build it with a style, then chain setters
 * that fill the inflated views and each return the dialog. setItems needs style 1 and setMessage
 * needs style 2, because only those styles look up the list and message views. The button setters
 * throw IllegalArgumentException when their button was not inflated.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.List;

public final class BuyDialog extends Dialog {
    /**
     * Style values for the constructor; any other value inflates no stub and leaves every view
     * field null.
     */
    public static final int ONEBUTTON = 1, TWOBUTTON = 2;
    private View buttonContainer;
    private Button okButton, cancelButton;
    private ListView listView;
    private TextView messageView;
    public BuyDialog(Context context,int style) {
        super(context, R.style.buydialog);
        setContentView(R.layout.custom_buy_dialog);
        // Each case inflates its own ViewStub and finds its children inside the inflated
        // container, so only that style's views exist afterwards.
        switch(style) {
            case ONEBUTTON:
                buttonContainer=((ViewStub)findViewById(R.id.stub_buy_one_button)).inflate();
                okButton=(Button)buttonContainer.findViewById(R.id.one_ok);
                listView=(ListView)buttonContainer.findViewById(R.id.dialog_list);
            break;
            case TWOBUTTON:
                buttonContainer = ((ViewStub)findViewById(R.id.stub_buy_two_button)).inflate();
                okButton = (Button)buttonContainer.findViewById(R.id.two_ok);
                cancelButton = (Button)buttonContainer.findViewById(R.id.two_cancel);
                messageView = (TextView)buttonContainer.findViewById(R.id.dialog_text);
            break;
            default:
            break;
        }


        // The message is capped at screen height minus 200 pixels, so 1920 gives 1720, and longer
        // text scrolls inside the view.
        int height=context.getResources().getDisplayMetrics().heightPixels;
        if(style==TWOBUTTON){
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            messageView.setMaxHeight(height-200);
        }
    }

    /**
     * 为弹出框添加确定按钮
     */
    public final BuyDialog setOkButton(String buttonText, View.OnClickListener listener){
        // A null OK button means the style was neither 1 nor 2.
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
    public final BuyDialog setCancelButton(String buttonText, View.OnClickListener listener){
        // The cancel button exists only for style 2.
        if(cancelButton==null){
            throw new IllegalArgumentException("the method is illegal to listen style1, please check your dialog's aguments passed to CustomDialog constructor");
        }
        cancelButton.setOnClickListener(listener);
        cancelButton.setText(buttonText);
        return this;
    }




    /**
     * 为弹出框设置列表item
     */
    public final BuyDialog setItems(final List list, final AdapterView.OnItemClickListener Listener, View.OnClickListener buttonListener){
        // The button listener goes to the adapter, which attaches it to each row's buy icon.
        BuyListAdapter ad=new BuyListAdapter(getContext(),list);
        ad.setButtonListener(buttonListener);
        listView.setAdapter(ad);
        listView.setOnItemClickListener(Listener);
        return this;
    }

    
    public final BuyDialog setMessage(String message){
        // Messages under 30 characters are centred, so "ok" is centred and a 45-character text is
        // left-aligned.
        if(message.length()<30){
            messageView.setGravity(Gravity.CENTER);
        }else{
            messageView.setGravity(Gravity.LEFT);
        }

        messageView.setText(message);
        return this;
    }
    
   
}
