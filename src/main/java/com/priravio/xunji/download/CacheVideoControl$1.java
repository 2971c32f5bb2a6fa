package com.priravio.xunji.download;

import android.os.AsyncTask;

/**
 * The background step always returns the fixed string "4004"; the pre and post steps only call
 * AsyncTask's defaults.
 */
final class CacheVideoControl$1 extends AsyncTask<Void, Void, String> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return "4004";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
