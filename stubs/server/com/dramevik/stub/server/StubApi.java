// Stand-in for the app's backend, its API (api.app.example, conf.app.example): answers ApiInterface's calls from data.json.
package com.dramevik.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.Headers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class StubApi {

    /** A refused call: status is the BaseNetBean StatusCode (or the page's HTTP status). */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final long SMS_LIFETIME = 5 * 60 * 1000L;

    private final File dataFile;
    private final SecureRandom random = new SecureRandom();
    private JSONObject data;
    private final Map<String, String> smsCodes = new HashMap<>();  // phone -> latest code
    private final Map<String, Long> smsTimes = new HashMap<>();
    private final Map<String, Integer> issued = new HashMap<>();   // every SignToken -> user id
    private final Set<String> live = new HashSet<>();              // tokens not logged out

    StubApi(File dataFile) {
        this.dataFile = dataFile;
        reset();
    }

    synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            // New users, used coupons and voice settings change only this in-memory copy and are
            // never written back to data.json. Unlike a real backend's stored data, they are lost
            // at the next reset.
            data = JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile.getAbsolutePath(), e);
        }
        smsCodes.clear();
        smsTimes.clear();
        live.clear(); // issued is kept: a stale token may still sign a login
    }

    synchronized void dropConfig() {
        data.remove("Config");
    }

    synchronized void setMustUpdate(boolean must) {
        data.getJSONObject("Version").put("IsMust", must ? 1 : 0);
    }

    synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** One POST: the BaseNetBean JSON, or null for a path the backend does not have. */
    synchronized String call(String path, Headers headers, byte[] body, String contentType) {
        String p = path.replaceAll("^/+", "").toLowerCase();
        String bodyText = new String(body, StandardCharsets.UTF_8);
        Map<String, Object> f = new LinkedHashMap<>();
        String signed = bodyText;
        if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            StringBuilder sb = new StringBuilder();
            for (String pair : bodyText.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                f.put(name, value);
                if (sb.length() > 0) sb.append('&');
                sb.append(name).append('=').append(value);
            }
            signed = sb.toString();
        } else if (!bodyText.trim().isEmpty()) {
            try {
                f = JSON.parseObject(bodyText);
            } catch (RuntimeException e) {
                return fail(400, "请求格式错误");
            }
        }
        try {
            if (p.equals("api/conf")) return ok(conf(f));
            if (p.equals("api/common/sendsms")) return ok(sendSms(f));
            if (p.equals("api/user/login")) {
                checkSign(headers, signed, true);
                return ok(login(f));
            }
            if (!Arrays.asList("api/user/getinfo", "api/user/logout", "api/store/businessgetstoremanagementdata",
                    "api/store/businessgetstoreinfo", "api/user/businesssetisvoice", "api/user/apprequestvoice",
                    "api/consumption/businessgetconsumptioninfo", "api/coupon/getusercoupon",
                    "api/coupon/businessusercouponused").contains(p)) {
                return null;
            }
            String token = checkSign(headers, signed, false);
            JSONObject user = user(issued.get(token));
            Object uid = field(f, "Uid");
            if (uid != null && toInt(uid) != user.getIntValue("Id")) throw new Refused(403, "用户不匹配");
            if (p.equals("api/user/getinfo")) return ok(userInfo(user));
            if (p.equals("api/user/logout")) {
                live.remove(token);
                return ok(null);
            }
            JSONObject member = membership(user, toInt(field(f, "StoreId")));
            JSONObject store = store(member.getIntValue("StoreId"));
            if (p.startsWith("api/store/")) return ok(storeData(user, member, store));
            if (p.equals("api/user/businesssetisvoice") || p.equals("api/user/apprequestvoice")) {
                store.put("IsVoice", toBool(field(f, "IsVoice")));
                JSONObject r = new JSONObject(true);
                r.put("StoreId", store.get("StoreId"));
                r.put("IsVoice", store.get("IsVoice"));
                return ok(r);
            }
            if (p.equals("api/consumption/businessgetconsumptioninfo")) return ok(order(store, field(f, "ConsumptionId")));
            if (p.equals("api/coupon/getusercoupon")) return ok(coupon(store, field(f, "CouponCode")));
            return ok(useCoupons(store, f));
        } catch (Refused r) {
            return fail(r.status, r.getMessage());
        }
    }

    // ---- signature (CommonInterceptor's rule) ----

    /** Returns the token the request was signed with; a login may sign with no user's token. */
    private String checkSign(Headers h, String bodyText, boolean login) {
        String userid = h.getFirst("userid");
        String timestamp = h.getFirst("timestamp");
        String nonce = h.getFirst("nonce") == null ? "" : h.getFirst("nonce");
        String signature = h.getFirst("signature");
        if (userid == null || timestamp == null || signature == null) throw new Refused(403, "签名缺失");
        int uid;
        try {
            uid = Integer.parseInt(userid.trim());
        } catch (NumberFormatException e) {
            throw new Refused(403, "签名无效");
        }
        List<String> tokens = new ArrayList<>();
        if (login) tokens.addAll(Arrays.asList("", "null"));
        for (Map.Entry<String, Integer> e : issued.entrySet()) {
            if (e.getValue() == uid && (login || live.contains(e.getKey()))) tokens.add(e.getKey());
        }
        for (String token : tokens) {
            if (sign(timestamp, nonce, userid, token, bodyText).equalsIgnoreCase(signature.trim())) return token;
        }
        throw new Refused(403, "登录已失效，请重新登录");
    }

    static String sign(String timestamp, String nonce, String userid, String token, String bodyText) {
        String text = (timestamp + nonce + userid + token + bodyText).replaceAll(" ", "");
        try {
            char[] chars = URLEncoder.encode(text, "utf-8").toUpperCase().trim().toCharArray();
            Arrays.sort(chars);
            byte[] md5 = MessageDigest.getInstance("MD5").digest(new String(chars).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) hex.append(String.format("%02X", b & 0xff));
            return hex.toString();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- calls ----

    private JSONObject conf(Map<String, Object> f) {
        if (data.getJSONObject("Config") == null) return null;
        JSONObject r = new JSONObject(true);
        r.putAll(data.getJSONObject("Config"));
        JSONObject v = data.getJSONObject("Version");
        boolean newer = compareVersions(String.valueOf(field(f, "VersionNo")), v.getString("VersionNo")) < 0;
        r.put("IsNewVersion", newer);
        if (newer) {
            r.put("VersionNo", v.getString("VersionNo"));
            r.put("VersionName", v.getString("VersionName"));
            r.put("VersionInfo", v.getString("VersionInfo"));
            r.put("DownUrl", url(v.getString("File")));
            r.put("IsMust", v.getIntValue("IsMust"));
        }
        return r;
    }

    private Object sendSms(Map<String, Object> f) {
        String phone = String.valueOf(field(f, "Mobile"));
        if (!phone.matches("1[3-9]\\d{9}")) throw new Refused(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsTimes.put(phone, System.currentTimeMillis());
        // The code is only printed to standard output, and no text message goes to the phone as it
        // would from a real SMS service. lastSmsCode is the way to read it back.
        System.out.println("SMS to " + phone + ": " + code);
        return null;
    }

    private JSONObject login(Map<String, Object> f) {
        int type = toInt(field(f, "LoginType"));
        JSONObject user;
        if (type == 0) {
            String phone = str(field(f, "Mobile"));
            String code = smsCodes.get(phone);
            if (!phone.matches("1[3-9]\\d{9}")) throw new Refused(400, "手机号格式不正确");
            if (code == null || !code.equals(str(field(f, "SmsCode")))) throw new Refused(400, "验证码错误");
            if (System.currentTimeMillis() - smsTimes.get(phone) > SMS_LIFETIME) throw new Refused(400, "验证码已过期");
            smsCodes.remove(phone);
            user = userByPhone(phone);
            if (user == null) user = newUser(phone, "用户" + phone.substring(7), "");
        } else if (type >= 1 && type <= 3) {
            String openId = str(field(f, "OpenId"));
            if (openId.isEmpty()) throw new Refused(400, "授权信息缺失");
            user = null;
            for (Object o : data.getJSONArray("Users")) {
                JSONObject ids = ((JSONObject) o).getJSONObject("OpenIds");
                if (ids != null && openId.equals(ids.getString(String.valueOf(type)))) user = (JSONObject) o;
            }
            if (user == null) {
                user = newUser("", str(field(f, "UserName")), str(field(f, "UserImg")));
                user.getJSONObject("OpenIds").put(String.valueOf(type), openId);
            }
        } else {
            throw new Refused(400, "不支持的登录方式");
        }
        return userLogin(user, newToken(user.getIntValue("Id")));
    }

    private JSONObject newUser(String phone, String name, String img) {
        int id = 0;
        for (Object o : data.getJSONArray("Users")) id = Math.max(id, ((JSONObject) o).getIntValue("Id"));
        JSONObject u = new JSONObject(true);
        u.put("Id", id + 1);
        u.put("Phone", phone);
        u.put("UserName", name.isEmpty() ? "用户" + (id + 1) : name);
        u.put("UserImg", img);
        u.put("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        u.put("OpenIds", new JSONObject());
        u.put("Stores", new JSONArray());
        data.getJSONArray("Users").add(u);
        return u;
    }

    String newToken(int uid) {
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        issued.put(token, uid);
        live.add(token);
        return token;
    }

    private JSONObject userLogin(JSONObject user, String token) {
        JSONObject r = new JSONObject(true);
        r.put("Id", user.get("Id"));
        r.put("UserName", user.get("UserName"));
        r.put("UserImg", url(user.getString("UserImg")));
        r.put("UserSex", user.getIntValue("UserSex"));
        r.put("UserMobile", user.getString("Phone"));
        r.put("UserLevel", user.getIntValue("UserLevel"));
        r.put("SignToken", token);
        JSONArray stores = new JSONArray();
        for (Object o : user.getJSONArray("Stores")) {
            JSONObject m = (JSONObject) o;
            JSONObject s = store(m.getIntValue("StoreId"));
            JSONObject userStore = new JSONObject(true);
            userStore.put("StoreUserName", m.get("StoreUserName"));
            userStore.put("StoreId", s.get("StoreId"));
            userStore.put("StoreName", s.get("StoreName"));
            userStore.put("StoreLogo", url(s.getString("Logo")));
            userStore.put("UserType", m.getIntValue("UserType"));
            userStore.put("TenantId", s.getIntValue("TenantId"));
            stores.add(userStore);
            if (stores.size() == 1) {
                r.put("StoreName", s.get("StoreName"));
                r.put("StoreLogo", url(s.getString("Logo")));
                r.put("StoreMobile", s.get("StoreMobile"));
            }
        }
        r.put("UserStores", stores);
        return r;
    }

    private JSONObject userInfo(JSONObject user) {
        JSONObject r = new JSONObject(true);
        r.put("Id", user.get("Id"));
        r.put("UserName", user.get("UserName"));
        r.put("UserImg", url(user.getString("UserImg")));
        r.put("UserSex", user.getIntValue("UserSex"));
        r.put("UserLevel", user.getIntValue("UserLevel"));
        r.put("CreateDate", user.get("CreateDate"));
        JSONArray stores = user.getJSONArray("Stores");
        if (!stores.isEmpty()) {
            JSONObject m = stores.getJSONObject(0);
            JSONObject s = store(m.getIntValue("StoreId"));
            r.put("UserType", m.getIntValue("UserType"));
            r.put("StoreUserName", m.get("StoreUserName"));
            r.put("StoreId", s.get("StoreId"));
            r.put("StoreName", s.get("StoreName"));
            r.put("StoreLogo", url(s.getString("Logo")));
            r.put("TenantId", s.getIntValue("TenantId"));
        }
        return r;
    }

    private JSONObject storeData(JSONObject user, JSONObject member, JSONObject store) {
        int admins = 0;
        for (Object o : data.getJSONArray("Users")) {
            for (Object m : ((JSONObject) o).getJSONArray("Stores")) {
                JSONObject mm = (JSONObject) m;
                if (mm.getIntValue("StoreId") == store.getIntValue("StoreId") && mm.getIntValue("UserType") == 1) admins++;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("StoreName", store.get("StoreName"));
        r.put("StoreLogo", url(store.getString("Logo")));
        r.put("UserName", user.get("UserName"));
        r.put("StoreUserName", member.get("StoreUserName"));
        r.put("AdminCount", String.valueOf(admins));
        r.put("IsVoice", store.getBooleanValue("IsVoice"));
        return r;
    }

    private JSONObject order(JSONObject store, Object consumptionId) {
        for (Object o : data.getJSONArray("Orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("StoreId") == store.getIntValue("StoreId")
                    && order.getString("ConsumptionId").equals(str(consumptionId).trim())) {
                JSONObject r = order.clone();
                r.remove("StoreId");
                return r;
            }
        }
        throw new Refused(404, "订单不存在");
    }

    /** A usable coupon of the store; null (no Data) for a used or unknown code. */
    private JSONObject coupon(JSONObject store, Object code) {
        for (Object o : data.getJSONArray("Coupons")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("Code").equals(str(code).trim()) && c.getIntValue("StoreId") == store.getIntValue("StoreId")
                    && !c.getBooleanValue("Used")) {
                JSONObject coupon = c.getJSONObject("Coupon").clone();
                if (coupon.containsKey("CouponImg")) coupon.put("CouponImg", url(coupon.getString("CouponImg")));
                coupon.put("StoreLogo", url(store.getString("Logo")));
                JSONObject r = new JSONObject(true);
                r.put("CardId", c.get("CardId"));
                r.put("UserId", c.get("UserId"));
                r.put("Coupon", coupon);
                return r;
            }
        }
        return null;
    }

    /** Writes off the coupons of one member card, all or none; a used one refuses the call. */
    private JSONObject useCoupons(JSONObject store, Map<String, Object> f) {
        Object ids = field(f, "CouponIds");
        if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) throw new Refused(400, "未选择优惠券");
        List<JSONObject> found = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            JSONObject hit = null;
            for (Object o : data.getJSONArray("Coupons")) {
                JSONObject c = (JSONObject) o;
                if (c.getJSONObject("Coupon").getIntValue("Id") == toInt(id)
                        && c.getIntValue("StoreId") == store.getIntValue("StoreId")) hit = c;
            }
            if (hit == null) throw new Refused(404, "优惠券不存在");
            if (hit.getBooleanValue("Used")) throw new Refused(400, "优惠券已使用");
            if (hit.getIntValue("UserId") != toInt(field(f, "UserId")) || hit.getIntValue("CardId") != toInt(field(f, "CardId"))) {
                throw new Refused(400, "优惠券与会员不符");
            }
            found.add(hit);
        }
        for (JSONObject c : found) c.put("Used", true);
        JSONObject r = new JSONObject(true);
        r.put("StoreId", store.get("StoreId"));
        r.put("CouponIds", ids);
        r.put("UsedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return r;
    }

    // ---- for the QR pages and the host ----

    /** The login QR opened by a signed-in user: the message for the terminal, with a new SignToken. */
    synchronized JSONObject terminalLogin(String userid, String token) {
        Integer uid = token == null ? null : issued.get(token);
        if (uid == null || !live.contains(token) || !String.valueOf(uid).equals(str(userid).trim())) {
            throw new Refused(401, "请先登录");
        }
        JSONObject user = user(uid);
        if (user.getJSONArray("Stores").isEmpty()) throw new Refused(403, "该账号没有门店");
        JSONObject store = store(user.getJSONArray("Stores").getJSONObject(0).getIntValue("StoreId"));
        JSONObject m = new JSONObject(true);
        m.put("StoreId", store.get("StoreId"));
        m.put("Uid", uid);
        m.put("SignToken", newToken(uid));
        m.put("StoreName", store.get("StoreName"));
        return m;
    }

    synchronized void revoke(String token) {
        live.remove(token);
    }

    synchronized String storeName(int storeId) {
        return store(storeId).getString("StoreName");
    }

    /** A fresh session for the user with that phone: the UserLogin JSON, as api/User/Login answers it. */
    synchronized String signIn(String phone) {
        JSONObject user = userByPhone(phone);
        if (user == null) throw new IllegalArgumentException("no user with phone " + phone);
        return userLogin(user, newToken(user.getIntValue("Id"))).toJSONString();
    }

    // ---- data ----

    private JSONObject user(Integer id) {
        for (Object o : data.getJSONArray("Users")) {
            if (id != null && ((JSONObject) o).getIntValue("Id") == id) return (JSONObject) o;
        }
        throw new Refused(403, "用户不存在");
    }

    private JSONObject userByPhone(String phone) {
        for (Object o : data.getJSONArray("Users")) {
            if (phone.equals(((JSONObject) o).getString("Phone"))) return (JSONObject) o;
        }
        return null;
    }

    private JSONObject store(int id) {
        for (Object o : data.getJSONArray("Stores")) {
            if (((JSONObject) o).getIntValue("StoreId") == id) return (JSONObject) o;
        }
        throw new Refused(404, "门店不存在");
    }

    private JSONObject membership(JSONObject user, int storeId) {
        for (Object o : user.getJSONArray("Stores")) {
            if (((JSONObject) o).getIntValue("StoreId") == storeId) return (JSONObject) o;
        }
        throw new Refused(400, "无权访问该门店");
    }

    private String url(String file) {
        if (file == null || file.isEmpty() || file.startsWith("http")) return file == null ? "" : file;
        return data.getString("FileBase") + file;
    }

    // ---- helpers ----

    /** A field by name; a JSON body's keys may come in another case (fastjson's getter names). */
    private static Object field(Map<String, Object> f, String name) {
        if (f.containsKey(name)) return f.get(name);
        for (Map.Entry<String, Object> e : f.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int toInt(Object o) {
        try {
            return new BigDecimal(str(o).trim()).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Refused(400, "参数错误: " + o);
        }
    }

    private static boolean toBool(Object o) {
        String s = str(o).trim();
        if (!s.equalsIgnoreCase("true") && !s.equalsIgnoreCase("false")) throw new Refused(400, "参数错误: " + o);
        return Boolean.parseBoolean(s);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String ok(Object result) {
        JSONObject r = new JSONObject(true);
        r.put("StatusCode", 200);
        r.put("Message", "成功");
        r.put("State", true);
        r.put("MsgType", 0);
        if (result != null) r.put("Data", result);
        return r.toJSONString();
    }

    static String fail(int code, String message) {
        JSONObject r = new JSONObject(true);
        r.put("StatusCode", code);
        r.put("Message", message);
        r.put("State", false);
        r.put("MsgType", 0);
        return r.toJSONString();
    }
}
