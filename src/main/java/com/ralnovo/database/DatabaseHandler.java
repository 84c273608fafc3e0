/*
 * Gives the app its store of favourite places in one SQLite table keyed by place id. addPlace and
 * deletePlace write, while isRecordExist and getAllPlaces read. Each call opens the database
 * through SQLiteOpenHelper, which creates the table on the first open and rebuilds it when
 * DATABASE_VERSION rises.
 */
package com.ralnovo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ralnovo.home.PlaceBean;

import java.util.ArrayList;

/**
 * Favourite places, one row each: the place id and the place as JSON.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ralnovo.db";
    private static final String TABLE_FAVOURITE = "favourite";
    private static final String KEY_PLACE_ID = "place_id";
    private static final String KEY_PLACE = "place";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE + " (" + KEY_PLACE_ID + " TEXT PRIMARY KEY, " + KEY_PLACE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored favourite: the table is dropped and recreated empty,
        // with no data carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        onCreate(db);
    }

    public void addPlace(PlaceBean place) {
        ContentValues values = new ContentValues();
        values.put(KEY_PLACE_ID, place.getPlaceID());
        values.put(KEY_PLACE, new Gson().toJson(place));
        // CONFLICT_REPLACE makes adding an already stored place id overwrite its row with the new
        // JSON, so adding the same place twice leaves one row.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVOURITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deletePlace(String placeId) {
        getWritableDatabase().delete(TABLE_FAVOURITE, KEY_PLACE_ID + " = ?", new String[]{placeId});
    }

    public boolean isRecordExist(String placeId) {
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, null, KEY_PLACE_ID + " = ?", new String[]{placeId}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public ArrayList<PlaceBean> getAllPlaces() {
        ArrayList<PlaceBean> places = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, new String[]{KEY_PLACE}, null, null, null, null, null);
        Gson gson = new Gson();
        while (cursor.moveToNext()) {
            // No ORDER BY is given, so rows come back in whatever order SQLite returns them; Gson
            // turns each JSON text back into a PlaceBean.
            places.add(gson.fromJson(cursor.getString(0), PlaceBean.class));
        }
        cursor.close();
        return places;
    }
}
