package com.android.vouch365.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an encoded query string to a URL as a form, off the main thread, and hands the reply body
 * to the listener on the main thread. A failed request hands on an empty string.
 */
public class ResponseGetter extends AsyncTask<Void, Void, String> {

    public interface OnTaskCompleted {
        void taskCompleted(String result) throws JSONException;
    }

    /**
     * When set, a progress dialog shows while the request runs.
     */
    public boolean dialogShouldShow;
    private Context context;
    private String url;
    private String data;
    private OnTaskCompleted listener;
    private ProgressDialog progressDialog;

    /**
     * requestType is the kind of request: 2 is a form POST, the only kind that callers send and this makes.
     */
    public ResponseGetter(Context context, String url, String data, OnTaskCompleted listener, int requestType) {
        this.context = context;
        this.url = url;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (dialogShouldShow) {
            progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            listener.taskCompleted(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
