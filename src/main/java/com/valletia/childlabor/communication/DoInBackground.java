package com.valletia.childlabor.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valletia.childlabor.constants.Globals;
import com.valletia.childlabor.utils.TransparentProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Runs one HTTP request off the main thread and hands the reply's body to the listener on the main
 * thread, with the caller's request code. A failed request hands an empty reply.
 */
public class DoInBackground extends AsyncTask<Void, Void, String> {

    public enum MethodType {
        GET, POST
    }

    public interface OnPostExecutionListener {
        void onPostExecution(String response, int requestCode);
    }

    private final int requestCode;
    private final String url;
    private final MethodType methodType;
    private final JSONObject jsonObject;
    private final OnPostExecutionListener listener;
    private TransparentProgressDialog mProgress;

    /**
     * @param message      progress text; the transparent progress dialog shows none
     * @param isCancelable whether the progress dialog can be cancelled
     * @param showProgress whether a progress dialog covers the screen while the request runs
     */
    public DoInBackground(Context context, int requestCode, String url, MethodType methodType,
                          JSONObject jsonObject, String message, boolean isCancelable,
                          OnPostExecutionListener listener, boolean showProgress) {
        this.requestCode = requestCode;
        this.url = url;
        this.methodType = methodType;
        this.jsonObject = jsonObject;
        this.listener = listener;
        if (showProgress) {
            mProgress = new TransparentProgressDialog(context);
            mProgress.setCancelable(isCancelable);
        }
    }

    @Override
    protected void onPreExecute() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 30 s to connect and 30 s of silence on any read before the request fails with
            // an empty reply.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // name() gives "GET" or "POST", the spelling HttpURLConnection expects.
            connection.setRequestMethod(methodType.name());
            if (methodType == MethodType.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                // POST needs a non-null jsonObject; a null one ends in the catch with an empty
                // reply. These bytes match the charset declared above.
                out.write(jsonObject.toString().getBytes("UTF-8"));
                out.close();
            }
            // The server's messages come with error codes too, so an error body is read as well.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // getErrorStream can be null when no body was sent. The loop then reads nothing and
            // the reply is empty.
            for (int read; in != null && (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, including a bad URL or a timeout, returns "" rather than throwing.
            Log.e(Globals.TAG, "Request failed: " + url, e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // The dialog is null when showProgress was false, and may already be closed if it was
        // cancellable.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // The listener gets "" both for a failure and for an empty body, so it cannot tell them
        // apart.
        listener.onPostExecution(response, requestCode);
    }
}
