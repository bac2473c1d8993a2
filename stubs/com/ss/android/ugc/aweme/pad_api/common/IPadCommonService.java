// Stand-in for the host app's tablet service (com.ss.android.ugc.aweme.pad_api.common), which no registry serves.
package com.ss.android.ugc.aweme.pad_api.common;

public interface IPadCommonService {
    boolean isPad();
}
