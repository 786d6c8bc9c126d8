package com.veltevio.host;

import com.veltevio.h5.BuildConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The msdk layer's calls on the server stand-in ({@link SdkServer}): init, the check of a channel
 * login, orders, app-active and QQ group state, event and error reports, all in memory. Replies
 * are {"code":200,"msg":"","data":{...}}, another code with a Chinese msg on refusal; HTTP 200
 * always. Requests carry the game key and, once logged in, the M token.
 */
public class MCalls {

    private final SdkServer server;
    /**
     * The games the server knows, by key: what init sends (gid, pid, mid, sdk, exit, pay_url, and
     * exit_game, the S SDK exit dialog's games, when set) and
     * how logins and orders are answered (login_type and pay_type "new" hand them to the S SDK;
     * app_active "1" makes each login carry an activation code that leads to the QQ group of
     * qq_url / a_qq_group_key / code_id; dialog, a web notice shown on login).
     */
    public final Map<String, Map<String, String>> games = new HashMap<String, Map<String, String>>();
    /** M token -> uid. */
    public final Map<String, String> tokens = new HashMap<String, String>();
    /** M order no -> the order's fields (the request's, uid and state). */
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
    /** activation code handed out with a login -> uid. */
    private final Map<String, String> activations = new HashMap<String, String>();
    /** uids that joined their game's QQ group. */
    public final Set<String> groupMembers = new HashSet<String>();
    private int nextOrder = 1;

    MCalls(SdkServer server) {
        this.server = server;
        server.on("m_init", this::init);
        server.on("m_login", this::login);
        server.on("m_order", this::order);
        server.on("m_active", this::active);
        server.on("m_group", this::group);
        server.on("m_event", this::stored);
        server.on("m_error", this::stored);

        Map<String, String> game = new HashMap<String, String>();
        game.put("gid", "1001");
        game.put("pid", "1");
        game.put("mid", "101");
        game.put("sdk", "101");
        game.put("exit", "1");
        game.put("pay_url", "http://m.pay.example/pay/index.php");
        games.put(BuildConfig.KEY, game);
    }

    private synchronized String init(SdkServer.Request r) throws Exception {
        Map<String, String> game = games.get(r.param("key"));
        if (game == null) {
            return refuse(1001, "游戏key错误，初始化失败");
        }
        JSONObject data = new JSONObject().put("gid", game.get("gid")).put("pid", game.get("pid")).put("mid", game.get("mid"))
                .put("sdk", Integer.parseInt(game.get("sdk"))).put("exit", Integer.parseInt(game.get("exit")))
                .put("pay_url", game.get("pay_url"));
        if (!value(game, "exit_game").isEmpty()) {
            data.put("exit_game", new JSONArray(game.get("exit_game")));
        }
        return ok(data);
    }

    private synchronized String login(SdkServer.Request r) throws Exception {
        Map<String, String> game = games.get(r.param("key"));
        if (game == null) {
            return refuse(1001, "游戏key错误");
        }
        JSONObject channel = new JSONObject(r.param("cch_login"));
        String uid = server.yx.sessionUid(channel.optString("session_id"));
        if (uid == null || !uid.equals(channel.optString("uid"))) {
            return refuse(1002, "渠道登录已失效，请重新登录");
        }
        String token = YxCalls.randomText("0123456789abcdef", 32);
        tokens.put(token, uid);
        String activation = "";
        if ("1".equals(game.get("app_active"))) {
            activation = YxCalls.randomText("0123456789abcdef", 16);
            activations.put(activation, uid);
        }
        JSONObject data = new JSONObject().put("token", token).put("cch_data", new JSONObject().put("uid", uid).toString())
                .put("type", value(game, "login_type")).put("app_active", activation);
        if (!value(game, "dialog").isEmpty()) {
            data.put("dialog", new JSONObject(game.get("dialog")));
        }
        return ok(data);
    }

    private synchronized String order(SdkServer.Request r) throws Exception {
        Map<String, String> game = games.get(r.param("key"));
        String uid = tokens.get(r.param("token"));
        if (game == null || uid == null) {
            return refuse(1003, "请先登录");
        }
        if (r.amount("money") <= 0) {
            return refuse(1004, "充值金额错误");
        }
        String no = "M" + (10000000 + nextOrder++);
        Map<String, String> order = new HashMap<String, String>(r.params);
        order.put("uid", uid);
        order.put("state", "unpaid");
        orders.put(no, order);
        boolean web = "new".equals(value(game, "pay_type"));
        JSONObject cch = new JSONObject().put("product_id", r.param("order_no"))
                .put("product_name", r.param("order_name")).put("product_desc", r.param("order_name"));
        return ok(new JSONObject().put("no", no).put("type", value(game, "pay_type")).put("cch_data", cch.toString())
                .put("url", web ? game.get("pay_url") + "?no=" + no : ""));
    }

    private synchronized String active(SdkServer.Request r) throws Exception {
        Map<String, String> game = games.get(r.param("key"));
        if (game == null || !activations.containsKey(r.param("app_active"))) {
            return refuse(1005, "激活信息不存在");
        }
        return ok(new JSONObject().put("url", value(game, "qq_url")).put("a_qq_group_key", value(game, "a_qq_group_key"))
                .put("code_id", value(game, "code_id")));
    }

    private synchronized String group(SdkServer.Request r) throws Exception {
        String uid = activations.get(r.param("app_active"));
        if (uid == null) {
            return refuse(1005, "激活信息不存在");
        }
        return ok(new JSONObject().put("state", groupMembers.contains(uid) ? "1" : "0"));
    }

    /** Event and error reports: kept in the server's received list. */
    private String stored(SdkServer.Request r) throws Exception {
        return ok(new JSONObject());
    }

    private static String value(Map<String, String> game, String key) {
        String value = game.get(key);
        return value == null ? "" : value;
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 200).put("msg", "").put("data", data).toString();
    }

    private static String refuse(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
