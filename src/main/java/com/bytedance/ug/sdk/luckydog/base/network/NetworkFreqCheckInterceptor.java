/*
 * Watches how often each API path is requested and sends a warning event when two requests to the
 * same path come closer together than the configured interval. intercept never delays a request:
 * it takes the timestamp on the calling thread and posts a RequestRecord to a single background
 * HandlerThread. The handler keeps the per-path last times and the report count, so all MSG_REQ
 * work runs there in order. Once reportLimit warnings have been sent, further ones are dropped
 * until a delayed, randomized MSG_TIMEOUT resets the count. After enable(), the state is also
 * mirrored into LiveData objects and a log list.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ug.sdk.luckydog.base.settings.NetworkFreqSettings;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogAppLog;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求频率检测
 */
public class NetworkFreqCheckInterceptor implements Interceptor {

    private static final int MSG_REQ = 101;
    private static final int MSG_TIMEOUT = 102;

    /**
     * Keyed by request path; values are SystemClock.elapsedRealtime() milliseconds. Written only
     * on the handler thread.
     */
    private static final Map<String, Long> lastRequestTimes = new HashMap<>();
    /**
     * Warnings sent since the last MSG_TIMEOUT. Reports stop while this is at or above the
     * config's reportLimit.
     */
    private static long reportCount = 0;
    /**
     * Gates the LiveData mirrors and the in-memory log list. It starts false and, in this class,
     * is only ever set to true.
     */
    private static boolean enabled = false;
    /**
     * Delay in milliseconds of the pending reset, or 0 once a reset has run. syncLiveData shows it
     * only while a MSG_TIMEOUT is queued.
     */
    private static long timeoutMillis = 0;


    /**
     * The mirrors are updated with postValue, so handler-thread changes reach observers on the
     * main thread.
     */
    public static final MutableLiveData<Long> reportCountLive = new MutableLiveData<>();
    public static final MutableLiveData<Long> timeoutLive = new MutableLiveData<>();
    public static final MutableLiveData<Map<String, Long>> lastRequestTimesLive = new MutableLiveData<>();
    public static final ArrayList<String> logs = new ArrayList<>();
    public static final MutableLiveData<ArrayList<String>> logsLive = new MutableLiveData<>();

    private final static HandlerThread handlerThread = new HandlerThread("luckydog-network");

    private static final Handler handler;

