/*
 * Runs the more-categories screen: a full-screen layout with a DuoDrawer side menu, a bottom
 * navigation bar, and a two-page ViewPager holding a list page and a map page. onCreate builds
 * these in order: initView finds the toolbar views and checkbox, SetupDrawer fills the menu and
 * the user header, then the bottom bar and pager are set up, and the checkbox switches between
 * pages. The drawer and the bottom bar both navigate by starting other activities, and the bottom
 * bar also finishes this one. A GoogleApiClient for sign-in is built and bound to this activity's
 * lifecycle.
 */
package com.ralnovo.more_categories;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralnovo.R;
import com.ralnovo.contact_us.ContactUsActivity;
import com.ralnovo.faq.FaqActivity;
import com.ralnovo.favourite.FavouriteActivity;
import com.ralnovo.home.MainActivity;
import com.ralnovo.home.MenuAdapter;
import com.ralnovo.home.ViewPagerAdapter;
import com.ralnovo.search_activity.SearchActivity;
import com.ralnovo.settings.SettingsActivity;
import com.ralnovo.utils.CustomUtils;
import com.ralnovo.utils.SessionManager;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

public class MoreCategoriesActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, DuoMenuView.OnMenuClickListener, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Holds the drawer layout, menu view and toolbar. It is created in SetupDrawer, after
     * setContentView, because its constructor looks up views.
     */
    private ViewHolder mViewHolder;
    private MenuAdapter mMenuAdapter;
    private ArrayList<String> mTitles = new ArrayList<>();
    private ImageView mBtnToolbarSearch;
    private TextView mTvToolbarTitle;
    /**
     * Static so that other classes can reach the pager. It is reassigned each time this activity
     * is created.
     */
    public static ViewPager viewPager;
    private CheckBox mChkMapList;
    private SessionManager sm;
    private GoogleApiClient mGoogleApiClient;
    private ArrayList<Drawable> mTitlesIcon = new ArrayList<>();
    /**
     * Found in initView from the same id as viewPager, but only the static field is given the
     * adapter.
     */
    private ViewPager mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_categories);
        // initView must run before the checkbox listener is set below, since it assigns
        // mChkMapList.
        initView();
        SetupDrawer();
        SetupBottomNavigationBar();
        viewPager = findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        // A limit of 2 keeps both pages alive once created, so the map page and its markers
        // survive switching back to the list.
        viewPager.setOffscreenPageLimit(2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mChkMapList.setOnCheckedChangeListener(this);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage connects and disconnects the client with this activity's lifecycle, and
        // it reports failures to onConnectionFailed on this activity.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void SetupDrawer() {
        sm = new SessionManager(this);
        // The five icons added below pair by index with the titles from menuOptions.
        mTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));
        mTitlesIcon = new ArrayList<>();
        mTitlesIcon.add(ContextCompat.getDrawable(this, R.drawable.homebottom));
        mTitlesIcon.add(ContextCompat.getDrawable(this, R.drawable.nearby_menu));
        mTitlesIcon.add(ContextCompat.getDrawable(this, R.drawable.heart_shape));
        mTitlesIcon.add(ContextCompat.getDrawable(this, R.drawable.message));
        mTitlesIcon.add(ContextCompat.getDrawable(this, R.drawable.settings));

        mViewHolder = new ViewHolder();
        handleToolbar();
        handleMenu();
        handleDrawer();

        // Marks the first menu entry as selected and uses its title as the activity title.
        mMenuAdapter.setViewSelected(0, true);
        setTitle(mTitles.get(0));

        View view = mViewHolder.mDuoMenuView.getHeaderView();
        CircleImageView ivcat = view.findViewById(R.id.ivcat);
        TextView duo_view_header_text_title = view.findViewById(R.id.duo_view_header_text_title);
        TextView duo_view_header_text_sub_title = view.findViewById(R.id.duo_view_header_text_sub_title);
        Log.e("picProf", sm.getProfilePic());

        // When the stored profile picture is empty, the header shows the app name and a tagline.
        // Otherwise it shows the stored picture, name and email.
        if (sm.getProfilePic().equals("")) {
            duo_view_header_text_title.setText(getResources().getString(R.string.app_name));
            duo_view_header_text_title.setTypeface(CustomUtils.getFontTypeRegular(this));
            duo_view_header_text_sub_title.setText(getResources().getString(R.string.smart_local_guide));
        } else {
            duo_view_header_text_sub_title.setVisibility(View.VISIBLE);
            // Every occurrence of "50" in the stored picture URL is replaced by "100" before
            // Picasso loads it into the round header image.
            Picasso.with(this).load(sm.getProfilePic().replace("50", "100")).into(ivcat);
            duo_view_header_text_title.setText(sm.getName());
            duo_view_header_text_title.setTypeface(CustomUtils.getFontTypeRegular(this));
            duo_view_header_text_sub_title.setText(sm.getEmail());
            duo_view_header_text_sub_title.setTypeface(CustomUtils.getFontTypeRegular(this));
        }
    }

    private void SetupBottomNavigationBar() {
        BottomNavigationViewEx bnve = findViewById(R.id.bnve);
        // Animation and shifting are turned off, so every item keeps a fixed position and its
        // label stays visible.
        bnve.enableAnimation(false);
        bnve.enableItemShiftingMode(false);
        bnve.enableShiftingMode(false);
        bnve.setTextVisibility(true);
        bnve.setIconSize(25, 25);
        bnve.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Home, nearby and favourite finish this screen, start the target and return
                // false. Any other item returns true, which marks it as selected.
                boolean flag = false;
                if (item.getItemId() == R.id.btmnav_home) {
                    finish();
                    Intent it = new Intent(MoreCategoriesActivity.this, MainActivity.class);
                    startActivity(it);
                } else if (item.getItemId() == R.id.btmnav_nearby) {
                    finish();
                    Intent it = new Intent(MoreCategoriesActivity.this, SearchActivity.class);
                    // Passes an empty "search" extra, as the drawer's nearby entry also does.
                    it.putExtra("search", "");
                    startActivity(it);
                } else if (item.getItemId() == R.id.btmnav_fav) {
                    finish();
                    Intent it = new Intent(MoreCategoriesActivity.this, FavouriteActivity.class);
                    it.putExtra("search", "");
                    startActivity(it);
                } else {
                    flag = true;
                }
                return flag;
            }
        });
    }

    private void handleToolbar() {
        setSupportActionBar(mViewHolder.mToolbar);

    }

    private void handleDrawer() {

        // The toggle ties the drawer to the toolbar's navigation button, and syncState matches its
        // icon to the drawer's current open state.
        DuoDrawerToggle duoDrawerToggle = new DuoDrawerToggle(this,
                mViewHolder.mDuoDrawerLayout,
                mViewHolder.mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        mViewHolder.mDuoDrawerLayout.setDrawerListener(duoDrawerToggle);
        duoDrawerToggle.syncState();

    }

    private void handleMenu() {
        mMenuAdapter = new MenuAdapter(mTitles, mTitlesIcon);

        mViewHolder.mDuoMenuView.setOnMenuClickListener(this);
        mViewHolder.mDuoMenuView.setAdapter(mMenuAdapter);
    }


    @Override
    public void onFooterClicked() {

    }

    @Override
    public void onHeaderClicked() {

    }

    @Override
    public void onOptionClicked(int position, Object objectClicked) {
        // position indexes mTitles directly, so it must lie within the titles list.
        setTitle(mTitles.get(position));
        mMenuAdapter.setViewSelected(position, true);
        switch (position) {
            case 0:
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task, leaving MainActivity alone.
                // The other entries stack on top of this screen instead.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case 1:
                Intent it = new Intent(this, SearchActivity.class);
                it.putExtra("search", "");
                startActivity(it);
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
        }

        // The drawer closes after any option, including a position with no matching case.
        mViewHolder.mDuoDrawerLayout.closeDrawer();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Sign-in connection failures are only logged.
        Log.d("onConnectionFailed:", "" + connectionResult);
    }

    /**
     * Page order matters: index 0 is the list and index 1 is the map, which onCheckedChanged
     * relies on.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MoreCatDisplayFragment(), "1. PlaceDisplay");
        adapter.addFragment(new MapViewFragment(), "2. Place On Map");
        viewPager.setAdapter(adapter);
    }

    private void initView() {
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mBtnToolbarSearch = findViewById(R.id.btnToolbarSearch);
        mBtnToolbarSearch.setOnClickListener(this);
        mChkMapList = findViewById(R.id.chkMapList);
        mViewPager= findViewById(R.id.viewPager);
        // The title string resource is parsed as HTML, so markup in it renders as styled text.
        mTvToolbarTitle.setText(Html.fromHtml(getResources().getString(R.string.toolbar_title)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button with id btnToolbarSearch toggles the drawer open or closed.
            case R.id.btnToolbarSearch:
                if (mViewHolder.mDuoDrawerLayout.isDrawerOpen()) {
                    mViewHolder.mDuoDrawerLayout.closeDrawer();
                } else {
                    mViewHolder.mDuoDrawerLayout.openDrawer();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean IsChecked) {
        // Checked shows the map page (index 1) and unchecked shows the list page (index 0).
        // Nothing here updates the checkbox when the pager is swiped.
        if (IsChecked) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Looks up views in its constructor, so it must be created after setContentView. The menu view
     * comes from the drawer layout rather than from an id.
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
}
