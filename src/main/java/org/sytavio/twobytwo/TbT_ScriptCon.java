/*
 * Shows the sentences of one lesson section. onCreate reads idless, idlevel and sectitle from the
 * intent and uses sectitle to pick the header text. It passes all three to get_Scriptlist, which
 * reads a per-level table, decrypts each English and Persian text and returns models for
 * TbT_ScriptCon_Adapter to render.
 */
package org.sytavio.twobytwo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TbT_ScriptCon extends AppCompatActivity {
    RecyclerView recyclerView_scriptcon_list;
    ArrayList<TbT_ScriptCon_Model> arrayList_scriptcon_list;
    TbT_ScriptCon_Adapter adapter_scriptcon_list ;

    TextView textView_titleSec;
    /**
     * sectitle does two jobs: it picks the header text, and get_Scriptlist uses it to filter rows
     * by ctxt_slist_id.
     */
    String id_scriptcon, idless,idlevel ,tbname,sectitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbt_script_con);

        // The action bar is hidden, so the layout's own bar carries the section title.
        getSupportActionBar().hide();
        View ContentView = findViewById(android.R.id.content);
        ContentView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        //استخراج اطلاعات ارسال شده
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            idless = extras.getString("idless");
            idlevel = extras.getString("idlevel");
            sectitle = extras.getString("sectitle");
        }
        //تغییر نام بخش داخل تب به فارسی/انگلیسی
        textView_titleSec = findViewById(R.id.textview_bar_Scriptcon);
        // Values "1" to "4" map to the four section titles, and any other value falls back to the
        // first.
        switch (sectitle) {
            case "1": textView_titleSec.setText(getResources().getString(R.string.txt_sec1));break;
            case "2": textView_titleSec.setText(getResources().getString(R.string.txt_sec2));break;
            case "3": textView_titleSec.setText(getResources().getString(R.string.txt_sec3));break;
            case "4": textView_titleSec.setText(getResources().getString(R.string.txt_sec4));break;
            default: textView_titleSec.setText(getResources().getString(R.string.txt_sec1));
        }

        //ساخت لیست و ارسال اطلاعات به آن
        recyclerView_scriptcon_list = findViewById(R.id.recyclerview_scriptcon);
        try {
            arrayList_scriptcon_list = get_Scriptlist(DataBaseHelper.DB_NAME,sectitle,idless,idlevel);
            // The adapter gets the application context, which it also uses to load its font asset.
            adapter_scriptcon_list = new TbT_ScriptCon_Adapter(getApplicationContext(),arrayList_scriptcon_list);
            LinearLayoutManager manager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView_scriptcon_list.setLayoutManager(manager);
            recyclerView_scriptcon_list.setAdapter(adapter_scriptcon_list);

        }catch (Exception e){
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }

}

    /**
     * Takes a View, the signature a layout android:onClick handler needs, and simply closes this
     * screen.
     */
    public void imgbtn_back(View view) {
        finish();
    }

    /**
     * Rows come from the table named ctext plus the level id, so idlevel "2" reads ctext2. They
     * are filtered by section and lesson and sorted by ctxt_id. A decrypt or query error ends the
     * loop, shows a toast and returns the rows read so far.
     */
    public ArrayList<TbT_ScriptCon_Model> get_Scriptlist(String dbName, String slistid,String idless, String tbname) {
        ArrayList<TbT_ScriptCon_Model> modelList = new ArrayList<>();
        SQLiteDatabase db_read;
        try {
            db_read = openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            // A table name cannot be a bound parameter, so it is quoted instead, while the section
            // and lesson ids are bound.
            String mQuery = "SELECT ctxt_id,ctxt_slist_id,ctxt_en,ctxt_fa,ctxt_type FROM " + quoteIdentifier("ctext" + tbname) + " where ctxt_slist_id = ? and ctxt_idless = ?  order by ctxt_id";
            Cursor cursor = db_read.rawQuery(mQuery, new String[]{String.valueOf(slistid), String.valueOf(idless)});
            if (cursor.moveToFirst()) {
                do {
                    TbT_ScriptCon_Model model = new TbT_ScriptCon_Model();
                    model.setCtxt_id(cursor.getString(cursor.getColumnIndex("ctxt_id")));
                    model.setCtxt_slist_id(cursor.getString(cursor.getColumnIndex("ctxt_slist_id")));
                    // Both text columns pass through SecurityCode.Decrypt before they reach the
                    // model, so the adapter only ever sees decrypted text.
                    model.setCtxt_en(SecurityCode.Decrypt(cursor.getString(cursor.getColumnIndex("ctxt_en"))));
                    model.setCtxt_fa(SecurityCode.Decrypt(cursor.getString(cursor.getColumnIndex("ctxt_fa"))));
                    model.setCtxt_type(cursor.getString(cursor.getColumnIndex("ctxt_type")));
                    modelList.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db_read.close();
        } catch (Exception e) {Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();}
        return modelList;
    }

    /**
     * Wraps name in double quotes and doubles any quote inside it, as SQL identifiers require; a"b
     * becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

} //End ScriptCon Class
