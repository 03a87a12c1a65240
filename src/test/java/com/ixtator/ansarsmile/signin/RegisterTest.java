/*
 * Exercises registration as reached from the club card screen's become-member button. setUp
 * switches to English and opens the form; submit fills every field and taps submit, which
 * validates locally before asking the server. Once the server accepts, the OTP layout appears and
 * the same submit button checks the typed code. The SMS test builds a real 3GPP PDU with
 * deliverPdu and hands it to the app's receiver to check the code is copied into the OTP field.
 */
package com.ixtator.ansarsmile.signin;

import static com.ixtator.ansarsmile.signin.SignInTest.click;
import static com.ixtator.ansarsmile.signin.SignInTest.clubCardButton;
import static com.ixtator.ansarsmile.signin.SignInTest.error;
import static com.ixtator.ansarsmile.signin.SignInTest.otpReceivedBy;
import static com.ixtator.ansarsmile.signin.SignInTest.type;
import static com.ixtator.ansarsmile.signin.SignInTest.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.EditText;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.MainActivity;
import com.ixtator.ansarsmile.activity.RegisterActivity;
import com.ixtator.ansarsmile.activity.TermsAndConditionsActivity;
import com.ixtator.ansarsmile.receiver.MySMSBroadCastReceiver;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/** Becoming a member with the OTP that arrives by SMS, and what the registration form refuses. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private final LASession session = LASession.getInstance();
    /**
     * nanoTime modulo 10,000,000 plus 10,000,000 gives an eight-digit number, so for nanoTime
     * ending in 1234567 the mobile is "05811234567"; each test instance thus registers a different
     * number.
     */
    private final String mobile = "058" + (System.nanoTime() % 10_000_000 + 10_000_000L);
    private RegisterActivity register;

    @Before
    public void setUp() {
        AppRun.startInEnglish();
        // Same helper the sign-in tests use, opening the registration form from the club card
        // screen.
        register = clubCardButton("signin", R.id.btn_become_member);
    }

    private void submit(String password, String confirmation) {
        type(register, R.id.reg_first_name, "Nadia");
        type(register, R.id.reg_last_name, "Karim");
        type(register, R.id.reg_mobile, mobile);
        // The email embeds the mobile so it is unique too; the mixed case and hyphenated domain
        // must pass the form's email check.
        type(register, R.id.reg_email, "nadia" + mobile + "@Mail.Example-1.co.ae");
        type(register, R.id.reg_password, password);
        type(register, R.id.reg_confirm_password, confirmation);
        click(register, R.id.btn_submit);
    }

    private void submitUntilOtpAsked() {
        submit("nadia123", "nadia123");
        // The OTP layout only appears after the server's reply, hence the polling.
        AppRun.idleUntil(() -> register.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void newMemberRegistersWithTheOtpFromTheSmsAndIsSignedIn() throws Exception {
        // Permission is denied first so that reaching the OTP step makes the screen request it,
        // which the assertion below checks.
        shadowOf(register.getApplication()).denyPermissions(Manifest.permission.RECEIVE_SMS);
        submitUntilOtpAsked();
        assertEquals(Manifest.permission.RECEIVE_SMS,
                shadowOf(register).getLastRequestedPermission().requestedPermissions[0]);
        // Granted before the SMS is delivered to the receiver.
        shadowOf(register.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        String otp = otpReceivedBy(register);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp");
        // SMS_RECEIVED carries an array of PDUs under "pdus", and "format" tells the platform
        // parser they are 3GPP, matching what deliverPdu builds.
        sms.putExtra("pdus", new Object[] {deliverPdu("971500000000", "Your Ansar Smile OTP is " + otp)});
        // The receiver is called directly rather than through a broadcast; idling the main looper
        // then runs whatever it posted before the field is read.
        new MySMSBroadCastReceiver().onReceive(register, sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(otp, ((EditText) register.findViewById(R.id.reg_otp)).getText().toString());

        click(register, R.id.btn_submit);
        AppRun.idleUntil(register::isFinishing);
        // A newly created member is expected to get an id above 1004.
        assertTrue(session.getUserId(register) > 1004);
        assertEquals("Nadia", session.getUserName(register));
        // Barcodes have 13 digits, like the seeded member's "2900000010017".
        assertEquals(13, session.getBarcode(register).length());
        assertEquals(MainActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationRefusesBadFieldsAndABadOtp() throws Exception {
        // Submitting the empty form sets an error on each required field without contacting the
        // server.
        click(register, R.id.btn_submit);
        assertEquals("Field cannot be left blank", error(register, R.id.reg_first_name));
        assertEquals("Enter a valid email", error(register, R.id.reg_email));
        assertEquals("Field cannot be left blank", error(register, R.id.reg_password));
        // The email is now valid, so its error is cleared, while a 3-character password is still
        // refused.
        submit("abc", "abc");
        assertNull(error(register, R.id.reg_email));
        assertEquals("Password must be at least 6 characters", error(register, R.id.reg_password));
        submit("nadia123", "nadia124");
        assertEquals("Password and confirm password do not match", error(register, R.id.reg_confirm_password));
        // A mismatch stops submission before the OTP step.
        assertEquals(View.GONE, register.findViewById(R.id.otp_layout).getVisibility());

        submitUntilOtpAsked();
        // Five digits fail the local format check; a well-formed wrong code reaches the server's
        // check, gets a toast and leaves the session signed out (-1).
        type(register, R.id.reg_otp, "12345");
        click(register, R.id.btn_submit);
        assertEquals("Enter a valid OTP", error(register, R.id.reg_otp));
        type(register, R.id.reg_otp, wrong(otpReceivedBy(register)));
        click(register, R.id.btn_submit);
        assertEquals("Incorrect OTP", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, session.getUserId(register));
    }

    @Test
    public void termsOpenFromTheFormAndBackReturnsToIt() {
        click(register, R.id.txt_terms);
        TermsAndConditionsActivity terms = AppRun.openNext(register);
        assertEquals("RegisterActivity", terms.getIntent().getStringExtra("from"));
        terms.onBackPressed();
        assertTrue(terms.isFinishing());
        assertNull(shadowOf(terms).getNextStartedActivity());
    }

    /** An SMS-DELIVER PDU as the radio hands it over: no SMSC, GSM 7-bit text packed into octets. */
    static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no SMSC address
        pdu.write(0x04);                       // SMS-DELIVER, no more messages
        pdu.write(sender.length());
        pdu.write(0x91);                       // international number, BCD digits swapped in pairs
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        pdu.write(0x00);                       // protocol identifier
        pdu.write(0x00);                       // GSM 7-bit default alphabet
        pdu.write(new byte[] {0x42, 0x10, 0x51, 0x01, 0x03, 0x00, 0x00}, 0, 7); // 2024-01-15 10:30:00
        pdu.write(text.length());              // septets; letters, digits and space keep their code
        int bits = 0, value = 0;
        for (char c : text.toCharArray()) {
            // Each 7-bit character is shifted in above the bits still pending; whenever 8 or more
            // are pending, the low octet is written. Trace for "Yo": 'Y' (0x59) leaves 7 bits,
            // then 'o' (0x6F) shifted by 7 gives 0x37D9, so 0xD9 is written and 0x37 stays with 6
            // bits.
            value |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, value >>= 8)
                pdu.write(value & 0xFF);
        }
        // Any remaining bits fill a last, partly used octet, 0x37 in the example above.
        if (bits > 0)
            pdu.write(value);
        byte[] bytes = pdu.toByteArray();
        // Round-tripping through the platform parser confirms the PDU decodes to the intended
        // text.
        assertEquals(text, SmsMessage.createFromPdu(bytes, "3gpp").getMessageBody());
        return bytes;
    }
}
