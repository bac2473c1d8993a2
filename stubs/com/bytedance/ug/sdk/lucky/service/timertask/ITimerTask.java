// Stand-in for the host's lucky services (com.bytedance.ug.sdk.lucky.service), which no registry serves: a timing task: told the time spent per scene.
package com.bytedance.ug.sdk.lucky.service.timertask;

import java.util.HashMap;

public interface ITimerTask {
    long timeInterval();

    String getTaskId();

    String[] getTimerScenes();

    void onSceneTimeUpdate(HashMap<String, Long> sceneTimes);
}
