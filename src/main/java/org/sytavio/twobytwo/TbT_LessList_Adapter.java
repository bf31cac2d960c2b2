/*
 * Binds lesson rows to a RecyclerView list. The activity passes in its Activity and a list of
 * TbT_LessList_Model. onCreateViewHolder inflates one tbt_less_page_item row per view holder, and
 * onBindViewHolder fills that row's unit label, two titles and picture from the model at the given
 * position. The adapter keeps the caller's list by reference, so getItemCount and binding read
 * that same list. Each picture is found by name at bind time through getResourceId.
 */
package org.sytavio.twobytwo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class TbT_LessList_Adapter extends RecyclerView.Adapter<TbT_LessList_Adapter.MyViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<TbT_LessList_Model> TbT_LessList_ModelArrayList;
    Activity cx ;
    /**
     * Keeps the Activity because binding needs its assets for the fonts and its resources for the
     * drawable lookup; the inflater comes from the same context.
     */
    public TbT_LessList_Adapter (Activity cx, ArrayList<TbT_LessList_Model> TbT_LessList_ModelArrayList){
        inflater = LayoutInflater.from(cx);
        this.TbT_LessList_ModelArrayList = TbT_LessList_ModelArrayList;
        this.cx = cx;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.tbt_less_page_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The three typefaces are loaded from the app's assets on every bind, one for each text
        // field: unit, title_en and title_fa.
        final Typeface tf_ten = Typeface.createFromAsset(cx .getAssets(), "fonts/TesalonicaScript.ttf");
        final Typeface tf_tnu = Typeface.createFromAsset(cx .getAssets(), "fonts/MoreSugar.ttf");
        final Typeface tf_tfa = Typeface.createFromAsset(cx .getAssets(), "fonts/IRANSans.ttf");
        // The label is the lesson id with "UNIT " in front, e.g. a mlist_id_less of "5" shows as
        // "UNIT 5".
        holder.unit.setText("UNIT " + TbT_LessList_ModelArrayList.get(position).getMlist_id_less());
        holder.unit.setTypeface(tf_tnu);
        holder.title_en.setText(TbT_LessList_ModelArrayList.get(position).getMlist_title_en());
        holder.title_en.setTypeface(tf_ten);
        holder.title_fa.setText(TbT_LessList_ModelArrayList.get(position).getMlist_title_fa());
        holder.title_fa.setTypeface(tf_tfa);
        // Lesson picture is a drawable named p<level>_l<lesson>
        String drawableName = "p" + TbT_LessList_ModelArrayList.get(position).getMlist_level_id() + "_l" + TbT_LessList_ModelArrayList.get(position).getMlist_id_less();
        // Example: level "2" and lesson "5" give the name "p2_l5", which is looked up among this
        // package's drawable resources.
        int rsId = TbT_LessList_Adapter.getResourceId(cx, drawableName, "drawable");
        holder.lesspic.setImageResource(rsId);

    }

    @Override
    public int getItemCount() {
        return TbT_LessList_ModelArrayList.size();
    }

    /**
     * Looks up the row's views once per inflated item, so binding doesn't search the view tree
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView unit,title_en,title_fa;
        LinearLayout linla_tbt_lessSec;
        RoundedImageView lesspic;
        public MyViewHolder(View view) {
            super(view);
            unit = view.findViewById(R.id.textview_less_unit);
            title_en = view.findViewById(R.id.textview_less_title) ;
            title_fa = view.findViewById(R.id.textview_less_title_fa );
            linla_tbt_lessSec = view.findViewById(R.id.linla_tbt_lessSec);
            lesspic = view.findViewById(R.id.imageView_less);
        }
    }
    /**
     * Resolves a resource id from its name and type in the app's own package;
     * Resources.getIdentifier returns 0 when no such resource exists.
     */
    public static int getResourceId(Context context, String pVariableName, String pResourcename) {
        return context.getResources().getIdentifier(pVariableName, pResourcename, context.getPackageName());
    }
}
