/*
 * ImageView whose loadFromUrl fetches a picture on a new thread, decodes it into a Bitmap and
 * hands it to the main looper to display.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that downloads its picture off the main thread.
 */
public class CImageView extends ImageView {

    public CImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the picture at url once downloaded; a failed download leaves the view as it was.
     */
    public void loadFromUrl(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Throws IOException on an error status such as 404, so the view keeps its old
                    // picture.
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                    // decodeStream gives null for bytes that are not an image, so such a reply is
                    // dropped the same way.
                    if (bitmap != null) {
                        // setImageBitmap changes the view, so it is posted to the main looper
                        // instead of being called on the download thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
