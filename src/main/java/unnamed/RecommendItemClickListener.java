/*
 * Dispatches a tap on the recommend list by its position. Position 0 shares through
 * RecommendView.shareRecommend when account 1 or 2 of ApiManager is logged in, and otherwise puts
 * a WeiboLoginView popup over the activity's main layout; position 1 opens an SMS composer and
 * position 2 an email sender, both carrying the panel's title as text. Each branch first calls
 * startPlay and then stopPlay on panel.config with its own label when config is set; other
 * positions do nothing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import galmevel.player.camera.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener
{
    final RecommendView panel;
    
    RecommendItemClickListener( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onItemClick( final AdapterView<?> adapterView, final View view, final int position, final long id ) {
        switch ( position ) {
            case 0: {
                // Position 0 is ignored while panel.loading is set; in the code here only
                // PanelMessagePoster clears that flag.
                if ( this.panel.loading ) {
                    break;
                }
                if ( this.panel.config != null ) {
                    this.panel.config.startPlay( "Microblog_Recommend", "event", null );
                    this.panel.config.stopPlay( "Microblog_Recommend" );
                }
                // Either account being logged in is enough to skip the login popup.
                if ( ApiManager.getInstance().getAccount( 1 ).isLoggedIn() || ApiManager.getInstance().getAccount( 2 ).isLoggedIn() ) {
                    RecommendView.shareRecommend( this.panel );
                }
                else {
                    ( this.panel.popup = new WeiboLoginView( this.panel.context, 2 ) ).sinaCallback = this.panel.eventCallback;
                    // The new popup gets the panel's eventCallback, loadingView and listAdapter as
                    // its three callbacks before it is added to the layout.
                    this.panel.popup.qqCallback = this.panel.loadingView;
                    this.panel.popup.exitCallback = this.panel.listAdapter;
                    // -1 for both sizes is MATCH_PARENT, and rule 13 with -1 is CENTER_IN_PARENT
                    // set to true, so the popup fills and centres in the main layout.
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( -1, -1 );
                    layoutParams.addRule( 13, -1 );
                    ( (ViewGroup)this.panel.activity.getMainLayout() ).addView( this.panel.popup.rootLayout, layoutParams );
                    this.panel.popup.rootLayout.setVisibility( View.VISIBLE );
                }
                break;
            }
            case 1: {
                if ( this.panel.config != null ) {
                    this.panel.config.startPlay( "Sms_Recommend", "event", null );
                    this.panel.config.stopPlay( "Sms_Recommend" );
                }
                try {
                    // SENDTO with the bare smsto: URI leaves the recipient empty; any failure to
                    // start it, such as no app to handle it, is printed and ignored.
                    final Intent intent = new Intent( "android.intent.action.SENDTO", Uri.parse( "smsto:" ) );
                    intent.putExtra( "sms_body", this.panel.title );
                    this.panel.activity.startActivity( intent );
                    break;
                }
                catch ( Exception ex ) {
                    ex.printStackTrace();
                    break;
                }
            }
            case 2: {
                if ( this.panel.config != null ) {
                    this.panel.config.startPlay( "E-mail_Recommend", "event", null );
                    this.panel.config.stopPlay( "E-mail_Recommend" );
                }
                String dir = null;
                // A file is written only with external storage mounted; otherwise dir stays null
                // and the email goes out with no attachment.
                if ( Environment.getExternalStorageState().equals( "mounted" ) ) {
                    dir = Environment.getExternalStorageDirectory() + "/MediaApp";
                }
                File file = null;
                if ( dir != null ) {
                    // The same path is used on every tap, so each tap overwrites the earlier copy.
                    file = new File( dir + "/recommend_app.jpg" );
                    file.getParentFile().mkdirs();
                    InputStream input = null;
                    FileOutputStream output = null;
                    try {
                        input = this.panel.context.getResources().openRawResource( R.raw.recommend_galmevel );
                        // Copies the raw resource in 1024-byte chunks until read returns -1, then
                        // flushes.
                        final byte[] buffer = new byte[1024];
                        output = new FileOutputStream( file );
                        while ( true ) {
                            final int read = input.read( buffer );
                            if ( read == -1 ) {
                                break;
                            }
                            output.write( buffer, 0, read );
                        }
                        output.flush();
                    }
                    catch ( FileNotFoundException e ) {
                        e.printStackTrace();
                    }
                    catch ( IOException e ) {
                        e.printStackTrace();
                    }
                    finally {
                        // Both streams are closed here whether the copy finished or threw.
                        try {
                            if ( input != null ) {
                                input.close();
                            }
                            if ( output != null ) {
                                output.close();
                            }
                        }
                        catch ( IOException e ) {
                            e.printStackTrace();
                        }
                    }
                }
                final Intent emailIntent = new Intent( "android.intent.action.SEND" );
                emailIntent.putExtra( "android.intent.extra.EMAIL", "" );
                emailIntent.putExtra( "android.intent.extra.SUBJECT", this.panel.activity.getString( R.string.email_subject ) );
                emailIntent.putExtra( "android.intent.extra.TEXT", this.panel.title );
                // The attachment is added exactly when storage was mounted.
                if ( file != null ) {
                    emailIntent.putExtra( "android.intent.extra.STREAM", Uri.fromFile( file ) );
                }
                // The MIME type comes from StorageUtil for the file name and is set even when
                // nothing is attached.
                emailIntent.setType( StorageUtil.getMimeType( "recommend_app.jpg" ) );
                try {
                    // With no app to take the SEND intent, a prompt_set_email toast is shown
                    // instead.
                    this.panel.activity.startActivity( emailIntent );
                }
                catch ( ActivityNotFoundException e ) {
                    ToastUtil.makeToast( this.panel.activity, R.string.prompt_set_email, 1 ).show();
                }
                break;
            }
            default:
                break;
        }
    }
}
