// Stand-in for ByteX's thread proxy (com.ss.android.ugc.bytex.pthread.base.proxy), which no registry serves: a plain Thread.
package com.ss.android.ugc.bytex.pthread.base.proxy;

public class PthreadThread extends Thread {

    public PthreadThread(Runnable target, String name) {
        super(target, name);
    }
}
