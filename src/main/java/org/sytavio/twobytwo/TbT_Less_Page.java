/*
 * Shows the lessons of one level in a list with a navigation drawer. onCreate reads the level from
 * the "id_level" extra and loads that level's rows from main_list through getInfo_lesslist. It
 * hands the rows to TbT_LessList_Adapter and opens TbT_Less_Sec when a row is tapped. It then
 * colours the toolbar and drawer header for levels "1" to "3" and wires up the drawer menu.
 * Switching level restarts this activity from its own intent with a new "id_level", so idLevel is
 * set once per instance and shared by the list, toolbar, header and download manager link.
 */
package org.sytavio.twobytwo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TbT_Less_Page extends AppCompatActivity {
    RecyclerView recyclerView_list;
    ArrayList<TbT_LessList_Model> arrayList_listless;
    TbT_LessList_Adapter adapter_listless;
    /**
     * sec_code holds the result of SecurityCode.Decrypt on the stored code, the exception text if
     * that call throws, or an empty string when nothing is stored; idLevel is the level whose
     * lessons are listed.
     */
    String sec_code,idLevel,activecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbt_less_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        Bundle extras = getIntent().getExtras();
        // idLevel is only set when the starting intent carries extras.
        if (extras != null) {
           idLevel = extras.getString("id_level");

        }
        // Reads the "activecode" entry from the "regcode" preferences file, opened with mode 0
        // (MODE_PRIVATE); null means no code has been stored.
        SharedPreferences savedreg = getSharedPreferences("regcode", 0);
        activecode = savedreg.getString("activecode", null);
        if (activecode != null) {
            SecurityCode securityCode = new SecurityCode();
            try {
                sec_code = securityCode.Decrypt(activecode);
            } catch (Exception e) {
                // If Decrypt fails, the exception's text is stored in sec_code rather than leaving
                // it null.
                sec_code = e.toString();
            }
        } else {
            sec_code = "";
        }
        recyclerView_list = findViewById(R.id.recyclerview_list);
        // The list setup is wrapped so that any failure shows its message in a long Toast instead
        // of ending onCreate; the toolbar and drawer setup below still runs.
        try{
            arrayList_listless = getInfo_lesslist(DataBaseHelper.DB_NAME,idLevel);
            adapter_listless = new TbT_LessList_Adapter(TbT_Less_Page.this, arrayList_listless);
            LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView_list.setLayoutManager(manager);
            recyclerView_list.setAdapter(adapter_listless);
            // The click handler indexes arrayList_listless, the same list the adapter shows, so a
            // row's position maps directly to its model.
            recyclerView_list.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                        Intent intent = new Intent(getApplicationContext(), TbT_Less_Sec.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("title_en", arrayList_listless.get(position).getMlist_title_en());
                        intent.putExtra("title_fa", arrayList_listless.get(position).getMlist_title_fa());
                        intent.putExtra("idless", arrayList_listless.get(position).getMlist_id_less());
                        intent.putExtra("idlevel", arrayList_listless.get(position).getMlist_level_id());
                        // The row's titles and ids are passed to TbT_Less_Sec, along with a fixed
                        // "sectitle" value of "1".
                        intent.putExtra("sectitle", "1");
                        startActivity(intent);

                }
            }));
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(),ex.toString(),Toast.LENGTH_LONG).show();
        }


        // Only the strings "1", "2" and "3" get a title and colour; any other value leaves the
        // toolbar as the layout defines it.
        if (idLevel.equals("1")){
            toolbar.setTitle(R.string.txt_level1);
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_level1));
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_black));
        }
        if (idLevel.equals("2")){
            toolbar.setTitle(R.string.txt_level2);
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_level2));
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_black));

        }
        if (idLevel.equals("3")){
            toolbar.setTitle(R.string.txt_level3);
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_level3));
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_black));

        }
        setSupportActionBar(toolbar);

        View rootView = findViewById(android.R.id.content);
        // Forces right-to-left layout on the whole content view, whatever the device locale.
        rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The header is the NavigationView's first header view; it repeats the toolbar's level
        // title and colour.
        View headerView = navigationView.getHeaderView(0);
        TextView navheader_level = headerView.findViewById(R.id.textView_navheader_level);
        LinearLayout linla_navheader = headerView.findViewById(R.id.linla_navheader);
        if (idLevel.equals("1")){
            navheader_level.setText(R.string.txt_level1);
            linla_navheader.setBackgroundColor(getResources().getColor(R.color.color_level1));

        }
        if (idLevel.equals("2")){
            navheader_level.setText(R.string.txt_level2);
            linla_navheader.setBackgroundColor(getResources().getColor(R.color.color_level2));

        }
        if (idLevel.equals("3")){
            navheader_level.setText(R.string.txt_level3);
            linla_navheader.setBackgroundColor(getResources().getColor(R.color.color_level3));

        }
        // The toggle links the toolbar's navigation button to the drawer, and syncState sets the
        // button to match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Handle navigation view item clicks here.
                int id = item.getItemId();
                // Choosing a level reuses this activity's intent with a new "id_level", finishes
                // this instance and starts a fresh one, so onCreate reloads the list for that
                // level; the three branches differ only in the level string.
                if (id == R.id.nav_level1) {
                    Intent intent = getIntent();
                    intent.putExtra("id_level", "1");
                    finish();
                    startActivity(intent);
                }
                if (id == R.id.nav_level2) {
                    Intent intent = getIntent();
                    intent.putExtra("id_level", "2");
                    finish();
                    startActivity(intent);
                }
                if (id == R.id.nav_level3) {
                    Intent intent = getIntent();
                    intent.putExtra("id_level", "3");
                    finish();
                    startActivity(intent);
                }
                if (id == R.id.nav_share) {
                    // Builds a plain-text share from two string resources joined by a newline and
                    // lets the user pick the target app from a chooser.
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = getResources().getString(R.string.txt_share_body)+ "\n" + getResources().getString(R.string.txt_sytavio);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.txt_share_subject));
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.txt_share_via)));
                }
                if (id == R.id.nav_about_us) {
                    Intent mainIntent = new Intent(TbT_Less_Page.this,TbT_Contact_Us.class);
                    TbT_Less_Page.this.startActivity(mainIntent);
                }
                if (id==R.id.nav_download_manager){
                    Intent mainIntent = new Intent(TbT_Less_Page.this,TbT_Download_Manager.class);
                    // The download manager receives the current level under the same "id_level"
                    // key this activity reads.
                    mainIntent.putExtra("id_level",idLevel);
                    TbT_Less_Page.this.startActivity(mainIntent);
                }
                if (id==R.id.nav_quid){
                    Intent mainIntent = new Intent(TbT_Less_Page.this,TbT_Guid.class);
                    TbT_Less_Page.this.startActivity(mainIntent);
                }
                // Every menu choice, including the level restarts, closes the drawer and returns
                // true so the item is shown as selected.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });


    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is closed does it fall through to
        // the default back handling, followed by finish.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            finish();
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Returns one model per main_list row whose mlist_level_id equals level, in the order the
     * cursor yields them. The level is bound as a query argument rather than joined into the SQL
     * text. No matching rows give an empty list; an exception shows a Toast, and the method
     * returns whatever models were read before it.
     */
    public ArrayList<TbT_LessList_Model> getInfo_lesslist(String dbname,String level) {
        ArrayList<TbT_LessList_Model> info = new ArrayList<>();
        try {
            SQLiteDatabase database = this.openOrCreateDatabase(dbname, Context.MODE_PRIVATE, null);
            String query = "SELECT " + "mlist_id,mlist_id_less,mlist_level_id,mlist_title_en,mlist_title_fa" +  " FROM main_list where mlist_level_id = ?";
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(level)});
            // moveToFirst returns false on an empty result, which skips the loop so no model is
            // built from a missing row.
            if (cursor.moveToFirst()) {
                do {
                    TbT_LessList_Model model = new TbT_LessList_Model();
                    // Columns are looked up by name, so the reads don't depend on their order in
                    // the SELECT.
                    model.setMlist_id(cursor.getString(cursor.getColumnIndex("mlist_id")));
                    model.setMlist_id_less(cursor.getString(cursor.getColumnIndex("mlist_id_less")));
                    model.setMlist_level_id(cursor.getString(cursor.getColumnIndex("mlist_level_id")));
                    model.setMlist_title_en(cursor.getString(cursor.getColumnIndex("mlist_title_en")));
                    model.setMlist_title_fa(cursor.getString(cursor.getColumnIndex("mlist_title_fa")));
                   info.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_LONG).show();
        }
        return info;
    }

}
