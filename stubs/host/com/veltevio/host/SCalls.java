package com.veltevio.host;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The S SDK's calls on the server stand-in ({@link SdkServer}): account and token login, event
 * reports and orders (s_login, s_token_login, s_event, s_order), with accounts, sessions and
 * orders in memory. Replies are {"code":200,"msg":"","data":{...}}, another code with a Chinese
 * msg on refusal (5014 for a missing or expired session); HTTP 200 always.
 */
public class SCalls {

    /** An S account: its login name, shown name, password, and current session token. */
    public static class Account {
        public final String name;
        public final String vname;
        public final String password;
        public final String uid;
        public String token = "";

        Account(String name, String vname, String password, String uid) {
            this.name = name;
            this.vname = vname;
            this.password = password;
            this.uid = uid;
        }

        /** The signed password a client keeps instead of the password. */
        public String sign() throws Exception {
            return YxCalls.md5(name + ":" + password);
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** Orders by number, each with the fields it was created with. */
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
    private int nextUid = 20001;
    private int nextOrder = 1;

    SCalls(SdkServer server) {
        server.on("s_login", this::login);
        server.on("s_token_login", this::tokenLogin);
        server.on("s_event", this::stored);
        server.on("s_order", this::order);

        addAccount("player1", "玩家一", "123456");
    }

    /**
     * Adds an account (an empty vname shows the name); there is no sign-up call on the S side, so
     * the server holds one from the start: player1 / 123456.
     */
    public synchronized Account addAccount(String name, String vname, String password) {
        Account account = new Account(name, vname.isEmpty() ? name : vname, password, String.valueOf(nextUid++));
        accounts.put(name, account);
        return account;
    }

    private synchronized Account find(String user) {
        for (Account account : accounts.values()) {
            if (account.name.equals(user) || account.vname.equals(user)) {
                return account;
            }
        }
        return null;
    }

    /** Logs in with the account name or its shown name and the password. */
    private synchronized String login(SdkServer.Request request) throws Exception {
        Account account = find(request.param("user_name"));
        if (account == null) {
            return reply(5001, "账号不存在", null);
        }
        if (!account.password.equals(request.param("password"))) {
            return reply(5002, "密码错误", null);
        }
        return session(account);
    }

    /** Logs in again with the session token or the signed password. */
    private synchronized String tokenLogin(SdkServer.Request request) throws Exception {
        Account account = accounts.get(request.param("user_name"));
        String token = request.param("token");
        if (account == null || token.isEmpty() || !(token.equals(account.token) || token.equals(account.sign()))) {
            return reply(5003, "登录已过期，请重新登录", null);
        }
        return session(account);
    }

    private String session(Account account) throws Exception {
        account.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid);
        data.addProperty("user_name", account.name);
        data.addProperty("vname", account.vname);
        data.addProperty("token", account.token);
        data.addProperty("sign", account.sign());
        return reply(200, "", data);
    }

    /** Event reports: kept in the server's received list. */
    private String stored(SdkServer.Request request) {
        return reply(200, "", new JsonObject());
    }

    /** Creates an order for a logged-in account; the reply names the web pay page for it. */
    private synchronized String order(SdkServer.Request request) {
        Account owner = null;
        for (Account account : accounts.values()) {
            if (!account.token.isEmpty() && account.token.equals(request.param("token"))) {
                owner = account;
            }
        }
        if (owner == null) {
            return reply(5014, "登录已失效，请重新登录", null);
        }
        if (request.amount("money") <= 0) {
            return reply(5005, "充值金额错误", null);
        }
        String no = "S" + String.format("%08d", nextOrder++);
        Map<String, String> order = new LinkedHashMap<String, String>(request.params);
        order.put("uid", owner.uid);
        orders.put(no, order);
        JsonObject data = new JsonObject();
        data.addProperty("no", no);
        data.addProperty("ext", request.param("order_ext"));
        data.addProperty("url", "http://s.gamesdk.example/pay/s_pay.php?no=" + no);
        return reply(200, "", data);
    }

    private static String reply(int code, String msg, JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.add("data", data == null ? new JsonObject() : data);
        return json.toString();
    }
}
