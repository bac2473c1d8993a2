/*
 * Snapshots a proc-style file's text in full when the object is constructed, so later reads of
 * content never touch the disk. The object can be sent through a Parcel as its absolute path plus
 * the captured content. Rebuilding it from a Parcel restores both without rereading the file.
 * length reports the snapshot's character count instead of the on-disk size.
 */
package com.bytedance.ug.sdk.luckydog.base.utils.memory;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable {

    public static final Parcelable.Creator<ProcFile> CREATOR =
            new Parcelable.Creator<ProcFile>() {

                @Override
                public ProcFile createFromParcel(final Parcel source) {
                    return new ProcFile(source);
                }

                @Override
                public ProcFile[] newArray(final int size) {
                    return new ProcFile[size];
                }
            };

    public final String content;

    /**
     * Lines are rejoined with "\n" and no trailing newline is added, so "a\nb\n" on disk becomes
     * "a\nb". The reader is closed in every case, and close errors are ignored.
     */
    static String readFileContent(final String path) throws IOException {
        BufferedReader reader = null;
        try {
            final StringBuilder s = new StringBuilder();
            reader = new BufferedReader(new FileReader(path));

            String line = reader.readLine();
            String separator = "";

            while (line != null) {
                s.append(separator).append(line);
                separator = "\n";
                line = reader.readLine();
            }

            return s.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
    }

    protected ProcFile(final String path) throws IOException {
        super(path);

        // Any IOException from reading propagates out of the constructor, so no instance exists
        // without content.
        this.content = readFileContent(path);
    }

    protected ProcFile(final Parcel in) {
        // Reads happen in the same order writeToParcel writes them: path first, then content.
        super(in.readString());
        this.content = in.readString();
    }

    @Override
    public long length() {
        // Proc files typically report a size of zero, so the length of the captured text is
        // returned instead.
        return this.content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.getAbsolutePath());
        dest.writeString(this.content);
    }
}
