/*
 * Stand-in for the vendor platform class com.coloros.eventhub.sdk.aidl.DeviceEvent, the pre-R twin
 * of com.oplus.eventhub.sdk.aidl.DeviceEvent, whose fields and Parcel form it takes over. The
 * Builder makes one.
 */
package com.coloros.eventhub.sdk.aidl;

import android.os.Parcel;

public class DeviceEvent extends com.oplus.eventhub.sdk.aidl.DeviceEvent {
    public DeviceEvent(Parcel in) {
        super(in);
    }

    private DeviceEvent(int eventType, int eventStateType) {
        super(eventType, eventStateType);
    }

    public static class Builder extends com.oplus.eventhub.sdk.aidl.DeviceEvent.Builder {
        @Override
        public DeviceEvent build() {
            return new DeviceEvent(mEventType, mEventStateType);
        }
    }
}
