/*
 * Robolectric tests that drive the account screens by typing into fields and clicking views with
 * the StandIn helpers. They run against the server object from StandIn.use() and read its stored
 * users and issued SMS codes, both to type codes and to check results. Each test starts screens
 * with buildActivity().setup(), waits for asynchronous replies with until(), and checks both the
 * server's record and the UserInfoStore session.
 */
package com.ralbetor.market;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.standin.BackendStandIn;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.CertifiedActivity;
import com.ralbetor.market.ui.activity.CertifiedSuccessActivity;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.activity.RegisterActivityNew;
import com.ralbetor.market.ui.activity.ResetPwdActivityNew;
import com.ralbetor.market.ui.activity.SettingActivity;
import com.ralbetor.market.ui.usercenter.ModifyUserNameActivity;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.ralbetor.market.StandIn.awaitNext;
import static com.ralbetor.market.StandIn.click;
import static com.ralbetor.market.StandIn.next;
import static com.ralbetor.market.StandIn.popup;
import static com.ralbetor.market.StandIn.settle;
import static com.ralbetor.market.StandIn.tab;
import static com.ralbetor.market.StandIn.text;
import static com.ralbetor.market.StandIn.toast;
import static com.ralbetor.market.StandIn.type;
import static com.ralbetor.market.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs against the backend stand-in: register, log in, reset, certify, nickname, expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendStandIn server;

    @Before
    public void setUp() {
        server = StandIn.use();
        // READ_PHONE_STATE is granted before any screen starts, so screens run as if the user had
        // already allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start and resume so its views are ready for
        // clicks.
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void registerWithTheIssuedCodeThenLogIn() {
        String phone = "13911112222";
        MainActivity main = start(MainActivity.class);
        tab(main, 3).performClick();
        // settle() lets the work posted by the tab click finish before the next click looks for
        // its view.
        settle();
        click(main, R.id.unlogin_layout);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.txt_registered);
        RegisterActivityNew register = next(login, RegisterActivityNew.class);
        type(register, R.id.edit_mobile, phone);
        click(register, R.id.test_sendVoice);
        // Waits for the server to record a code for this phone, then types that exact code, so the
        // test needs no fixed code.
        until(() -> server.lastSmsCode(phone) != null);
        type(register, R.id.edit_code, server.lastSmsCode(phone));
        type(register, R.id.edit_password, "246810");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        click(register, R.id.test_regist);
        // The screen finishing is the sign that registration succeeded; the server's stored
        // password and the session's phone number confirm it.
        until(register::isFinishing);
        assertEquals("246810", server.user(phone).password);
        assertEquals(phone, UserInfoStore.UserSession.phoneNum);

        UserInfoStore.UserSession.clearUserInfo();
        // The session is cleared first, so the account ID compared below must come from this new
        // login.
        StandIn.logIn(phone, "246810");
        assertEquals(server.user(phone).id, UserInfoStore.UserSession.accountId);
        assertEquals("", SpUtils.getString(RuntimeEnvironment.getApplication(), "user_pwd", ""));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_mobile, "13800000002");
        type(login, R.id.edit_password, "000000");
        click(login, R.id.txt_login);
        // The toast carries the server's refusal text; the login screen stays open and no token is
        // set.
        until(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(UserInfoStore.UserSession.token);
    }

    @Test
    public void resetThePasswordFromLoginThenLogInWithTheNewOne() {
        String phone = "13800000003";
        StandIn.logIn(phone, "111111"); // the member's details stay stored on the phone
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.txt_lost_password);
        ResetPwdActivityNew reset = next(login, ResetPwdActivityNew.class);
        // The reset screen starts with no number filled in, even though the member's details are
        // stored.
        assertEquals("", text(reset, R.id.tv_phone_num));
        type(reset, R.id.tv_phone_num, phone);
        click(reset, R.id.tv_obtain_verify_code);
        until(() -> "发送成功".equals(toast())); // the code's reply has reached the screen, as a user sees
        type(reset, R.id.et_verify_code, server.lastSmsCode(phone));
        type(reset, R.id.et_password, "222222");
        click(reset, R.id.btn_confirm_changed);
        until(() -> reset.isFinishing() && "密码修改成功".equals(toast()));
        // Logging in with the new password proves the server took the change.
        StandIn.logIn(phone, "222222");
        assertEquals(phone, UserInfoStore.UserSession.phoneNum);
    }

    @Test
    public void certifyThenSeeTheDetailsFromTheMeTab() {
        String phone = "13800000002";
        StandIn.logIn(phone, "654321");
        MainActivity main = start(MainActivity.class);
        tab(main, 3).performClick();
        settle();
        click(main, R.id.tv_identity);
        CertifiedActivity certify = awaitNext(main, CertifiedActivity.class);
        type(certify, R.id.edit_name, "张三");
        type(certify, R.id.edit_card, "110101199001011234");
        type(certify, R.id.edit_bankcode, "6222020200112233445");
        type(certify, R.id.txt_phonenum, phone);
        click(certify, R.id.txt_send_code);
        until(() -> server.lastSmsCode(phone) != null);
        type(certify, R.id.edit_code, server.lastSmsCode(phone));
        click(certify, R.id.txt_complete);
        until(certify::isFinishing);
        assertEquals("张三", server.user(phone).fullname);
        assertEquals("0", server.user(phone).verStatus);

        click(main, R.id.tv_identity);
        CertifiedSuccessActivity details = awaitNext(main, CertifiedSuccessActivity.class);
        // The details screen fills in asynchronously, so the test waits for the name to appear
        // before asserting.
        until(() -> text(details, R.id.txt_name).length() > 0);
        assertEquals("张三", text(details, R.id.txt_name));
        // Only the last four digits of the typed card number are compared, so the rest of the
        // shown number may differ.
        assertTrue(text(details, R.id.txt_bankcard_num).endsWith("3445"));
    }

    @Test
    public void changeTheNicknameFromSettings() {
        String phone = "13800000001";
        StandIn.logIn(phone, "123456");
        MainActivity main = start(MainActivity.class);
        tab(main, 3).performClick();
        // Waits until GlobalState.isTradeOpen turns true after the tab opens, before opening
        // settings.
        until(() -> GlobalState.isTradeOpen);
        click(main, R.id.image_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.tv_modify_nickname);
        ModifyUserNameActivity modify = next(settings, ModifyUserNameActivity.class);
        type(modify, R.id.username, "客服");
        click(modify, R.id.modify_nickname);
        // Asserted without until(), so the refusal toast must already be showing when the click
        // returns.
        assertEquals("昵称被占用或者非法", toast());
        type(modify, R.id.username, "金牛");
        click(modify, R.id.modify_nickname);
        until(modify::isFinishing);
        assertEquals("金牛", server.user(phone).nickname);
        assertEquals("金牛", UserInfoStore.UserSession.nickname);
        click(settings, R.id.tv_modify_password);
        // getIntExtra falls back to 0, so a missing reset_pwd extra fails this check as surely as
        // a wrong value.
        assertEquals(2, shadowOf(settings).getNextStartedActivity().getIntExtra("reset_pwd", 0));
    }

    @Test
    public void loginAndRegisterCheckTheirFieldsBeforeAsking() {
        LoginActivity login = start(LoginActivity.class);
        // A ten-digit number is refused before any request; next, a valid number with no password
        // gets the password toast.
        type(login, R.id.edit_mobile, "1380000000");
        click(login, R.id.txt_login);
        assertEquals("请输入正确格式的手机号码", toast());
        type(login, R.id.edit_mobile, "13800000001");
        click(login, R.id.txt_login);
        assertEquals("请设置密码", toast());

        RegisterActivityNew register = start(RegisterActivityNew.class);
        type(register, R.id.edit_mobile, "13922223333");
        // A five-digit code is refused first; then, with a six-digit code and the agreement
        // unchecked, the agreement toast appears.
        type(register, R.id.edit_code, "12345");
        type(register, R.id.edit_password, "246810");
        click(register, R.id.test_regist);
        assertEquals("请输入六位验证码", toast());
        type(register, R.id.edit_code, "123456");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(false);
        click(register, R.id.test_regist);
        assertEquals("您未勾选相关协议", toast());
        // No user exists on the server for this number, so neither refusal reached registration.
        assertNull(server.user("13922223333"));
    }

    @Test
    public void aStaleTokenBringsTheReLoginPopupThatLeadsToLogin() {
        StandIn.logIn("13800000001", "123456");
        // Makes both the session token and the stored "app_cookies" value stale, so opening the
        // tab brings the re-login popup.
        UserInfoStore.UserSession.token = "stale";
        SpUtils.put(RuntimeEnvironment.getApplication(), "app_cookies", "stale");
        MainActivity main = start(MainActivity.class);
        tab(main, 3).performClick();
        until(() -> popup() != null);
        View popup = popup();
        // The popup text is compared exactly, line breaks included; by then the session token has
        // been cleared.
        assertEquals("当前登录已经失效，\n\n请重新登录?", text(popup, R.id.txt_content));
        assertNull(UserInfoStore.UserSession.token);
        popup.findViewById(R.id.btn_update).performClick();
        assertNotNull(next(main, LoginActivity.class));
    }
}
