/*
 * Runs the HTTP request off the main thread and delivers the result on it. doInBackground reads
 * the body line by line and returns null on any I/O failure; onPostExecute turns that null into an
 * offline report.
 */
package com.pelverio.pipcollagemaker.datafromserver;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.pelverio.pipcollagemaker.PIPGridAcivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Asks the frame server, at the address of the "frames_url" setting, for the names of its frames,
 * one a line, and hands them to the grid.
 */
public class GetFreams extends AsyncTask<Void, Void, String[]> {
    PIPGridAcivity activity;
    int pos;

    public GetFreams(PIPGridAcivity activity, int pos) {
        this.activity = activity;
        this.pos = pos;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        // The setting wins; the built-in address is used only when the setting is unset.
        String url = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("frames_url", "http://frames.example/a_pip/pipandroid/");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and reading, so an unreachable server ends the task
            // instead of hanging it.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            ArrayList<String> names = new ArrayList<String>();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // Blank lines, including a trailing one, are dropped; other lines are kept as they
                // are, in order.
                if (line.length() > 0) {
                    names.add(line);
                }
            }
            in.close();
            return names.toArray(new String[names.size()]);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] names) {
        // isOnline is called first on every outcome; onFrameLoaded is called only when the body
        // was read.
        activity.isOnline(names != null);
        if (names != null) {
            activity.onFrameLoaded(names);
        }
    }
}
