// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:analytics): the real SDK fails under
// Robolectric (NoSuchMethodError against umsdk common). Written from the app's calls only; it reports
// nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEventObject(Context context, String event, Map<String, Object> values) {
    }
}