    static {
        // Started in the static initializer so its Looper exists before the Handler below is built
        // on it.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {

            final Random random = new Random(System.currentTimeMillis());

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_REQ) {
                    StringBuilder log = new StringBuilder();
                    final RequestRecord record = (RequestRecord) msg.obj;

                    // 书接上回，与上次对比看看
                    final Long lastReqMillis = lastRequestTimes.get(record.path);
                    // The first request seen for a path has no earlier time to compare with, so it
                    // is only recorded. The time is stored on every request, even a too-frequent
                    // one, so each interval is measured from the immediately preceding request.
                    if (lastReqMillis != null) {
                        // Both timestamps come from elapsedRealtime, so changes to the wall clock
                        // do not skew the interval.
                        final long intervalMillis = record.timestamp - lastReqMillis;
                        final long configMillis = record.config.intervalMillis;
                        final boolean tooFreq = intervalMillis < configMillis;
                        if (tooFreq) {
                            log.append(" tooFreq(");
                            log.append(intervalMillis);
                            log.append("<");
                            log.append(configMillis);
                            log.append(")");
                            if (reportCount >= record.config.reportLimit) {
                                log.append(" tooMuchReport(");
                                log.append(reportCount);
                                log.append(",");
                                log.append(record.config.reportLimit);
                                log.append(")");
                                // 如果已经上报太多次，尝试重置上报次数
                                final boolean hasMessages = NetworkFreqCheckInterceptor.handler.hasMessages(MSG_TIMEOUT);
                                log.append(" hasMessages=");
                                log.append(hasMessages);
                                // 只能有一个最迟的次数清零
                                if (!hasMessages) {
                                    // For example, min=30 and max=120 gives nextInt(90) + 30, a
                                    // delay of 30–119 s. For min=0 and max=5 it gives nextInt(10)
                                    // + 10, a delay of 10–19 s. The 10-second floor also keeps the
                                    // nextInt bound positive.
                                    final int setTimeoutMsgDelay = random.nextInt(Math.max(10, record.config.maxDelaySeconds - record.config.minDelaySeconds))
                                            + Math.max(record.config.minDelaySeconds, 10);
                                    final long setTimeoutMsgDelayMillis = TimeUnit.SECONDS.toMillis(setTimeoutMsgDelay);
                                    NetworkFreqCheckInterceptor.handler.sendEmptyMessageDelayed(MSG_TIMEOUT, setTimeoutMsgDelayMillis);
                                    log.append(" setTimeoutMsgDelay=");
                                    log.append(setTimeoutMsgDelay);
                                    timeoutMillis = setTimeoutMsgDelayMillis;
                                }
                            } else {
                                // 次数没用完，安心上报
                                reportCount++;
                                // Count is incremented before the event, so a send with
                                // reportCount at limit-1 uses the last allowed slot.
                                final JSONObject logExtra = new JSONObject();
                                try {
                                    logExtra.put("duration", intervalMillis);
                                    logExtra.put("path", record.path);
                                } catch (JSONException e) {
                                    //ignore
                                }
                                LuckyDogAppLog.onAppLogEvent("ug_sdk_luckydog_network_freq_warning", logExtra);
                                log.append(" onAppLogEvent");
                                log.append(" reportCount=");
                                log.append(reportCount);
                            }
                        }
                    }

                    // 记录时间
                    lastRequestTimes.put(record.path, record.timestamp);
                    log.append(" lastReqMillis=");
                    log.append(lastReqMillis);
                    log.append(", path=");
                    log.append(record.path);
                    log(log.toString());
                } else if (msg.what == MSG_TIMEOUT) {
                    // Reached either from the delayed reset or from requestReset. It clears the
                    // quota so warnings can resume.
                    log("reset reportCount=" + reportCount);
                    reportCount = 0;
                    timeoutMillis = 0;
                }
                // Runs after both message kinds, so the mirrors follow every state change made on
                // this thread.
                syncLiveData();
            }

            private void log(String msg) {
                LuckyDogLogger.d("NetworkFreqCheckInterceptor", msg);
                if (enabled) {
                    logs.add(msg);
                    logsLive.postValue(logs);
                }
            }
        };
    }


    /**
     * Posts only the values that differ from what the LiveData already holds. A null initial value
     * never equals the current state, so the first call posts everything.
     */
    private static void syncLiveData() {
        if (enabled) {
            Long timeout = 0L;
            if (handler.hasMessages(MSG_TIMEOUT)) {
                timeout = timeoutMillis;
            }
            if (!timeout.equals(timeoutLive.getValue())) {
                timeoutLive.postValue(timeout);
            }

            Map<String, Long> reqMap = lastRequestTimesLive.getValue();
            if (!lastRequestTimes.equals(reqMap)) {
                // Posts a copy, so observers never see the handler thread's later changes to
                // lastRequestTimes.
                lastRequestTimesLive.postValue(new HashMap<>(lastRequestTimes));
            }

            Long count = reportCountLive.getValue();
            if (count == null || reportCount != count) {
                reportCountLive.postValue(reportCount);
            }
        }
    }

    /**
     * Called on the caller's thread, so the first sync runs there instead of on the handler
     * thread.
     */
    public static void enable() {
        NetworkFreqCheckInterceptor.enabled = true;
        NetworkFreqCheckInterceptor.syncLiveData();
    }

    /**
     * Drops any scheduled reset and queues an immediate one. It runs after MSG_REQ messages
     * already in the queue.
     */
    public static void requestReset() {
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessage(MSG_TIMEOUT);
    }

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        final Request rawRequest = chain.request();
        if (rawRequest == null) {
            return chain.proceed(null);
        }

        // Settings are read for every request. The record carries this config, so the handler
        // judges it by the config in force when it was sent.
        final NetworkFreqSettings.FreqConfig config = NetworkFreqSettings.getConfig();
        if (config == null || !config.enabled) {
            return chain.proceed(rawRequest);
        }

        final String path = rawRequest.getPath();
        if (ApiPathMatcher.matches(path)) {
            // Taking the timestamp here rather than in the handler keeps queue delay out of the
            // measured interval.
            RequestRecord record = new RequestRecord(path, SystemClock.elapsedRealtime(), config);
            Message message = handler.obtainMessage(MSG_REQ);
            message.obj = record;
            // 异步记录暂存看看，防止阻塞请求无法返回
            handler.sendMessage(message);
        }
        // The request always proceeds unchanged, whatever the frequency check finds.
        return chain.proceed(rawRequest);
    }

    /**
     * Immutable hand-off from the request thread to the handler thread.
     */
    static final class RequestRecord {

        final String path;
        final long timestamp;
        final NetworkFreqSettings.FreqConfig config;

        public RequestRecord(String path, long timestamp, NetworkFreqSettings.FreqConfig config) {
            this.path = path;
            this.timestamp = timestamp;
            this.config = config;
        }
    }

}
