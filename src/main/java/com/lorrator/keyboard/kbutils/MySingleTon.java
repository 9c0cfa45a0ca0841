/*
 * Keeps one Volley request queue per application context, so every caller of getInstance adds its
 * requests to the same queue.
 */
package com.lorrator.keyboard.kbutils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue.
 */
public class MySingleTon {

    private static MySingleTon instance;
    private final Context context;
    private final RequestQueue requestQueue;

    private MySingleTon(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Stores only the application context, never the caller's activity. A different application
     * context rebuilds the instance and its queue.
     */
    public static synchronized MySingleTon getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new MySingleTon(appContext);
        }
        return instance;
    }

    public <T> void addToRequestQue(Request<T> request) {
        requestQueue.add(request);
    }
}
