package com.veltevio.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The yx SDK's calls on the server stand-in ({@link SdkServer}): accounts, sessions, phone
 * codes, notices, gifts, orders and reports, all in memory. Replies are
 * {"ret":1,"msg":"",...} on success, another ret with a Chinese msg on refusal, and
 * error -7 for an unknown or expired session; HTTP 200 always.
 * Each call is one line in the constructor and one method below, answering from the request.
 */
public class YxCalls {

    static class Account {
        String uid;
        String uname;
        String password;
        String phone = "";
        String truename = "";
        String idcard = "";
    }

    static class Session {
        String uname;
        String imei;
    }

    static class Gift {
        String hd;
        String name;
        String content;
        String usage;
        int stock;
        /** uname -> the code that user claimed. */
        Map<String, String> claimed = new HashMap<String, String>();
    }

    static class Order {
        String oi;
        String gameOrderId;
        String way;
        String amount;
        String uname;
        String product;
        boolean paid;
    }

    private static final String NOTICE_HOST = "http://notice.sdk.example/gg/";
    private static final String PAY_HOST = "http://pay.sdk.example/";
    private static final String WX_APPID = "wx00example00001";
    private static final String WX_MCH_ID = "1900000001";
    private static final String PAY_KEY = "sdkexamplepaykey";
    private static final Random random = new Random();

    private final SdkServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** imei -> the accounts that logged in from that device, the latest first. */
    private final Map<String, List<String>> devices = new HashMap<String, List<String>>();
    /** sessionid of get_login_phone_code -> {phone, code}. */
    private final Map<String, String[]> phoneCodes = new HashMap<String, String[]>();
    /** sessionid of the logged-in user of get_bind_phone_code -> {phone, code}. */
    private final Map<String, String[]> bindCodes = new HashMap<String, String[]>();
    /** phone -> the last code sent to it by SMS. */
    private final Map<String, String> sentCodes = new HashMap<String, String>();
    /** text of an SMS that reached the server's number -> the phone that sent it. */
    private final Map<String, String> smsReceived = new HashMap<String, String>();
    /** notice rows {notice_id, title, tdate}, the newest first. */
    private final List<String[]> notices = new ArrayList<String[]>();
    private final Map<String, Set<String>> noticesRead = new HashMap<String, Set<String>>();
    private final Map<String, Gift> gifts = new LinkedHashMap<String, Gift>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private int nextUid = 100001;
    private int nextOrder = 1;
    /** The WeChat pay that wx_switch names: wx_wap, wx_sdk, wft_sdk or ipn_sdk. */
    public String wxPayDo = "wx_wap";

    YxCalls(SdkServer server) {
        this.server = server;
        server.on("login", this::login);
        server.on("getuuid", this::getuuid);
        server.on("get_reg_user", this::getRegUser);
        server.on("reg", this::reg);
        server.on("get_login_phone_code", this::getLoginPhoneCode);
        server.on("check_login_phone_code", this::checkLoginPhoneCode);
        server.on("reg_msg", this::regMsg);
        server.on("unlogin", this::unlogin);
        server.on("checkBindPhones", this::checkBindPhones);
        server.on("setFcm", this::setFcm);
        server.on("getpwd_mobile_reset", this::getpwdMobileReset);
        server.on("change_pwd", this::changePwd);
        server.on("get_bind_phone_code", this::getBindPhoneCode);
        server.on("bind_phone", this::bindPhone);
        server.on("get_gg", this::getGg);
        server.on("notice_read", this::noticeRead);
        server.on("gamecode", this::gamecode);
        server.on("get_gamecode", this::getGamecode);
        server.on("wx_switch", this::wxSwitch);
        server.on("wx_wap", this::wxWap);
        server.on("w_ym", this::wxWap);
        server.on("w_htm", this::wxWap);
        server.on("wx_sdk", this::wxSdk);
        server.on("wft_sdk", this::wftSdk);
        server.on("ali_sdk", this::aliSdk);
        server.on("lyOrder", this::lyOrder);
        server.on("Payquery", this::payquery);
        server.on("activate", this::stored);
        server.on("userinfo", this::stored);
        server.on("sdklog", this::stored);
        server.on("sdkErrorLog", this::stored);

        notices.add(new String[]{"3", "新服开启公告", day(0)});
        notices.add(new String[]{"2", "充值返利活动", day(-3)});
        notices.add(new String[]{"1", "游戏更新维护公告", day(-7)});
        addGift("1", "新手礼包", "金币x1000，体力药水x5", "在游戏设置中输入兑换码领取", 100);
        addGift("2", "至尊礼包", "钻石x100，高级宝箱x1", "在游戏设置中输入兑换码领取", 1);
    }

