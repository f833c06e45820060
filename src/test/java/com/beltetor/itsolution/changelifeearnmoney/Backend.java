package com.beltetor.itsolution.changelifeearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beltetor.itsolution.changelifeearnmoney.views.LoginActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.MainActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.VeryfyOTP;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Starts the backend replacement and points the app's HTTP and HTTPS at it through the JVM's proxy
 * setting, trusting its certificate; as a test rule, one for each test.
 */
public final class Backend extends ExternalResource {

    /**
     * The seeded member's credentials, which the server knows at start.
     */
    public static final String MEMBER_MOBILE = "9876543210";
    public static final String MEMBER_PASSWORD = "secret1";

    private BackendServer server;

    @Override
    protected void before() throws IOException {
        server = start();
    }

    @Override
    protected void after() {
        // Stopped before asserting, so a failing assertion still leaves no server running.
        server.stop();
        // Any request that reached the plain HTTP port is recorded, and the test fails.
        assertEquals("API calls in cleartext", List.of(), server.cleartextCalls());
    }

    public BackendServer server() {
        return server;
    }

    public static BackendServer start() throws IOException {
        // Port 0 lets the system pick free ports, so tests don't clash on fixed ones.
        BackendServer server = BackendServer.start(0);
        // These properties are JVM-wide and stay set after the test; each start overwrites them
        // with the new ports.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        // The JVM's default trust store becomes the server's key store, so its certificate passes
        // the TLS checks.
        System.setProperty("javax.net.ssl.trustStore", BackendServer.KEY_STORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "backend");
        return server;
    }

    /** Logs the seeded member in through LoginActivity, as a user does. */
    public static LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_mobileno)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Only for logins expected to succeed; a failed one runs the whole 15 s wait and then
        // fails.
        waitFor("the login", login::isFinishing);
        return login;
    }

    /** Logs the member in and opens the main screen that the login leads to. */
    public static MainActivity startMain(String mobile, String password) {
        // The intent login started is reused, so MainActivity gets the extras login passed.
        Intent next = shadowOf(logIn(mobile, password)).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work posted during start-up, such as the fragment commit, before the test looks
        // at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Runs VeryfyOTP as another screen started it and types the OTP that resend_otp sent by SMS, or
     * a wrong one; answers the result it finished with, or null when it stayed.
     */
    public Intent verifyOtp(Intent started, boolean rightOtp) {
        // The dialog that was latest before, so the wait can tell the new resend_otp dialog from
        // an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        VeryfyOTP verify = Robolectric.buildActivity(VeryfyOTP.class, started).setup().get();
        waitFor("the OTP", () -> {
            Dialog sending = ShadowDialog.getLatestDialog(); // the progress of resend_otp
            return sending != before && !sending.isShowing();
        });
        ((EditText) verify.findViewById(R.id.input_otp)).setText(rightOtp ? server.otp(started.getStringExtra("mobileNo")) : "0000");
        // For a wrong OTP, a fixed code was typed instead of the server's.
        verify.findViewById(R.id.otp_submit).performClick();
        // Assumes the check shows a progress dialog and closes it when the answer arrives.
        waitFor("the OTP check", () -> !ShadowDialog.getLatestDialog().isShowing());
        return verify.isFinishing() ? shadowOf(verify).getResultIntent() : null;
    }

    /** Runs the main looper, its delayed tasks included, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock deadline of 15 s, because the HTTP calls run on real background threads.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            // idleFor advances the looper's clock by 100 ms, so delayed posts run too, not only
            // ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives the background threads real time to deliver before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
