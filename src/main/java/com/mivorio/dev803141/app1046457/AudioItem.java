/*
 * Parcelable with no fields: writeToParcel writes nothing and createFromParcel reads nothing, so
 * every instance is interchangeable. The private constructor makes CREATOR the only way outside
 * this class to get one.
 */
package com.mivorio.dev803141.app1046457;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
