/*
 * Stand-in for the account server that the app's own sign-in and registration screens talk to
 * (com.nearme.note.view.SessionManager, RegPrivacyActivity's terms page).
 * A small local HTTP server on 127.0.0.1 that holds accounts (name -> password), the codes it has
 * "sent" to phone numbers and the terms page. It takes form posts to <base>login, <base>checkMobile
 * and <base>register and answers JSON whose "result" is 1001 on success or an error code:
 * 3031 unknown account, 3008 wrong password, 3004 phone already registered, 1503 bad phone number,
 * 1505 wrong code. GET <base>document/130/<page> returns the terms page.
 * Point the app at it with System.setProperty("com.nearme.note.usercenter.url", server.baseUrl()).
 */
package com.nearme.note.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * start binds the server to a free loopback port and must run before baseUrl or stop. handle logs
 * each call by the path after the prefix and works under the instance lock: document pages get the
 * fixed HTML, and any other call has its url-encoded body parsed into a form for answer, which
 * reads and changes the account and pending-code maps. An unknown call gives result 1400, and the
 * outcome is carried in the JSON behind HTTP 200. The login token is a name-based UUID of name and
 * password, so it repeats for the same account.
 */
public class AccountServer {
    private static final String PATH = "/usercenter/";

    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String[]> pendingCodes = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private int nextCode = 123456;
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public synchronized void addAccount(String name, String password) {
        accounts.put(name, password);
    }

    /** Names of the calls received so far ("login", "checkMobile", ...), in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(PATH.length());
        byte[] reply;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            calls.add(call);
            if (call.startsWith("document/")) {
                reply = "<html><head><title>Terms</title></head><body>Account terms of use.</body></html>"
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Map<String, String> form = parseForm(read(exchange.getRequestBody()));
                reply = answer(call, form).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JSONObject answer(String call, Map<String, String> form) {
        JSONObject json = new JSONObject();
        try {
            int result;
            switch (call) {
            case "login": {
                String name = form.get("userName");
                String stored = accounts.get(name);
                if (stored == null) {
                    result = 3031;
                } else if (!stored.equals(form.get("password"))) {
                    result = 3008;
                } else {
                    result = 1001;
                    json.put("userName", name);
                    json.put("token", UUID.nameUUIDFromBytes((name + stored).getBytes(StandardCharsets.UTF_8)).toString());
                }
                break;
            }
            case "checkMobile": {
                String mobile = form.get("mobile");
                if (mobile == null || !mobile.matches("[0-9]{11}")) {
                    result = 1503;
                } else if (accounts.containsKey(mobile)) {
                    result = 3004;
                } else {
                    result = 1001;
                    String code = String.valueOf(nextCode++);
                    String token = UUID.randomUUID().toString();
                    pendingCodes.put(mobile, new String[] {code, token});
                    json.put("authCode", code);
                    json.put("verifyCode", token);
                    json.put("deadline", 300);
                }
                break;
            }
            case "register": {
                String mobile = form.get("mobile");
                String[] pending = pendingCodes.get(mobile);
                if (pending == null || !pending[0].equals(form.get("authCode"))
                        || !pending[1].equals(form.get("verifyCode"))) {
                    result = 1505;
                } else {
                    result = 1001;
                    pendingCodes.remove(mobile);
                    accounts.put(mobile, form.get("password"));
                }
                break;
            }
            default:
                result = 1400;
                break;
            }
            json.put("result", String.valueOf(result));
            json.put("resultMsg", result == 1001 ? "ok" : "error " + result);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
