package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    private static String sProcessName;

    /**
     * The name of the running process, looked up once by pid; null when it cannot be found.
     */
    public static String getProcessName(Context context) {
        // Only a found name is cached; while none is found, every call asks the system again.
        if (sProcessName != null)
            return sProcessName;
        // A failing system call leaves the name null and uncached.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        sProcessName = info.processName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return sProcessName;
    }

    /**
     * A process whose name is unknown counts as the main one.
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // The main process is the one named exactly after the package.
        return name == null || name.equals(context.getPackageName());
    }

    /**
     * A process of the app's other than the main one, e.g. "com.cmcc.aic:push".
     */
    public static boolean isSecondaryProcess(Context context) {
        return !isMainProcess(context);
    }
}
