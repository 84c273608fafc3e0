// Stand-in for com.ittianyu's BottomNavigationViewEx, which no registry here serves: the design BottomNavigationView,
// whose item views take the icon size and label visibility; animation and menu shifting have no setter in design 27.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * enableAnimation and enableShiftingMode have empty bodies in this stub, so calls leave item
 * animation and menu shifting as the design library sets them, unlike the library, whose versions
 * change both.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private BottomNavigationItemView getItemView(int position) {
        return (BottomNavigationItemView) ((BottomNavigationMenuView) getChildAt(0)).getChildAt(position);
    }

    public void enableAnimation(boolean enable) {
    }

    public void enableShiftingMode(boolean enable) {
    }

    public void enableItemShiftingMode(boolean enable) {
        for (int i = 0; i < getMenu().size(); i++) {
            getItemView(i).setShiftingMode(enable);
        }
    }

    public void setTextVisibility(boolean visibility) {
        for (int i = 0; i < getMenu().size(); i++) {
            getItemView(i).setTitle(visibility ? getMenu().getItem(i).getTitle() : "");
        }
    }

    public void setIconSize(int dpWidth, int dpHeight) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getMenu().size(); i++) {
            View icon = getItemView(i).findViewById(android.support.design.R.id.icon);
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = (int) (dpWidth * density);
            params.height = (int) (dpHeight * density);
            icon.setLayoutParams(params);
        }
    }
}
