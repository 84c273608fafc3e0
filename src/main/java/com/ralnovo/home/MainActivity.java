/*
 * Runs the home screen: a side drawer menu, a bottom navigation bar, a toolbar, and a two-page
 * pager that shows a place list on page 0 and a map on page 1. onCreate builds the session first,
 * because the drawer header reads the stored profile. It then builds the drawer, the bottom bar,
 * the toolbar views and the pager, and only then attaches the map/list check box listener. Drawer
 * options and two bottom-bar items start other activities. The check box and the back key both
 * move the shared static pager between its two pages. It also starts the ads SDK and a Google
 * sign-in client tied to this activity's lifecycle.
 */
package com.ralnovo.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralnovo.R;
import com.ralnovo.contact_us.ContactUsActivity;
import com.ralnovo.faq.FaqActivity;
import com.ralnovo.favourite.FavouriteActivity;
import com.ralnovo.search_activity.SearchActivity;
import com.ralnovo.settings.SettingsActivity;
import com.ralnovo.utils.CustomUtils;
import com.ralnovo.utils.LocationHandler;
import com.ralnovo.utils.SessionManager;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

public class MainActivity extends LocationHandler implements DuoMenuView.OnMenuClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        GoogleApiClient.OnConnectionFailedListener {

    private ViewHolder mViewHolder;
    /**
     * Replaced with fresh lists in SetupDrawer; the two lists are handed together to MenuAdapter.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Drawable> mTitlesIcon = new ArrayList<>();

    private ImageView btnToolbarRadius;
    private TextView mTvToolbarTitle;
    private ViewPager mViewPager;
    private CheckBox mChkMapList;
    private ImageView mBtnToolbarSearch;
    private SessionManager sm;

    private MenuAdapter mMenuAdapter;
    /**
     * Public and static so the pager is reachable without an instance; it refers to the same view
     * as mViewPager, and onBackPressed and onCheckedChanged both read it.
     */
    public static ViewPager viewPager;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Must exist before SetupDrawer, which reads the profile picture, name and email from it.
        sm = new SessionManager(this);

        SetupDrawer();

        SetupBottomNavigationBar();

        initView();

        viewPager = findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        // Keeps both pages alive while the other is shown, so toggling between list and map does
        // not rebuild either fragment.
        viewPager.setOffscreenPageLimit(2);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Attached only after initView has found the check box and the pager has an adapter, so
        // the first toggle always has a page to move to.
        mChkMapList.setOnCheckedChangeListener(this);

