/*
 * Holds an activity's start and end timestamps in milliseconds, filled by Gson from the
 * activity_start_time_ms and activity_end_time_ms keys and passed between Android components as a
 * Parcelable.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimeTableModel implements Parcelable {

    @SerializedName("activity_start_time_ms")
    private long activityStartTimeMs;

    @SerializedName("activity_end_time_ms")
    private long activityEndTimeMs;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; swapping
        // either side would silently exchange start and end.
        dest.writeLong(this.activityStartTimeMs);
        dest.writeLong(this.activityEndTimeMs);
    }

    protected TimeTableModel(Parcel in) {
        this.activityStartTimeMs = in.readLong();
        this.activityEndTimeMs = in.readLong();
    }

    public static final Creator<TimeTableModel> CREATOR = new Creator<TimeTableModel>() {
        @Override
        public TimeTableModel createFromParcel(Parcel source) {
            return new TimeTableModel(source);
        }

        @Override
        public TimeTableModel[] newArray(int size) {
            return new TimeTableModel[size];
        }
    };
}