    // ---- for tests and the runner ----

    /** The pay platform reports the order (our oi or the game's order id) paid. */
    public synchronized boolean markPaid(String orderId) {
        for (Order order : orders.values()) {
            if (order.oi.equals(orderId) || orderId.equals(order.gameOrderId)) {
                order.paid = true;
                return true;
            }
        }
        return false;
    }

    /** The last code the server sent to {@code phone} by SMS. */
    public synchronized String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    /** An SMS with {@code text} from {@code phone} reached the server's number (one-key enter). */
    public synchronized void smsArrived(String phone, String text) {
        smsReceived.put(text, phone);
    }

    /** The uid whose live session is {@code sessionid}, or null: the msdk server checks channel logins with it. */
    public synchronized String sessionUid(String sessionid) {
        Session session = sessions.get(sessionid);
        Account account = session == null ? null : accounts.get(session.uname);
        return account == null ? null : account.uid;
    }

    // ---- accounts and sessions ----

    private synchronized String login(SdkServer.Request r) throws Exception {
        if (r.path.endsWith("state.php")) {
            // 代码认得的渠道 1、2、3 走 yx 平台登录，其他渠道走第三方
            return ok().put("platform", r.param("platform").matches("[123]") ? "1" : "0").toString();
        }
        Account account = accounts.get(r.param("uname"));
        if (account == null) {
            return refuse(0, "账号不存在");
        }
        String pwd = "2".equals(r.param("type")) ? md5(account.password) : account.password;
        if (!pwd.equals(r.param("pwd"))) {
            return refuse(0, "密码错误");
        }
        return loggedIn(account, r);
    }

    private synchronized String getuuid(SdkServer.Request r) throws Exception {
        JSONArray data = new JSONArray();
        List<String> seen = devices.get(r.param("imei"));
        if (seen != null) {
            for (String uname : seen) {
                data.put(new JSONObject().put("u", uname).put("p", md5(accounts.get(uname).password)).put("s", true));
            }
        }
        return ok().put("data", data).toString();
    }

    private synchronized String getRegUser(SdkServer.Request r) throws Exception {
        return ok().put("uname", freeName("yx")).put("pwd", randomText("abcdefghjkmnpqrstuvwxyz23456789", 8)).toString();
    }

    private synchronized String reg(SdkServer.Request r) throws Exception {
        String uname = r.param("uname");
        if (uname.isEmpty() || r.param("pwd").isEmpty()) {
            return refuse(0, "账号和密码不能为空");
        }
        if (accounts.containsKey(uname)) {
            return refuse(0, "该账号已被注册");
        }
        Account account = newAccount(uname, r.param("pwd"));
        return ok().put("uid", account.uid).put("uname", uname).toString();
    }

    private synchronized String getLoginPhoneCode(SdkServer.Request r) throws Exception {
        String phone = r.param("phone");
        if (!phone.matches("1\\d{10}")) {
            return refuse(0, "请输入正确的手机号码");
        }
        String code = randomText("0123456789", 6);
        String sessionid = randomText("0123456789abcdef", 32);
        phoneCodes.put(sessionid, new String[]{phone, code});
        sentCodes.put(phone, code);
        SdkServer.log("短信 -> " + phone + ": 您的登录验证码是 " + code);
        return ok().put("sessionid", sessionid).toString();
    }

    private synchronized String checkLoginPhoneCode(SdkServer.Request r) throws Exception {
        String[] sent = phoneCodes.get(r.param("phpsessid"));
        if (sent == null) {
            return expired();
        }
        if (!sent[1].equals(r.param("code"))) {
            return refuse(0, "验证码错误");
        }
        phoneCodes.remove(r.param("phpsessid"));
        return loggedIn(accountOfPhone(sent[0]), r);
    }