        MobileAds.initialize(this, getResources().getString(R.string.admob_appid));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
        // and it reports failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    //handle bottom navigation bar item selection
    private void SetupBottomNavigationBar() {
        BottomNavigationViewEx bnve = findViewById(R.id.bnve);
        bnve.enableAnimation(false);
        bnve.enableItemShiftingMode(false);
        bnve.enableShiftingMode(false);
        bnve.setTextVisibility(true);
        bnve.setIconSize(25, 25);
        // Returning true shows the tapped item as selected. Home, Nearby and Favourite return
        // false, so they never take the highlight, and only other item ids return true.
        bnve.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        boolean bCheck = false;
                        if (item.getItemId() == R.id.btmnav_home) {

                        } else if (item.getItemId() == R.id.btmnav_nearby) {
                            Intent i = new Intent(MainActivity.this, SearchActivity.class);
                            // An empty "search" extra opens the search screen with no query.
                            i.putExtra("search","");
                            startActivity(i);
                        } else if (item.getItemId() == R.id.btmnav_fav) {
                            Intent i = new Intent(MainActivity.this, FavouriteActivity.class);
                            i.putExtra("search","");
                            startActivity(i);
                        } else {
                            bCheck = true;
                        }
                        return bCheck;
                    }
                }
        );
    }

    private void SetupDrawer() {
        // The drawer labels come from the menuOptions array. onOptionClicked indexes the same
        // list, so a drawer position must be within its size.
        mTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));
        mTitlesIcon = new ArrayList<>();
        mTitlesIcon.add(ContextCompat.getDrawable(this, R.drawable.homebottom));
        mTitlesIcon.add(ContextCompat.getDrawable(this, R.drawable.nearby_menu));
        mTitlesIcon.add(ContextCompat.getDrawable(this, R.drawable.heart_shape));
        mTitlesIcon.add(ContextCompat.getDrawable(this, R.drawable.message));
        mTitlesIcon.add(ContextCompat.getDrawable(this, R.drawable.settings));

        // Order matters here: ViewHolder looks up the views that handleToolbar, handleMenu and
        // handleDrawer use, and handleMenu creates the mMenuAdapter used just below.
        mViewHolder = new ViewHolder();
        handleToolbar();
        handleMenu();
        handleDrawer();

        mMenuAdapter.setViewSelected(0, true);
        setTitle(mTitles.get(0));

        View view = mViewHolder.mDuoMenuView.getHeaderView();
        CircleImageView ivcat = view.findViewById(R.id.ivcat);
        TextView duo_view_header_text_title = view.findViewById(R.id.duo_view_header_text_title);
        TextView duo_view_header_text_sub_title = view.findViewById(R.id.duo_view_header_text_sub_title);
        Log.e("picProf",sm.getProfilePic());
        // An empty stored picture means no signed-in profile, so the header shows the app name and
        // tagline instead of the user's photo, name and email.
        if(sm.getProfilePic().equals("")){
            duo_view_header_text_title.setText(getResources().getString(R.string.app_name));
            duo_view_header_text_title.setTypeface(CustomUtils.getFontTypeRegular(this));
            duo_view_header_text_sub_title.setText(getResources().getString(R.string.smart_local_guide));
        }else{
            duo_view_header_text_sub_title.setVisibility(View.VISIBLE);
            // String.replace changes every "50" in the URL to "100", not only the first one.
            Picasso.with(this).load(sm.getProfilePic().replace("50", "100")).into(ivcat);
            duo_view_header_text_title.setText(sm.getName());
            duo_view_header_text_title.setTypeface(CustomUtils.getFontTypeRegular(this));
            duo_view_header_text_sub_title.setText(sm.getEmail());
            duo_view_header_text_sub_title.setTypeface(CustomUtils.getFontTypeRegular(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Page 1 is the map, so Back first returns to the list. Only from the list does it ask
        // before exiting.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else {
            showDialogOK("Are you sure you want to exit?",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // finish closes this screen, and finishAffinity then closes
                                    // the activities beneath it in the same task.
                                    finish();
                                    finishAffinity();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the "which" value it receives.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setMessage(message)
                .setPositiveButton("Yes", okListener)
                .setNegativeButton("No", okListener)
                .create()
                .show();
    }

    private void handleToolbar() {
        setSupportActionBar(mViewHolder.mToolbar);
    }

    private void handleDrawer() {
        DuoDrawerToggle duoDrawerToggle = new DuoDrawerToggle(this,
                mViewHolder.mDuoDrawerLayout,
                mViewHolder.mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        mViewHolder.mDuoDrawerLayout.setDrawerListener(duoDrawerToggle);
        // Called after the listener is set, so the toolbar's drawer indicator matches whether the
        // drawer is open right now.
        duoDrawerToggle.syncState();

    }

    private void handleMenu() {
        mMenuAdapter = new MenuAdapter(mTitles, mTitlesIcon);
        mViewHolder.mDuoMenuView.setOnMenuClickListener(this);
        mViewHolder.mDuoMenuView.setAdapter(mMenuAdapter);
    }

    @Override
    public void onResume() {
        Log.e("onResumeCalled-MainAct", "Yes");
        super.onResume();
    }

    @Override
    public void onFooterClicked() {

    }

    @Override
    public void onHeaderClicked() {

    }

    private void goToFragment(Fragment fragment, boolean addToBackstack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackstack) {
            transaction.addToBackStack(null);
        }
        transaction.add(R.id.container, fragment).commit();
    }

    @Override
    public void onOptionClicked(int position, Object objectClicked) {
        // Every option, including position 0 (home), updates the title and the highlight.
        // Positions 1 to 5 also start another screen, and the drawer closes in every case.
        setTitle(mTitles.get(position));
        mMenuAdapter.setViewSelected(position, true);
        Log.d("position:", "" + position);
        switch (position) {
            case 1:
                Intent i = new Intent(this, SearchActivity.class);
                // Only the Nearby option sends the empty "search" extra. The Favourite option here
                // sends no extras, unlike the bottom bar.
                i.putExtra("search","");
                startActivity(i);
                break;
            case 2:
                Intent intFavourite = new Intent(this, FavouriteActivity.class);
                startActivity(intFavourite);
                break;
            case 3:
                Intent intContactUs = new Intent(this, ContactUsActivity.class);
                startActivity(intContactUs);
                break;
            case 4:
                Intent intSettings = new Intent(this, SettingsActivity.class);
                startActivity(intSettings);
                break;
            case 5:
                Intent intFaq = new Intent(this, FaqActivity.class);
                startActivity(intFaq);
                break;
            default:
                break;
        }

        mViewHolder.mDuoDrawerLayout.closeDrawer();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("onConnectionFailed:", "" + connectionResult);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment calls fixes the page indexes: 0 is the list and 1 is the map,
        // which the check box and the Back key rely on.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PlaceDisplayFragment(), "1. PlaceDisplay");
        adapter.addFragment(new MapViewFragment(), "2. Place On Map");
        viewPager.setAdapter(adapter);
    }

    private void initView() {
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mBtnToolbarSearch = findViewById(R.id.btnToolbarSearch);
        btnToolbarRadius = findViewById(R.id.btnToolbarRadius);
        // The radius button stays in the layout but is hidden on this screen.
        btnToolbarRadius.setVisibility(View.GONE);
        mBtnToolbarSearch.setOnClickListener(this);
        mChkMapList = findViewById(R.id.chkMapList);
        mViewPager = findViewById(R.id.viewPager);
        // The toolbar title string is parsed as HTML, so markup in that resource shows as styling.
        mTvToolbarTitle.setText(Html.fromHtml(getResources().getString(R.string.toolbar_title)));
    }

    /**
     * Holds the drawer, its menu view and the toolbar. It must be built after setContentView,
     * because its constructor looks the views up right away.
     */
    private class ViewHolder {
        private DuoDrawerLayout mDuoDrawerLayout;
        private DuoMenuView mDuoMenuView;
        private Toolbar mToolbar;

        ViewHolder() {
            mDuoDrawerLayout = findViewById(R.id.drawer);
            mDuoMenuView = (DuoMenuView) mDuoDrawerLayout.getMenuView();
            mToolbar = findViewById(R.id.toolbar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToolbarSearch:
                // Despite its id, the toolbar search button toggles the side drawer open or
                // closed.
                if(mViewHolder.mDuoDrawerLayout.isDrawerOpen()){
                    mViewHolder.mDuoDrawerLayout.closeDrawer();
                }else{
                    mViewHolder.mDuoDrawerLayout.openDrawer();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean IsChecked) {
        // Checked shows the map (page 1) and unchecked shows the list (page 0).
        if (IsChecked) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

}
