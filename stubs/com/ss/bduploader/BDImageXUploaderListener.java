// Stand-in for the maker's image uploader (com.ss.bduploader), which no registry serves: told about upload progress (what: 6 done, 7 failed, 0 closed).
package com.ss.bduploader;

public interface BDImageXUploaderListener {
    void onNotify(int what, long arg, BDImageXInfo info);

    void onLog(int what, int logLevel, String log);

    int imageXUploadCheckNetState(int errorCode, int tryCount);
}
