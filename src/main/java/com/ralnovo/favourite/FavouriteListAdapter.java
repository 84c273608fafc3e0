/*
 * Binds a list of PlaceBean entries to rows of the place_list_item layout for a RecyclerView. Each
 * row shows the place's name, a photo loaded by Picasso, its vicinity, and its rating both as text
 * and as a CustomRatingBar score. The list passed to the constructor is held by reference, so
 * getItemCount and each bind read it directly. Row taps go to the OnPlaceItemClickListener set
 * through setOnPlaceClickListener, along with the row's photo and name views.
 */
package com.ralnovo.favourite;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovo.R;
import com.ralnovo.home.PlaceBean;
import com.ralnovo.utils.Constants;
import com.ralnovo.utils.CustomRatingBar;
import com.ralnovo.utils.CustomUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.MyViewholder> {
    public Context context;
    public ArrayList<PlaceBean> arrayList;
    /**
     * Receives row taps; it has to be set before any row is tapped, because the click handler
     * calls it without a null check.
     */
    OnPlaceItemClickListener onPlaceItemClickListener;

    public void setOnPlaceClickListener(OnPlaceItemClickListener l) {
        onPlaceItemClickListener = l;
    }

    public FavouriteListAdapter(FragmentActivity activity, ArrayList<PlaceBean> listItem) {
        context = activity;
        arrayList = listItem;
    }

    @Override
    public FavouriteListAdapter.MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.place_list_item, parent, false);
        return new FavouriteListAdapter.MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(final FavouriteListAdapter.MyViewholder holder, final int position) {
        holder.tvName.setText(arrayList.get(position).getName());

        // The photo URL is Constants.API_URL followed by photo?maxwidth=400&photoreference=<the
        // bean's photo reference>&key=<Constants.KEY>, and Picasso loads it straight into the
        // row's main image.
        String place = String.format("%sphoto?maxwidth=%s&photoreference=%s&key=%s", Constants.API_URL, "400", arrayList.get(position).getPhoto_reference(), Constants.KEY);
        Picasso.with(context).load(place).into(holder.ivMainImage);

        holder.tvName.setTypeface(CustomUtils.getFontTypeBold(context));
        holder.tvSubTitle.setTypeface(CustomUtils.getFontTypeRegular(context));
        holder.tvRating.setTypeface(CustomUtils.getFontTypeRegular(context));
        holder.tvName.setText(arrayList.get(position).getName());
        // The rating appears twice: as text via String.valueOf, and as the rating bar's score cast
        // to float.
        holder.tvRating.setText(String.valueOf(arrayList.get(position).getRating()));
        holder.ratingBar.setScore((float) arrayList.get(position).getRating());

        holder.tvSubTitle.setText(arrayList.get(position).getVicinity());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The position and holder are captured at bind time, so the listener receives the bean at
        // that index plus this row's image and name views.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlaceItemClickListener.OnPlaceClick(arrayList.get(position), position, holder.ivMainImage, holder.tvName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewholder extends RecyclerView.ViewHolder {
        TextView tvTime, tvName, tvRating, tvSubTitle;
        ImageView ivMainImage;
        CustomRatingBar ratingBar;

        public MyViewholder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvName = itemView.findViewById(R.id.tvName);
            tvRating = itemView.findViewById(R.id.tvRating);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            ivMainImage = itemView.findViewById(R.id.ivMainImage);
        }
    }

    /**
     * Callback for row taps; its ImageView argument receives the row's main photo view and its
     * TextView receives the name view.
     */
    public interface OnPlaceItemClickListener {
        public void OnPlaceClick(PlaceBean bean, int pos, ImageView bookmark, TextView tvItem);
    }
}
