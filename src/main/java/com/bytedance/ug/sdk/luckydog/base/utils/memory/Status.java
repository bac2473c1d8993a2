/*
 * Reads the status file of a given process through ProcFile, whose content is captured when the
 * object is built, and looks up "Key: value" fields in it. forPid is the only way to build one
 * from disk, and the private constructors keep paths fixed to this form. It round-trips through a
 * Parcel via the inherited path and content.
 */
package com.bytedance.ug.sdk.luckydog.base.utils.memory;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

public final class Status extends ProcFile {

    public static final Parcelable.Creator<Status> CREATOR =
            new Parcelable.Creator<Status>() {

                @Override
                public Status createFromParcel(final Parcel source) {
                    return new Status(source);
                }

                @Override
                public Status[] newArray(final int size) {
                    return new Status[size];
                }
            };

    public static Status forPid(final int pid) throws IOException {
        // Locale.ENGLISH keeps the pid in ASCII digits, for example pid 1234 gives
        // "/proc/1234/status".
        return new Status(String.format(Locale.ENGLISH, "/proc/%d/status", pid));
    }

    private Status(final String path) throws IOException {
        super(path);
    }

    private Status(final Parcel source) {
        super(source);
    }

    public String findValue(final String key) {
        for (final String line : this.content.split("\n")) {
            // Requiring the colon stops "VmSize" from matching a longer key that merely starts
            // with it. The text after the first "Key:" is returned trimmed, and null is returned
            // if no line matches.
            if (line.startsWith(key + ":")) {
                return line.split(key + ":")[1].trim();
            }
        }

        return null;
    }
}
