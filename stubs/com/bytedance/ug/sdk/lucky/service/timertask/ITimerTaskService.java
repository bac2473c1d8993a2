// Stand-in for the host's lucky services (com.bytedance.ug.sdk.lucky.service), which no registry serves: the host's timing service, found through the host's ServiceManager.
package com.bytedance.ug.sdk.lucky.service.timertask;

public interface ITimerTaskService {
    void executeTask(ITimerTask task);
}
