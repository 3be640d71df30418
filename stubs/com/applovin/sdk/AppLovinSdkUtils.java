package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK's utilities (see AppLovinSdk).
 */
public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static final class Size {
        private final int height;

        /**
         * The width is dropped; the real Size also keeps it.
         */
        public Size(int width, int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
