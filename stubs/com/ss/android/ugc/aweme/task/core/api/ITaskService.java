// Stand-in for the host app's task service (com.ss.android.ugc.aweme.task.core.api), which no registry serves.
package com.ss.android.ugc.aweme.task.core.api;

public interface ITaskService {
    /** Null when the host has no parser. */
    ITaskParser getTaskParser();
}
