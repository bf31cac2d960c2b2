/*
 * Lists the rows of the main_list table for one of three levels, and downloads a batch of files
 * one after another into a tbt folder under the app's external files directory. onCreate reads the
 * level from the id_level intent extra, highlights the matching tab and fills the RecyclerView
 * through getInfo_lesslist; each tab click handler repeats those steps with a fixed level.
 * DownLoadFiles runs the downloads on a background thread, drives the shared mProgressDialog from
 * its callbacks and reports the overall outcome in a Snackbar anchored on parentLayout. Two
 * connectivity checks test whether mobile or Wi-Fi is connected or connecting, and one of them
 * also shows a dialog when offline.
 */
package org.sytavio.twobytwo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TbT_Download_Manager extends AppCompatActivity
{
    //جهت ثبت و ارتباط با تنظیمات بانک اطلاعاتی و فایلها
    String idlevel;
    /**
     * Tab labels for the three levels; the selected tab gets its level colour and the other two
     * are set to white.
     */
    TextView txt_dlm_level1, txt_dlm_level2, txt_dlm_level3;
    LinearLayout linla_dlm_level1, linla_dlm_level2, linla_dlm_level3;
    RecyclerView recyclerView_list;
    TbT_Download_Manager_Adapter adapter_listless;
    /**
     * Rows of the level now shown; both the list and its adapter are replaced on every tab switch.
     */
    ArrayList<TbT_LessList_Model> arrayList_listless;

    //دانلود چند فایل
    public ProgressDialog mProgressDialog;
    /**
     * Root content view, switched to right-to-left layout; it is also the anchor for the download
     * result Snackbar.
     */
    View parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbt_download_manager);
        getSupportActionBar().hide();

        // The extra is optional; without it idlevel stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            idlevel = bundle.getString("id_level");

        parentLayout = findViewById(android.R.id.content);
        parentLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        txt_dlm_level1 = findViewById(R.id.txt_dlm_level1);
        txt_dlm_level2 = findViewById(R.id.txt_dlm_level2);
        txt_dlm_level3 = findViewById(R.id.txt_dlm_level3);

        try {
            // A switch on a null String throws NullPointerException, which the empty catch
            // swallows, so no tab is coloured. An unknown value colours only tab 1 and leaves tabs
            // 2 and 3 as the layout set them.
            switch (idlevel) {
                case "1":
                    txt_dlm_level1.setBackgroundColor(getResources().getColor(R.color.color_level1));
                    txt_dlm_level2.setBackgroundColor(getResources().getColor(R.color.color_white));
                    txt_dlm_level3.setBackgroundColor(getResources().getColor(R.color.color_white));
                    break;
                case "2":
                    txt_dlm_level1.setBackgroundColor(getResources().getColor(R.color.color_white));
                    txt_dlm_level2.setBackgroundColor(getResources().getColor(R.color.color_level2));
                    txt_dlm_level3.setBackgroundColor(getResources().getColor(R.color.color_white));
                    break;
                case "3":
                    txt_dlm_level1.setBackgroundColor(getResources().getColor(R.color.color_white));
                    txt_dlm_level2.setBackgroundColor(getResources().getColor(R.color.color_white));
                    txt_dlm_level3.setBackgroundColor(getResources().getColor(R.color.color_level3));
                    break;
                default:
                    txt_dlm_level1.setBackgroundColor(getResources().getColor(R.color.color_level1));
                    break;
            }
        }catch (Exception e){

        }

        recyclerView_list = findViewById(R.id.recyclerview_dlm_list);

        try {

        // A null idlevel reaches the query as the text "null" through String.valueOf, so it
        // matches only rows that store that exact text.
        arrayList_listless = getInfo_lesslist(DataBaseHelper.DB_NAME, idlevel);
            adapter_listless = new TbT_Download_Manager_Adapter(TbT_Download_Manager.this, arrayList_listless);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(TbT_Download_Manager.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView_list.setLayoutManager(mLayoutManager);
            recyclerView_list.setAdapter(adapter_listless);

        }catch (Exception e){
            // Any failure while building the list shows the exception text in a toast, and the
            // activity keeps running.
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns to the previous screen by finishing this activity.
     */
    public void imgbtn_upgrade_user (View view){
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the views of this screen are inflated with
        // its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

//کلیک برای نمایش گروه های سطح 1
    public void linla_dlm_level1_btn(View view)
    {
        // Same steps as onCreate with the level fixed to 1; the rows are read from the database
        // again on every click, not cached.
        txt_dlm_level1.setBackgroundColor(getResources().getColor(R.color.color_level1));
        txt_dlm_level2.setBackgroundColor(getResources().getColor(R.color.color_white));
        txt_dlm_level3.setBackgroundColor(getResources().getColor(R.color.color_white));

        try {

            arrayList_listless = getInfo_lesslist(DataBaseHelper.DB_NAME, "1");
            adapter_listless = new TbT_Download_Manager_Adapter(TbT_Download_Manager.this, arrayList_listless);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(TbT_Download_Manager.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView_list.setLayoutManager(mLayoutManager);
            recyclerView_list.setAdapter(adapter_listless);

        }catch (Exception e){
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }

    }

//کلیک برای نمایش گروه های سطح 2
    public void linla_dlm_level2_btn(View view)
    {
        // Same as the level 1 handler, with level 2 and its colour.
        txt_dlm_level2.setBackgroundColor(getResources().getColor(R.color.color_level2));
        txt_dlm_level1.setBackgroundColor(getResources().getColor(R.color.color_white));
        txt_dlm_level3.setBackgroundColor(getResources().getColor(R.color.color_white));

        try {

            arrayList_listless = getInfo_lesslist(DataBaseHelper.DB_NAME, "2");
            adapter_listless = new TbT_Download_Manager_Adapter(TbT_Download_Manager.this, arrayList_listless);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(TbT_Download_Manager.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView_list.setLayoutManager(mLayoutManager);
            recyclerView_list.setAdapter(adapter_listless);

        }catch (Exception e){
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }

    }

//کلیک برای نمایش گروه های سطح 3
    public void linla_dlm_level3_btn(View view)
    {
        // Same as the level 1 handler, with level 3 and its colour.
        txt_dlm_level3.setBackgroundColor(getResources().getColor(R.color.color_level3));
        txt_dlm_level2.setBackgroundColor(getResources().getColor(R.color.color_white));
        txt_dlm_level1.setBackgroundColor(getResources().getColor(R.color.color_white));

        try
        {
            arrayList_listless = getInfo_lesslist(DataBaseHelper.DB_NAME, "3");
            adapter_listless = new TbT_Download_Manager_Adapter(TbT_Download_Manager.this, arrayList_listless);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(TbT_Download_Manager.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView_list.setLayoutManager(mLayoutManager);
            recyclerView_list.setAdapter(adapter_listless);

        }catch (Exception e){
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

//بررسی اتصال اینترنت
    public final boolean isInternetOn()
    {
        // Returns true when mobile or Wi-Fi is CONNECTED or CONNECTING, otherwise false. Wi-Fi
        // info is used without a null check, so the device must report a TYPE_WIFI network.
        ConnectivityManager connect = (ConnectivityManager) getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile or Wi-Fi being connected or still connecting counts as online.
        // A device without a mobile radio, such as a Wi-Fi-only tablet, has no network info
        // for TYPE_MOBILE, so its mobile state stays null.
        NetworkInfo.State mobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null : connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        if (mobile == NetworkInfo.State.CONNECTED
                || mobile == NetworkInfo.State.CONNECTING
                || connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
                || connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
        {
            return true;
        }
        else
            return false;
    }

//بررسی اتصال اینترنت با باز کردن کادر پیام در صورت عدم برقراری اینترنت
    public final boolean isInternetOn_wdialog()
    {
        ConnectivityManager connect = (ConnectivityManager) getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without a mobile radio, such as a Wi-Fi-only tablet, has no network info
        // for TYPE_MOBILE, so its mobile state stays null.
        NetworkInfo.State mobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null : connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        // Same online test as isInternetOn.
        if (mobile == NetworkInfo.State.CONNECTED
                || mobile == NetworkInfo.State.CONNECTING
                || connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
                || connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
        {

            return true;

        }
        else if (mobile == NetworkInfo.State.DISCONNECTED ||
                connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED)
        {
            AlertDialog.Builder build=new AlertDialog.Builder(this);
            build.setMessage(getResources().getString(R.string.txt_internet));
            build.setIcon(getResources().getDrawable(R.drawable.wifi_off_icon64));
            // Not cancelable, so the user must press the positive button to close it.
            build.setCancelable(false);
            build.setPositiveButton("فهمیدم", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            build.show();

            return false;
        }
        else
            return false;
    }

//دریافت اطلاعات لیست ها
    public ArrayList<TbT_LessList_Model> getInfo_lesslist(String db_name , String id_level)
    {
        // Returned even when the query fails, so a caller gets an empty or partly filled list and
        // never null.
        ArrayList<TbT_LessList_Model> arrayList_lesslist = new ArrayList<TbT_LessList_Model>();

        try
        {
            // A bare name is resolved in the app's database directory, and the file is created if
            // it is absent; a missing main_list table then makes rawQuery throw, and the catch
            // below handles it.
            SQLiteDatabase database = openOrCreateDatabase(db_name,
                    SQLiteDatabase.OPEN_READWRITE, null);
            Cursor resultSet = database.rawQuery("SELECT mlist_id,mlist_id_less," +
                    "mlist_level_id,mlist_title_en,mlist_title_fa FROM main_list where mlist_level_id = ?"
                    , new String[]{String.valueOf(id_level)});

            // moveToFirst returns false when no rows match, which leaves the list empty.
            if (resultSet.moveToFirst())
            {
                do
                {
                    TbT_LessList_Model obj_lesslist = new TbT_LessList_Model();

                    // Every column is read as a string, whatever type it is stored as.
                    obj_lesslist.setMlist_id(resultSet.getString(resultSet.getColumnIndex("mlist_id")));
                    obj_lesslist.setMlist_id_less(resultSet.getString(resultSet.getColumnIndex("mlist_id_less")));
                    obj_lesslist.setMlist_level_id(resultSet.getString(resultSet.getColumnIndex("mlist_level_id")));
                    obj_lesslist.setMlist_title_en(resultSet.getString(resultSet.getColumnIndex("mlist_title_en")));
                    obj_lesslist.setMlist_title_fa(resultSet.getString(resultSet.getColumnIndex("mlist_title_fa")));

                    arrayList_lesslist.add(obj_lesslist);

                } while (resultSet.moveToNext());
            }
            resultSet.close();
            database.close();

        }catch (Exception ex){

            // Errors reach the user only as a toast; the method still returns the rows collected
            // before the failure.
            Toast.makeText(getApplicationContext() ,ex.toString(), Toast.LENGTH_LONG).show();
        }

        return arrayList_lesslist;
    }

//متدهای کلاس جهت دانلود چند فایل بصورت پشت سرهم
    public class DownLoadFiles extends AsyncTask<String, Integer, List<String>> {
        private Context context;
        /**
         * Set in doInBackground and read in onProgressUpdate on the UI thread, to show which file
         * is in progress and how many there are.
         */
        int noOfURLs;
        /**
         * Counts processed URLs and gives each saved file its number.
         */
        int num = 0;
        List<String> rowItems ;
        public DownLoadFiles(Context context) {
            this.context = context;
        }

        /**
         * Streams one URL into tbt/filename_new in 4096-byte chunks and publishes a percentage as
         * the data arrives.
         */
        private String downloadFiles(String sUrl, String filename_new) {
            //روشن نگه داشتن پردازنده در حین دانلود
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may be off; the finally
            // block releases it on every return path.
            PowerManager.WakeLock wLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wLock.acquire();
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // Any status other than 200 returns its code and message before a file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

                // This is -1 when the server sends no length, and in that case no progress is
                // published.
                int fileLength = connection.getContentLength();

                File file = new File(TbT_Download_Manager.this.getExternalFilesDir(null) +"/tbt");

                if(!file.exists())
                {
                    // Creates tbt, and any missing parent directory, before the first download.
                    file.mkdirs();
                }


                input = connection.getInputStream();
                // FileOutputStream truncates an existing file of the same name, so a new download
                // replaces it.
                output = new FileOutputStream(file+"/"+filename_new);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {

                    // Checked once per chunk; on cancel, null is returned for this URL, and
                    // finally still closes the streams and releases the lock.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }

                    total += count;

                    if (fileLength > 0) {
                        // The long arithmetic keeps total*100 from overflowing an int on large
                        // files. Example: 2048 of 8192 bytes gives 204800/8192 = 25 percent.
                        publishProgress ((int) (total * 100 / fileLength));
                    }


                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // A partly written file is removed, and the error text becomes this URL's entry.
                if (output != null)
                    new File(TbT_Download_Manager.this.getExternalFilesDir(null) + "/tbt/" + filename_new).delete();
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {

                }

                if (connection != null)
                    connection.disconnect();
                // Released after the streams are closed and the connection is dropped, whether the
                // download succeeded or failed.
                wLock.release();
            }
            // Reached after a complete copy only.
            return "OK_";
        }

        @Override
        protected List<String> doInBackground(String... urls) {
            // Runs the URLs one at a time, in order; a failing URL does not stop the URLs after
            // it.
            noOfURLs = urls.length;
            rowItems = new ArrayList<String>();
            for (String url : urls) {
                num = num+1;
                // num starts at 0, so names are 1-based; for example, the third URL is saved as
                // p1_u10_3.
                String filename = "p1_u10_"+num;
                String fileInfo = downloadFiles(url, filename);
                // Entries are added only after each download ends, so rowItems.size()+1 is the
                // number of the file now downloading.
                rowItems.add(fileInfo);
            }
            return rowItems;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // mProgressDialog must be created before execute is called, because it is shown here
            // on the UI thread.
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The dialog switches to a determinate 0 to 100 bar at the first published percentage.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
            if(rowItems !=null)
            {
                // With three URLs, while the second is downloading, the message ends in 2/3 after
                // FaNum.convert.
                mProgressDialog.setMessage(FaNum.convert("در حال دانلود فایل ویدئو ...\n"+ (rowItems.size()+1) +"/"+ noOfURLs));

            }
        }

        @Override
        protected void onPostExecute(List<String> result) {
            // Runs on the UI thread once doInBackground returns, so the dialog closes before the
            // result is shown.
            mProgressDialog.dismiss();

            // Shown once all URLs are processed, for 4000 ms. Any entry other than OK_ is a failed
            // download.
            boolean failed = false;
            for (String fileInfo : result)
                if (!"OK_".equals(fileInfo))
                    failed = true;
            final Snackbar snackbar = Snackbar.make(parentLayout, failed ? R.string.txt_download_error : R.string.txt_download_succe, 4000);
            // The Snackbar's view is set to right-to-left separately from parentLayout.
            ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
            snackbar.show();

        }
    }
}
