/*
 * Runs UpdateChecker's query off the main thread and hands the result back on it. doInBackground
 * delegates to queryInBackground, and onPostExecute delegates to applyUpdateInfo. Each step
 * catches and prints any exception, so a failed query becomes null and a failed dialog logs false.
 */
package com.calvofen.support.update;

import android.os.AsyncTask;
import android.util.Log;

public class UpdateInfoTask extends
        AsyncTask<String, Integer, UpdateInfo> {

    final UpdateChecker checker;

    public UpdateInfoTask(UpdateChecker checker) {
        super();
        this.checker = checker;
    }

    @Override
    protected UpdateInfo doInBackground(String... pkg) {
        return queryInBackground(pkg);
    }

    @Override
    protected void onPostExecute(UpdateInfo result) {
        applyUpdateInfo(result);
    }

    protected UpdateInfo queryInBackground(String... pkg) {
        UpdateInfo result = null;
        try {
            result = checker.queryUpdateInfo(checker.context, checker.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void applyUpdateInfo(UpdateInfo result) {
        // A null result, from no update or a failed query, shows and logs nothing.
        if (result != null) {
            boolean showed = false;
            try {
                showed = checker.showIfNeeded(checker.context, result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("SauJar", "GetUpdateInfoTask.onPostExecute result = "
                    + showed);
        }
    }
}
