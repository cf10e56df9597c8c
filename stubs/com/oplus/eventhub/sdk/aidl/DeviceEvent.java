/*
 * Stand-in for the vendor platform class com.oplus.eventhub.sdk.aidl.DeviceEvent: an event hub event with its type
 * and state type, written to a Parcel and read back in that order. The Builder makes one.
 */
package com.oplus.eventhub.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceEvent implements Parcelable {
    private final int mEventType;
    private final int mEventStateType;

    public DeviceEvent(Parcel in) {
        mEventType = in.readInt();
        mEventStateType = in.readInt();
    }

    protected DeviceEvent(int eventType, int eventStateType) {
        mEventType = eventType;
        mEventStateType = eventStateType;
    }

    public int getEventType() {
        return mEventType;
    }

    public int getEventStateType() {
        return mEventStateType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEventType);
        dest.writeInt(mEventStateType);
    }

    public static class Builder {
        protected int mEventType;
        protected int mEventStateType;

        public Builder setEventType(int eventType) {
            mEventType = eventType;
            return this;
        }

        public Builder setEventStateType(int eventStateType) {
            mEventStateType = eventStateType;
            return this;
        }

        public DeviceEvent build() {
            return new DeviceEvent(mEventType, mEventStateType);
        }
    }
}
