/*
 * Binds a list of PlaceBean entries into horizontal list items showing name, distance, vicinity, a
 * photo and a heart icon. On each bind it asks DatabaseHandler whether the place ID has a record,
 * to pick a filled or empty heart. It also builds a photo URL from the place's photo reference and
 * loads it with Picasso. Taps go to the OnRestaurantItemClickListener together with the item's
 * image, heart and name views. That listener must be set before any tap.
 */
package com.ralnovo.home;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovo.R;
import com.ralnovo.database.DatabaseHandler;
import com.ralnovo.utils.Constants;
import com.ralnovo.utils.CustomUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RestaurantsAdapter extends RecyclerView.Adapter<RestaurantsAdapter.MyViewholder> {
    public Context context;
    public ArrayList<PlaceBean> arrayList;
    /**
     * Created from the activity and queried on every bind. A heart changes only when its item is
     * bound again after the database changes.
     */
    DatabaseHandler db;

    OnRestaurantItemClickListener onRestaurantItemClickListener;

    public RestaurantsAdapter(FragmentActivity activity, ArrayList<PlaceBean> arrayList) {
        this.context = activity;
        this.arrayList = arrayList;
        db = new DatabaseHandler(activity);

    }

    public void setOnRestaurantItemClickListener(OnRestaurantItemClickListener onRestaurantItemClickListener) {
        this.onRestaurantItemClickListener = onRestaurantItemClickListener;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.horizontal_list_item, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewholder holder, final int position) {

        holder.tvName.setText(arrayList.get(position).getName());
        // A record existing for this place ID selects the filled heart; otherwise the empty one is
        // shown.
        if (db.isRecordExist(arrayList.get(position).getPlaceID())) {
            holder.ivLike.setImageResource(R.drawable.ic_heart);
        } else {
            holder.ivLike.setImageResource(R.drawable.ic_heart_empty);
        }

        // For example, photo reference abc yields Constants.API_URL followed by
        // photo?maxwidth=400&photoreference=abc&key= and then Constants.KEY.
        String url = String.format("%sphoto?maxwidth=%s&photoreference=%s&key=%s", Constants.API_URL, "400", arrayList.get(position).getPhoto_reference(), Constants.KEY);
        Picasso.with(context).load(url).into(holder.ivMainImage);

        holder.tvKm.setText(arrayList.get(position).getDistance());
        holder.tvSubTitle.setText(arrayList.get(position).getVicinity());
        holder.tvKm.setTypeface(CustomUtils.getFontTypeBold(context));
        holder.tvName.setTypeface(CustomUtils.getFontTypeBold(context));
        holder.tvSubTitle.setTypeface(CustomUtils.getFontTypeRegular(context));


        // The position is captured as final when the item is bound, and the listener is replaced
        // on each rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRestaurantItemClickListener.OnRestaurantItemClick(arrayList.get(position), position, holder.ivMainImage, holder.ivLike, holder.tvName);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list's size, so the adapter must be notified after the list
        // changes.
        return arrayList.size();
    }

    public class MyViewholder extends RecyclerView.ViewHolder {
        TextView tvKm;
        TextView tvName;
        ImageView ivLike;
        ImageView ivMainImage;
        TextView tvSubTitle;

        public MyViewholder(View itemView) {
            super(itemView);

            tvKm = itemView.findViewById(R.id.tvKm);
            tvName = itemView.findViewById(R.id.tvName);
            ivLike = itemView.findViewById(R.id.ivLike);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            ivMainImage = itemView.findViewById(R.id.ivMainImage);
        }
    }

    public interface OnRestaurantItemClickListener {
        /**
         * Receives the clicked item's own views. These belong to a recycled holder and can be
         * rebound to another place later.
         */
        void OnRestaurantItemClick(PlaceBean place, int position, ImageView ivImage, ImageView ivLike, TextView tvName);
    }
}
