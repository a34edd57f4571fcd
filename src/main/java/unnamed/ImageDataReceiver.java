/*
 * Data callback that splits a downloaded share image into its picture and a trailing text block,
 * then shows the decoded bitmap with the parsed info on the play controller. Only requests whose
 * retryCount is 1 are handled. Every error, including running out of memory, ends the handling
 * quietly, so a bad download shows nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import galmevel.MediaPlay.VideoActivity;

public final class ImageDataReceiver implements DataCallback
{
    final VideoActivity activity;

    public ImageDataReceiver(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    @Override
    public final void onData(NetworkRequest request, byte data[], int i)
    {
        if(data.length > 0)
        {
            // retryCount selects the kind of request here, and any value other than 1 is ignored.
            switch(request.retryCount)
            {
            case 1:
                try
                {
                    if(data.length <= 11)
                    {
                        Log.e("VideoActivity", "invalid shareImageDef data");
                        break;
                    }
                    // look for the '#' marker among the last 11 bytes; the 8 bytes after it hold the info length
                    int marker;
                    // Scans back from the last byte and stops at the first '#' within the final 11
                    // bytes; for example, with 100 bytes the scan covers indexes 99 down to 89.
                    for(marker = data.length - 1; marker >= data.length - 11 && data[marker] != '#'; marker--) { }
                    // When no '#' is found, marker ends one below that window and nothing is
                    // shown.
                    if(marker >= data.length - 11)
                    {
                        byte lengthBytes[] = new byte[8];
                        for(int k = 1; k <= 8; k++)
                            lengthBytes[k - 1] = data[marker + k];
                        // The 8 bytes after the marker are read as a decimal number, so "00000042"
                        // gives 42, and non-digit bytes throw into the catch below.
                        int infoLength = Integer.valueOf(new String(lengthBytes, "UTF-8"));
                        if(infoLength <= 0)
                        {
                            Log.e("VideoActivity", "invalid shareImageDef data");
                            break;
                        }
                        // The last infoLength + 1 bytes are copied in order; with 100 bytes and a
                        // length of 42 that is indexes 57 through 99.
                        byte infoBytes[] = new byte[infoLength + 1];
                        int pos = data.length - 1;
                        for(int k = infoLength; k >= 0 && pos >= 0; k--, pos--)
                            infoBytes[k] = data[pos];
                        RawData rawdata = ApiClient.parseShareImageInfo(new String(infoBytes, "UTF-8"));
                        // The image is decoded from the first data.length - infoLength bytes,
                        // which is 58 bytes in that example.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length - infoLength);
                        if(bitmap != null)
                            VideoActivity.getPlayController(activity).showBitmap(bitmap, rawdata);
                    }
                    break;
                }
                catch(OutOfMemoryError outofmemoryerror)
                {
                    break;
                }
                catch(Exception exception)
                {
                    break;
                }
            default:
                break;
            }
        }
    }
}
