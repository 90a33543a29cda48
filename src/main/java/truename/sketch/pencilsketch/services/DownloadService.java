/*
 * Fetches an app list and a trending list from a remote JSON endpoint, copies them into local
 * SQLite tables, then stops itself. onCreate sends one request. Its listener saves the response
 * and two success flags into fields that loadMaster and InsertTask read later, so loadMaster only
 * works after a response has arrived. loadMaster and InsertTask alternate: the AppMaster insert
 * runs off the main thread, its completion calls loadMaster for TodayTrandingMaster, and that
 * task's completion stops the service. A failed request, or a trending flag other than "1", stops
 * the service directly.
 */
package truename.sketch.pencilsketch.services;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import truename.sketch.pencilsketch.ads.AdSetup;
import truename.sketch.pencilsketch.state.AmidPreferences;
import truename.sketch.pencilsketch.utils.ImageHolder;

public class DownloadService extends Service {
    /**
     * Holds the AMID saved after the last AppMaster insert, which is sent back as the amid query
     * value.
     */
    AmidPreferences amidStore;
    AdSetup dbHelper;
    /**
     * Opened by each insert run and closed in its finally block. Only one InsertTask runs at a
     * time, because the second is started from the first one's onPostExecute on the main thread.
     */
    SQLiteDatabase database;
    private RequestQueue requestQueue;
    /**
     * Set in onResponse together with the two status strings below, and read by loadMaster and
     * insertRows.
     */
    JSONObject responseJson;
    public String successFlag = "1";
    String appDataStatus;
    String trendingStatus;
    JsonObjectRequest request;
    JSONArray appMasterArray;
    JSONArray trendingArray;
    static public String appMasterKey="";
    static public String todayTrendingKey="";
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        this.amidStore = new AmidPreferences(this);
        this.dbHelper = new AdSetup(this);
        // The queue must exist before requestAppData, which adds the request to it.
        this.requestQueue = Volley.newRequestQueue(this);
        requestAppData();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        // Stops the queue's dispatcher threads before the service goes away.
        this.requestQueue.stop();
        super.onDestroy();
        stopSelf();
    }
    private void requestAppData() {
        String url = ImageHolder.baseUrl;
        // A blank or single-space stored value is sent as 0. For example, "" gives baseUrl +
        // "amid=0", and "57" gives baseUrl + "amid=57".
        if (this.amidStore.getAmid().equals("") || this.amidStore.getAmid().equals(" ")) {
            url=url+"amid=" + 0;
        } else {
            url=url+"amid=" + this.amidStore.getAmid();
        }
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        Log.e("URl ",url);

        this.request = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    responseJson = response;
                    // Both flags are read before loadMaster is called. If either key is missing,
                    // getString throws, the catch prints it, and loadMaster is not reached.
                    appDataStatus = responseJson.getString("AppDataSuccess");
                    trendingStatus = responseJson.getString("TodayTrandingSuccess");
                    loadMaster("AppMaster");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error types are told apart but none of them is acted upon.
                if (error instanceof TimeoutError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof NetworkError) {

                } else if (error instanceof ParseError) {
                }
                // The service stops with nothing stored.
                stopSelf();
            }
        });
        // The first attempt waits 30000 ms and one retry is allowed. With a backoff multiplier of
        // 1.0, Volley raises the retry timeout to 30000 + 30000 × 1.0 = 60000 ms.
        this.request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The tag lets queued requests be cancelled as a group by this name.
        this.request.setTag("MY_TAG");
        this.requestQueue.add(this.request);
    }

    // Stores AppMaster first, then TodayTrandingMaster, and stops the service when done.
    public void loadMaster(String masterType) {

        try {
            // The match ignores case. With AppDataSuccess "0" and TodayTrandingSuccess "1", the
            // first branch skips straight to the trending list, and only that table is replaced
            // before the service stops.
            if (masterType.equalsIgnoreCase("AppMaster")) {
                if (appDataStatus.equals("1")) {
                    appMasterArray = responseJson.getJSONArray("AppMaster");
                    // The rows are written on a background thread. The chain continues in
                    // onMasterStored once the task completes.
                    new InsertTask(appMasterArray, masterType).execute();
                } else {
                    loadMaster("TodayTrandingMaster");
                }
            } else if (masterType.equalsIgnoreCase("TodayTrandingMaster")) {
                if (trendingStatus.equals("1")) {
                    trendingArray = responseJson.getJSONArray("TodayTrandingMaster");
                    new InsertTask(trendingArray, masterType).execute();
                } else {
                    stopSelf();
                }

            } else {
                stopSelf();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each instance carries one JSON array and the name of the table it belongs to. doInBackground
     * runs insertRows off the main thread, and onPostExecute, on the main thread, picks the next
     * step.
     */
    public class InsertTask extends AsyncTask {

        JSONArray items;
        String masterType;
        public InsertTask(JSONArray items, String masterType) {

            this.items = items;
            this.masterType = masterType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Object doInBackground(Object[] params) {
            return insertRows(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onMasterStored((String) result);
        }


        protected String insertRows(Object... params) {
            try {
                // No table is created here, so compileStatement below relies on AppMaster and
                // TodayTrandingMaster already existing in this database.
                database = openOrCreateDatabase(AdSetup.databaseName, MODE_PRIVATE, null);

                SQLiteStatement insertStatement;
                if (masterType.equalsIgnoreCase("AppMaster")) {
                    if (appDataStatus.equals("1")) {
                        // The eight placeholders are bound in column order, 1 to 8, from the JSON
                        // keys of the same names, all as strings.
                        insertStatement = database.compileStatement("INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status) VALUES (?,?,?,?,?,?,?,?);");
                        database.beginTransaction();

                        for (int i = 0; i < items.length(); i++) {
                            // Each row has its own catch, so a row with a missing key or a failing
                            // insert is skipped while the rest stay in the same transaction.
                            try {
                                JSONObject jsonObject = items.getJSONObject(i);
                                insertStatement.clearBindings();
                                insertStatement.bindString(1, jsonObject.getString("AMID"));
                                insertStatement.bindString(2, jsonObject.getString("DAID"));
                                insertStatement.bindString(3, jsonObject.getString("PackageName"));
                                insertStatement.bindString(4, jsonObject.getString("AppName"));
                                insertStatement.bindString(5, jsonObject.getString("IconPath"));
                                insertStatement.bindString(6, jsonObject.getString("FullScreenPath"));
                                insertStatement.bindString(7, jsonObject.getString("Category"));
                                insertStatement.bindString(8, jsonObject.getString("Status"));
                                insertStatement.execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // The AMID of the last array element, not the largest one, is saved and
                        // sent as amid on the next request. An empty array makes index -1 throw,
                        // the outer catch runs and the transaction is rolled back.
                        amidStore.setAmid(items.getJSONObject(items.length() - 1).getString("AMID"));
                        Log.e("AMID ", " :: " + amidStore.getAmid());
                    }
                } else if (masterType.equalsIgnoreCase("TodayTrandingMaster")) {
                    if (trendingStatus.equals("1")) {
                        // The delete and the inserts share one transaction, so the table is
                        // replaced as a whole when it commits.
                        SQLiteStatement deleteStatement = database.compileStatement("DELETE FROM TodayTrandingMaster WHERE 1");
                        insertStatement = database.compileStatement("INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?,?);");
                        database.beginTransaction();
                        JSONObject jsonObject;
                        // Unlike AppMaster, one failing row ends the whole loop and rolls the
                        // replacement back, so the old rows remain.
                        try {
                            deleteStatement.clearBindings();
                            deleteStatement.execute();
                            for (int i = 0; i < items.length(); i++) {
                                jsonObject = items.getJSONObject(i);
                                insertStatement.clearBindings();
                                insertStatement.bindString(1, jsonObject.getString("TTID"));
                                insertStatement.bindString(2, jsonObject.getString("AMID"));
                                insertStatement.execute();

                            }
                            JSONObject jsonObject1 = items.getJSONObject(items.length() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }

                    }
                }
                // Reached only when no exception escaped the branch above. Both table branches
                // share this commit.
                database.setTransactionSuccessful();
                database.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();
                System.gc();

            } finally {
                Log.e("Insert ", "Success");
                // The finally block runs on success and on failure alike. A transaction still open
                // here was never marked successful, so endTransaction rolls it back before the
                // database is closed.
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();

            }
            // Always returns null. onPostExecute casts it to String, but the next step depends
            // only on masterType.
            return null;
        }

        /**
         * Because the result is ignored, a failed AppMaster insert still moves on to the trending
         * list.
         */
        protected void onMasterStored(String value) {
            super.onPostExecute(value);
            if (masterType.equalsIgnoreCase("AppMaster")) {
                // This call starts the second InsertTask, if the trending flag is "1". Its
                // completion reaches the stopSelf branch below.
                loadMaster("TodayTrandingMaster");
            } else if (masterType.equalsIgnoreCase("TodayTrandingMaster")) {
                stopSelf();
            } else {
                stopSelf();
            }

        }
    }

}
