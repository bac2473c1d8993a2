// Stand-in for the host app's task parser (com.ss.android.ugc.aweme.task.core.api): reads a task out of bridge parameters.
package com.ss.android.ugc.aweme.task.core.api;

public interface ITaskParser {
    /** True when the parameters held a task that was taken over. */
    boolean parseTask(com.bytedance.ies.xbridge.XReadableMap params);
}
