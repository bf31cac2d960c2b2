/*
 * Shows the lesson list for one level and limits access to the later lessons. onCreate reads the
 * level id from the launching intent and decrypts the stored activation code into sec_code. It
 * loads that level's lessons from the local SQLite database through getInfo_lesslist and hands
 * them to a RecyclerView, whose click listener opens TbT_Less_Sec or an upgrade prompt. The same
 * idLevel then picks the toolbar and drawer header colours, and sec_code also decides what the
 * drawer's upgrade and download items do. Picking a level in the drawer restarts this activity
 * with a new id_level extra.
 */
package org.sytavio.twobytwo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class TbT_Less_Page_pay extends AppCompatActivity {
    RecyclerView recyclerView_list;
    /**
     * Rows loaded by getInfo_lesslist; the click listener indexes this list by adapter position,
     * so it must stay the same list the adapter was built with.
     */
    ArrayList<TbT_LessList_Model> arrayList_listless;
    TbT_LessList_Adapter adapter_listless;

    /**
     * idLevel comes from the id_level extra and is compared with "1", "2" and "3"; sec_code is the
     * decrypted activation code, and only the value "R1" unlocks restricted items.
     */
    String idLevel,activecode,sec_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbt_less_page);
        Toolbar toolbar = findViewById(R.id.toolbar);

        //استخراج اطلاعات سطح یا لِولِ کلید فشرده شده
        Bundle extras = getIntent().getExtras();
        // idLevel is set only when extras exist; it serves both as the query parameter and as the
        // key for the level styling below.
        if (extras != null) {
            idLevel = extras.getString("id_level");}

        //بررسی وضعیت رمزگذاری کاربر
        SharedPreferences settings = getSharedPreferences("regcode", Context.MODE_PRIVATE);
        String activecod = settings.getString("activecode",null);
        // With no stored code, sec_code is the empty string, so every R1 check below fails and the
        // user is treated as not upgraded.
        if (activecod !=null){
            activecode = activecod;
            SecurityCode SC = new SecurityCode();
            try {
                sec_code =SC.Decrypt(activecode);
            } catch (Exception e) {
                // If decryption fails, sec_code holds the exception's text instead, which does not
                // equal "R1", so this path also behaves as not upgraded.
                sec_code = String.valueOf(e);
            }
        }else {sec_code =""; }

        //ساخت و ارسال اطلاعات به لیست مربوطه
        recyclerView_list = findViewById(R.id.recyclerview_list);
        try {
            // The list is read once here; if the query fails, getInfo_lesslist shows its own toast
            // and returns the rows read so far, possibly none.
            arrayList_listless = getInfo_lesslist(DataBaseHelper.DB_NAME,idLevel);
            adapter_listless = new TbT_LessList_Adapter(TbT_Less_Page_pay.this,arrayList_listless);
            LinearLayoutManager llm_listless = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView_list.setLayoutManager(llm_listless);
            recyclerView_list.setAdapter(adapter_listless);

            // Clicks are caught by a touch listener on the RecyclerView rather than inside the
            // adapter, and position indexes arrayList_listless directly.
            recyclerView_list.addOnItemTouchListener(new RecyclerItemClickListener(TbT_Less_Page_pay.this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                        // Positions 0, 1 and 2 are open to everyone: a tap on position 1 falls to
                        // the else branch and opens the lesson, while position 3 or later needs
                        // sec_code equal to "R1", otherwise the upgrade dialog appears.
                        if (position>2) {
                            if(sec_code.equals("R1")) {
                                Intent intent = new Intent(getApplicationContext(), TbT_Less_Sec.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("title_en", arrayList_listless.get(position).getMlist_title_en());
                                intent.putExtra("title_fa", arrayList_listless.get(position).getMlist_title_fa());
                                intent.putExtra("idless", arrayList_listless.get(position).getMlist_id_less());
                                intent.putExtra("idlevel", arrayList_listless.get(position).getMlist_level_id());
                                // The lesson screen gets both titles, the lesson id and the level
                                // id from the tapped row, with sectitle fixed at "1".
                                intent.putExtra("sectitle", "1");
                                startActivity(intent);
                            }else{
                                //باکس گزینه ارتقای کاربر
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(TbT_Less_Page_pay.this);
                                alertDialog.setMessage(R.string.upgrade_use_message);
                                alertDialog.setIcon(R.drawable.sytavio_logo);
                                // Not cancelable, so the dialog closes only through one of its two
                                // buttons.
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("فهمیدم",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }});
                                // The negative button leads to the purchase screen, while the
                                // positive one only dismisses the dialog.
                                alertDialog.setNegativeButton("خرید و ارتقاء",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                            Intent it = new Intent(getApplicationContext(), TbT_Upgrade_User.class);
                                            startActivity(it);
                                    }});
                                alertDialog.show();                            }

                        }else {
                            // Sends the same extras as the unlocked branch above, so both paths
                            // open the same lesson screen for a given row; change the two
                            // together.
                            Intent intent = new Intent(getApplicationContext(), TbT_Less_Sec.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("title_en", arrayList_listless.get(position).getMlist_title_en());
                            intent.putExtra("title_fa", arrayList_listless.get(position).getMlist_title_fa());
                            intent.putExtra("idless", arrayList_listless.get(position).getMlist_id_less());
                            intent.putExtra("idlevel", arrayList_listless.get(position).getMlist_level_id());
                            intent.putExtra("sectitle", "1");
                            startActivity(intent);}
                }
            }));

        }catch (Exception e){
            // Any failure while building the list shows up as a toast, and onCreate carries on to
            // the toolbar setup.
            Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_LONG).show();}

        // Each level id has its own title and colour; an id other than "1", "2" or "3" leaves the
        // toolbar with its layout defaults.
        if (idLevel.equals("1")) { toolbar.setTitle(R.string.txt_level1);
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_level1));
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_black));}
        if (idLevel.equals("2")) { toolbar.setTitle(R.string.txt_level2);
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_level2));
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_black)); }
        if (idLevel.equals("3")) {
            toolbar.setTitle(R.string.txt_level3);
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_level3));
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_black));}

        setSupportActionBar(toolbar);
        View ContentView = findViewById(android.R.id.content);
        ContentView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        //----------------------------------Navigation Drawer Script----------------------------------
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The header view at index 0 holds the level text and colour, set with the same three-way
        // check as the toolbar.
        View hview = navigationView.getHeaderView(0);
        TextView textView = hview.findViewById(R.id.textView_navheader_level);
        LinearLayout linearLayout = hview.findViewById(R.id.linla_navheader);
        if (idLevel.equals("1")) { textView.setText(R.string.txt_level1);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.color_level1));}
        if (idLevel.equals("2")) { textView.setText(R.string.txt_level2);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.color_level2)); }
        if (idLevel.equals("3")) { textView.setText(R.string.txt_level3);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.color_level3));}

        // The toggle links the drawer to the toolbar's navigation button, and syncState makes its
        // icon match whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();

                // Each level item reuses this activity's own intent with id_level replaced, then
                // finishes and restarts it, so onCreate runs again and reloads the list for the
                // chosen level.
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
                    // The share text is the body string, a newline, then the link string, offered
                    // through the system chooser with its own subject and title.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String message = getResources().getString(R.string.txt_share_body);
                    String link =getResources().getString(R.string.txt_sytavio);
                    message = message + "\n" + link;
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.txt_share_subject));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(sendIntent,getResources().getString(R.string.txt_share_via)));
                }
                if (id == R.id.nav_about_us) {
                    Intent intent = new Intent(TbT_Less_Page_pay.this, TbT_Contact_Us.class);
                    startActivity(intent);
                }
                if (id == R.id.nav_upgrad_user) {
                    // For an R1 user the upgrade item only shows a notice; anyone else goes to the
                    // upgrade form.
                    if(sec_code.equals("R1")) {
                        //اگر کاربر رمزگذاری شده بود
                        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(TbT_Less_Page_pay.this);
                        alertDialog1.setMessage(R.string.upgrade_use_vije);
                        alertDialog1.setCancelable(false);
                        alertDialog1.setPositiveButton("فهمیدم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog1.show();
                    }else {
                        //اگرکاربر رمزگزاری نشده بود فرم اطلاعات رمزگذاری باز خواهد شد.
                        Context context = getApplicationContext();
                        Intent it = new Intent(context, TbT_Upgrade_User.class);
                        startActivity(it);
                    }}
                if (id == R.id.nav_download_manager) {
                    // The download manager opens only for R1 users and receives the current level
                    // id; other users get the upgrade message, without the purchase button that
                    // locked lessons offer.
                    if(sec_code.equals("R1")) {
                        //اگر کاربر رمزگذاری شده بود
                        Context cx = getApplicationContext();
                        Intent it = new Intent(cx, TbT_Download_Manager.class);
                        it.putExtra("id_level",idLevel);
                        startActivity(it);
                    }else{
                        //اگر کاربر رمزگذاری شده نبود
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TbT_Less_Page_pay.this);
                        alertDialog.setMessage(R.string.upgrade_use_message);
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("فهمیدم",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }});
                        alertDialog.show();                }
                }
                if (id == R.id.nav_quid) {
                    Intent intent = new Intent(TbT_Less_Page_pay.this, TbT_Guid.class);
                    startActivity(intent);
                }

                // The drawer closes after whichever item was handled, and returning true marks the
                // tapped item as selected.
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

    } // END ONCREATE

    @Override
    public void onBackPressed(){
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the activity when the drawer is
        // already shut.
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else{
            super.onBackPressed();
            finish();
        }
   }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Returns every main_list row whose mlist_level_id equals id_level, in whatever order SQLite
     * yields since the query has no ORDER BY; each row becomes a TbT_LessList_Model holding all
     * five columns as strings.
     */
    public ArrayList<TbT_LessList_Model> getInfo_lesslist(String dbName, String id_level) {
        ArrayList<TbT_LessList_Model> modelList = new ArrayList<>();
        SQLiteDatabase db_read ;
        try {
            // openOrCreateDatabase creates an empty file if dbName does not exist yet; the query
            // then fails on the missing table and the toast below reports it.
            db_read = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            String mQuery= "SELECT mlist_id,mlist_id_less,mlist_level_id,mlist_title_en,mlist_title_fa FROM main_list where mlist_level_id = ?";
            // The level id is bound as a parameter rather than pasted into the SQL text.
            Cursor cursor = db_read.rawQuery(mQuery, new String[]{String.valueOf(id_level)});
            // moveToFirst returns false on an empty result, so no model is added and an empty list
            // comes back.
            if (cursor.moveToFirst()) {
                do {
                    TbT_LessList_Model model = new TbT_LessList_Model();
                    model.setMlist_id(cursor.getString(cursor.getColumnIndex("mlist_id")));
                    model.setMlist_id_less(cursor.getString(cursor.getColumnIndex("mlist_id_less")));
                    model.setMlist_level_id(cursor.getString(cursor.getColumnIndex("mlist_level_id")));
                    model.setMlist_title_en(cursor.getString(cursor.getColumnIndex("mlist_title_en")));
                    model.setMlist_title_fa(cursor.getString(cursor.getColumnIndex("mlist_title_fa")));
                    modelList.add(model);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db_read.close();
        } catch (Exception e) {Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();}
        // After an exception the toast is shown and the partial list is still returned, so callers
        // never receive null.
        return modelList ;
    }

}
