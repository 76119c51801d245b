/*
 * Decides whether the app is in the foreground by comparing its own package name with the package
 * of the top activity in the most recent running task. If either name is null, the result is
 * false.
 */
package com.sellevia.kiralibrary.tools;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityTools {
	public boolean isRunningForeground(Context context) {
        String currentPackageName = getPackageName(context);
        String topPackageName = getTopActivityPackageName(context);
        return currentPackageName != null && topPackageName != null
                && topPackageName.equals(currentPackageName);
    }

    public String getTopActivityPackageName(Context context) {
        String topPackageName = null;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task; the first entry is the most recently active one, so its top
        // activity is the one currently in front.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        // The list is empty while the app has no task of its own; then there is no top package.
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topPackageName = topActivity.getPackageName();
        }
        return topPackageName;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }
}
