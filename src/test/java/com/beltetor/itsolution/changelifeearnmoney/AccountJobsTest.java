/*
 * Robolectric tests that drive the login, sign-up, forgot-password and OTP screens through their
 * views against a local backend replacement, then check the toasts, dialogs, started activities
 * and what Utilit stored. The Backend rule starts a fresh server for each test and routes the
 * app's HTTP traffic to it; Backend.waitFor runs the main looper until an asynchronous reply has
 * had its effect, and most tests wait on a visible result such as a toast or a finishing activity
 * before asserting.
 */
package com.beltetor.itsolution.changelifeearnmoney;

import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_MOBILE;
import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;
import com.beltetor.itsolution.changelifeearnmoney.views.ForgatPassword;
import com.beltetor.itsolution.changelifeearnmoney.views.LoginActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.MainActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.SignUp;
import com.beltetor.itsolution.changelifeearnmoney.views.VeryfyOTP;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * As a rule it runs before and after each test, and its after step also fails the test if any
     * API call went in cleartext.
     */
    @Rule
    public final Backend backend = new Backend();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the next intent the activity started, consuming it from the shadow's queue, so a
     * second call sees the one after.
     */
    private static void assertOpened(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /**
     * Polls the latest toast's text, which must match exactly, including any spaces around it.
     */
    private static void waitForToast(String text) {
        Backend.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginSavesTheMemberAndTheAdKeysThenOpensMain() throws Exception {
        LoginActivity login = Backend.logIn(MEMBER_MOBILE, MEMBER_PASSWORD);
        assertOpened(login, MainActivity.class);
        Utilit utilit = new Utilit(login);
        assertTrue(utilit.isLoginAPP());
        assertTrue(utilit.isLoginData(MEMBER_MOBILE, MEMBER_PASSWORD));
        // Checks every stored preference value, so isLoginData must recognise the password without
        // its plain text being stored among them.
        assertFalse("the password itself is not kept", login.getSharedPreferences(Utilit.MyPREFERENCES, 0)
                .getAll().containsValue(MEMBER_PASSWORD));
        assertEquals("1", utilit.getUserData().getString("member_id"));
        // The expected ad units, show flags and count of 2 are the values the backend replacement
        // is expected to send for the seeded member.
        assertEquals("interstitial-unit-1", utilit.getAdInterstitial());
        assertTrue(utilit.getAdInterstitial_AD_Show());
        assertEquals(2, utilit.getAdInterstitial_AD_Conunt());
        assertEquals("banner-unit-1", utilit.getAdBannerAD());
        assertTrue(utilit.getAdBanner_AD_Show());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_mobileno, MEMBER_MOBILE);
        type(login, R.id.input_password, "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("   Invalid mobile number or password    ");

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a rejected login nothing is stored, so neither the logged-in flag nor the wrong
        // credentials pass.
        assertFalse(new Utilit(login).isLoginAPP());
        assertFalse(new Utilit(login).isLoginData(MEMBER_MOBILE, "wrong1"));
    }

    @Test
    public void startingAgainWhenLoggedInGoesStraightToMain() throws Exception {
        // Stores a login directly, without any request, so the only way to reach MainActivity is
        // the start-up check in LoginActivity.
        new Utilit(RuntimeEnvironment.getApplication()).insertLoginData(MEMBER_MOBILE, MEMBER_PASSWORD, true,
                new JSONObject().put("member_id", "1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginActivity finishes once it forwards, so waiting for that is enough before reading
        // the started intent.
        Backend.waitFor("main", login::isFinishing);
        assertOpened(login, MainActivity.class);
    }

    private SignUp fillSignUp(String mobile, String password, String again) {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        type(signUp, R.id.input_name, "Kiran Rao");
        type(signUp, R.id.input_mobileno, mobile);
        type(signUp, R.id.input_email, "kiran@mail.example");
        type(signUp, R.id.input_password, password);
        type(signUp, R.id.input_repassword, again);
        signUp.findViewById(R.id.btn_submit).performClick();
        return signUp;
    }

    @Test
    public void signUpStoresTheMemberAndLogsIn() {
        SignUp signUp = fillSignUp("9000000001", "kiran1", "kiran1");
        Backend.waitFor("sign up", signUp::isFinishing);

        assertOpened(signUp, MainActivity.class);
        Utilit utilit = new Utilit(signUp);
        assertTrue(utilit.isLoginAPP());
        assertEquals("9000000001", utilit.getUserId());
    }

    @Test
    public void signUpWithATakenNumberShowsTheServersMessage() {
        SignUp signUp = fillSignUp(MEMBER_MOBILE, "kiran1", "kiran1");
        waitForToast("   Mobile number is already registered    ");
        assertFalse(signUp.isFinishing());
        assertFalse(new Utilit(signUp).isLoginAPP());
    }

    @Test
    public void signUpWithPasswordsThatDifferSetsTheErrorAndSendsNothing() {
        SignUp signUp = fillSignUp("9000000002", "kiran1", "kiran2");
        // Validation happens before any request: the field error and toast are there at once,
        // without waiting, and no progress dialog was ever shown.
        assertEquals("Password not match.", String.valueOf(((EditText) signUp.findViewById(R.id.input_repassword)).getError()));
        assertEquals("   In Valid Input    ", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotPasswordGoesThroughTheOtpThenShowsTheServersMessage() {
        ForgatPassword forgot = Robolectric.buildActivity(ForgatPassword.class).setup().get();
        type(forgot, R.id.input_number_reset, MEMBER_MOBILE);
        forgot.findViewById(R.id.btn_submit).performClick();
        Intent started = shadowOf(forgot).getNextStartedActivity();
        // A cancelled OTP screen must re-enable the submit button, which the next assertion checks
        // before the second attempt.
        shadowOf(forgot).receiveResult(started, Activity.RESULT_CANCELED, null); // the OTP screen closed without an answer
        assertTrue("the reset can be tried again", forgot.findViewById(R.id.btn_submit).isEnabled());

        forgot.findViewById(R.id.btn_submit).performClick();
        started = shadowOf(forgot).getNextStartedActivity();
        assertEquals(VeryfyOTP.class.getName(), started.getComponent().getClassName());
        assertEquals(MEMBER_MOBILE, started.getStringExtra("mobileNo"));

        // Runs the OTP screen with the OTP the server recorded for this number; its result must
        // carry verify set to done before it is handed back.
        Intent result = backend.verifyOtp(started, true);
        assertEquals("done", result.getStringExtra("verify"));
        shadowOf(forgot).receiveResult(started, Activity.RESULT_OK, result);
        TextView message = forgot.findViewById(R.id.reset_password);
        // The reset reply arrives asynchronously, so the test waits for the label to fill before
        // comparing the text.
        Backend.waitFor("the reset message", () -> message.getText().length() > 0);
        assertEquals("Your password has been sent by SMS to " + MEMBER_MOBILE, message.getText().toString());
    }

    @Test
    public void aWrongOtpShowsTheServersMessageAndStays() {
        Intent started = new Intent(RuntimeEnvironment.getApplication(), VeryfyOTP.class).putExtra("mobileNo", MEMBER_MOBILE);
        // A null return means VeryfyOTP did not finish, so a wrong OTP keeps the user on that
        // screen with the server's toast.
        assertNull(backend.verifyOtp(started, false));
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        assertEquals("the app keeps no copy of the OTP", "", new Utilit(RuntimeEnvironment.getApplication()).getOtp());
    }
}
