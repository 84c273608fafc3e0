/*
 * Binds a list of CategoryTypeBean items to RecyclerView rows. Each row shows the category name in
 * the regular font, and a tap forwards the row position and category to one registered listener.
 * It also supplies the first letter of each name as the section title for a fast-scroll bar. The
 * listener must be set before any row is tapped.
 */
package com.ralnovo.more_categories;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.ralnovo.R;
import com.ralnovo.utils.CustomUtils;

import java.util.ArrayList;

class MoreCategoryAdapter extends RecyclerView.Adapter implements SectionTitleProvider {
    ArrayList<CategoryTypeBean> placeTypelist;
    Context context;

    public MoreCategoryAdapter(ArrayList<CategoryTypeBean> placeTypelist, Context context) {
        this.placeTypelist = placeTypelist;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.more_cat_list_item,parent,false);
        return new MyViewHolder(v)   ;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder holder1= (MyViewHolder) holder;
        holder1.tvCatName.setSelected(true);
        holder1.tvCatName.setText(placeTypelist.get(position).getName());
        holder1.tvCatName.setTypeface(CustomUtils.getFontTypeRegular(context));
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so the listener receives the index and
                // item the row showed when last bound.
                OnCategoryItemClickListener.onCategoryItemClickListener(position,placeTypelist.get(position));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so one holder class serves all of them.
        return 1;
    }

    @Override
    public int getItemCount() {
        return placeTypelist.size();
    }

    /**
     * Named like its interface type. It stays null until setOnCategoryClickListener is called.
     */
    OnCategoryItemClickListener OnCategoryItemClickListener;

    public void setOnCategoryClickListener(OnCategoryItemClickListener OnCategoryItemClickListener) {
        this.OnCategoryItemClickListener=OnCategoryItemClickListener;
    }

    public interface OnCategoryItemClickListener {
        void onCategoryItemClickListener(int position, CategoryTypeBean category);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCatName;
        ImageView ivcat;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvCatName = itemView.findViewById(R.id.tvCatName);
            ivcat = itemView.findViewById(R.id.ivcat);
            tvCatName.setSelected(true);
        }
    }

    @Override
    public String getSectionTitle(int position) {
        // Takes the first character of the name, so "Bakery" gives "B". An empty name throws
        // StringIndexOutOfBoundsException.
        return placeTypelist.get(position).getName().substring(0,1);
    }
}
