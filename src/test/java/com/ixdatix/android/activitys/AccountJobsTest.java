/*
 * Drives the account screens end to end against the test server: email login, QQ login that leads
 * to registration or binding, two-step registration, the forgotten-password flow and password
 * change. Each test types and clicks through the static helpers at the bottom, waits on the looper
 * for a toast or for the screen to finish, then checks what PreferencesUtils stored. Several
 * clicks run inside leaveWhileServerAnswers, so a response that arrives while the screen is
 * stopped must still complete the flow. The helpers are package-visible so AccountValidationTest
 * can reuse them.
 */
package com.ixdatix.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {

    /** A wrong password shows the server's error; the right one stores the user and closes, also when the user looks away meanwhile. */
    @Test
    public void loginWithEmailAndPassword() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        // Only the password is filled, so the first check fails on the email before anything is
        // sent.
        assertEquals("请填写邮箱", latestToast());
        assertFalse(login.isFinishing());
        // Nothing is stored yet; an unset USERID reads as the empty string.
        assertEquals("", pref("USERID"));

        type(login, R.id.et_mail, "demo@example.com");
        type(login, R.id.et_pwd, "wrong1");
        click(login, R.id.btn_login);
        waitUntil(() -> "邮箱或密码错误".equals(latestToast()));
        assertFalse(login.isFinishing());

        // The surrounding spaces must be trimmed for this to match 123456, the password the other
        // tests use for the seeded student.
        type(login, R.id.et_pwd, " 123456 ");
        // The click runs inside the locked block, so the answer is handled only after the screen
        // has been stopped and resumed.
        leaveWhileServerAnswers(login, () -> click(login, R.id.btn_login));
        waitUntil(login::isFinishing);
        assertEquals("s1", pref("USERID"));
        assertEquals("cop1", pref("COPID"));
        assertEquals("demo", pref("NICKNAME"));
    }

    /** Bind mode: an unbound QQ account registers in both steps, then QQ login logs in. */
    @Test
    public void thirdPartyLoginBindsThroughRegistration() throws Exception {
        // Puts openid-1 into the QQ platform's stored data before the login screen opens.
        ShareSDK.getPlatform(QQ.NAME).getDb().putUserId("openid-1");
        LoginActivity login = openLogin();
        click(login, R.id.ib_login_qq);
        // peek leaves the intent queued, so nextStarted on the next line still gets it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent first = nextStarted(login);
        assertEquals(RegisterFirstActivity.class.getName(), first.getComponent().getClassName());
        // Registration type 1 marks bind mode here, against 0 for plain registration in
        // registerInTwoSteps.
        assertEquals("1", first.getStringExtra("INTENT_REGTYPE"));
        assertEquals("qq", first.getStringExtra("INTENT_THIRDTYPE"));
        assertEquals("openid-1", first.getStringExtra("INTENT_THIRDCODE"));

        Activity second = register(login, first, "qqer@example.com", "S0002", "绑定信息", "绑定");
        assertEquals("qq", second.getIntent().getStringExtra("INTENT_THIRDTYPE"));
        assertEquals("openid-1", second.getIntent().getStringExtra("INTENT_THIRDCODE"));
        String userId = pref("USERID");
        assertFalse(userId.isEmpty());

        // After the user is cleared, the second QQ login starts logged out. The openid is bound
        // now, so the login must finish without starting another screen.
        PreferencesUtils.clearUserInfo(RuntimeEnvironment.getApplication());
        LoginActivity again = openLogin();
        leaveWhileServerAnswers(again, () -> click(again, R.id.ib_login_qq));
        waitUntil(again::isFinishing);
        assertEquals(userId, pref("USERID"));
        assertNull(nextStarted(again));
    }

    /** Register from the login screen in two steps; the password mismatch and a taken email are refused. */
    @Test
    public void registerInTwoSteps() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_right);
        // tv_right on the login screen opens registration step 1 with type 0.
        Intent firstIntent = nextStarted(login);
        assertEquals("0", firstIntent.getStringExtra("INTENT_REGTYPE"));
        RegisterFirstActivity first = open(RegisterFirstActivity.class, firstIntent);
        // The confirm password differs by one character, so step 1 refuses locally and starts
        // nothing.
        fillFirst(first, "new@example.com", "abc123", "abc124");
        assertEquals("密码和确认密码必须要相同", latestToast());
        assertNull(nextStarted(first));

        Activity second = register(login, firstIntent, "new@example.com", "S0002", "注册", "注册");
        assertEquals("abc123", second.getIntent().getStringExtra("INTENT_PWD"));
        assertEquals("0", second.getIntent().getStringExtra("INTENT_REGTYPE"));
        assertFalse(pref("USERID").isEmpty());

        // Registering the same email again passes both local checks and is refused by the server,
        // so the screen stays open.
        RegisterFirstActivity retry = open(RegisterFirstActivity.class, firstIntent);
        fillFirst(retry, "new@example.com", "abc123", "abc123");
        RegisterSecondActivity taken = open(RegisterSecondActivity.class, nextStarted(retry));
        type(taken, R.id.et_studentNo, "S0003");
        click(taken, R.id.btn_submit);
        waitUntil(() -> "该邮箱已注册".equals(latestToast()));
        assertFalse(taken.isFinishing());
    }

    /** A verify code is sent (button counts down, also after looking away), code + new password reset it, the new password logs in. */
    @Test
    public void resetForgottenPasswordWithCode() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, nextStarted(login));
        type(forget, R.id.et_mail, "demo@example.com");
        leaveWhileServerAnswers(forget, () -> click(forget, R.id.btn_verify_code));
        waitUntil(() -> "发送验证码成功".equals(latestToast()));
        Button codeButton = forget.findViewById(R.id.btn_verify_code);
        // Right after a successful send the button is disabled and counting. After 60 s of looper
        // time it is enabled again with its original label.
        assertEquals("59s", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());
        idleFor(60000);
        assertEquals("发送验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // verifyCode returns the code the server holds for this email.
        type(forget, R.id.et_verify_code, SERVER.verifyCode("demo@example.com"));
        type(forget, R.id.et_pwd, "654321");
        leaveWhileServerAnswers(forget, () -> click(forget, R.id.btn_submit));
        waitUntil(forget::isFinishing);
        assertEquals("找回密码成功", latestToast());

        // The login screen opened at the start is still alive, so it is reused to log in with the
        // new password.
        type(login, R.id.et_mail, "demo@example.com");
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        assertEquals("s1", pref("USERID"));
    }

    /** From the "my" tab, a wrong old password shows the server's error; the right one changes it. */
    @Test
    public void changePasswordWhenLoggedIn() throws Exception {
        logInSeededStudent();
        MainTabActivity tabs = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // ll_my switches to the my tab; ll_mima then starts the change-password screen.
        click(tabs, R.id.ll_my);
        click(tabs, R.id.ll_mima);
        UpdatePwdActivity update = open(UpdatePwdActivity.class, nextStarted(tabs));
        type(update, R.id.et_old_pwd, "000000");
        type(update, R.id.et_new_pwd, "abcdef");
        type(update, R.id.et_re_pwd, "abcdef");
        click(update, R.id.btn_submit);
        waitUntil(() -> "旧密码错误".equals(latestToast()));
        assertFalse(update.isFinishing());

        type(update, R.id.et_old_pwd, "123456");
        click(update, R.id.btn_submit);
        waitUntil(update::isFinishing);
        assertEquals("密码修改成功", latestToast());

        // Logging in with abcdef shows the server now holds the new password.
        LoginActivity login = openLogin();
        type(login, R.id.et_mail, "demo@example.com");
        type(login, R.id.et_pwd, "abcdef");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
    }

    /** BindStnoAndEmailActivity: binds a QQ code to the seeded student; QQ login with it then logs in. */
    @Test
    public void bindStudentNumberAndEmail() throws Exception {
        // The extras give the third-party type and code to bind; no registration type is passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindStnoAndEmailActivity.class)
                .putExtra(BindStnoAndEmailActivity.INTENT_THIRDTYPE, "qq")
                .putExtra(BindStnoAndEmailActivity.INTENT_THIRDCODE, "openid-7");
        BindStnoAndEmailActivity bind = open(BindStnoAndEmailActivity.class, intent);
        type(bind, R.id.et_verify_email, "demo@example.com");
        type(bind, R.id.et_studentNo, "S0001");
        click(bind, R.id.btn_submit);
        waitUntil(bind::isFinishing);
        assertEquals("绑定成功", latestToast());
        assertEquals("s1", pref("USERID"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // REG_FLAG is the same flag the registration screens pass back toward the login screen.
        assertTrue(shadowOf(bind).getResultIntent().getBooleanExtra("REG_FLAG", false));

        PreferencesUtils.clearUserInfo(RuntimeEnvironment.getApplication());
        ShareSDK.getPlatform(QQ.NAME).getDb().putUserId("openid-7");
        LoginActivity login = openLogin();
        // With openid-7 now bound to s1, QQ login goes straight through as s1.
        click(login, R.id.ib_login_qq);
        waitUntil(login::isFinishing);
        assertEquals("s1", pref("USERID"));
    }

    /**
     * Drives both registration steps from the intent the login screen started, checks titles, the
     * prefilled email and the result chain back to the login screen; returns the second step.
     */
    private static Activity register(LoginActivity login, Intent firstIntent, String email, String studentNo,
                                     String title, String button) throws Exception {
        RegisterFirstActivity first = open(RegisterFirstActivity.class, firstIntent);
        assertEquals(title, text(first, R.id.tv_title));
        assertEquals(button, text(first, R.id.btn_submit));
        fillFirst(first, email, "abc123", "abc123");
        Intent secondIntent = nextStarted(first);
        assertEquals(email, secondIntent.getStringExtra("INTENT_EMAIL"));
        RegisterSecondActivity second = open(RegisterSecondActivity.class, secondIntent);
        assertEquals(title, text(second, R.id.tv_title));
        assertEquals(email, text(second, R.id.et_verify_email));
        type(second, R.id.et_studentNo, studentNo);
        click(second, R.id.btn_submit);
        waitUntil(second::isFinishing);
        assertEquals("注册成功", latestToast());

        // Results between activities built this way are handed back by hand. Step 2's result goes
        // to step 1, which must then finish with REG_FLAG set. Step 1's result goes to the login
        // screen, which must finish too.
        shadowOf(first).receiveResult(secondIntent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertTrue(first.isFinishing());
        assertTrue(shadowOf(first).getResultIntent().getBooleanExtra("REG_FLAG", false));
        shadowOf(login).receiveResult(firstIntent, shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        assertTrue(login.isFinishing());
        return second;
    }

    private static void fillFirst(RegisterFirstActivity first, String email, String pwd, String repwd) {
        type(first, R.id.et_mail, email);
        type(first, R.id.et_pwd, pwd);
        type(first, R.id.et_repwd, repwd);
        click(first, R.id.btn_submit);
    }

    /**
     * Package-visible helpers shared with AccountValidationTest.
     */
    static LoginActivity openLogin() {
        return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * Replaces the whole field content; the cast fails if the id is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // idleFor(0) runs everything already posted without moving the clock, so the click's
        // toasts and started intents can be checked at once.
        idleFor(0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String pref(String key) {
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), key);
    }

    static void idleFor(long millis) {
        // Moves the virtual clock forward, running delayed posts as they come due, such as the
        // code button's countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
