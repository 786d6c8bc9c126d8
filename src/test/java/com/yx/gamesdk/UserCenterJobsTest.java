/*
 * Tests the user centre reached by tapping the float ball after a login, across these screens:
 * account details, real-name check, password change, phone binding, gift bag, notices and logout.
 * Before each test the setup logs in and taps the float ball. The ball is kept in a field so tests
 * can check that it hides, shows or is detached. account() switches UserCenterDialog to its
 * account page, and tests then drive the sub-dialogs by tag. Each test compares what the server
 * received with what the screens show.
 */
package com.yx.gamesdk;

import static com.veltevio.host.Screens.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltevio.host.Looping;
import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.net.model.NoticeBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.SDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserCenterJobsTest extends YxScreenTest {

    private View ball;

    @Before
    public void loginAndTapTheFloatBall() throws Exception {
        login("player9", "secret9");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The float ball is taken as the last child of the content frame, so it must be the view
        // added last after login.
        ball = content.getChildAt(content.getChildCount() - 1);
        ball.performClick();
    }

    /**
     * Looks the dialog up again after the tap, because the tab switch changes its contents.
     */
    private View account() throws Exception {
        click(dialog("UserCenterDialog"), "yx_tv_account");
        return dialog("UserCenterDialog");
    }

    @Test
    public void theUserCentreShowsTheAccountWhileTheFloatBallHides() throws Exception {
        View centre = dialog("UserCenterDialog");
        assertEquals("player9", ((TextView) find(centre, "yx_tv_user_account")).getText().toString());
        // The ball is GONE while the centre is open and VISIBLE again once it closes.
        assertEquals(View.GONE, ball.getVisibility());
        click(centre, "yx_iv_close_dia");
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void theRealNameCheckRefusesAnEmptyFieldAndVerifiesTheAccount() throws Exception {
        View account = account();
        click(account, "yx_tv_registration");
        View check = dialog("AuthenticationDialog");
        // Submitting with empty fields must toast before any request; the filled form then sends
        // setFcm with truename and hides the registration entry.
        click(check, "yx_btn_submit");
        assertTrue(toast("请输入真实姓名"));
        type(check, "yx_et_authentication", "张三");
        type(check, "yx_et_input_id", "11010119900307123X");
        click(check, "yx_btn_submit");
        assertTrue(toast("认证成功"));
        assertEquals("张三", server.received("setFcm").get(0).param("truename"));
        assertEquals(View.GONE, find(account, "yx_tv_registration").getVisibility());
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneNoLongerDoes() throws Exception {
        click(account(), "yx_change_psd");
        View change = dialog("UserCenterDialog");
        type(change, "yx_input_oldpsd", "secret9");
        type(change, "yx_input_newpsd", "newpass9");
        type(change, "yx_input_newpsd_again", "newpass9");
        click(change, "yx_btn_change_psd");
        assertTrue(toast("密码修改成功"));

        // The session id is kept to detect the re-login. The old password must toast 密码错误, and the
        // new one must replace the session id within 5 s.
        String session = BaseInfo.gSessionObj.getSessionid();
        LoginControl.getInstance().startAutoLogin(activity, "player9", "secret9", false, "1");
        assertTrue(toast("密码错误"));
        LoginControl.getInstance().startAutoLogin(activity, "player9", "newpass9", false, "1");
        assertTrue(Looping.until(5000, () -> !session.equals(BaseInfo.gSessionObj.getSessionid())));
    }

    @Test
    public void aCodeFromTheServerBindsThePhone() throws Exception {
        click(account(), "yx_tv_binding_phone");
        View bind = dialog("BindingPhoneDialog");
        type(bind, "yx_phonenum_input", "13900000009");
        click(bind, "yx_btn_getverificationcode");
        assertTrue(toast("发送验证码成功"));
        // Uses the code the server issued for this number.
        type(bind, "yx_verificationcode_input", server.yx.lastCode("13900000009"));
        click(bind, "yx_btn_binding");
        assertTrue(toast("绑定成功"));
        // Asks the server directly, with the user's token and uid, whether the phone is bound; the
        // reply must carry code 1. The logout dialog then appears and the game gets logout 8.
        String check = post("do=checkBindPhones&phpsessid=" + SDK.getInstance().getSDKUser().getToken() + "&uid=" + BaseInfo.gSessionObj.getUid());
        assertTrue(check, check.contains("\"code\":1"));
        dialog("LogoutAfterUpdataAccountDialog");
        await("logout 8");
    }

    @Test
    public void aGiftIsClaimedOnceAndItsCodeShownWhileThePageIsOpen() throws Exception {
        click(dialog("UserCenterDialog"), "yx_tv_gift_bag");
        View bag = dialog("GiftBagDialog");
        final ListView list = find(bag, "yx_lv_gift_bag");
        // The gift list loads asynchronously; two gifts are expected, and row 1 has one left.
        assertTrue(Looping.until(5000, () -> list.getAdapter().getCount() == 2));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("剩余量:1", ((TextView) find(row, "yx_tv_gift_surplus")).getText().toString());
        // Tapping the row opens the detail dialog, which shows the same remaining count, 1.
        list.performItemClick(row, 1, 1);
        assertEquals("1", ((TextView) find(dialog("GiftContentDialog"), "yx_tv_gift_surplus_detail")).getText().toString());
        click(row, "yx_btn_getgift");
        TextView code = find(dialog("GetGiftCodeDialog"), "yx_tv_gift_code");
        // The claimed code is 12 characters long. Once the list reloads, row 1's count is 0 and
        // the first entry of the codes list holds the same code.
        assertEquals(12, code.length());
        assertTrue(Looping.until(5000, () -> "0".equals(((GiftDatas) list.getAdapter().getItem(1)).getNum())));
        ListView codes = find(bag, "yx_lv_number_case");
        assertEquals(code.getText().toString(), ((GiftDatas) codes.getAdapter().getItem(0)).getCode());

        // A freshly built row 1 shows 已领取 with its button disabled. Clicking the old row view
        // still reaches the server, which refuses with a toast, for two get_gamecode requests in
        // all.
        View claimed = list.getAdapter().getView(1, null, list);
        assertEquals("已领取", ((TextView) find(claimed, "yx_btn_getgift")).getText().toString());
        assertFalse(find(claimed, "yx_btn_getgift").isEnabled());
        click(row, "yx_btn_getgift");
        assertTrue(toast("您已领取过该礼包"));
        assertEquals(2, server.received("get_gamecode").size());

        // a claim whose reply comes after the page is closed
        find(list.getAdapter().getView(0, null, list), "yx_btn_getgift").performClick();
        click(bag, "yx_iv_close_dia");
        // Waits for the third request, then 500 ms more so its reply is handled after the bag
        // closed; the bag must stay closed and the refusal toast still show.
        assertTrue(Looping.until(5000, () -> server.received("get_gamecode").size() == 3));
        Looping.run(500);
        assertFalse(shown("GiftBagDialog"));
        assertEquals("您已领取过该礼包", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGiftsDetailIsRebuiltWithTheScreen() throws Exception {
        click(dialog("UserCenterDialog"), "yx_tv_gift_bag");
        final ListView list = find(dialog("GiftBagDialog"), "yx_lv_gift_bag");
        assertTrue(Looping.until(5000, () -> list.getAdapter().getCount() == 2));
        // Opens the detail for item 0 and then recreates the Activity; the detail dialog must come
        // back showing 100.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        dialog("GiftContentDialog");
        controller.recreate();
        // recreate replaces the Activity instance, and dialog() looks tags up in the activity
        // field, so the field must be refreshed.
        activity = controller.get();
        assertEquals("100", ((TextView) find(dialog("GiftContentDialog"), "yx_tv_gift_surplus_detail")).getText().toString());
    }

    @Test
    public void theNoticeListShowsAndOpeningANoticeMarksItRead() throws Exception {
        click(dialog("UserCenterDialog"), "yx_tv_announcement");
        View notices = dialog("NoticeDialog");
        // The history tab lists three notices, and the first starts unread (0).
        click(notices, "yx_rb_select_history");
        final ListView list = find(notices, "listView");
        assertTrue(Looping.until(5000, () -> list.getAdapter().getCount() == 3));
        NoticeBean.DataBean first = (NoticeBean.DataBean) list.getAdapter().getItem(0);
        assertEquals(0, first.getRead());
        // Opening it starts CommonWebActivity with the notice URL under url; the item's read flag
        // turns 1 once the list updates.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(first.getURL(), page.getStringExtra("url"));
        assertTrue(Looping.until(5000, () -> ((NoticeBean.DataBean) list.getAdapter().getItem(0)).getRead() == 1));
    }

    @Test
    public void logoutFromTheAccountScreenEndsTheSessionAndTellsTheGame() throws Exception {
        // The token is saved before logout so the server can be asked afterwards; its reply must
        // then carry error -7.
        String token = SDK.getInstance().getSDKUser().getToken();
        click(account(), "yx_tv_unsubscribe");
        await("logout 8");
        assertTrue(post("do=checkBindPhones&phpsessid=" + token).contains("\"error\":-7"));
        Looping.run(200);
        assertFalse(shown("UserCenterDialog"));
        // After 200 ms the centre is closed and the ball is detached from its parent.
        assertEquals(null, ball.getParent());
    }
}
