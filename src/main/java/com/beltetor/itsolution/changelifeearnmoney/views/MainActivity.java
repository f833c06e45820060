/*
 * Main screen with a toolbar, a points label and a navigation drawer whose items swap fragments in
 * the content frame, start other activities, or log out. onCreate copies the stored member id into
 * the static Utilit.MEMBER_ID and shows the dashboard on a fresh start. Back presses go first to
 * an open drawer, then to a fragment implementing OnBackPressed, and gotoFinished lets such a
 * fragment fall through to the default behaviour.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.OnBackPressed;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import org.json.JSONException;

/**
 * Holds the app's screens as fragments, chosen from the navigation drawer.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    TextView coin_total;
    Utilit utilit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        coin_total = findViewById(R.id.coin_total);
        utilit = new Utilit(this);
        try {
            // The static MEMBER_ID is what MyApplication and NewsDatiles send with their requests;
            // if the stored data has no member_id the JSONException is only printed and the
            // earlier value stays.
            Utilit.MEMBER_ID = utilit.getUserData().getString("member_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        drawer = findViewById(R.id.drawer_layout);
        // The toggle drives the toolbar's drawer icon; syncState matches the icon to the drawer's
        // current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Only on a fresh start: after a recreation the fragment manager restores the shown
        // fragment, and adding the dashboard again would replace it.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_dashboard);
            showFragment(new DashboardFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_dashboard:
                showFragment(new DashboardFragment());
                break;
            case R.id.nav_ads:
                showFragment(new AdsListFragment());
                break;
            case R.id.nav_today_ads:
                startActivity(new Intent(this, ListAdsTodays.class));
                // Returning false leaves the drawer's checked item unchanged, since this item
                // opens a separate activity rather than a screen here.
                return false;
            case R.id.nav_videos:
                showFragment(new VideoFragment());
                break;
            case R.id.nav_browser:
                showFragment(new WebviewFragment());
                break;
            case R.id.nav_surfing:
                showFragment(new WebviewCusttomFragment());
                break;
            case R.id.nav_earning_chart:
                showFragment(new EarningChartFragment());
                break;
            case R.id.nav_transactions:
                showFragment(new TransactionFragment());
                break;
            case R.id.nav_payment_methods:
                showFragment(new PaymentMehthodFragment());
                break;
            case R.id.nav_invite:
                showFragment(new InviteFriendFragment());
                break;
            case R.id.nav_policy:
                showFragment(new PolicyFragment());
                break;
            case R.id.nav_logout:
                utilit.appLogout();
                startActivity(new Intent(this, LoginActivity.class));
                // finish removes this activity from the back stack so Back from the login screen
                // cannot return here.
                finish();
                return false;
        }
        return true;
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void setCoin_total(String coins) {
        coin_total.setText("Points : " + coins);
    }

    /** The site tiles of the Browser Surfing screen name this in their layout's onClick. */
    public void openWebsiteFromBorwser(View view) {
        // Forwards only while the Browser Surfing fragment is shown; otherwise the click is
        // dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment instanceof WebviewCusttomFragment) {
            ((WebviewCusttomFragment) fragment).openWebsiteFromBorwser(view);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Order matters: an open drawer takes the back press first, then a fragment with its own
        // handling, and only then the default.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (fragment instanceof OnBackPressed) {
            ((OnBackPressed) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /** Leaves the screen as a back press would, for a fragment that has nothing left to go back to. */
    public void gotoFinished() {
        // Calls the superclass directly, skipping the drawer and fragment checks above, so a
        // fragment calling it does not get its own onBackPressed again.
        super.onBackPressed();
    }
}
