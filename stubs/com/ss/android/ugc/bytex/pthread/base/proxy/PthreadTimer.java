// Stand-in for ByteX's timer proxy (com.ss.android.ugc.bytex.pthread.base.proxy), which no registry serves: a plain java.util.Timer.
package com.ss.android.ugc.bytex.pthread.base.proxy;

import java.util.Timer;

public class PthreadTimer extends Timer {

    public PthreadTimer(String name) {
        super(name);
    }
}
