/*
 * Callback that receives a string value along with its key.
 */
package com.zalnoren.activities;

public interface IDataCallback {

    public void getData(String key, String data);

}
