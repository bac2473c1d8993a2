// Stand-in for the maker's image uploader (com.ss.bduploader), which no registry serves: the outcome of an upload, as the listener gets it.
package com.ss.bduploader;

public class BDImageXInfo {
    public String mImageTosKey;
    public long mErrorCode;
}
