/*
 * Shows one place, passed as JSON in the "bean" intent extra. Its photo is loaded through Picasso
 * from the Places photo endpoint, and its name, address, rating, types and distance fill the text
 * views. The heart icon toggles the place in the local favourites database. showFavourite redraws
 * the heart from the database at start and after each toggle.
 */
package com.ralnovo.place_details;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnovo.R;
import com.ralnovo.database.DatabaseHandler;
import com.ralnovo.home.PlaceBean;
import com.ralnovo.utils.Constants;
import com.ralnovo.utils.CustomRatingBar;
import com.squareup.picasso.Picasso;

public class PlaceDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private PlaceBean placeBean;
    private DatabaseHandler db;
    private ImageView ivLike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details);
        // The extra must be present: Gson returns null for a null string, and every later line
        // dereferences the bean.
        placeBean = new Gson().fromJson(getIntent().getStringExtra("bean"), PlaceBean.class);
        db = new DatabaseHandler(this);

        // Builds e.g. API_URL + "photo?maxwidth=400&photoreference=<ref>&key=<key>", so API_URL
        // must end with a slash.
        String url = String.format("%sphoto?maxwidth=%s&photoreference=%s&key=%s", Constants.API_URL, "400", placeBean.getPhoto_reference(), Constants.KEY);
        Picasso.with(this).load(url).into((ImageView) findViewById(R.id.ivMainImage));
        ((TextView) findViewById(R.id.tvName)).setText(placeBean.getName());
        ((TextView) findViewById(R.id.tvSubTitle)).setText(placeBean.getVicinity());
        ((TextView) findViewById(R.id.tvRating)).setText(String.valueOf(placeBean.getRating()));
        ((CustomRatingBar) findViewById(R.id.ratingBar)).setScore((float) placeBean.getRating());
        ((TextView) findViewById(R.id.tvPlaceType)).setText(placeBean.getTypes().toString().replace("[", "").replace("]", ""));
        ((TextView) findViewById(R.id.tvKm)).setText(placeBean.getDistance());
        // showFavourite needs both db and ivLike, so it can only run after both are set.
        ivLike = findViewById(R.id.ivLike);
        ivLike.setOnClickListener(this);
        showFavourite();
    }

    private void showFavourite() {
        // The heart comes from a fresh lookup by place ID each time, not from a stored flag, so it
        // matches whatever the database holds.
        if (db.isRecordExist(placeBean.getPlaceID())) {
            ivLike.setImageResource(R.drawable.ic_heart);
        } else {
            ivLike.setImageResource(R.drawable.ic_heart_empty);
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles by place ID: an existing record is deleted, and otherwise the whole bean is
        // stored. The heart is then redrawn from the new state.
        if (db.isRecordExist(placeBean.getPlaceID())) {
            db.deletePlace(placeBean.getPlaceID());
        } else {
            db.addPlace(placeBean);
        }
        showFavourite();
    }
}
