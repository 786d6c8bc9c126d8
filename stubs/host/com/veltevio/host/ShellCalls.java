package com.veltevio.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shell's real-name service (auth.torvato.example: service token, real-name
 * info, minors' monthly pay total, real-name form) and the push list (m_push), on the server
 * stand-in ({@link SdkServer}). Replies are {"code":200,"msg":"","data":...}; a refusal has
 * another code and a Chinese msg. Real names are kept by user id; age comes from the ID number.
 */
public class ShellCalls {

    /** uid -> ID number of a user who passed real-name. */
    public final Map<String, String> idCards = new HashMap<String, String>();
    /** uids whose guardian is on record. */
    public final Set<String> guarded = new HashSet<String>();
    /** uid -> amount paid this month. */
    public final Map<String, Integer> paid = new HashMap<String, Integer>();
    /** The pushes the push list answers, as stored: id, push_title, push_desc, push_type, ...; one from the start. */
    public final List<JSONObject> pushes = new ArrayList<JSONObject>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private int nextToken = 1;

    ShellCalls(SdkServer server) {
        server.on("usertoken", this::userToken);
        server.on("userauthinfo", this::userAuthInfo);
        server.on("userpaylimit", this::userPayLimit);
        server.on("userrealname", this::userRealName);
        server.on("m_push", this::push);

        pushes.add(new JSONObject(Map.of("id", 1, "push_title", "新服开启", "push_desc", "新服今日开启，登录即送礼包",
                "push_type", "2", "dst_url", "http://www.example.com/news")));
    }

    private synchronized String userToken(SdkServer.Request r) throws Exception {
        String uid = r.param("uid");
        if (uid.isEmpty() || uid.equals("0") || r.param("token").isEmpty()) {
            return reply(401, "未登录", null);
        }
        String token = "st" + (nextToken++);
        tokens.put(token, uid);
        return reply(200, "", token);
    }

    private synchronized String userAuthInfo(SdkServer.Request r) throws Exception {
        String uid = tokens.get(r.param("token"));
        if (uid == null) {
            return reply(401, "token无效", null);
        }
        String idCard = idCards.get(uid);
        int age = idCard == null ? 0 : age(idCard);
        return reply(200, "", new JSONObject().put("has_name_auth", idCard != null).put("is_adult", age >= 18)
                .put("age", age).put("has_guard", guarded.contains(uid)));
    }

    private synchronized String userPayLimit(SdkServer.Request r) throws Exception {
        String uid = tokens.get(r.param("token"));
        if (uid == null) {
            return reply(401, "token无效", null);
        }
        Integer amount = paid.get(uid);
        return reply(200, "", new JSONObject().put("amount", amount == null ? 0 : amount));
    }

    private synchronized String userRealName(SdkServer.Request r) throws Exception {
        String idCard = r.param("id_card");
        if (r.param("uid").isEmpty() || r.param("uid").equals("0")) {
            return reply(401, "未登录", null);
        }
        if (r.param("name").trim().isEmpty() || age(idCard) < 0) {
            return reply(400, "姓名或身份证号码有误", null);
        }
        idCards.put(r.param("uid"), idCard);
        return reply(200, "", "");
    }

    private synchronized String push(SdkServer.Request r) throws Exception {
        return reply(200, "", new JSONArray(pushes));
    }

    /** Age from an 18-digit ID number's birth date; -1 if it has none. */
    private static int age(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(format.parse(idCard.substring(6, 14)));
        } catch (Exception e) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DATE) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DATE)) {
            age--;
        }
        return age;
    }

    private static String reply(int code, String msg, Object data) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }
}
