/*
 * Covers signing in and password reset from the club card screen, and supplies static helpers that
 * RegisterTest reuses. clubCardButton builds the club card screen with a given "from" extra and
 * follows the activity a button starts; both sign-in and registration land on RegisterActivity.
 * otpReceivedBy reads the code the screen holds by reflection, while the reset tests take it from
 * BackendServer.mailedOtp, keyed by the member's mobile. Tests poll with AppRun.idleUntil for
 * server replies before asserting on toasts or on the session.
 */
package com.ixtator.ansarsmile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.ForgotPasswordActivity;
import com.ixtator.ansarsmile.activity.MyCardActivity;
import com.ixtator.ansarsmile.activity.PointsActivity;
import com.ixtator.ansarsmile.activity.RegisterActivity;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Signing in from the club card screen, resetting a password (member 1003 Omar), and what they refuse. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final LASession session = LASession.getInstance();

    @Before
    public void setUp() {
        // Each test starts from a fresh English start.
        AppRun.startInEnglish();
    }

    /** The club card screen opened with the given "from", then the given button's screen. */
    static RegisterActivity clubCardButton(String from, int button) {
        Intent intent = new Intent().putExtra("from", from);
        // The Intent is made without a context, so the component is set by package and class name.
        intent.setClassName("com.ixtator.ansarsmile", MyCardActivity.class.getName());
        MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class, intent).setup().get();
        click(card, button);
        return AppRun.openNext(card);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        // Returns null when no error is set, so a cleared error can be checked with assertNull.
        return error == null ? null : error.toString();
    }

    /** The OTP the screen got from the server (what the member reads in the SMS or e-mail); no view shows it. */
    static String otpReceivedBy(Activity screen) throws ReflectiveOperationException {
        // getDeclaredField looks only at the activity's own class, so it throws
        // NoSuchFieldException if that class has no "otp" field.
        java.lang.reflect.Field otp = screen.getClass().getDeclaredField("otp");
        otp.setAccessible(true);
        return (String) otp.get(screen);
    }

    /** A six-digit code that is not the given one. */
    static String wrong(String otp) {
        // Returns "000000" unless that is the code, then "111111"; either way six digits that
        // differ from it.
        return otp.equals("000000") ? "111111" : "000000";
    }

    /**
     * Returns the same screen so a call can be chained with openNext or used in the assertions.
     */
    private static RegisterActivity signIn(RegisterActivity screen, String mobile, String password) {
        type(screen, R.id.signin_mobile, mobile);
        type(screen, R.id.signin_password, password);
        click(screen, R.id.btn_submit);
        return screen;
    }

    /**
     * Goes through the sign-in form's forgot-password link, then submits the email without waiting
     * for the reply.
     */
    private static ForgotPasswordActivity otpAsked(String email) {
        RegisterActivity signIn = clubCardButton("signin", R.id.btn_already_registered);
        click(signIn, R.id.txt_forgot_password);
        ForgotPasswordActivity forgot = AppRun.openNext(signIn);
        type(forgot, R.id.txt_email, email);
        click(forgot, R.id.submit_button);
        return forgot;
    }

    @Test
    public void seedMemberSignsInFromTheClubCardAndSeesThePoints() {
        // Opened with "mycbcard" as origin, so success finishes the screen and starts the points
        // screen with the member's barcode.
        RegisterActivity screen = signIn(clubCardButton("mycbcard", R.id.btn_already_registered), "0501234567", "ahmed123");
        AppRun.idleUntil(screen::isFinishing);
        assertEquals(1001, session.getUserId(screen));
        assertEquals("Ahmed", session.getUserName(screen));
        assertEquals("0501234567", session.getMobileNo(screen));
        assertEquals("2900000010017", session.getBarcode(screen));
        assertEquals(32, session.getKey(screen).length());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PointsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2900000010017", next.getStringExtra("barcode"));
    }

    @Test
    public void signInRefusesEmptyFieldsAndToastsTheServersMessageForAWrongPassword() {
        // Empty fields are refused locally, before anything is sent.
        RegisterActivity screen = signIn(clubCardButton("signin", R.id.btn_already_registered), "", "");
        assertEquals("Field cannot be left blank", error(screen, R.id.signin_mobile));
        assertEquals("Field cannot be left blank", error(screen, R.id.signin_password));
        signIn(screen, "0501234567", "wrong-password");
        // A wrong password does reach the server, and the toast shows the message it returns.
        AppRun.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, session.getUserId(screen));
    }

    @Test
    public void backLeadsToTheClubCardWhoseSignOutClearsTheSession() {
        // Sets the user id directly to act as signed in without a sign-in round trip.
        session.setUserId(RuntimeEnvironment.getApplication(), 1001);
        RegisterActivity screen = clubCardButton("signin", R.id.btn_already_registered);
        click(screen, R.id.image_back);
        MyCardActivity card = AppRun.openNext(screen);
        // Signing out clears the id to -1 and restarts the club card screen with "from" set to
        // "signin".
        click(card, R.id.sign_out);
        assertEquals(-1, session.getUserId(card));
        MyCardActivity signedOut = AppRun.openNext(card);
        assertEquals("signin", signedOut.getIntent().getStringExtra("from"));
    }

    @Test
    public void memberResetsThePasswordAndSignsInWithTheNewOne() throws Exception {
        ForgotPasswordActivity forgot = otpAsked("omar@example.com");
        AppRun.idleUntil(() -> forgot.findViewById(R.id.enter_otp).getVisibility() == View.VISIBLE);
        // The code is looked up by the mobile of member 1003, whose account the email belongs to.
        type(forgot, R.id.enter_otp, BackendServer.mailedOtp("0521112223"));
        click(forgot, R.id.submit_button);
        type(forgot, R.id.password, "omar5678");
        type(forgot, R.id.confirm_password, "omar5678");
        // The first submit checked the code and showed the password fields; this one sends the new
        // password.
        click(forgot, R.id.submit_button);
        AppRun.idleUntil(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // After a reset the app opens the sign-in screen, where the new password must work.
        RegisterActivity screen = signIn(AppRun.openNext(forgot), "0521112223", "omar5678");
        AppRun.idleUntil(screen::isFinishing);
        assertEquals(1003, session.getUserId(screen));
    }

    @Test
    public void resetRefusesABadOrUnknownEmailAnExpiredOtpAndAWrongOne() throws Exception {
        ForgotPasswordActivity forgot = otpAsked("omar@example");
        assertEquals("Enter a valid email", error(forgot, R.id.txt_email));
        type(forgot, R.id.txt_email, "nobody@example.com");
        click(forgot, R.id.submit_button);
        AppRun.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Email not found", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.txt_email, "omar@example.com");
        click(forgot, R.id.submit_button);
        AppRun.idleUntil(() -> forgot.findViewById(R.id.enter_otp).getVisibility() == View.VISIBLE);
        // Advancing the clock 61 seconds puts the code past its lifetime, so the same code is now
        // refused as expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        type(forgot, R.id.enter_otp, BackendServer.mailedOtp("0521112223"));
        click(forgot, R.id.submit_button);
        assertEquals("OTP expired", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.findViewById(R.id.password).getVisibility() != View.VISIBLE);

        String expired = BackendServer.mailedOtp("0521112223");
        click(forgot, R.id.resend_button);
        TextView timer = forgot.findViewById(R.id.forgot_timer);
        // Resend replaces the code; the wait ends once the stored code has changed and the timer
        // shows text.
        AppRun.idleUntil(() -> !expired.equals(BackendServer.mailedOtp("0521112223")) && timer.length() > 0);
        type(forgot, R.id.enter_otp, wrong(BackendServer.mailedOtp("0521112223")));
        click(forgot, R.id.submit_button);
        type(forgot, R.id.password, "omar5678");
        type(forgot, R.id.confirm_password, "omar5678");
        // With a wrong code the password submission must not go through: the test waits for the
        // Incorrect OTP toast and checks no screen was started.
        click(forgot, R.id.submit_button);
        AppRun.idleUntil(() -> "Incorrect OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void clubCardOpenedWithoutAnOriginShowsItsTitle() {
        MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        assertEquals("My Club Card", ((TextView) card.findViewById(R.id.cb_crd_title)).getText().toString());
    }
}
