/*
 * Stand-in for the app's own server (api.app.example), which cannot be had here: a small HTTP
 * server on the JDK's built-in com.sun.net.httpserver, answering the calls of HomeService from
 * its own data file (xunji-data.json) in the server's {"code","msg","data"} format. Each issue
 * adds the endpoints of its jobs.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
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
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        JSONObject answer = new JSONObject();
        switch (path) {
            case "Xunji/Config/android":
                if (!"com.lorrovel.xunji".equals(form.get("appid"))) {
                    answer = fail(4001, "unknown appid");
                } else {
                    answer = ok(data.getJSONObject("config"));
                }
                break;
            default:
                answer = fail(404, "no such call: " + path);
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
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
