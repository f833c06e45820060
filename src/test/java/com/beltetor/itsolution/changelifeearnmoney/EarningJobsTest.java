/*
 * Exercises the screens that earn points: the ads list with its interstitial on every third tap,
 * today's ads, news details, and the two-question quiz that credits a news item's points. Each
 * test logs in as the test member, opens screens through the drawer or builds activities directly,
 * and follows each tap by reading the Intent the shadow recorded as started. The rows helper, also
 * used by ListScreensTest and PaymentJobsTest, waits until a list is both counted and laid out.
 * The quiz helpers find the right answer by matching the shown question against
 * BackendServer.QUESTIONS.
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
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.views.ListAdsTodays;
import com.beltetor.itsolution.changelifeearnmoney.views.MainActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.NewsDatiles;
import com.beltetor.itsolution.changelifeearnmoney.views.QuationAns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EarningJobsTest {

    @Rule
    public final Backend backend = new Backend();
    private MainActivity main;

    @Before
    public void logIn() {
        main = Backend.startMain(MEMBER_MOBILE, MEMBER_PASSWORD);
    }

    /**
     * Takes the next started Intent off the shadow's queue and checks that it targets the given
     * activity class. The Intent is consumed, so a later peek or get sees the one after it. If
     * nothing was started, this fails with a NullPointerException rather than an assert.
     */
    private static Intent opened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Waits for both the adapter count and at least one laid-out child. The count alone can be
     * right before any row view is bound, and getChildAt(0) would then return null.
     */
    static RecyclerView rows(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        Backend.waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void availableAdsShowAnInterstitialOnEveryThirdTap() {
        MainScreenTest.open(main, R.id.nav_ads);
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        RecyclerView news = rows(screen, R.id.newsgallery, 4);
        assertEquals("Rains expected across the coast this week",
                ((TextView) news.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The visit to this screen is recorded as "1:News" on the server.
        Backend.waitFor("the screen to be tracked", () -> backend.server().tracked().contains("1:News"));

        // Three taps on the same row. Each must open NewsDatiles for news 1, but only the third
        // records an ad, so taps 1 and 2 check that no "1:ads" entry exists yet.
        for (int tap = 1; tap <= 3; tap++) {
            news.getChildAt(0).performClick();
            Backend.waitFor("the news screen", () -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(1, opened(main, NewsDatiles.class).getIntExtra("newsId", 0));
            if (tap == 3) {
                Backend.waitFor("the ad to be recorded", () -> backend.server().tracked().contains("1:ads"));
            } else {
                assertFalse("no ad on tap " + tap, backend.server().tracked().contains("1:ads"));
            }
        }
    }

    @Test
    public void todaysAdsListTheNewsAndOpenTheChosenOne() {
        // Built directly rather than from the drawer, so its list is searched from the window's
        // decor view instead of a fragment's view.
        ListAdsTodays today = Robolectric.buildActivity(ListAdsTodays.class).setup().get();
        rows(today.getWindow().getDecorView(), R.id.newsgallery, 4).getChildAt(0).performClick();
        assertEquals(1, opened(today, NewsDatiles.class).getIntExtra("newsId", 0));
    }

    @Test
    public void newsDetailsShowTheNewsAndLeadToItsQuestions() {
        // Opened with news 2 in the Intent. The title fills only once the backend answers, so an
        // empty title means the news is not loaded yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDatiles.class).putExtra("newsId", 2);
        NewsDatiles details = Robolectric.buildActivity(NewsDatiles.class, intent).setup().get();
        TextView title = details.findViewById(R.id.news_title);
        Backend.waitFor("the news", () -> title.getText().length() > 0);
        assertEquals("City opens a new public library", title.getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.news_text)).getText().toString().startsWith("The new library"));
        // The questions button must pass the same newsId on to QuationAns.
        details.findViewById(R.id.news_questions).performClick();
        assertEquals(2, opened(details, QuationAns.class).getIntExtra("newsId", 0));
    }

    /**
     * Finds an option view by a resource name built at run time. For example, option 3 of question
     * 2 is "opation3__quation2".
     */
    private static TextView option(QuationAns quiz, int question, int option) {
        String id = "opation" + option + "__quation" + question;
        return quiz.findViewById(quiz.getResources().getIdentifier(id, "id", quiz.getPackageName()));
    }

    /** Picks the right option of question n, or a wrong one, submits, and closes the verdict it returns. */
    private static String answer(QuationAns quiz, int n, boolean right) {
        // The shown text is "Q<n>) " followed by the question, so each BackendServer.QUESTIONS
        // entry is compared in that form. Element 0 holds the question and element 5 the letter of
        // the right option.
        String question = ((TextView) quiz.findViewById(n == 1 ? R.id.quation1_text : R.id.quation2_text)).getText().toString();
        int rightOption = 0;
        for (String[] q : BackendServer.QUESTIONS) {
            if (question.equals("Q" + n + ") " + q[0])) {
                // Turns the letter into a 1-based option number: A gives 1 and D gives 4. If no
                // question matches, rightOption stays 0.
                rightOption = "ABCD".indexOf(q[5]) + 1;
            }
        }
        // A wrong pick is the next option round the ring. A right option of 2 gives 3, and 4 gives
        // 4 % 4 + 1 = 1, so for options 1 to 4 the pick never equals the right one.
        option(quiz, n, right ? rightOption : rightOption % 4 + 1).performClick();
        quiz.findViewById(R.id.submit_button).performClick();
        // Submitting opens a verdict dialog, which must name the right option's text whatever was
        // picked. Its message is read before the dialog's button closes it.
        Dialog verdict = ShadowDialog.getLatestDialog();
        assertEquals("Ans: " + option(quiz, n, rightOption).getText(),
                ((TextView) verdict.findViewById(R.id.answer_text)).getText().toString());
        String shown = ((TextView) verdict.findViewById(R.id.text_messag)).getText().toString();
        verdict.findViewById(R.id.submit_action).performClick();
        return shown;
    }

    /**
     * Builds QuationAns for a news id and returns only once the first question's container is
     * visible, which marks that the questions have loaded.
     */
    private static QuationAns quiz(int newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuationAns.class).putExtra("newsId", newsId);
        QuationAns quiz = Robolectric.buildActivity(QuationAns.class, intent).setup().get();
        Backend.waitFor("the questions", () -> quiz.findViewById(R.id.question1_container).getVisibility() == View.VISIBLE);
        return quiz;
    }

    @Test
    public void answeringBothQuestionsCreditsTheNewsPointsOnce() {
        QuationAns quiz = quiz(3);
        // Submitting with nothing chosen must only show a toast, not a verdict.
        quiz.findViewById(R.id.submit_button).performClick();
        assertEquals("Not select option", ShadowToast.getTextOfLatestToast());

        assertEquals("Your answer \n is \n Right", answer(quiz, 1, true));
        // Answering question 1 reveals question 2.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.question2_container).getVisibility());
        // A wrong second answer still completes the quiz. The screen then credits the points,
        // finishes and starts MainActivity.
        assertEquals("Your answer \n is \n Wrong", answer(quiz, 2, false));
        Backend.waitFor("the credit", quiz::isFinishing);
        opened(quiz, MainActivity.class);

        // A new MainActivity reads the member's points again, and 45 is the total the backend
        // reports after this credit.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView total = again.findViewById(R.id.total_point);
        Backend.waitFor("the points", () -> total.getText().length() > 0);
        assertEquals("45", total.getText().toString());

        // A second run on the same news with both answers right must be refused. The verdict
        // dialog closes, but the screen neither finishes nor starts anything.
        QuationAns second = quiz(3);
        answer(second, 1, true);
        answer(second, 2, true);
        Backend.waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
