/*
 * Drives the login screen's two links through account recovery and sign-up, and checks the
 * results: the SMS messages in the service's outbox, the latest toast, the views shown, and the
 * sign-up rows the service stored. Each test starts at followLink, which opens the first screen,
 * taps the first clickable span of a TextView and takes the screen that this starts. lastOtp reads
 * the code from the newest SMS, and sentAnHourAgo ages the screen's send time so the expiry rule
 * can be reached. TextCanvas collects every character drawn through its overload in one static
 * buffer that all tests share; only the operator test clears it, so the sign-up test reads the
 * last three characters.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import custom.MathCaptcha;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The class-level Config applies the shadow to every test here, so any Canvas text drawn through
 * the char-array overload lands in TextCanvas.drawn.
 */
@Config(shadows = RecoveryAndSignUpTest.TextCanvas.class)
public class RecoveryAndSignUpTest extends ClinicAppTest {

    /** Keeps the characters that the captcha draws, so a test can read its sum. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Static and never cleared between tests, so it grows across the whole run. Readers take a
         * suffix, or clear it first as captchaAnswerFollowsItsOperator does.
         */
        static final StringBuilder drawn = new StringBuilder();

        /**
         * Only the char-array drawText overload is replaced. The others keep ShadowLegacyCanvas
         * behaviour. Each call appends the count characters starting at index: text "3+4" with
         * index 0 and count 3 appends "3+4".
         */
        @Implementation
        protected void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            drawn.append(text, index, count);
        }
    }

    /**
     * Expects exactly digit, operator, digit, with single digits only. Any operator other than '+'
     * or '-' is taken as multiplication. For example, "7-9" gives -2 and "3*4" gives "12".
     */
    private static String captchaAnswer(String sum) {
        // Subtracting '0' turns a digit character into its value: '7' - '0' is 7.
        int one = sum.charAt(0) - '0', two = sum.charAt(2) - '0';
        return String.valueOf(sum.charAt(1) == '+' ? one + two : sum.charAt(1) == '-' ? one - two : one * two);
    }

    /**
     * The TextView's text must be Spanned and hold at least one ClickableSpan. Otherwise the cast
     * or the [0] index throws. T is inferred from the caller's variable, so a screen of another
     * type fails with ClassCastException at the caller.
     */
    private <T extends Activity> T followLink(int textViewId) throws Exception {
        TextView link = (TextView) launch().findViewById(textViewId);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // The span's click is expected to start a screen, and next() supplies it.
        return next();
    }

    /**
     * Takes the word after the last space of the newest message. That fits the service's "Your
     * iClinic OTP is <code>" text. An empty outbox makes size() - 1 equal -1 and get throws.
     */
    private String lastOtp() {
        String sms = service.outbox.get(service.outbox.size() - 1).text;
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached. An id
     * missing from the layout gives null and a NullPointerException.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    @Test
    public void resetsForgottenPasswordByUserNameOrPhone() throws Exception {
        // First round by phone number: the only SMS so far must go to the typed number, and the
        // OTP form must appear.
        Account_Recovery recovery = followLink(R.id.textViewForgotPwd);
        click(recovery, R.id.rbtnPhoneNumber);
        type(recovery, R.id.txtRgPhoneNumber, "~9876500002");
        click(recovery, R.id.btnSubmit);
        assertEquals("9876500002", service.outbox.get(0).to);
        assertTrue(shown(recovery, R.id.Ly_Otp));

        // A fresh recovery screen for the second round, this time by user name.
        recovery = followLink(R.id.textViewForgotPwd);
        type(recovery, R.id.txtRduserName, "~drsmith");
        click(recovery, R.id.btnSubmit);
        assertTrue(shown(recovery, R.id.Ly_Otp));
        // A wrong code first, to check the rejection toast, then the real code read from the
        // outbox.
        type(recovery, R.id.txtOtp, "00000");
        click(recovery, R.id.btnOTpConform);
        assertEquals("Incorect OTP", ShadowToast.getTextOfLatestToast());
        type(recovery, R.id.txtOtp, lastOtp());
        click(recovery, R.id.btnOTpConform);
        assertTrue(shown(recovery, R.id.lyFpossword1));
        // Five digits are refused; the toast asks for six.
        type(recovery, R.id.txtnewPassword, "12345");
        click(recovery, R.id.btnConfirmSubmit);
        assertEquals("Please enter 6 digits new password", ShadowToast.getTextOfLatestToast());
        type(recovery, R.id.txtnewPassword, "654321");
        type(recovery, R.id.txtconfirmPassword, "654321");
        click(recovery, R.id.btnConfirmSubmit);
        assertEquals("Successfully update your new password", ShadowToast.getTextOfLatestToast());
        // A successful save leads to the login screen. Logging in with the new password reaches
        // MainActivity, which proves SaveChangePassword stored it.
        Doctor_Userlogin login = next();
        type(login, R.id.txtUserName1, "~drsmith");
        type(login, R.id.txtPassword1, "654321");
        click(login, R.id.btnSingIn1);
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void showsForgottenUserName() throws Exception {
        // A user-name submission comes first, then the screen is switched to forgotten-user-name
        // mode.
        Account_Recovery recovery = followLink(R.id.textViewForgotPwd);
        type(recovery, R.id.txtRduserName, "~drjones");
        click(recovery, R.id.btnSubmit);
        click(recovery, R.id.rbtnForgotUsername);
        type(recovery, R.id.txtForgotUsername, "~9876500001");
        click(recovery, R.id.btnForgotUsernameSubmit);
        // The newest SMS, not the first, because the earlier submit also sent one.
        assertEquals("9876500001", service.outbox.get(service.outbox.size() - 1).to);
        type(recovery, R.id.txtVerificationCode, lastOtp());
        click(recovery, R.id.btnVerificationCodeSubmit);
        assertEquals("drsmith", ((TextView) recovery.findViewById(R.id.tvUserName)).getText().toString());
        click(recovery, R.id.btnGotoLogin);
        assertTrue(next() instanceof Doctor_Userlogin);
    }

    @Test
    public void otpExpiresAndResendsAtMostThreeTimes() throws Exception {
        Account_Recovery recovery = followLink(R.id.textViewForgotPwd);
        type(recovery, R.id.txtRduserName, "~drsmith");
        click(recovery, R.id.btnSubmit);
        // One initial send plus three resends gives the four messages asserted next.
        for (int i = 0; i < 3; i++)
            click(recovery, R.id.btnResend);
        assertEquals(4, service.outbox.size());
        // A fourth resend is refused with a toast, and the outbox stays at four.
        click(recovery, R.id.btnResend);
        assertEquals("Max limit reached to resend the OTP", ShadowToast.getTextOfLatestToast());
        assertEquals(4, service.outbox.size());

        // Moves the screen's private "calendar" field back an hour through reflection, so the code
        // now counts as old. The field name must match Account_Recovery.
        sentAnHourAgo(recovery);
        type(recovery, R.id.txtOtp, lastOtp());
        click(recovery, R.id.btnOTpConform);
        assertEquals("OTP expired ", ShadowToast.getTextOfLatestToast());

        click(recovery, R.id.rbtnForgotUsername);
        type(recovery, R.id.txtForgotUsername, "~9876500001");
        click(recovery, R.id.btnForgotUsernameSubmit);
        // Aged again after this send, so the user-name code also counts as an hour old.
        sentAnHourAgo(recovery);
        type(recovery, R.id.txtVerificationCode, lastOtp());
        click(recovery, R.id.btnVerificationCodeSubmit);
        assertEquals("OTP expired ", ShadowToast.getTextOfLatestToast());
    }

    /** Moves the sending of the last code an hour back. */
    private static void sentAnHourAgo(Account_Recovery recovery) {
        ((Calendar) ReflectionHelpers.getField(recovery, "calendar")).add(Calendar.HOUR_OF_DAY, -1);
    }

    @Test
    public void signsUpANewClinic() throws Exception {
        // The new-account link opens the sign-up screen.
        Sing_Up signUp = followLink(R.id.textViewNewA_C);
        type(signUp, R.id.txtHospitalName, "Lake Hospital");
        ((Spinner) signUp.findViewById(R.id.spnStateSignUp)).setSelection(2);
        // Runs the queued work so the chosen state's city list has loaded before a city is
        // selected at position 1.
        idle();
        ((Spinner) signUp.findViewById(R.id.spnCitySignUp)).setSelection(1);
        type(signUp, R.id.txtAddress_Sign_Up, "1 Lake Road");
        click(signUp, R.id.btnNext);
        type(signUp, R.id.txtContactName, "~Asha Rao");
        // Nine digits: the field must show the error text, and nothing is sent.
        type(signUp, R.id.txtMobileNumber, "900000001");
        click(signUp, R.id.btnSubmit);
        assertEquals("Please enter the valid mobile number", ((EditText) signUp.findViewById(R.id.txtMobileNumber)).getError());
        type(signUp, R.id.txtMobileNumber, "9000000001");
        // A two-digit product is at most 9 * 9 = 81, so 99 can never be the answer, and no sign-up
        // row may be stored.
        type(signUp, R.id.edt_math_image, "99");
        click(signUp, R.id.btnSubmit);
        assertTrue(service.table("signUps").isEmpty());

        // The last three buffered characters are the captcha drawn most recently, for example
        // "4*6", which captchaAnswer turns into "24".
        String sum = TextCanvas.drawn.substring(TextCanvas.drawn.length() - 3);
        type(signUp, R.id.edt_math_image, captchaAnswer(sum));
        click(signUp, R.id.btnSubmit);
        JsonObject request = service.table("signUps").get(0).getAsJsonObject();
        // The state at spinner position 2 and the city at position 1 must arrive by name in the
        // stored request.
        assertEquals("Telangana", request.get("State").getAsString());
        assertEquals("Hyderabad", request.get("City").getAsString());
        assertEquals("Asha Rao", request.get("ContactPersonName").getAsString());
        // Closing the confirmation dialog leads back to the login screen.
        dialogWith(R.id.btnClose).findViewById(R.id.btnClose).performClick();
        assertTrue(next() instanceof Doctor_Userlogin);
    }

    @Test
    public void nextWaitsForTheCityList() throws Exception {
        Sing_Up signUp = followLink(R.id.textViewNewA_C);
        type(signUp, R.id.txtHospitalName, "Lake Hospital");
        type(signUp, R.id.txtAddress_Sign_Up, "1 Lake Road");
        // The replaced executor drops every AsyncTask, so the city list for the chosen state never
        // loads.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ((Spinner) signUp.findViewById(R.id.spnStateSignUp)).setSelection(2);
        idle();
        // Next is pressed while no city is loaded, and the contact form must stay hidden.
        click(signUp, R.id.btnNext);
        assertFalse(shown(signUp, R.id.LY_ContactForm));
    }

    @Test
    public void captchaAnswerFollowsItsOperator() throws Exception {
        // The loop repeats until captchas with all three operators have been seen and solved.
        Set<Character> operators = new HashSet<>();
        while (operators.size() < 3) {
            // Clears the shared buffer so it holds only the captcha about to be built.
            TextCanvas.drawn.setLength(0);
            MathCaptcha captcha = new MathCaptcha(400, 100, MathCaptcha.MathOptions.PLUS_MINUS_MULTIPLY);
            String sum = TextCanvas.drawn.toString();
            // The drawn sum is the failure message, so a rejected answer shows which captcha
            // failed.
            assertTrue(sum, captcha.checkAnswer(captchaAnswer(sum)));
            operators.add(sum.charAt(1));
            Thread.sleep(3);
        }
    }
}
