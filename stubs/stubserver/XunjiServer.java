/*
 * Stand-in for the app's own server (api.app.example), which cannot be had here: a small HTTP
 * server on the JDK's built-in com.sun.net.httpserver, answering the calls of HomeService from
 * its own data file (xunji-data.json) in the server's {"code","msg","data"} format, keeping in
 * memory what the calls change, and serving pictures, pages and small media files. Billing cannot
 * be had: orders stay unpaid unless a test calls markPaid.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class XunjiServer {
    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, String> weChatTokens = new HashMap<>();
    private final java.util.Random random = new java.util.Random();

    public XunjiServer(int port) throws IOException {
        try (InputStream in = XunjiServer.class.getResourceAsStream("xunji-data.json")) {
            data = JSONObject.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public XunjiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app through -Dxunji.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("multipart/")
                ? parseParts(body, type.substring(type.indexOf("boundary=") + 9))
                : parseForm(new String(body, StandardCharsets.UTF_8));
        if (exchange.getRequestURI().getRawQuery() != null) {
            form.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("img/avatar/") && avatars.containsKey(path.substring(11))) {
            reply(exchange, 200, "image/png", avatars.get(path.substring(11)));
            return;
        }
        if (path.startsWith("media/")) {
            serveMedia(exchange, path.substring(6));
            return;
        }
        if (path.equals("apk/xunji-" + data.getJSONObject("update").getString("version") + ".apk")) {
            reply(exchange, 200, "application/vnd.android.package-archive", filled(path));
            return;
        }
        if (path.startsWith("img/") || path.startsWith("page/")) {
            serveFile(exchange, path);
            return;
        }
        if (path.startsWith("sns/")) {
            send(exchange, weChat(path, form));
            return;
        }
        JSONObject answer;
        if (path.startsWith("Xunji/Column/") || path.equals("Xunji/search/recommand")) {
            answer = ok(page(columns(path.startsWith("Xunji/Column/") ? path.substring("Xunji/Column/".length()) : "recommend"), form));
            send(exchange, answer);
            return;
        }
        switch (path) {
            case "Xunji/Config/android":
                if (!"com.lorrovel.xunji".equals(form.get("appid"))) {
                    answer = fail(4001, "unknown appid");
                } else {
                    answer = ok(data.getJSONObject("config"));
                }
                break;
            case "Xunji/Home/lists_200":
                JSONObject home = new JSONObject();
                home.put("banner", data.getJSONArray("banner"));
                home.put("icons", data.getJSONArray("icons"));
                JSONArray sections = new JSONArray();
                for (Object o : data.getJSONArray("home")) {
                    JSONObject section = (JSONObject) o;
                    JSONArray all = columns(section.getString("list"));
                    JSONObject item = new JSONObject();
                    item.put("title", section.getString("title"));
                    item.put("url", section.getString("url"));
                    item.put("hasMore", all.size() > section.getIntValue("count") ? 1 : 0);
                    item.put("items", new JSONArray(all.subList(0, Math.min(all.size(), section.getIntValue("count")))));
                    sections.add(item);
                }
                home.put("dataList", sections);
                answer = ok(home);
                break;
            case "Xunji/Detail/column":
                JSONObject column = find("columns", form.get("product_id"));
                JSONObject reader = find("users", form.get("user_id"));
                if (column != null && reader != null && reader.getJSONArray("bought").contains(column.getString("id"))) {
                    column = (JSONObject) column.clone();
                    column.put("is_available", 1);
                }
                answer = column == null ? fail(4004, "no such column") : ok(column);
                break;
            case "Xunji/Pay/android":
                answer = ok(data.getJSONArray("payways"));
                break;
            case "Xunji/WxPay/pay":
            case "Xunji/PayPal/pay":
                JSONObject buyer = find("users", form.get("user_id"));
                JSONObject product = find("columns", form.get("product_id"));
                if (buyer == null || !buyer.getString("token").equals(form.get("token"))) {
                    answer = fail(1001, "登录已失效");
                } else if (product == null) {
                    answer = fail(4004, "no such column");
                } else {
                    JSONObject order = new JSONObject();
                    order.put("id", product.getString("id"));
                    order.put("order_id", "XJ" + System.currentTimeMillis() + data.getJSONArray("orders").size());
                    order.put("user_id", buyer.getString("uid"));
                    order.put("product_id", product.getString("id"));
                    order.put("title", product.getString("title"));
                    order.put("price", product.getString("price"));
                    order.put("img_url_compressed", product.getString("img_url_compressed"));
                    order.put("order_state", 0);
                    order.put("payment_type", path.contains("WxPay") ? 1 : 4);
                    order.put("created_at", java.time.LocalDate.now().toString());
                    data.getJSONArray("orders").add(order);
                    JSONObject pay = new JSONObject();
                    if (path.contains("WxPay")) {
                        pay.put("appid", "YOUR_WX_APP_ID");
                        pay.put("partnerid", "YOUR_WX_MCH_ID");
                        pay.put("prepayid", "prepay" + order.getString("order_id"));
                        pay.put("noncestr", Long.toHexString(random.nextLong()));
                        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        pay.put("package", "Sign=WXPay");
                        // The sign here is the Java hash of prepayid and noncestr, not WeChat
                        // Pay's signature over all the sorted fields with the merchant key, so the
                        // WeChat client would refuse this order.
                        pay.put("sign", Integer.toHexString((pay.getString("prepayid") + pay.getString("noncestr")).hashCode()));
                    } else {
                        pay.put("product_name", product.getString("title"));
                        pay.put("price", product.getDoubleValue("price"));
                        pay.put("currency_type", "USD");
                        pay.put("product_desc", product.getString("summary"));
                        pay.put("shipping_fee", "0");
                        pay.put("tax_fee", "0");
                        pay.put("custom", buyer.getString("uid"));
                        pay.put("invoiceNumber", order.getString("order_id"));
                    }
                    answer = ok(pay);
                }
                break;
            case "Xunji/PayPal/verify":
                answer = fail(4010, "订单未支付");
                break;
            case "Xunji/Resource/columnDetail":
                JSONObject detail = new JSONObject();
                detail.put("columnList", new JSONArray());
                detail.put("resList", page(resources(form.get("product_id"), "desc".equals(form.get("order_by")), form.get("user_id")), form));
                answer = ok(detail);
                break;
            case "Xunji/Detail/catalog":
                JSONObject catalog = new JSONObject();
                catalog.put("resList", resources(form.get("product_id"), false, form.get("user_id")));
                answer = ok(catalog);
                break;
            case "Xunji/Detail/audio":
            case "Xunji/Detail/video":
                JSONObject resource = find("resources", form.get("resource_id"));
                answer = resource == null ? fail(4004, "no such item") : ok(forReader(resource, form.get("user_id")));
                break;
            case "Xunji/Comment/lists":
                JSONArray comments = new JSONArray();
                for (Object o : data.getJSONArray("comments")) {
                    if (((JSONObject) o).getString("record_id").equals(form.get("resource_id"))) {
                        comments.add(0, o);
                    }
                }
                answer = ok(page(comments, form));
                break;
            case "Xunji/Comment/add":
                JSONObject user = find("users", form.get("user_id"));
                JSONObject item = find("resources", form.get("record_id"));
                if (user == null) {
                    answer = fail(1001, "请先登录");
                } else if (item == null || form.getOrDefault("content", "").trim().isEmpty()) {
                    answer = fail(4002, "评论内容不能为空");
                } else {
                    JSONObject comment = new JSONObject();
                    comment.put("id", String.valueOf(data.getJSONArray("comments").size() + 1));
                    comment.put("record_id", item.getString("id"));
                    comment.put("nick_name", user.getString("nickname"));
                    comment.put("avatar", user.getString("head_pic_small"));
                    comment.put("content", form.get("content").trim());
                    comment.put("created_at", java.time.LocalDate.now().toString());
                    data.getJSONArray("comments").add(comment);
                    item.put("comment_count", item.getIntValue("comment_count") + 1);
                    JSONObject added = new JSONObject();
                    added.put("id", comment.getString("id"));
                    answer = ok(added);
                }
                break;
            case "Xunji/User/verifyCode":
                String mobile = form.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    answer = fail(4005, "手机号格式不正确");
                } else {
                    sentCodes.put(mobile, String.format("%04d", random.nextInt(10000)));
                    answer = ok("");
                    answer.put("msg", "验证码已发送");
                }
                break;
            case "Xunji/User/login":
                String code = sentCodes.get(form.get("mobile"));
                if (code == null || !code.equals(form.get("verify_code"))) {
                    answer = fail(4003, "验证码错误");
                } else {
                    sentCodes.remove(form.get("mobile"));
                    answer = ok(user("mobile", form.get("mobile"), null));
                }
                break;
            case "Xunji/User/registerEmail":
                if (!form.getOrDefault("email", "").contains("@") || form.getOrDefault("password", "").length() < 6) {
                    answer = fail(4006, "邮箱或密码格式不正确");
                } else if (findBy("email", form.get("email")) != null) {
                    answer = fail(4007, "该邮箱已注册");
                } else {
                    answer = ok(withoutPassword(user("email", form.get("email"), form.get("password"))));
                }
                break;
            case "Xunji/User/loginEmail":
                JSONObject byEmail = findBy("email", form.get("email"));
                answer = byEmail == null || !byEmail.getString("password").equals(form.get("password"))
                        ? fail(4008, "邮箱或密码错误") : ok(withoutPassword(byEmail));
                break;
            case "Xunji/User/loginWx":
                answer = form.getOrDefault("openid", "").isEmpty() ? fail(4009, "微信登录失败") : ok(user("openid", form.get("openid"), null));
                break;
            case "Xunji/User/modify":
                JSONObject me = find("users", form.get("user_id"));
                if (me == null || !me.getString("token").equals(form.get("token"))) {
                    answer = fail(1001, "登录已失效");
                } else {
                    if (!form.getOrDefault("nickname", "").trim().isEmpty()) {
                        me.put("nickname", form.get("nickname").trim());
                    }
                    if (form.containsKey("files.bytes")) {
                        avatars.put(me.getString("uid"), form.get("files.bytes").getBytes(StandardCharsets.ISO_8859_1));
                        me.put("head_pic_small", "${base}img/avatar/" + me.getString("uid"));
                    }
                    answer = ok(me);
                }
                break;
            case "Xunji/Search/search":
                String keyword = form.getOrDefault("keyword", "").trim();
                JSONArray found = new JSONArray();
                for (Object o : data.getJSONArray("columns")) {
                    JSONObject c = (JSONObject) o;
                    if (!keyword.isEmpty() && (c.getString("title") + c.getString("summary") + c.getString("desc")).contains(keyword)) {
                        found.add(c);
                    }
                }
                answer = ok(page(found, form));
                break;
            case "Xunji/Update/index":
                answer = ok(data.getJSONObject("update"));
                break;
            case "Xunji/Message/lists":
                JSONArray messages = new JSONArray();
                for (Object o : data.getJSONArray("messages")) {
                    String to = ((JSONObject) o).getString("user_id");
                    if (to.isEmpty() || to.equals(form.get("user_id"))) {
                        messages.add(o);
                    }
                }
                answer = ok(page(messages, form));
                break;
            case "Xunji/Order/my":
                JSONArray orders = new JSONArray();
                for (Object o : data.getJSONArray("orders")) {
                    if (((JSONObject) o).getString("user_id").equals(form.get("user_id"))) {
                        orders.add(0, o);
                    }
                }
                answer = find("users", form.get("user_id")) == null ? fail(1001, "请先登录") : ok(page(orders, form));
                break;
            default:
                answer = fail(404, "no such call: " + path);
        }
        send(exchange, answer);
    }

    /**
     * WeChat's sign-in web API, a service that cannot be had here: a token for the code it is
     * given, with an openid made from the code, and the user info of the openid a token was given for.
     */
    private JSONObject weChat(String path, Map<String, String> form) {
        JSONObject answer = new JSONObject();
        String code = form.getOrDefault("code", "");
        String openid = form.getOrDefault("openid", "");
        // The access_token call looks only at the code: appid, secret and grant_type are not
        // checked, and the openid comes from the code's hash, so each new code gives a new openid,
        // unlike WeChat, which checks the app's id and secret and gives one user the same openid
        // under one app.
        if (path.equals("sns/oauth2/access_token") && !code.isEmpty()) {
            answer.put("access_token", Long.toHexString(random.nextLong()));
            // expires_in goes out as the string "7200", where WeChat's access_token answer gives
            // it as a number.
            answer.put("expires_in", "7200");
            answer.put("refresh_token", Long.toHexString(random.nextLong()));
            answer.put("openid", "wx" + Integer.toHexString(code.hashCode()));
            answer.put("scope", "snsapi_userinfo");
            weChatTokens.put(answer.getString("access_token"), answer.getString("openid"));
        } else if (path.equals("sns/userinfo") && openid.equals(weChatTokens.get(form.get("access_token")))) {
            answer.put("openid", openid);
            answer.put("nickname", "微信用户" + openid.substring(2));
            answer.put("sex", 0);
            answer.put("headimgurl", "");
            answer.put("unionid", "u" + openid);
        } else {
            // Every failure here gets WeChat's invalid-code error 40029: a missing code, an
            // unknown sns path, or a token that does not match the openid. WeChat reports token
            // errors under their own codes.
            answer.put("errcode", 40029);
            answer.put("errmsg", "invalid code");
        }
        return answer;
    }

    /** The entry of the given id in the named data list, or null. */
    private JSONObject find(String list, String id) {
        String key = "users".equals(list) ? "uid" : "id";
        for (Object o : data.getJSONArray(list)) {
            if (((JSONObject) o).getString(key).equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The items of a column by date, oldest first unless newestFirst, as the reader may see them. */
    private JSONArray resources(String productId, boolean newestFirst, String userId) {
        JSONArray result = new JSONArray();
        for (Object o : data.getJSONArray("resources")) {
            if (((JSONObject) o).getString("product_id").equals(productId)) {
                result.add(forReader((JSONObject) o, userId));
            }
        }
        result.sort((a, b) -> ((JSONObject) a).getString("created_at").compareTo(((JSONObject) b).getString("created_at")) * (newestFirst ? -1 : 1));
        return result;
    }

    /**
     * The item as the user sees it: a locked item of a column the user bought is available, and
     * a locked item of one the user did not buy comes without its media.
     */
    private JSONObject forReader(JSONObject item, String userId) {
        JSONObject reader = find("users", userId);
        JSONObject seen = (JSONObject) item.clone();
        if (item.getIntValue("is_available") == 0) {
            if (reader != null && reader.getJSONArray("bought").contains(item.getString("product_id"))) {
                seen.put("is_available", 1);
            } else {
                seen.put("audio_url", "");
                seen.put("video_url", "");
            }
        }
        return seen;
    }

    /** The user whose field has the value, or null. */
    private JSONObject findBy(String field, String value) {
        for (Object o : data.getJSONArray("users")) {
            if (value != null && value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The user as the app is given it: a server keeps the password to itself. */
    private static JSONObject withoutPassword(JSONObject user) {
        JSONObject shown = (JSONObject) user.clone();
        shown.remove("password");
        return shown;
    }

    /** The user whose field has the value; a new one, with a new token, when there is none. */
    private JSONObject user(String field, String value, String password) {
        JSONObject user = findBy(field, value);
        if (user == null) {
            user = new JSONObject();
            user.put("uid", String.valueOf(100 + data.getJSONArray("users").size()));
            user.put(field, value);
            user.put("password", password);
            user.put("nickname", "学员" + user.getString("uid"));
            user.put("head_pic_small", "");
            user.put("bought", new JSONArray());
            data.getJSONArray("users").add(user);
        }
        user.put("token", Long.toHexString(random.nextLong()));
        return user;
    }

    /**
     * Marks an order paid and its column bought. The billing service cannot be reached, so no call
     * of the app does this: only a test's own call.
     */
    public void markPaid(String orderId) {
        for (Object o : data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("order_id").equals(orderId)) {
                order.put("order_state", 1);
                find("users", order.getString("user_id")).getJSONArray("bought").add(order.getString("product_id"));
            }
        }
    }

    /** The code last sent to the mobile number, as the SMS would carry it. */
    public String codeSentTo(String mobile) {
        return sentCodes.get(mobile);
    }

    /** The columns on the named list. */
    private JSONArray columns(String list) {
        JSONArray result = new JSONArray();
        for (Object o : data.getJSONArray("columns")) {
            if (((JSONObject) o).getJSONArray("lists").contains(list)) {
                result.add(o);
            }
        }
        return result;
    }

    /** Page page_index (from 0) of page_size items; a missing or bad number counts as 0 and 10. */
    private static JSONArray page(JSONArray all, Map<String, String> form) {
        int index = number(form.get("page_index"), 0);
        int size = number(form.get("page_size"), 10);
        int from = Math.min(all.size(), index * size);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private void send(HttpExchange exchange, JSONObject answer) throws IOException {
        String text = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).replace("${base}", baseUrl());
        reply(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("page/") && data.getJSONObject("pages").containsKey(path.substring(5))) {
            reply(exchange, 200, "text/html; charset=utf-8", data.getJSONObject("pages").getString(path.substring(5)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream in = XunjiServer.class.getResourceAsStream(path)) {
            if (in == null) {
                reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                reply(exchange, 200, "image/png", readAll(in));
            }
        }
    }

    /**
     * A small media file for an item's audio or video URL (the item's id repeated to 64 KB), from
     * the byte a "bytes=N-" range asks for.
     */
    private void serveMedia(HttpExchange exchange, String name) throws IOException {
        JSONObject item = find("resources", name.replaceFirst("\\..*$", ""));
        if (item == null || !(item.getString("audio_url") + item.getString("video_url")).endsWith("media/" + name)) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] file = filled(item.getString("id"));
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") ? number(range.substring(6).replace("-", ""), 0) : 0;
        if (from > 0 && from < file.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            reply(exchange, 206, "application/octet-stream", java.util.Arrays.copyOfRange(file, from, file.length));
        } else {
            reply(exchange, 200, "application/octet-stream", file);
        }
    }

    /** 64 KB of the seed's bytes repeated. */
    private static byte[] filled(String seed) {
        byte[] file = new byte[64 * 1024];
        byte[] bytes = seed.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < file.length; i++) {
            file[i] = bytes[i % bytes.length];
        }
        return file;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject ok(Object value) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("msg", "");
        answer.put("data", value);
        return answer;
    }

    private static JSONObject fail(int code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** The parts of a multipart body; a file part's bytes go under its name plus ".bytes". */
    private static Map<String, String> parseParts(byte[] body, String boundary) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - 2);
            if (part.substring(0, split).contains("filename=")) {
                form.put(name.group(1) + ".bytes", value);
            } else {
                form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        XunjiServer server = new XunjiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
        System.out.println("server stand-in at " + server.baseUrl());
    }
}
