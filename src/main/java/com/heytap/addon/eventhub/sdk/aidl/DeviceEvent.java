/*
 * Wraps one of two vendor DeviceEvent types behind a single Parcelable, choosing which by
 * VersionUtils.greaterOrEqualsToR(). Each instance fills only one of its two fields, and every
 * getter, writeToParcel and the Builder re-run the same version check to pick the field to use.
 * Parceling goes both ways through the wrapped type: writeToParcel delegates to it, and the Parcel
 * constructor, reached via CREATOR, builds the matching type from the same parcel.
 */
package com.heytap.addon.eventhub.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.heytap.addon.utils.VersionUtils;

public class DeviceEvent implements Parcelable {
    private com.oplus.eventhub.sdk.aidl.DeviceEvent mDeviceEventR;

    private com.coloros.eventhub.sdk.aidl.DeviceEvent mDeviceEventQ;

    /**
     * This check must match the one in writeToParcel on the writing side, since the bytes are read
     * by whichever vendor type this check selects.
     */
    public DeviceEvent(Parcel in) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mDeviceEventR = new com.oplus.eventhub.sdk.aidl.DeviceEvent(in);
        } else {
            mDeviceEventQ = new com.coloros.eventhub.sdk.aidl.DeviceEvent(in);
        }
    }

    /**
     * Sets only the R field; calls then work only when the version check also selects R, otherwise
     * the getters read the null Q field.
     */
    public DeviceEvent(com.oplus.eventhub.sdk.aidl.DeviceEvent deviceEvent) {
        mDeviceEventR = deviceEvent;
    }

    /**
     * Mirror of the constructor above for the pre-R type.
     */
    public DeviceEvent(com.coloros.eventhub.sdk.aidl.DeviceEvent deviceEvent) {
        mDeviceEventQ = deviceEvent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEventStateType() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mDeviceEventR.getEventStateType();
        } else {
            return mDeviceEventQ.getEventStateType();
        }
    }

    public int getEventType() {
        if (VersionUtils.greaterOrEqualsToR()) {
            return mDeviceEventR.getEventType();
        } else {
            return mDeviceEventQ.getEventType();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (VersionUtils.greaterOrEqualsToR()) {
            mDeviceEventR.writeToParcel(dest, flags);
        } else {
            mDeviceEventQ.writeToParcel(dest, flags);
        }
    }

    public com.oplus.eventhub.sdk.aidl.DeviceEvent getDeviceEventR() {
        return mDeviceEventR;
    }

    public com.coloros.eventhub.sdk.aidl.DeviceEvent getDeviceEventQ() {
        return mDeviceEventQ;
    }

    public static final Parcelable.Creator<DeviceEvent> CREATOR =
            new Parcelable.Creator<DeviceEvent>() {
                @Override
                public DeviceEvent createFromParcel(Parcel in) {
                    return new DeviceEvent(in);
                }

                @Override
                public DeviceEvent[] newArray(int size) {
                    return new DeviceEvent[size];
                }
            };

    /**
     * Collects settings on the vendor builder the version check picks, then wraps that builder's
     * result in a DeviceEvent.
     */
    public static class Builder {
        private com.oplus.eventhub.sdk.aidl.DeviceEvent.Builder builderR;
        private com.coloros.eventhub.sdk.aidl.DeviceEvent.Builder builderQ;

        public Builder() {
            if (VersionUtils.greaterOrEqualsToR()) {
                builderR = new com.oplus.eventhub.sdk.aidl.DeviceEvent.Builder();
            } else {
                builderQ = new com.coloros.eventhub.sdk.aidl.DeviceEvent.Builder();
            }
        }

        /**
         * Like the DeviceEvent constructors, the passed builder must match the running version, as
         * each setter reads the field the check selects.
         */
        public Builder(com.oplus.eventhub.sdk.aidl.DeviceEvent.Builder builder) {
            builderR = builder;
        }

        public Builder(com.coloros.eventhub.sdk.aidl.DeviceEvent.Builder builder) {
            builderQ = builder;
        }

        public Builder setEventType(int eventType) {
            if (VersionUtils.greaterOrEqualsToR()) {
                builderR.setEventType(eventType);
            } else {
                builderQ.setEventType(eventType);
            }
            // Returns this so setters can be chained before build().
            return this;
        }

        public Builder setEventStateType(int eventStateType) {
            if (VersionUtils.greaterOrEqualsToR()) {
                builderR.setEventStateType(eventStateType);
            } else {
                builderQ.setEventStateType(eventStateType);
            }
            return this;
        }

        public DeviceEvent build() {
            if (VersionUtils.greaterOrEqualsToR()) {
                return new DeviceEvent(builderR.build());
            } else {
                return new DeviceEvent(builderQ.build());
            }
        }
    }
}
