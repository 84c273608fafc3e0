/*
 * Shows a fixed set of twelve place categories in a RecyclerView, each with a name, an image
 * loaded by Picasso and a click callback. getItemViewType returns 1 for position 11 and 2
 * otherwise. onCreateViewHolder maps 2 to a circular-image holder and any other value to a
 * plain-image holder, and onBindViewHolder branches on the holder's class to fill it. Clicks pass
 * the position and its PlaceTypeBean to the listener stored by setOnCategoryClickListener, which
 * must be set before any item is tapped. Because the count is hardcoded, the supplied list must
 * hold at least twelve entries.
 */
package com.ralnovo.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovo.R;
import com.ralnovo.utils.CustomUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

class PlaceTypesAdapter extends RecyclerView.Adapter {
    /**
     * Read by index on every bind. The constructor stores the caller's list reference, so changes
     * the caller makes show up at the next bind.
     */
    ArrayList<PlaceTypeBean> placeTypelist;
    /**
     * This field has the same name as the interface type. In expressions such as the click
     * handlers, the simple name refers to this field.
     */
    OnCategoryItemClickListener OnCategoryItemClickListener;
    Context context;

    public PlaceTypesAdapter(ArrayList<PlaceTypeBean> placeTypelist, Context context) {
        this.placeTypelist = placeTypelist;
        this.context = context;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // 2 is what getItemViewType returns for every position except 11. Any other value,
        // including 1, gets the normal layout and the plain holder.
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_type_list_item, parent, false);
            holder = new CircleImageViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_type_list_item_normal, parent, false);
            holder = new ImageViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CircleImageViewHolder) {
            CircleImageViewHolder circleImageViewHolder = (CircleImageViewHolder) holder;

            circleImageViewHolder.tvCatName.setSelected(true);
            circleImageViewHolder.tvCatName.setText(placeTypelist.get(position).getName());
            circleImageViewHolder.tvCatName.setTypeface(CustomUtils.getFontTypeRegular(context));
            // If the image fails to load, R.drawable.bank is shown instead.
            Picasso.with(context).load(placeTypelist.get(position).getImage()).error(R.drawable.bank).into(circleImageViewHolder.ivcat);

            if (position == 11) {
                circleImageViewHolder.ivcat.setBorderColor(ContextCompat.getColor(context, android.R.color.transparent));
            } else {
                circleImageViewHolder.ivcat.setBorderColor(ContextCompat.getColor(context, R.color.SecondaryTextColor));
            }
            // A fresh listener is attached on each bind, replacing the one left on a recycled
            // view. The position is captured at bind time.
            circleImageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnCategoryItemClickListener.onCategoryItemClickListener(position, placeTypelist.get(position));
                }
            });
        } else {
            // This cast depends on onCreateViewHolder producing only these two holder classes.
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            imageViewHolder.tvCatName.setSelected(true);
            imageViewHolder.tvCatName.setText(placeTypelist.get(position).getName());
            imageViewHolder.tvCatName.setTypeface(CustomUtils.getFontTypeRegular(context));
            Picasso.with(context).load(placeTypelist.get(position).getImage()).error(R.drawable.bank).into(imageViewHolder.ivcat);

            imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnCategoryItemClickListener.onCategoryItemClickListener(position ,placeTypelist.get(position));
                }
            });
        }
    }

    // The last item (position 11) uses the plain image layout, all others the circular one
    @Override
    public int getItemViewType(int position) {
        if (position == 11) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 12 and does not follow placeTypelist.size(). Positions 0 to 11 are
        // bound, so a list with fewer entries makes get throw IndexOutOfBoundsException.
        return 12;
    }

    /**
     * Holder for the place_type_list_item_normal layout, where ivcat is treated as a plain
     * ImageView.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView tvCatName;
         ImageView ivcat;

        public ImageViewHolder(View itemView) {
            super(itemView);

            tvCatName = itemView.findViewById(R.id.tvCatName);
            ivcat = itemView.findViewById(R.id.ivcat);

            tvCatName.setSelected(true);
        }
    }

    /**
     * Holder for the place_type_list_item layout. Here ivcat is typed as CircleImageView so that
     * onBindViewHolder can set its border colour.
     */
    public class CircleImageViewHolder extends RecyclerView.ViewHolder {
        TextView tvCatName;
        CircleImageView ivcat;

        public CircleImageViewHolder(View itemView) {
            super(itemView);

            tvCatName = itemView.findViewById(R.id.tvCatName);
            ivcat = itemView.findViewById(R.id.ivcat);

            tvCatName.setSelected(true);
        }
    }

    /**
     * Replaces any earlier listener, so only the last one set receives clicks.
     */
    public void setOnCategoryClickListener(PlaceTypesAdapter.OnCategoryItemClickListener onCategoryItemClickListener) {
        OnCategoryItemClickListener = onCategoryItemClickListener;
    }

    public interface OnCategoryItemClickListener {
        void onCategoryItemClickListener(int position, PlaceTypeBean placeType);
    }


}
