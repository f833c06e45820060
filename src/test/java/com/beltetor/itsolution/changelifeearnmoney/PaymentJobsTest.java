/*
 * Covers the payment-methods screen: adding a bank account and a Paytm account through
 * Bank_Paytml_Details and the OTP screen, choosing the default, and the checks that keep a bad
 * form or a wrong OTP from storing anything. Each test starts on the payment-methods fragment.
 * choose opens the details activity from the add menu, submit answers its VeryfyOTP request with
 * the rule's verifyOtp, and handBack passes the finished details screen's result to MainActivity.
 * Both hand-offs go through receiveResult on the shadows.
 */
package com.beltetor.itsolution.changelifeearnmoney;

import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_MOBILE;
import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.views.Bank_Paytml_Details;
import com.beltetor.itsolution.changelifeearnmoney.views.MainActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.VeryfyOTP;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @Rule
    public final Backend backend = new Backend();
    private MainActivity main;
    /**
     * Root view of the payment-methods fragment, kept so that tests and helpers read the list and
     * the add menu from it.
     */
    private View screen;

    @Before
    public void openPaymentMethods() {
        main = Backend.startMain(MEMBER_MOBILE, MEMBER_PASSWORD);
        MainScreenTest.open(main, R.id.nav_payment_methods);
        screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** Taps the add button, then Bank or Paytm, and opens the details screen that starts. */
    private Bank_Paytml_Details choose(int choice) {
        // The add button reveals the Bank and Paytm choices, and the chosen one must be visible
        // before it is tapped.
        screen.findViewById(R.id.fabSetting).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(choice).getVisibility());
        screen.findViewById(choice).performClick();
        // Building the activity from the recorded Intent gives the details screen whatever the
        // choice put into it.
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Bank_Paytml_Details.class, started).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Goes through the OTP that the details screen asks for and hands its answer back. */
    private void submit(Bank_Paytml_Details details, int button, boolean rightOtp) {
        // A valid form starts VeryfyOTP for the member's mobile number instead of saving at once.
        details.findViewById(button).performClick();
        Intent verify = shadowOf(details).getNextStartedActivity();
        assertEquals(VeryfyOTP.class.getName(), verify.getComponent().getClassName());
        assertEquals(MEMBER_MOBILE, verify.getStringExtra("mobileNo"));
        // verifyOtp gives the answer Intent for a right or wrong code, or null. For null a
        // "failed" verify answer is sent instead, so the details screen always gets a result.
        Intent result = backend.verifyOtp(verify, rightOtp);
        if (result == null) {
            result = new Intent().putExtra("verify", "failed"); // what VeryfyOTP answers on back
        }
        // The result code is RESULT_OK for either outcome; the verdict travels in the extras.
        shadowOf(details).receiveResult(verify, Activity.RESULT_OK, result);
    }

    private void handBack(Bank_Paytml_Details details) {
        // After a right OTP the details screen must finish with RESULT_OK. Its result Intent is
        // then handed to MainActivity as the answer to the details screen's own Intent, after
        // which the list is expected to reload.
        Backend.waitFor("the details screen to close", details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(main).receiveResult(details.getIntent(), Activity.RESULT_OK, shadowOf(details).getResultIntent());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addingABankAndAPaytmAccountThenChoosingTheDefault() {
        // A member with no payment methods gets a toast, and the bottom text is visible.
        Backend.waitFor("the empty list", () -> "No payment method added yet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_text).getVisibility());

        Bank_Paytml_Details bank = choose(R.id.layoutFabBank);
        type(bank, R.id.input_bank_name, "State Bank");
        type(bank, R.id.input_account_no, "1234567890");
        type(bank, R.id.re_input_account_no, "1234567890");
        // The IFSC is typed in lower case, and the row must show it upper-cased, like the bank
        // name.
        type(bank, R.id.input_ifsc, "sbin0001234");
        type(bank, R.id.input_beneficary_name_bank, "Asha Verma");
        submit(bank, R.id.bank_detail_submit, true);
        handBack(bank);
        RecyclerView list = EarningJobsTest.rows(screen, R.id.banks_list, 1);
        assertEquals("STATE BANK", text(list.getChildAt(0), R.id.bank_name));
        assertEquals("SBIN0001234", text(list.getChildAt(0), R.id.ifsc_code));
        // Once a method exists, the bottom text is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bottom_text).getVisibility());

        Bank_Paytml_Details paytm = choose(R.id.layoutFabPaytm);
        type(paytm, R.id.input_beneficary_name_paytm, "Asha Verma");
        type(paytm, R.id.input_paytm_number, "9876543210");
        submit(paytm, R.id.paytm_detail_submit, true);
        handBack(paytm);
        EarningJobsTest.rows(screen, R.id.banks_list, 2);
        // The adapter reaching two items with one child laid out is not enough for the second row
        // to exist, hence the separate wait on the child count.
        Backend.waitFor("both rows", () -> list.getChildCount() == 2);
        assertEquals("PAYTM WALLET", text(list.getChildAt(1), R.id.bank_name));
        // A Paytm row has no IFSC, so that field is GONE.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ifsc_code).getVisibility());

        // Choosing the second row's radio button makes it the default. The wait needs both the
        // toast and the checked state, and afterwards the first row must be unchecked.
        list.getChildAt(1).findViewById(R.id.checkbox_payments).performClick();
        Backend.waitFor("the new default", () -> "Default payment method changed".equals(ShadowToast.getTextOfLatestToast())
                && ((RadioButton) list.getChildAt(1).findViewById(R.id.checkbox_payments)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.checkbox_payments)).isChecked());
    }

    @Test
    public void anEmptyFieldMismatchedAccountNumbersOrAWrongOtpStoreNothing() {
        Bank_Paytml_Details bank = choose(R.id.layoutFabBank);
        type(bank, R.id.input_bank_name, "State Bank");
        // With only the bank name filled in, submitting leaves an error on the IFSC field and none
        // on the name, and no OTP screen starts.
        bank.findViewById(R.id.bank_detail_submit).performClick();
        assertEquals("enter a valid IFSC code", String.valueOf(((EditText) bank.findViewById(R.id.input_ifsc)).getError()));
        assertNull(((EditText) bank.findViewById(R.id.input_bank_name)).getError());
        assertNull(shadowOf(bank).getNextStartedActivity());
        type(bank, R.id.input_account_no, "1234567890");
        // The re-typed number differs in its last two digits, so the mismatch error is set on the
        // re-entry field.
        type(bank, R.id.re_input_account_no, "1234567809");
        type(bank, R.id.input_ifsc, "sbin0001234");
        type(bank, R.id.input_beneficary_name_bank, "Asha Verma");
        bank.findViewById(R.id.bank_detail_submit).performClick();
        assertEquals("account numbers do not match ", String.valueOf(((EditText) bank.findViewById(R.id.re_input_account_no)).getError()));
        assertNull(shadowOf(bank).getNextStartedActivity());

        Bank_Paytml_Details paytm = choose(R.id.layoutFabPaytm);
        type(paytm, R.id.input_beneficary_name_paytm, "Asha Verma");
        type(paytm, R.id.input_paytm_number, "9876543210");
        // A wrong OTP gives a retry toast, keeps the details screen open and leaves the list with
        // no items.
        submit(paytm, R.id.paytm_detail_submit, false);
        assertEquals("Re-try again", ShadowToast.getTextOfLatestToast());
        assertFalse(paytm.isFinishing());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.banks_list)).getAdapter().getItemCount());
    }
}
