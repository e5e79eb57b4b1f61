/*
 * Covers the local input checks of the account screens: each screen must refuse bad input with a
 * specific toast, in a fixed order, without sending a request or leaving. Each test fills fields
 * one at a time so that exactly the next check in line fails, then calls rejects. rejects also
 * looks for the request progress box to show nothing was sent. The file reuses AccountJobsTest's
 * helpers and runs against the same test server.
 */
package com.ixdatix.android.activitys;

import android.app.Activity;
import android.content.Intent;

import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.ixdatix.android.activitys.AccountJobsTest.click;
import static com.ixdatix.android.activitys.AccountJobsTest.openLogin;
import static com.ixdatix.android.activitys.AccountJobsTest.pref;
import static com.ixdatix.android.activitys.AccountJobsTest.text;
import static com.ixdatix.android.activitys.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountValidationTest extends AppTestBase {

    /** Login checks in order: email blank (after trim), email format, password blank. */
    @Test
    public void loginChecks() {
        LoginActivity login = openLogin();
        // Only spaces, so the blank check has to trim before testing.
        type(login, R.id.et_mail, "   ");
        rejects(login, R.id.btn_login, "请填写邮箱");
        // There is no dot after the @, so this fails the format check rather than the blank check.
        type(login, R.id.et_mail, "demo@example");
        rejects(login, R.id.btn_login, "请填写正确邮箱");
        type(login, R.id.et_mail, "demo@example.com");
        type(login, R.id.et_pwd, "  ");
        rejects(login, R.id.btn_login, "请填写密码");
        assertEquals("", pref("USERID"));
    }

    /** Registration step 1 checks in order: email blank, email format, password blank, confirm blank. */
    @Test
    public void registerFirstStepChecks() {
        RegisterFirstActivity first = open(RegisterFirstActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterFirstActivity.class).putExtra("INTENT_REGTYPE", "0"));
        // Nothing is typed yet, so the first check in line is the one hit.
        rejects(first, R.id.btn_submit, "请输入邮箱");
        type(first, R.id.et_mail, "new@example");
        rejects(first, R.id.btn_submit, "请填写正确邮箱");
        type(first, R.id.et_mail, "new@example.com");
        rejects(first, R.id.btn_submit, "请输入密码");
        type(first, R.id.et_pwd, "abc123");
        rejects(first, R.id.btn_submit, "请输入确认密码");
        // The spaced confirm still passes and the stored password is abc123, so both fields are
        // trimmed before they are compared.
        type(first, R.id.et_repwd, " abc123 ");
        click(first, R.id.btn_submit);
        assertEquals("abc123", nextStarted(first).getStringExtra("INTENT_PWD"));
    }

    /** Registration step 2 checks in order: no email from step 1, verify email blank/format, student no, no password. */
    @Test
    public void registerSecondStepChecks() {
        // No INTENT_EMAIL: even with both fields typed, the screen refuses first because step 1
        // supplied no email.
        Intent noEmail = new Intent(RuntimeEnvironment.getApplication(), RegisterSecondActivity.class)
                .putExtra("INTENT_PWD", "abc123").putExtra("INTENT_REGTYPE", "0");
        RegisterSecondActivity second = open(RegisterSecondActivity.class, noEmail);
        type(second, R.id.et_verify_email, "new@example.com");
        type(second, R.id.et_studentNo, "S0002");
        rejects(second, R.id.btn_submit, "请输入邮箱");

        // This intent has an email but no password, so once the field checks pass the last refusal
        // is the missing password.
        Intent noPwd = new Intent(RuntimeEnvironment.getApplication(), RegisterSecondActivity.class)
                .putExtra("INTENT_EMAIL", "new@example.com").putExtra("INTENT_REGTYPE", "0");
        second = open(RegisterSecondActivity.class, noPwd);
        // The verify-email field is prefilled from INTENT_EMAIL.
        assertEquals("new@example.com", text(second, R.id.et_verify_email));
        type(second, R.id.et_verify_email, " ");
        rejects(second, R.id.btn_submit, "请输入企业邮箱");
        type(second, R.id.et_verify_email, "new.example.com");
        rejects(second, R.id.btn_submit, "请填写正确企业邮箱");
        type(second, R.id.et_verify_email, "new@example.com");
        rejects(second, R.id.btn_submit, "请输入学员编号");
        type(second, R.id.et_studentNo, "S0002");
        rejects(second, R.id.btn_submit, "请输入密码");
        assertEquals("", pref("USERID"));
    }

    /** Forgotten password checks: the code button needs a valid email; submit needs email, format, code, password. */
    @Test
    public void forgetPasswordChecks() {
        ForgetPwdActivity forget = open(ForgetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class));
        rejects(forget, R.id.btn_verify_code, "请填写邮箱");
        type(forget, R.id.et_mail, "demo@example");
        rejects(forget, R.id.btn_verify_code, "请填写正确邮箱");
        // A refused code request leaves the label unchanged, so no countdown started.
        assertEquals("发送验证码", text(forget, R.id.btn_verify_code));

        // The submit checks are separate from the code button's. The email is cleared again and
        // the other fields filled, so each click fails only the check under test.
        type(forget, R.id.et_mail, "");
        type(forget, R.id.et_verify_code, "123456");
        type(forget, R.id.et_pwd, "654321");
        rejects(forget, R.id.btn_submit, "请填写邮箱");
        type(forget, R.id.et_mail, "demo@example");
        rejects(forget, R.id.btn_submit, "请填写正确邮箱");
        type(forget, R.id.et_mail, "demo@example.com");
        type(forget, R.id.et_verify_code, " ");
        rejects(forget, R.id.btn_submit, "请填写验证码");
        type(forget, R.id.et_verify_code, "123456");
        type(forget, R.id.et_pwd, "");
        rejects(forget, R.id.btn_submit, "请填写密码");
        // No code was issued for the email, so neither button reached the server.
        assertNull(SERVER.verifyCode("demo@example.com"));
    }

    /** Change-password checks in order: old, new, confirm blank, then new and confirm must match. */
    @Test
    public void changePasswordChecks() {
        logInSeededStudent();
        UpdatePwdActivity update = open(UpdatePwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class));
        rejects(update, R.id.btn_submit, "请填写旧密码");
        type(update, R.id.et_old_pwd, "123456");
        rejects(update, R.id.btn_submit, "请填写新密码");
        type(update, R.id.et_new_pwd, "abcdef");
        rejects(update, R.id.btn_submit, "请填写确认密码");
        // This differs from the new password in its last letter, so only the match check fails.
        type(update, R.id.et_re_pwd, "abcdeg");
        rejects(update, R.id.btn_submit, "新密码和确认密码必须相同");
    }

    /** Clicks, expects exactly this toast at once, no request spinner, and the screen to stay without starting another. */
    private static void rejects(Activity screen, int button, String toast) {
        click(screen, button);
        assertEquals(toast, latestToast());
        // svprogresshud_box is the sign of a request in flight; finding it means a check let a
        // request through.
        assertNull("a request was sent", screen.findViewById(R.id.svprogresshud_box));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
