package com.priravio.xunji.download;

import android.os.AsyncTask;

/**
 * Same behavior as CacheVideoControl$1: the background step always returns "4004".
 */
final class CacheVideoControl$2 extends AsyncTask<Void, Void, String> {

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
