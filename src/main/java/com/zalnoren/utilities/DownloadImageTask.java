/*
 * Downloads one image on a background thread and sets it on the given ImageView when decoding
 * succeeds.
 */
package com.zalnoren.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView imageView;

    public DownloadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; none, null or empty gives null, leaving the view as it was.
        if (urls.length == 0 || urls[0] == null || urls[0].length() == 0)
            return null;

        try {
            InputStream in = new URL(urls[0]).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A null bitmap, from a failed download or an undecodable stream, leaves the current image
        // untouched.
        if (result != null)
            imageView.setImageBitmap(result);
    }
}
