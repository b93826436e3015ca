/*
 * Stand-in for the statistics upload server (com.oppo.statistics.net.ServerClient).
 * A small local HTTP server on 127.0.0.1 that takes the uploads the statistics code posts to
 * <base>/<endpoint> (XML bodies "<request><action .../>...</request>" and URL-encoded flat
 * bodies with records split by "##\t\t##" and fields by "#\t#"), keeps every record it receives
 * per endpoint and answers "<response><size>N</size></response>" with N the number of records
 * it received in that upload.
 * Point the app at it with System.setProperty("com.oppo.statistics.host", server.baseUrl()).
 */
package com.oppo.statistics.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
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

import javax.xml.parsers.DocumentBuilderFactory;

public class StatisticsServer {

    private static final String PATH = "/statistics/";

    private final Map<String, List<String>> records = new HashMap<>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL the statistics code appends its endpoint names to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** Records received so far at an endpoint (e.g. "SpecialClickController"), in order. */
    public synchronized List<String> records(String endpoint) {
        List<String> list = records.get(endpoint);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        String body = read(exchange.getRequestBody());
        List<String> received;
        int status = 200;
        try {
            received = parse(body);
        } catch (Exception e) {
            received = null;
            status = 400;
        }
        String reply = "";
        if (received != null) {
            synchronized (this) {
                records.computeIfAbsent(endpoint, k -> new ArrayList<>()).addAll(received);
            }
            reply = "<response><size>" + received.size() + "</size></response>";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static List<String> parse(String body) throws Exception {
        List<String> list = new ArrayList<>();
        if (body.startsWith("<")) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                StringBuilder record = new StringBuilder(node.getNodeName());
                NamedNodeMap attrs = node.getAttributes();
                for (int j = 0; j < attrs.getLength(); j++) {
                    record.append(' ').append(attrs.item(j).getNodeName()).append('=')
                            .append(attrs.item(j).getNodeValue());
                }
                list.add(record.toString());
            }
        } else {
            String flat = URLDecoder.decode(body, "UTF-8");
            if (!flat.isEmpty()) {
                for (String record : flat.split("##\t\t##", -1)) {
                    list.add(record.replace("#\t#", "|"));
                }
            }
        }
        return list;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
