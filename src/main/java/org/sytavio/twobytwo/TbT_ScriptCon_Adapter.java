/*
 * Renders lesson sentences in a RecyclerView. Each model's ctxt_type sets the layout of its
 * recycled row: type "2" shows only the Persian text in the tr view, and type "1" shows the
 * English and Persian pair. In both cases the Persian text passes through FaNum.convert and is
 * drawn in the IRANSans asset font.
 */
package org.sytavio.twobytwo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TbT_ScriptCon_Adapter extends RecyclerView.Adapter<TbT_ScriptCon_Adapter.MyViewHolder> {
    Context cx;
    private ArrayList<TbT_ScriptCon_Model> TbT_ScriptCon_ModelArrayList;
    private LayoutInflater inflater;

    public TbT_ScriptCon_Adapter(Context cx,ArrayList<TbT_ScriptCon_Model> TbT_ScriptCon_ModelArrayList) {
        this.inflater = LayoutInflater.from(cx);
        this.TbT_ScriptCon_ModelArrayList = TbT_ScriptCon_ModelArrayList;
        this.cx = cx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.tbt_script_con_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The font is loaded from assets on every bind; the file must exist at this path or
        // createFromAsset throws.
        Typeface myfont = Typeface.createFromAsset(this.cx.getAssets(),"fonts/IRANSans.ttf");

        if (TbT_ScriptCon_ModelArrayList.get(position).getCtxt_type().equals("2")) {
            holder.tr.setText(FaNum.convert(TbT_ScriptCon_ModelArrayList.get(position).getCtxt_fa()));
            holder.tr.setVisibility(View.VISIBLE);
            // Rows are recycled, so each branch sets the visibility of all three views, hiding
            // whatever a previous row type showed.
            holder.title_fa.setVisibility(View.GONE);
            holder.title_en.setVisibility(View.GONE);
            holder.tr.setTypeface(myfont);
           }else if (TbT_ScriptCon_ModelArrayList.get(position).getCtxt_type().equals("1")) {
            holder.tr.setVisibility(View.GONE);
            holder.title_fa.setVisibility(View.VISIBLE);
            holder.title_en.setVisibility(View.VISIBLE);
            holder.title_en.setText(TbT_ScriptCon_ModelArrayList.get(position).getCtxt_en());
            // Only the Persian view gets the asset font; the English view keeps the typeface from
            // its layout.
            holder.title_fa.setText(FaNum.convert(TbT_ScriptCon_ModelArrayList.get(position).getCtxt_fa()));
            holder.title_fa.setTypeface(myfont);
        }
    }

    @Override
    public int getItemCount() {
        return TbT_ScriptCon_ModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title_en,title_fa,tr;

        public MyViewHolder(View itemView) {
            super(itemView);
            title_en = itemView.findViewById(R.id.textview_scriptcon_item_en);
            title_fa = itemView.findViewById(R.id.textview_scriptcon_item_fa);
            tr = itemView.findViewById(R.id.textview_scriptcon_item_tr);

        }
    }

    /**
     * Looks up a resource by name and type in this app's package; getIdentifier returns 0 when
     * nothing matches.
     */
    public static int getResourceId(Context context, String pVariableName, String pResourcename) {
        return context.getResources().getIdentifier(pVariableName, pResourcename, context.getPackageName());
    }

}
