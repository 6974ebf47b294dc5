/*
 * Parcelable base whose describeContents returns 0, flagging no special contents.
 */
package com.zalnoren.data;

import android.os.Parcelable;

public abstract class BaseEntity implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
