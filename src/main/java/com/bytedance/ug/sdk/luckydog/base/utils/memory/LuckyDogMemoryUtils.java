/*
 * Estimates memory headroom from several sources: the Java heap through Runtime, the process's
 * virtual size from /proc/<pid>/status through Status, and system memory through ActivityManager
 * with /proc/meminfo as a fallback. The CPU ABI string and the 64-bit checks are computed once and
 * cached in static fields. getFreeVmMemory combines them, subtracting VmSize from a fixed budget
 * chosen by device and app bitness. Failures are logged or swallowed, and surface as -1 or 0
 * results rather than exceptions.
 */
package com.bytedance.ug.sdk.luckydog.base.utils.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Memory相关工具类
 */
public class LuckyDogMemoryUtils {

    /**
     * Tri-state caches: -1 means not computed yet, 0 means false, 1 means true.
     */
    private static int device64Bit = -1;
    private static int app64Bit = -1;

    /**
     * Stays null until getCpuAbi first runs, and becomes "" if reading the ABIs throws.
     */
    private static String cachedAbi;

    /**
     * @return 得到Java堆可用空间, 单位: Megabyte
     */
    public static long getAvailableJavaHeapMb() {
        // Used memory is total minus free. Available is then max minus used, for example max 512,
        // total 256 and free 56 MB give 512 - 200 = 312 MB.
        final long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        final long availableMemory = Runtime.getRuntime().maxMemory() - usedMemory;

        return availableMemory / 1024 / 1024;
    }

    /**
     * @return 计算vm剩余内存
     */
    public static long getFreeVmMemory() {
        long freeVmMemory = -1;
        long vmMemoryLimitedForApp;

        //大于零才有效，否则获取的信息有误
        if (getVmSizeMb() > 0) {
            // A 64-bit app on a 64-bit device is treated as unlimited. Otherwise VmSize is
            // subtracted from a fixed budget, for example a 32-bit app on a 64-bit device with
            // VmSize 1500 MB gives 3788 - 1500 = 2288.
            if (is64BitDevice()) {
                if (is64BitApp()) {
                    freeVmMemory = Long.MAX_VALUE;
                } else {
                    vmMemoryLimitedForApp = 3788;
                    freeVmMemory = vmMemoryLimitedForApp - getVmSizeMb();
                }
            } else {
                vmMemoryLimitedForApp = 2764;
                freeVmMemory = vmMemoryLimitedForApp - getVmSizeMb();
            }
            LuckyDogLogger.i("MemoryUtils", "free vm memory size:" + freeVmMemory + "m");
        }

        return freeVmMemory;
    }

    public static boolean is64BitDevice() {
        if (device64Bit == -1) {
            // Any ABI containing "64" counts, for example "arm64-v8a, armeabi-v7a" sets the flag
            // to 1.
            device64Bit = getCpuAbi().contains("64") ? 1 : 0;
            LuckyDogLogger.i("MemoryUtils", "is64BitDevice:" + (device64Bit == 1));
        }
        return device64Bit == 1;
    }

