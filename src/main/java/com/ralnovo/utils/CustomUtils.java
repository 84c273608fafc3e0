/*
 * Small helpers: the two font getters return the platform default and default bold typefaces
 * whatever the context, and ShortToast shows a short toast.
 */
package com.ralnovo.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

public class CustomUtils {

    public static Typeface getFontTypeRegular(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getFontTypeBold(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static void ShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
