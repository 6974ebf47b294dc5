/*
 * Fetches a URL on a background thread with RestClient and passes the body, tagged with a key, to
 * a callback on the UI thread.
 */
package com.zalnoren.utilities;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnoren.activities.IDataCallback;

public class DataTask extends AsyncTask<Void, Void, String> {
    public IDataCallback callback;
    public String responseData;
    private String url;
    private RestClient.RequestMethod requestMethod;
    private String key;

    public DataTask(String url, RestClient.RequestMethod requestMethod, Context context, String key) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.key = key;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // Any failure, including an IOException, is printed and turns into a null result.
            return new RestClient(url).execute(requestMethod);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        responseData = result;

        // callback must be assigned before the task finishes; otherwise the result is only kept in
        // responseData.
        if (callback != null)
            callback.getData(key, responseData);
    }
}
