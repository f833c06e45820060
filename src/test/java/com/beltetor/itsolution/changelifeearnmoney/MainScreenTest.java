/*
 * Tests MainActivity after login: the fragment and title each drawer item shows, leaving screens
 * before their answers arrive, back handling with the drawer, logout, and the dashboard's points,
 * top earners and banner pager. The static open helper, used by the other test classes too, fires
 * a drawer item and waits until no fragment transactions are pending. Callers can therefore read
 * the fragment in content_frame right away. Checks go through that fragment, the support action
 * bar title and the Intents recorded by the activity's shadow.
 */
package com.beltetor.itsolution.changelifeearnmoney;

import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_MOBILE;
import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.module.CardList.CardAdapter;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;
import com.beltetor.itsolution.changelifeearnmoney.views.AdsListFragment;
import com.beltetor.itsolution.changelifeearnmoney.views.DashboardFragment;
import com.beltetor.itsolution.changelifeearnmoney.views.EarningChartFragment;
import com.beltetor.itsolution.changelifeearnmoney.views.InviteFriendFragment;
import com.beltetor.itsolution.changelifeearnmoney.views.ListAdsTodays;
import com.beltetor.itsolution.changelifeearnmoney.views.LoginActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.MainActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.PaymentMehthodFragment;
import com.beltetor.itsolution.changelifeearnmoney.views.PolicyFragment;
import com.beltetor.itsolution.changelifeearnmoney.views.StandardWebView;
import com.beltetor.itsolution.changelifeearnmoney.views.TransactionFragment;
import com.beltetor.itsolution.changelifeearnmoney.views.VideoFragment;
import com.beltetor.itsolution.changelifeearnmoney.views.WebviewCusttomFragment;
import com.beltetor.itsolution.changelifeearnmoney.views.WebviewFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public final Backend backend = new Backend();
    private MainActivity main;

    @Before
    public void logIn() {
        main = Backend.startMain(MEMBER_MOBILE, MEMBER_PASSWORD);
    }

    /**
     * performIdentifierAction runs the item as a tap would. executePendingTransactions returns
     * true while it still had something to run, so the wait ends on the first call that finds
     * nothing left to commit.
     */
    static void open(MainActivity main, int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        Backend.waitFor("the screen", () -> !main.getSupportFragmentManager().executePendingTransactions());
    }

    /**
     * The fragment now in content_frame, where drawer items put their screens.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theDrawerOpensEachScreenWithItsTitle() {
        // Login leaves the member id in Utilit's static field, and 1 is the id the backend gives
        // this member.
        assertEquals("1", Utilit.MEMBER_ID);
        assertTrue(shown() instanceof DashboardFragment);
        assertEquals("Dashboard", main.getSupportActionBar().getTitle());
        // Each row holds a drawer item, the expected fragment class and the expected title. Two
        // items share the title "Browser Surfing". The list ends on the dashboard, so returning to
        // the first screen is checked too.
        Object[][] screens = {
                {R.id.nav_ads, AdsListFragment.class, "Available Ads"},
                {R.id.nav_videos, VideoFragment.class, "Status Videos"},
                {R.id.nav_browser, WebviewFragment.class, "Browser Surfing"},
                {R.id.nav_surfing, WebviewCusttomFragment.class, "Browser Surfing"},
                {R.id.nav_earning_chart, EarningChartFragment.class, "Earning Chart"},
                {R.id.nav_transactions, TransactionFragment.class, "Transaction List"},
                {R.id.nav_payment_methods, PaymentMehthodFragment.class, "Payment methods"},
                {R.id.nav_invite, InviteFriendFragment.class, "Invite Friend"},
                {R.id.nav_policy, PolicyFragment.class, "Privacy policy"},
                {R.id.nav_dashboard, DashboardFragment.class, "Dashboard"},
        };
        for (Object[] screen : screens) {
            open(main, (Integer) screen[0]);
            assertEquals(screen[1], shown().getClass());
            assertEquals(screen[2], main.getSupportActionBar().getTitle());
        }
        // Today's ads is a separate activity, so it shows up as a started Intent rather than as a
        // fragment.
        open(main, R.id.nav_today_ads);
        assertEquals(ListAdsTodays.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingScreensBeforeTheirAnswersOrTheirAdComeCrashesNothing() {
        open(main, R.id.nav_videos);
        RecyclerView videos = EarningJobsTest.rows(shown().getView(), R.id.video_list, 4);
        // This makes the tap below take the ad path, whose later outcome must not start anything
        // once the list is gone.
        new Utilit(main).setAdInterstitial_AD_Count_Total(2); // the next tap shows the ad first
        videos.getChildAt(0).performClick();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Six screens are switched in a row, each committed at once, so their requests are still
        // pending when the next screen replaces them. Their answers then reach fragments that are
        // no longer shown.
        for (int item : new int[] {R.id.nav_dashboard, R.id.nav_earning_chart, R.id.nav_transactions,
                R.id.nav_invite, R.id.nav_policy, R.id.nav_payment_methods}) {
            nav.getMenu().performIdentifierAction(item, 0); // at once, before the looper runs
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Payment methods is the last screen opened, and its empty-list toast shows that its
        // answer has come back.
        Backend.waitFor("the last screen's answer", () -> "No payment method added yet".equals(ShadowToast.getTextOfLatestToast()));
        // A further second of polling lets the answers for the earlier screens arrive before the
        // checks run.
        long settled = System.currentTimeMillis() + 1000;
        Backend.waitFor("the other answers", () -> System.currentTimeMillis() > settled);
        assertNull("the player stays shut after the list was left", shadowOf(main).getNextStartedActivity());
        assertEquals("Payment methods", main.getSupportActionBar().getTitle());
    }

    @Test
    public void backClosesTheDrawerFirstThenLeaves() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The first back press must close the drawer rather than finish the activity. Closing
        // slides, so the wait drives it until the drawer reports closed.
        Backend.waitFor("the drawer to close", () -> {
            drawer.computeScroll(); // the frames that run the closing slide
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(main.isFinishing());
        // With the drawer shut, back leaves the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndAsksForItAgain() {
        // Logout must finish MainActivity, clear both the login flag and the stored credentials,
        // and start LoginActivity.
        open(main, R.id.nav_logout);
        assertTrue(main.isFinishing());
        assertFalse(new Utilit(main).isLoginAPP());
        assertFalse("the stored password is gone", new Utilit(main).isLoginData(MEMBER_MOBILE, MEMBER_PASSWORD));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The LoginActivity built from that Intent must stay open and show its form, since the
        // login was cleared.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.btn_login));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theDashboardShowsPointsPaymentsTopEarnersAndBanners() {
        View dashboard = shown().getView();
        // Values come from the backend, so an empty points field means they are not loaded yet.
        // The header in the activity's window repeats the total.
        Backend.waitFor("the points", () -> text(dashboard, R.id.total_point).length() > 0);
        assertEquals("30", text(dashboard, R.id.total_point));
        assertEquals("20", text(dashboard, R.id.release_point));
        assertEquals("2.00", text(dashboard, R.id.lifetime_payment));
        assertEquals("Points : 30", text(main.getWindow().getDecorView(), R.id.coin_total));

        RecyclerView top = dashboard.findViewById(R.id.top_treading_list);
        // Three top earners are expected, and the first row holds the test member with 30 points.
        Backend.waitFor("the top earners", () -> top.getChildCount() == 3);
        assertEquals("Asha Verma", text(top.getChildAt(0), R.id.name));
        assertEquals("Point : 30", text(top.getChildAt(0), R.id.total_point));

        ViewPager pager = dashboard.findViewById(R.id.viewPager);
        // The banner pager gets its adapter only after the backend answers, and then lays out
        // three cards.
        Backend.waitFor("the banners", () -> pager.getAdapter() != null && pager.getChildCount() == 3);
        CardAdapter cards = (CardAdapter) pager.getAdapter();
        // The current card must sit at base elevation times MAX_ELEVATION_FACTOR and at a larger
        // scale than the card before it, which keeps the base elevation.
        CardView centre = cards.getCardViewAt(pager.getCurrentItem());
        CardView left = cards.getCardViewAt(pager.getCurrentItem() - 1);
        assertEquals(cards.getBaseElevation() * CardAdapter.MAX_ELEVATION_FACTOR, centre.getCardElevation(), 0.01);
        assertEquals(cards.getBaseElevation(), left.getCardElevation(), 0.01);
        assertTrue(centre.getScaleX() > left.getScaleX());

        // Tapping the current banner opens its link in StandardWebView under the "sitename" extra
        // and records a dashboard visit on the server.
        centre.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(StandardWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://offers.example/new-videos", web.getStringExtra("sitename"));
        Backend.waitFor("the screen to be tracked", () -> backend.server().tracked().contains("1:dashboard"));
    }
}
