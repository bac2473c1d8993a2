// Stand-in for XBridge's base runtime (com.bytedance.ies.xbridge.base.runtime.depend), which no registry serves: holds the host dependencies; by default the account answers from the system property "xbridge.host.user_id" (logged in when set and not empty).
package com.bytedance.ies.xbridge.base.runtime.depend;

public class XBaseRuntime {
    public static final String USER_ID_PROPERTY = "xbridge.host.user_id";

    public static XBaseRuntime INSTANCE = new XBaseRuntime();

    private IHostUserDepend hostUserDepend = new IHostUserDepend() {
        @Override
        public boolean hasLogin() {
            String id = getUserId();
            return id != null && !id.isEmpty();
        }

        @Override
        public String getUserId() {
            return System.getProperty(USER_ID_PROPERTY, "");
        }
    };

    public IHostUserDepend getHostUserDepend() {
        return hostUserDepend;
    }

    public XBaseRuntime setHostUserDepend(IHostUserDepend depend) {
        this.hostUserDepend = depend;
        return this;
    }
}