    private synchronized String regMsg(SdkServer.Request r) throws Exception {
        String phone = smsReceived.remove(r.param("msg"));
        if (phone == null) {
            return refuse(-1, "短信尚未收到");
        }
        return loggedIn(accountOfPhone(phone), r);
    }

    private synchronized String unlogin(SdkServer.Request r) throws Exception {
        Iterator<Session> it = sessions.values().iterator();
        while (it.hasNext()) {
            if (it.next().imei.equals(r.param("imei"))) {
                it.remove();
            }
        }
        return ok().toString();
    }

    private synchronized String checkBindPhones(SdkServer.Request r) throws Exception {
        Account account = sessionAccount(r);
        if (account == null) {
            return expired();
        }
        if (!account.uid.equals(r.param("uid"))) {
            return refuse(0, "账号与登录状态不符");
        }
        if (account.phone.isEmpty()) {
            return ok().put("code", -16).put("msg", "您的账号尚未绑定手机，建议升级账号").toString();
        }
        return ok().put("code", 1).toString();
    }

    private synchronized String setFcm(SdkServer.Request r) throws Exception {
        Account account = sessionAccount(r);
        if (account == null) {
            return expired();
        }
        if (!account.uname.equals(r.param("uname"))) {
            return refuse(0, "账号与登录状态不符");
        }
        if (r.param("truename").isEmpty()) {
            return refuse(0, "请输入真实姓名");
        }
        if (!r.param("idcard").matches("\\d{17}[\\dXx]")) {
            return refuse(0, "身份证号码格式不正确");
        }
        account.truename = r.param("truename");
        account.idcard = r.param("idcard");
        return ok().put("fcm", "1").toString();
    }

    private synchronized String getpwdMobileReset(SdkServer.Request r) throws Exception {
        Account account = sessionAccount(r);
        if (account == null) {
            return expired();
        }
        if (!account.uname.equals(r.param("uname"))) {
            return refuse(0, "账号与登录状态不符");
        }
        if (r.param("newpwd").isEmpty()) {
            return refuse(0, "新密码不能为空");
        }
        account.password = r.param("newpwd");
        return ok().toString();
    }

    private synchronized String changePwd(SdkServer.Request r) throws Exception {
        Account account = sessionAccount(r);
        if (account == null) {
            return expired();
        }
        if (!account.uname.equals(r.param("uname"))) {
            return refuse(0, "账号与登录状态不符");
        }
        if (!account.password.equals(r.param("oldpwd"))) {
            return refuse(0, "原密码错误");
        }
        if (r.param("newpwd").isEmpty()) {
            return refuse(0, "新密码不能为空");
        }
        account.password = r.param("newpwd");
        return ok().toString();
    }

    private synchronized String getBindPhoneCode(SdkServer.Request r) throws Exception {
        Account account = sessionAccount(r);
        if (account == null) {
            return expired();
        }
        String phone = r.param("phone");
        if (!phone.matches("1\\d{10}")) {
            return refuse(0, "请输入正确的手机号码");
        }
        for (Account other : accounts.values()) {
            if (other != account && phone.equals(other.phone)) {
                return refuse(0, "该手机号已绑定其他账号");
            }
        }
        String code = randomText("0123456789", 6);
        bindCodes.put(r.param("phpsessid"), new String[]{phone, code});
        sentCodes.put(phone, code);
        SdkServer.log("短信 -> " + phone + ": 您的绑定验证码是 " + code);
        return ok().toString();
    }

    private synchronized String bindPhone(SdkServer.Request r) throws Exception {
        Account account = sessionAccount(r);
        if (account == null) {
            return expired();
        }
        String[] sent = bindCodes.get(r.param("phpsessid"));
        if (sent == null) {
            return refuse(0, "请先获取验证码");
        }
        if (!sent[0].equals(r.param("phone")) || !sent[1].equals(r.param("code"))) {
            return refuse(0, "验证码错误");
        }
        bindCodes.remove(r.param("phpsessid"));
        account.phone = sent[0];
        return ok().toString();
    }

    // ---- notices and gifts ----

