package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.task.TaskHolder;
import app.task.TaskRunner;
import app.ui.NavClickListener;
import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.StringDecoder;

public abstract class StringTable {

    public static final String[] primaryStrings;
    public static final String[] menuStrings;
    //저장하는 변수
    public static HashMap settings;
    public static int count;

    public static void putSetting(String key, String value) {
        if (settings == null) {
            settings = new HashMap();
        }
        if (settings.containsKey(key)) {
            getMarker();
            return;
        }
        if (value != null) {
            getMarker();
            if (value.contains("=")) {
                String[] splitStr = value.split("=", -1);
                if (splitStr != null && splitStr.length >= 2) {
                    getMarker();
                    SystemClock.uptimeMillis();
                    getMarker();
                    Locale.getDefault();
                    String _v = splitStr[1].replace("\"", "");
                    getMarker();
                    trace("]", "]");
                    value = _v.replace("]", "");
                    settings.put(key, value);
                }
            } else {
                settings.put(key, value);
            }
        } else {
            settings.put(key, value);
        }

        getMarker();
    }

    public static void showToast(Context context, String msg) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new TaskRunner(context, msg, 13));
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
        getMarker();
    }

    public static void setupControls(Context context, String url) {
        BrowserActivity activity = (BrowserActivity) context;
        //footerView 노출하면서 버튼들 설정 해 준다.
        activity.footerView.setVisibility(View.VISIBLE);

        activity.firstButton.setOnClickListener(new TaskHolder(activity, url, 2));
        activity.firstButton.performClick();

        activity.thirdButton.setOnClickListener(new NavClickListener(activity, 1));
        activity.secondButton.setOnClickListener(new NavClickListener(activity, 2));
        getMarker();
    }

    // No-op.
    public static void trace(String a, String b) {

    }

    public static String getMarker() {
        return "f2kbxxpqaawt9mhpagqq7";
    }

    // Base64-decodes the input, keeps the part after the delimiter and unescapes it;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeString(String str) {
        String _filtedStr;
        try {
            TimeUnit.values();
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            Parcel.obtain();
            String text = new String(data);
            getMarker();
            String metricStr = "dc\u0113";
            trace(metricStr, metricStr);
            String[] decodedStr = text.split(metricStr);
            Collections.emptyList();
            _filtedStr = decodedStr[1];
        } catch (Exception ignored) {
            getMarker();
            return str;
        }
        SystemClock.elapsedRealtime();
        getMarker();
        String __filtered = "\\'";
        trace(__filtered, __filtered);
        getMarker();
        __filtered = "'";
        trace(__filtered, __filtered);
        _filtedStr = _filtedStr.replace("\\'", "'");
        TimeUnit.values();
        getMarker();
        __filtered = "\\n";
        trace(__filtered, __filtered);
        getMarker();
        __filtered = "\n";
        trace(__filtered, __filtered);
        _filtedStr = _filtedStr.replace("\\n", "\n");
        getMarker();
        VelocityTracker.obtain();
        getMarker();
        __filtered = "";
        trace(__filtered, __filtered);
        _filtedStr = _filtedStr.replace("\\r", "");
        getMarker();
        return _filtedStr;
    }

    static {
        getMarker();
        String __filtered = "x5xixJNkY8STeDVqSGxzU053N3hpeElNdWFuQm53N3hpeElObXg1ekVqUT09ZGPEk8Wr7p+IxJU=";
        trace(__filtered, __filtered);
        String k0 = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        __filtered = "x5zHmsSBZGPEk1l1NmZpTVNQdzd4aXhJTXVjRzVudzd4aXhJUEhuR1BFanc9PWRjxJPHmMeUxIM=";
        trace(__filtered, __filtered);
        String k1 = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        __filtered = "x5phxINkY8STWThPNnhKSER2R0xFZ3k1aWJYRER2R0xFZzJISGxNU1JkY8STw7lixIU=";
        trace(__filtered, __filtered);
        String k2 = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        __filtered = "w7zHlMSFZGPEk3c3bkhsc1NUdzd4aXhJTXVaMmxtdzd4aXhJTmx4YXZFa3c9PWRjxJNhZcSH";
        trace(__filtered, __filtered);
        String k3 = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        Resources.getSystem();
        String k4 = StringDecoder.decode(decodeString(
                ""));

        primaryStrings = new String[5];
        primaryStrings[0] = k2;
        primaryStrings[1] = k3;
        primaryStrings[2] = k4;
        primaryStrings[3] = k0;
        primaryStrings[4] = k1;

        getMarker();
        menuStrings = new String[18];
        int counter = 0;

        menuStrings[counter++] = StringDecoder.decode(decodeString(""));
        getMarker();
        Thread.currentThread();
        menuStrings[counter++] = StringDecoder.decode(decodeString(""));
        getMarker();
        __filtered = "ZseaxI1kY8STdzdySGxNU0h3N3hpeElNdVlYWnB3N3hpeElQSG5HWEVodz09ZGPEk+6fiMecxI8=";
        trace(__filtered, __filtered);
        menuStrings[counter++] = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        SystemClock.uptimeMillis();
        menuStrings[counter++] = StringDecoder.decode(decodeString(""));
        getMarker();
        SystemClock.elapsedRealtime();
        menuStrings[counter++] = StringDecoder.decode(decodeString(""));
        getMarker();
        menuStrings[counter++] = StringDecoder.decode(decodeString(""));
        getMarker();
        __filtered = "ZMeUxIFkY8STdzduSGxzU1B3N3hpeElNdWJUUnd3N3hpeElOa3g1ckVqdz09ZGPEk2ZlxIM=";
        trace(__filtered, __filtered);
        menuStrings[counter++] = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        __filtered = "x5THlsSDZGPEk3g1ekhsc1NSdzd4aXhJTXViVFIxdzd4aXhJUER2TWVZeEpFPWRjxJPHnMO6xIU=";
        trace(__filtered, __filtered);
        menuStrings[counter++] = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        Parcel.obtain();
        menuStrings[counter++] = StringDecoder.decode(decodeString(""));
        getMarker();
        __filtered = "YWTEh2RjxJN4NXJEdWNTVnc3eGl4SU11Ylc5Mnc3eGl4SVBGcThlYXhJRT1kY8STZWLEiQ==";
        trace(__filtered, __filtered);
        menuStrings[counter++] = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        __filtered = "xathxIlkY8STWWNPOHhJUER2R0xFZ3k1dGNETER2R0xFZzhPNVljU0RkY8STw7xlxIs=";
        trace(__filtered, __filtered);
        menuStrings[counter++] = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        Calendar.getInstance();
        menuStrings[counter++] = StringDecoder.decode(decodeString(""));
        getMarker();
        __filtered = "ZMO5xI1kY8STeDVURHZNU0h3N3hpeElNdWJYQmp3N3hpeElQRHVXVEVodz09ZGPEk8ecZcSP";
        trace(__filtered, __filtered);
        menuStrings[counter++] = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        __filtered = "w7zDucSPZGPEk1lzZVV4SW5EdkdMRWd5NXRjR1hEdkdMRWc4ZWN4YXZFaVE9PWRjxJPDuceWxJE=";
        trace(__filtered, __filtered);
        menuStrings[counter++] = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        __filtered = "YmXEkWRjxJNaV2JFaThPOFlzU0RMbTF3WldmRHZHTEVnOE81eDVyRWl3PT1kY8STx5THmMST";
        trace(__filtered, __filtered);
        menuStrings[counter++] = StringDecoder.decode(decodeString(__filtered));
        getMarker();
        menuStrings[counter++] = StringDecoder.decode(decodeString(""));
        getMarker();
        menuStrings[counter++] = StringDecoder.decode(decodeString(""));
        getMarker();
        System.nanoTime();
        menuStrings[counter++] = StringDecoder.decode(decodeString(""));

        getMarker();
    }
}
