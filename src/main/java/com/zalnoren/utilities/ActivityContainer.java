/*
 * Wraps a request (url, method, key) in a DataTask, parses the raw response text as JSON, and
 * relays results to an outer IDataCallback. Callers set the public fields and then call loadData.
 * The container registers itself as the task's callback, and getData passes each key and data pair
 * on, optionally after a delay.
 */
package com.zalnoren.utilities;

import android.content.Context;
import android.os.Handler;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.library.R;

import org.json.JSONTokener;

public class ActivityContainer implements IDataCallback {
    public String key = "";
    public String url;
    public RestClient.RequestMethod requestMethod = RestClient.RequestMethod.GET;
    public IDataCallback dataCallback;
    private int delay = 0;
    private Context context;

    private DataTask dataTask;

    public ActivityContainer(Context context){
        this.context = context;

        setupTask();
    }

    /**
     * Rebuilds the task first so fields assigned after construction take effect; with a null url
     * nothing runs.
     */
    public void loadData(){
        setupTask();

        if (url != null)
            dataTask.execute();
    }

    private void setupTask(){
        dataTask = new DataTask(url, requestMethod, context, key);
        dataTask.callback = this;
    }

    /**
     * Reads the current task's responseData; on a parse error a dialog is shown and null is
     * returned.
     */
    public Object parseResponse(){
        try {
            Object jsonObj = new JSONTokener(dataTask.responseData).nextValue();
            if (jsonObj == null) {
                return null;
            }

            return jsonObj;
        }catch (Exception e){
            Utility.showDialog(context.getString(R.string.unhandlederror), "OK", context);
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void getData(String key, String data){
        if (dataCallback != null) {
            // A positive delay reposts the call through a Handler on the current thread's looper,
            // delay milliseconds later.
            if (delay > 0){
                final String sKey = key;
                final String sData = data;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dataCallback.getData(sKey, sData);
                    }
                }, delay);
            }else
                dataCallback.getData(key, data);
        }
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
