// Stand-in for ByteX's scheduled pool proxy (com.ss.android.ugc.bytex.pthread.base.proxy), which no registry serves: a plain ScheduledThreadPoolExecutor.
package com.ss.android.ugc.bytex.pthread.base.proxy;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class PThreadScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    public PThreadScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }
}