    private static String getCpuAbi() {
        if (cachedAbi == null) {
            try {
                StringBuilder cpuAbis = new StringBuilder();
                // From Lollipop on, all supported ABIs are joined with ", ". Older releases, or an
                // empty list, fall back to the single CPU_ABI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Build.SUPPORTED_ABIS.length > 0) {
                        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                            cpuAbis.append(Build.SUPPORTED_ABIS[i]);
                            if (i != Build.SUPPORTED_ABIS.length - 1) {
                                cpuAbis.append(", ");
                            }
                        }
                    } else {
                        cpuAbis = new StringBuilder(Build.CPU_ABI);
                    }
                } else {
                    cpuAbis = new StringBuilder(Build.CPU_ABI);
                }
                if (TextUtils.isEmpty(cpuAbis.toString())) {
                    cachedAbi = "";
                }
                cachedAbi = cpuAbis.toString();
            } catch (Exception e) {
                LuckyDogLogger.e("MemoryUtils", e.toString());
                cachedAbi = "";
            }
        }

        return cachedAbi;
    }

    public static boolean is64BitApp() {
        if (app64Bit == -1) {
            app64Bit = detect64BitProcess() ? 1 : 0;
            LuckyDogLogger.i("MemoryUtils", "is64BitApp:" + (app64Bit == 1));
        }
        return app64Bit == 1;
    }

    private static boolean detect64BitProcess() {
        try {
            // Android M and later report the process bitness directly. Earlier releases check
            // whether the os.arch property contains "64". Any exception yields false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return android.os.Process.is64Bit();
            } else {
                String cpuName = System.getProperty("os.arch");
                return (cpuName != null) && cpuName.contains("64");
            }
        } catch (Exception e) {
            LuckyDogLogger.e("MemoryUtils", e.toString());
        }

        return false;
    }

    public static long getVmSizeMb() {
        long value;
        try {
            final Status status = Status.forPid(android.os.Process.myPid());
            // A typical line value is "2048000 kB". If the key is missing, findValue returns null
            // and matching throws, which ends in the -1 return below.
            final String vmString = status.findValue("VmSize");

            //正则去掉数字以外的字符
            final Pattern p = Pattern.compile("[^0-9]");
            final Matcher matcher = p.matcher(vmString);
            final String result = matcher.replaceAll("");

            // Stripping non-digits turns "2048000 kB" into "2048000", and dividing by 1024 gives
            // 2000 MB. An empty result parses to 0.
            value = LuckyDogMemoryUtils.parseLongOr(result.trim(), 0) / 1024;
            LuckyDogLogger.i("MemoryUtils", "vmSize:" + value + "M");
            return value;
        } catch (Throwable t) {
            LuckyDogLogger.e("MemoryUtils", t.toString());
        }
        return -1;
    }

    public static long parseLongOr(final String str, final long or) {
        long ret = or;
        // Null, empty, non-numeric or overflowing input all return the fallback, for example
        // parseLongOr("abc", 0) returns 0.
        if (!TextUtils.isEmpty(str)) {
            try {
                ret = Long.parseLong(str);
            } catch (Exception e) {
                LuckyDogLogger.e("MemoryUtils", e.toString());
            }
        }
        return ret;
    }

    /**
     * @return 系统当前可用内存 MB
     */
    public static long getAvailableMemoryMb() {
        long availableMemory = -1;
        // ActivityManager is tried first and reports bytes. The /proc/meminfo read runs only if
        // that left -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Context context = LuckyDogSDKConfigManager.getInstance().getAppContext();
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.getMemoryInfo(memInfo);
                availableMemory = memInfo.availMem;
            }
        }

        if (availableMemory == -1) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream("/proc/meminfo");
                // MemAvailable is given in kB, so it is multiplied by 1024 to get bytes, matching
                // the ActivityManager path.
                availableMemory = readMemInfoValue("MemAvailable", fileInputStream) * 1024L;
            } catch (final Exception e) {
                // ignore, keep -1
            } finally {
                closeQuietly(fileInputStream);
            }
        }

        // Bytes are converted to MB by integer division, so a -1 failure comes out as 0.
        return availableMemory / 1024 / 1024;
    }

    /**
     * Only a single read of up to 1024 bytes is scanned, so a key lying beyond it, or a missing
     * key, returns -1. With a line such as "MemAvailable:   1234567 kB" it returns 1234567.
     */
    public static int readMemInfoValue(String name, FileInputStream stream) {
        int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            int len = stream.read(buffer);
            int i;
            for (i = 0; i < len; i++) {
                // A key may only match at the start of the buffer or just after a newline. The
                // newline itself is skipped before comparing.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        i++;
                    }

                    for (int j = i; j < len; j++) {
                        int k = j - i;
                        if (buffer[j] != name.charAt(k)) {
                            break;
                        }

                        if (k == name.length() - 1) {
                            // After the last key character matches, non-digits are skipped until
                            // the first digit run, which is parsed. Reaching a newline first
                            // returns -1.
                            for (int m = j; m < len; m++) {
                                if (buffer[m] == '\n') {
                                    return -1;
                                }

                                if (!Character.isDigit(buffer[m])) {
                                    continue;
                                }

                                int start = m;
                                m++;
                                while (m < len && Character.isDigit(buffer[m])) {
                                    m++;
                                }
                                return Integer.parseInt(new String(buffer, 0, start, m - start));
                            }

                            return -1;
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException ignored) {

        }

        return -1;
    }

    private static void closeQuietly(Closeable closeable) {
        // A null stream, as left by a failed open, is ignored. Close errors are printed and not
        // thrown.
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
