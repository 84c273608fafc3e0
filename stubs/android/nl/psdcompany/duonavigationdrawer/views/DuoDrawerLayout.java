// Stand-in for DuoDrawerLayout of nl.psdcompany's duo-navigation-drawer, which no registry here serves:
// a plain drawer on the support DrawerLayout (no sliding-content animation); the DuoMenuView child is the drawer.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class DuoDrawerLayout extends DrawerLayout {

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof DuoMenuView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void openDrawer() {
        openDrawer(GravityCompat.START, false);
    }

    public void closeDrawer() {
        closeDrawer(GravityCompat.START, false);
    }

    public boolean isDrawerOpen() {
        return isDrawerOpen(GravityCompat.START);
    }
}
