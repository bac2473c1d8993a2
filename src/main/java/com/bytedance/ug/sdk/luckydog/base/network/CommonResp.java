/*
 * Holds a common response whose fields Gson fills using the JSON names in @SerializedName, and
 * lets the object travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle fields in exactly the same order. The nested ActivityInfo follows the
 * same pattern for each entry of activityInfos. Booleans travel as one byte.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Desc: 通用返回
 */
public class CommonResp implements Parcelable {

    @SerializedName("sdk_version")
    public String sdkVersion;

    @SerializedName("settings_version")
    public int settingsVersion;

    @SerializedName("act_base")
    public String actBase;

    @SerializedName("act_data")
    public String actData;

    @SerializedName("act_token")
    public String actToken;

    @SerializedName("activity_infos")
    public List<ActivityInfo> activityInfos;

    @SerializedName("is_app_login")
    public boolean isAppLogin;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sdkVersion);
        dest.writeInt(this.settingsVersion);
        dest.writeString(this.actBase);
        dest.writeString(this.actData);
        dest.writeString(this.actToken);
        // writeTypedList calls each ActivityInfo's writeToParcel; a null list is written as a
        // marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.activityInfos);
        dest.writeByte(this.isAppLogin ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; a new field must go at the same position
     * in both methods, or every later read shifts.
     */
    protected CommonResp(Parcel in) {
        this.sdkVersion = in.readString();
        this.settingsVersion = in.readInt();
        this.actBase = in.readString();
        this.actData = in.readString();
        this.actToken = in.readString();
        this.activityInfos = in.createTypedArrayList(ActivityInfo.CREATOR);
        // Any nonzero byte reads as true, matching the 1/0 written above.
        this.isAppLogin = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild CommonResp from a Parcel, and newArray to size arrays of it.
     */
    public static final Parcelable.Creator<CommonResp> CREATOR = new Parcelable.Creator<CommonResp>() {
        @Override
        public CommonResp createFromParcel(Parcel source) {
            return new CommonResp(source);
        }

        @Override
        public CommonResp[] newArray(int size) {
            return new CommonResp[size];
        }
    };
    /**
     * One entry of activity_infos, parceled field by field and rebuilt through its own CREATOR
     * when CommonResp reads its list.
     */
    public static class ActivityInfo implements Parcelable {
        @SerializedName("activity_id")
        public String activityId;

        @SerializedName("act_hash")
        public String actHash;

        @SerializedName("is_union_login")
        public boolean isUnionLogin;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.activityId);
            dest.writeString(this.actHash);
            dest.writeByte(this.isUnionLogin ? (byte) 1 : (byte) 0);
        }

        /**
         * Order must match writeToParcel: activityId, actHash, then the isUnionLogin byte.
         */
        protected ActivityInfo(Parcel in) {
            this.activityId = in.readString();
            this.actHash = in.readString();
            this.isUnionLogin = in.readByte() != 0;
        }

        public static final Creator<ActivityInfo> CREATOR = new Creator<ActivityInfo>() {
            @Override
            public ActivityInfo createFromParcel(Parcel source) {
                return new ActivityInfo(source);
            }

            @Override
            public ActivityInfo[] newArray(int size) {
                return new ActivityInfo[size];
            }
        };
    }
}
