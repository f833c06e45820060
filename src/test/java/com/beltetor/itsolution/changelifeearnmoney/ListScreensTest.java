/*
 * Checks the list screens reached from the drawer (earning chart, transactions and invite friend)
 * as the backend fills them, and the toast shown when a list is empty. Each test logs in through
 * screen() itself, so a test can use a different account. The second account has no transactions
 * and no referrals. Row checks reuse EarningJobsTest.rows so the adapter count and laid-out
 * children are in place before any text is read.
 */
package com.beltetor.itsolution.changelifeearnmoney;

import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_MOBILE;
import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_PASSWORD;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.views.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Logs in as the given member, opens the drawer item and returns the root view of the fragment
     * in content_frame. That view's context is the MainActivity.
     */
    private static View screen(String mobile, String password, int item) {
        MainActivity main = Backend.startMain(mobile, password);
        MainScreenTest.open(main, item);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theEarningChartShowsRupeesAtTheCurrentAndFutureRates() {
        RecyclerView rows = EarningJobsTest.rows(screen(MEMBER_MOBILE, MEMBER_PASSWORD, R.id.nav_earning_chart), R.id.earn_chart_list, 5);
        View first = rows.getChildAt(0);
        // The first of five rows shows 100 points as 10.00 at the current rate and 12.00 at the
        // future rate, each with two decimals.
        assertEquals("Point : 100", text(first, R.id.point));
        assertEquals("Current : 10.00", text(first, R.id.current_rs));
        assertEquals("Future : 12.00", text(first, R.id.future_rs));
    }

    @Test
    public void transactionsListTheMembersPayouts() {
        RecyclerView rows = EarningJobsTest.rows(screen(MEMBER_MOBILE, MEMBER_PASSWORD, R.id.nav_transactions), R.id.transaction_list, 1);
        assertEquals("TRNS ID : TRN1001", text(rows.getChildAt(0), R.id.transaction_id));
        assertEquals("Pay Amount : 2.00", text(rows.getChildAt(0), R.id.total_amount));
    }

    @Test
    public void inviteFriendShowsTheCodeCopiesItAndListsTheReferrals() {
        View invite = screen(MEMBER_MOBILE, MEMBER_PASSWORD, R.id.nav_invite);
        RecyclerView rows = EarningJobsTest.rows(invite, R.id.invite_fri_list, 2);
        assertEquals("Ravi Kumar", text(rows.getChildAt(0), R.id.referral_name));
        // The heading text keeps its trailing space.
        assertEquals("My Referral List ", text(invite, R.id.referaal_heding));
        // The invite message can arrive after the list, so it is waited for before the code label
        // is read.
        Backend.waitFor("the message", () -> text(invite, R.id.invite_text).length() > 0);
        assertEquals("My Referral Code : ASHA101", text(invite, R.id.my_referral_code));

        // Tapping the code label copies only the code, without its label prefix, to the system
        // clipboard and shows a toast.
        invite.findViewById(R.id.my_referral_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ASHA101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyListsShowTheServersMessage() {
        // The context of a fragment's view is its activity, which gives the MainActivity used to
        // switch screens on this second account.
        MainActivity main = (MainActivity) screen("9123456780", "pass123", R.id.nav_transactions).getContext();
        Backend.waitFor("the message", () -> "No transactions yet".equals(ShadowToast.getTextOfLatestToast()));
        // Opening the second empty screen replaces the latest toast, so each message is waited for
        // in turn.
        MainScreenTest.open(main, R.id.nav_invite);
        Backend.waitFor("the message", () -> "No referrals yet".equals(ShadowToast.getTextOfLatestToast()));
    }
}