    private synchronized String getGg(SdkServer.Request r) throws Exception {
        if (!accounts.containsKey(r.param("uname"))) {
            return refuse(0, "账号不存在");
        }
        Set<String> read = readBy(r.param("uname"));
        JSONArray data = new JSONArray();
        for (String[] notice : notices) {
            data.put(new JSONObject().put("notice_id", notice[0]).put("title", notice[1]).put("tdate", notice[2])
                    .put("read", read.contains(notice[0]) ? 1 : 0).put("URL", NOTICE_HOST + notice[0] + ".html"));
        }
        return ok().put("data", data).toString();
    }

    private synchronized String noticeRead(SdkServer.Request r) throws Exception {
        if (!accounts.containsKey(r.param("uname"))) {
            return refuse(0, "账号不存在");
        }
        for (String[] notice : notices) {
            if (notice[0].equals(r.param("notice_id"))) {
                readBy(r.param("uname")).add(notice[0]);
                return ok().toString();
            }
        }
        return refuse(0, "公告不存在");
    }

    private synchronized String gamecode(SdkServer.Request r) throws Exception {
        Account account = sessionAccount(r);
        if (account == null) {
            return expired();
        }
        if (!account.uname.equals(r.param("uname"))) {
            return refuse(0, "账号与登录状态不符");
        }
        JSONArray data = new JSONArray();
        for (Gift gift : gifts.values()) {
            String code = gift.claimed.get(account.uname);
            data.put(new JSONObject().put("hd", gift.hd).put("name", gift.name).put("content", gift.content)
                    .put("num", String.valueOf(gift.stock)).put("e_date", day(30))
                    .put("img", "http://img.sdk.example/gift/" + gift.hd + ".png").put("had", code == null ? 0 : 1)
                    .put("code", code == null ? "" : code).put("usage", gift.usage));
        }
        return ok().put("data", data).toString();
    }

