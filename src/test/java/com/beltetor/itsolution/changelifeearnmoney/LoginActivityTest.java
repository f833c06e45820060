/*
 * Checks the login form when no one is logged in. Both fields show, and tapping login with an
 * empty number sets an error on the number field and goes no further: no dialog, no started
 * activity, and the activity stays open. Unlike the other tests it uses no Backend rule. It idles
 * the main looper by hand after setup and after the click, so posted work has run before the
 * checks.
 */
package com.beltetor.itsolution.changelifeearnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.beltetor.itsolution.changelifeearnmoney.views.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void showsTheFormAndRefusesAnEmptyNumber() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText mobile = activity.findViewById(R.id.input_mobileno);
        assertEquals(View.VISIBLE, mobile.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_password).getVisibility());

        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getError returns a CharSequence, and String.valueOf turns it into text, giving "null" if
        // no error was set.
        assertEquals("enter a valid user number ", String.valueOf(mobile.getError()));
        assertNull("no login request is sent", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }
}
