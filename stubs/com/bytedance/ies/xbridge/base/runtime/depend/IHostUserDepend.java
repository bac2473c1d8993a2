// Stand-in for XBridge's host user dependency (com.bytedance.ies.xbridge.base.runtime.depend), which no registry serves: the host account as bridge methods see it.
package com.bytedance.ies.xbridge.base.runtime.depend;

public interface IHostUserDepend {
    boolean hasLogin();

    String getUserId();
}