    private synchronized String getGamecode(SdkServer.Request r) throws Exception {
        Account account = sessionAccount(r);
        if (account == null) {
            return expired();
        }
        if (!account.uname.equals(r.param("username"))) {
            return refuse(0, "账号与登录状态不符");
        }
        Gift gift = gifts.get(r.param("hd"));
        if (gift == null) {
            return refuse(0, "礼包不存在");
        }
        if (gift.claimed.containsKey(account.uname)) {
            return refuse(0, "您已领取过该礼包");
        }
        if (gift.stock <= 0) {
            return refuse(0, "礼包已领完");
        }
        String code = randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 12);
        gift.claimed.put(account.uname, code);
        gift.stock--;
        return ok().put("code", code).toString();
    }

    // ---- pay ----

    private synchronized String wxSwitch(SdkServer.Request r) throws Exception {
        return ok().put("pay_do", wxPayDo).toString();
    }

    private synchronized String wxWap(SdkServer.Request r) throws Exception {
        Order order = newOrder(r);
        if (order == null) {
            return refuse(0, "订单金额错误");
        }
        return ok().put("oi", order.oi).put("data", PAY_HOST + r.key + ".php?oi=" + order.oi + "&money=" + order.amount).toString();
    }

    private synchronized String wxSdk(SdkServer.Request r) throws Exception {
        Order order = newOrder(r);
        if (order == null) {
            return refuse(0, "订单金额错误");
        }
        String nonce = randomText("0123456789abcdef", 32);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepayId = "wx" + order.oi;
        String sign = md5("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_MCH_ID
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + PAY_KEY).toUpperCase();
        JSONObject data = new JSONObject().put("appid", WX_APPID).put("mch_id", WX_MCH_ID).put("prepay_id", prepayId)
                .put("nonce_str", nonce).put("timestamp", timestamp).put("packagestr", "Sign=WXPay").put("sign", sign);
        return ok().put("oi", order.oi).put("data", data).toString();
    }

    private synchronized String wftSdk(SdkServer.Request r) throws Exception {
        Order order = newOrder(r);
        if (order == null) {
            return refuse(0, "订单金额错误");
        }
        return ok().put("oi", order.oi).toString();
    }

    private synchronized String aliSdk(SdkServer.Request r) throws Exception {
        Order order = newOrder(r);
        if (order == null) {
            return refuse(0, "订单金额错误");
        }
        String info = "partner=\"2088000000000001\"&out_trade_no=\"" + order.oi + "\"&subject=\"" + order.product
                + "\"&total_fee=\"" + order.amount + "\"&notify_url=\"http://app.paysdk.example/sdk/ali_notify.php\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        info += "&sign=\"" + md5(info + PAY_KEY) + "\"&sign_type=\"MD5\"";
        return ok().put("data", info).toString();
    }

    private synchronized String lyOrder(SdkServer.Request r) throws Exception {
        Order order = newOrder(r);
        if (order == null) {
            return refuse(0, "订单金额错误");
        }
        return ok().put("data", new JSONObject().put("orderid", order.oi)).toString();
    }

    private synchronized String payquery(SdkServer.Request r) throws Exception {
        Order order = orders.get(r.param("oi"));
        if (order == null) {
            return refuse(0, "订单不存在");
        }
        if (!order.paid) {
            return refuse(0, "订单未支付");
        }
        return ok().put("msg", "支付成功").toString();
    }

    // ---- reports (every request stays in server.received) ----

    private String stored(SdkServer.Request r) throws Exception {
        return ok().toString();
    }

    // ---- helpers ----

    private String loggedIn(Account account, SdkServer.Request r) throws Exception {
        Session session = new Session();
        session.uname = account.uname;
        session.imei = r.param("imei");
        String sessionid = randomText("0123456789abcdef", 32);
        sessions.put(sessionid, session);
        List<String> seen = devices.get(session.imei);
        if (seen == null) {
            seen = new ArrayList<String>();
            devices.put(session.imei, seen);
        }
        seen.remove(account.uname);
        seen.add(0, account.uname);
        return ok().put("uid", account.uid).put("uname", account.uname).put("sessionid", sessionid)
                .put("fcm", account.truename.isEmpty() ? "0" : "1").put("p", md5(account.password)).toString();
    }

    private Account sessionAccount(SdkServer.Request r) {
        Session session = sessions.get(r.param("phpsessid"));
        return session == null ? null : accounts.get(session.uname);
    }

    private Account newAccount(String uname, String password) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.uname = uname;
        account.password = password;
        accounts.put(uname, account);
        return account;
    }

    /** The account bound to this phone, or a new one for it (phone login registers). */
    private Account accountOfPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        Account account = newAccount(accounts.containsKey(phone) ? freeName("m") : phone,
                randomText("abcdefghjkmnpqrstuvwxyz23456789", 8));
        account.phone = phone;
        return account;
    }

    private Order newOrder(SdkServer.Request r) {
        if (r.amount("oiM") <= 0) {
            return null;
        }
        Order order = new Order();
        order.oi = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", nextOrder++);
        order.gameOrderId = r.param("oi");
        order.way = r.key;
        order.amount = r.param("oiM");
        order.uname = r.param("urN");
        order.product = r.param("prdtN");
        orders.put(order.oi, order);
        SdkServer.log("订单 " + order.oi + " (" + order.way + ") " + order.amount + " 元, 用户 " + order.uname + ", 游戏订单 " + order.gameOrderId);
        return order;
    }

    private void addGift(String hd, String name, String content, String usage, int stock) {
        Gift gift = new Gift();
        gift.hd = hd;
        gift.name = name;
        gift.content = content;
        gift.usage = usage;
        gift.stock = stock;
        gifts.put(hd, gift);
    }

    private Set<String> readBy(String uname) {
        Set<String> read = noticesRead.get(uname);
        if (read == null) {
            read = new HashSet<String>();
            noticesRead.put(uname, read);
        }
        return read;
    }

    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 24L * 3600 * 1000));
    }

    private String freeName(String prefix) {
        String name;
        do {
            name = prefix + randomText("0123456789", 6);
        } while (accounts.containsKey(name));
        return name;
    }

    static String randomText(String alphabet, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ret", 1).put("msg", "");
    }

    private static String refuse(int ret, String msg) throws Exception {
        return new JSONObject().put("ret", ret).put("msg", msg).toString();
    }

    private static String expired() throws Exception {
        return new JSONObject().put("ret", 0).put("msg", "登录已失效，请重新登录").put("error", -7).toString();
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
