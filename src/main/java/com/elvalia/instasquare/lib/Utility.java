/*
 * Memory helpers for square bitmaps: one derives a side length from the app's memory class, the
 * other logs heap headroom.
 */
package com.elvalia.instasquare.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class Utility {

    /**
     * The largest side that count ARGB_8888 square bitmaps may have in the app's memory class,
     * never over maxSize.
     */
    public static int maxSizeForDimension(Context context, int count, float maxSize) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long memory = activityManager.getMemoryClass() * 1024L * 1024L;
        // Each ARGB_8888 pixel takes 4 bytes, so side = sqrt(bytes / (4·count)); memory class 16
        // with count 16 gives sqrt(262144) = 512.
        return (int) Math.min(maxSize, Math.sqrt(memory / (4.0 * count)));
    }

    public static void logFreeMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        // Headroom is the maximum heap minus what is allocated and not free.
        Log.d("Utility", "free heap " + (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()));
    }
}
