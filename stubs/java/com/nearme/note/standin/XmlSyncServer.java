/*
 * Stand-in for the old note sync server (XML protocol of com.nearme.note.syncronize).
 * A small local HTTP server on 127.0.0.1 that keeps notes and their files per account and answers
 * the multipart posts of gzip-compressed XML the app sends (part "none", file name "xml_str", then
 * one part per uploaded file named as the note XML names it):
 *   GetSessionId              <ukey> (the account token) -> <sessionId>, <ssoid>; 401 for an unknown token
 *   BackUp_notes;jsessionid=  stores the notes and files (changed attributes only are merged in);
 *                             507 when the account's space would be exceeded, 401 for an unknown session
 *   Send_notes_list;jsessionid= compares the phone's list (guid, version, state) with what it holds and
 *                             answers one command per note: 12 upload, 13 delete, 14 download and
 *                             overwrite, 15 download new, 16 rename local then download; notes stored
 *                             by a newer protocol version than the request's are left out, and the
 *                             answer is then 510 (data not compatible)
 *   GET files/<ssoid>/<guid>/<name> returns a stored file.
 * Answers are gzip-compressed XML, as the app reads them.
 * Point the app at it with System.setProperty("note.sync.url", server.baseUrl()) before
 * com.nearme.note.syncronize.NetDefines is first loaded.
 */
package com.nearme.note.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class XmlSyncServer {
    /** The protocol version this server speaks with the app (request attribute version="3"). */
    public static final int API_VERSION = 3;

    public static class Attr {
        public int type;
        public String guid;
        public long created;
        /** Text of a text attribute (newlines as <br>, as the app sends them). */
        public String text;
        /** Stored file names: data file (handwriting, doodle) and thumbnail or small gif. */
        public String dataName;
        public String thumbName;
    }

    public static class Note {
        public String guid;
        public int version = 1;
        public long updated;
        public long created;
        public int sort;
        public int createConsole;
        /** Protocol version of the client that stored it. */
        public int apiVersion = API_VERSION;
        public boolean deleted;
        public final List<Attr> attrs = new ArrayList<>();
    }

    private static class Account {
        String ssoid;
        long quota = Long.MAX_VALUE;
        final Map<String, Note> notes = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        long used() {
            long n = 0;
            for (byte[] f : files.values()) {
                n += f.length;
            }
            return n;
        }
    }

    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> bySsoid = new HashMap<>();
    private final Map<String, Account> bySession = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private final HttpServer server;

    public XmlSyncServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sync_note/getapi/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addAccount(String token, String ssoid) {
        Account a = new Account();
        a.ssoid = ssoid;
        byToken.put(token, a);
        bySsoid.put(ssoid, a);
    }

    /** Space the account may fill with files, in bytes. */
    public synchronized void setQuota(String token, long bytes) {
        byToken.get(token).quota = bytes;
    }

    /** A note (and its files) that another phone of the account stored. */
    public synchronized void putNote(String token, Note note, Map<String, byte[]> files) {
        Account a = byToken.get(token);
        a.notes.put(note.guid, note);
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            a.files.put(note.guid + "/" + f.getKey(), f.getValue());
        }
    }

    public synchronized Note note(String token, String guid) {
        return byToken.get(token).notes.get(guid);
    }

    public synchronized byte[] file(String token, String guid, String name) {
        return byToken.get(token).files.get(guid + "/" + name);
    }

    /** The request names (and statuses) answered so far, e.g. "BackUp_notes 200". */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        byte[] body = new byte[0];
        String path = ex.getRequestURI().getRawPath();
        String call = path.substring(path.lastIndexOf("/getapi/") + 8);
        String session = null;
        int semi = call.indexOf(";jsessionid=");
        if (semi >= 0) {
            session = call.substring(semi + ";jsessionid=".length());
            call = call.substring(0, semi);
        }
        try {
            byte[] in = readAll(ex.getRequestBody());
            synchronized (this) {
                if ("GET".equals(ex.getRequestMethod()) && call.startsWith("files/")) {
                    String[] p = call.split("/", 4);
                    Account a = bySsoid.get(p[1]);
                    byte[] f = a == null ? null : a.files.get(p[2] + "/" + p[3]);
                    status = f == null ? 404 : 200;
                    if (f != null) {
                        body = f;
                    }
                    calls.add("file " + status);
                } else {
                    Map<String, byte[]> parts = parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), in);
                    String xml = new String(gunzip(parts.remove("none")), StandardCharsets.UTF_8);
                    StringBuilder out = new StringBuilder();
                    status = answer(call, session, xml, parts, out);
                    calls.add(call + " " + status);
                    if (out.length() > 0) {
                        body = gzip(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + out
                                + "</response>").getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (RuntimeException | IOException e) {
            status = 400;
            body = new byte[0];
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private int answer(String call, String session, String xml, Map<String, byte[]> parts, StringBuilder out) {
        if ("GetSessionId".equals(call)) {
            Account a = byToken.get(tag(xml, "ukey"));
            if (a == null) {
                return 401;
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            bySession.put(id, a);
            out.append("<result>200</result><sessionId>").append(id).append("</sessionId><ssoid>")
                    .append(a.ssoid).append("</ssoid>");
            return 200;
        }
        Account a = session == null ? null : bySession.get(session);
        if (a == null) {
            return 401;
        }
        int requestVersion = requestVersion(xml);
        if ("BackUp_notes".equals(call)) {
            long incoming = 0;
            for (byte[] p : parts.values()) {
                incoming += p.length;
            }
            if (a.used() + incoming > a.quota) {
                return 507;
            }
            String guid = null;
            for (String noteXml : elements(xml, "note")) {
                guid = store(a, noteXml, requestVersion);
            }
            for (Map.Entry<String, byte[]> p : parts.entrySet()) {
                a.files.put(guid + "/" + p.getKey(), p.getValue());
            }
            out.append("<result>200</result><note_guid>").append(guid).append("</note_guid>");
            return 200;
        }
        if ("Send_notes_list".equals(call)) {
            boolean incompatible = false;
            Map<String, Boolean> listed = new HashMap<>();
            out.append("<sessionid>").append(session).append("</sessionid><list>");
            for (String noteXml : elements(xml, "note")) {
                String guid = tag(noteXml, "note_guid");
                int version = Integer.parseInt(tag(noteXml, "note_version"));
                int state = Integer.parseInt(tag(noteXml, "note_state"));
                listed.put(guid, true);
                Note held = a.notes.get(guid);
                int command = 0;
                if (state == 2) {
                    // deleted on the phone: deleted here too, and the phone removes it for good
                    if (held != null) {
                        held.deleted = true;
                    }
                    command = 13;
                } else if (held == null) {
                    command = 12;
                } else if (held.deleted) {
                    command = 13;
                } else if (held.apiVersion > requestVersion) {
                    incompatible = true;
                } else if (held.version > version) {
                    command = state == 1 ? 16 : 14;
                } else if (state == 1) {
                    command = 12;
                }
                if (command == 12 || command == 13) {
                    out.append("<note><note_guid>").append(guid).append("</note_guid><note_state>")
                            .append(command).append("</note_state></note>");
                } else if (command != 0) {
                    appendNote(out, a, held, command);
                }
            }
            for (Note held : a.notes.values()) {
                if (held.deleted || listed.containsKey(held.guid)) {
                    continue;
                }
                if (held.apiVersion > requestVersion) {
                    incompatible = true;
                } else {
                    appendNote(out, a, held, 15);
                }
            }
            out.append("</list>");
            return incompatible ? 510 : 200;
        }
        return 404;
    }

    /** Merges one uploaded note into the account; returns its guid. */
    private String store(Account a, String noteXml, int requestVersion) {
        String guid = tag(noteXml, "note_guid");
        Note n = a.notes.get(guid);
        if (n == null || n.deleted) {
            n = new Note();
            n.guid = guid;
            a.notes.put(guid, n);
        }
        n.version = Integer.parseInt(tag(noteXml, "note_version"));
        n.updated = Long.parseLong(tag(noteXml, "note_updated"));
        n.created = Long.parseLong(tag(noteXml, "note_created"));
        n.sort = Integer.parseInt(tag(noteXml, "note_sort"));
        n.createConsole = Integer.parseInt(tag(noteXml, "create_console"));
        n.apiVersion = requestVersion;
        for (String attrXml : elements(noteXml, "attr")) {
            Attr at = new Attr();
            at.type = Integer.parseInt(tag(attrXml, "attr_type"));
            at.guid = tag(attrXml, "attr_guid");
            at.created = Long.parseLong(tag(attrXml, "attr_created"));
            int state = Integer.parseInt(tag(attrXml, "attr_state"));
            if (at.type == 2) {
                at.text = tag(attrXml, "attr_content");
            } else if (at.type == 0 || at.type == 1) {
                at.dataName = tag(attrXml, "attr_content");
            }
            if (at.type != 2) {
                at.thumbName = tag(attrXml, "attr_thumb_name");
            }
            for (int i = n.attrs.size() - 1; i >= 0; i--) {
                Attr old = n.attrs.get(i);
                if (old.type == at.type && (at.type == 2 || old.guid.equals(at.guid))) {
                    n.attrs.remove(i);
                }
            }
            if (state != 2) {
                n.attrs.add(at);
            }
        }
        return guid;
    }

    private void appendNote(StringBuilder out, Account a, Note n, int command) {
        String files = baseUrl() + "files/" + a.ssoid + "/" + n.guid + "/";
        out.append("<note><note_guid>").append(n.guid).append("</note_guid><note_state>").append(command)
                .append("</note_state><note_version>").append(n.version).append("</note_version><note_updated>")
                .append(n.updated).append("</note_updated><note_created>").append(n.created)
                .append("</note_created><note_sort>").append(n.sort).append("</note_sort><create_console>")
                .append(n.createConsole).append("</create_console>");
        for (Attr at : n.attrs) {
            out.append("<attr><attr_created>").append(at.created).append("</attr_created><attr_state>")
                    .append(command).append("</attr_state><attr_type>").append(at.type)
                    .append("</attr_type><attr_guid>").append(at.guid).append("</attr_guid>");
            if (at.type == 2) {
                out.append("<data_len>0</data_len><attr_content><![CDATA[").append(at.text)
                        .append("]]></attr_content>");
            } else {
                if (at.dataName != null) {
                    out.append("<data_len>").append(length(a, n.guid, at.dataName)).append("</data_len><attr_content>")
                            .append(files).append(at.dataName).append("</attr_content>");
                }
                if (at.thumbName != null) {
                    out.append("<attr_thumb_len>").append(length(a, n.guid, at.thumbName))
                            .append("</attr_thumb_len><attr_thumb_name>").append(files).append(at.thumbName)
                            .append("</attr_thumb_name>");
                }
            }
            out.append("</attr>");
        }
        out.append("</note>");
    }

    private static int length(Account a, String guid, String name) {
        byte[] f = a.files.get(guid + "/" + name);
        return f == null ? 0 : f.length;
    }

    private static int requestVersion(String xml) {
        Matcher m = Pattern.compile("<request[^>]*version=\"(\\d+)\"").matcher(xml);
        return m.find() ? Integer.parseInt(m.group(1)) : API_VERSION;
    }

    /** Text of the first element named tag (CDATA unwrapped), or null. */
    private static String tag(String xml, String tag) {
        List<String> all = elements(xml, tag);
        if (all.isEmpty()) {
            return null;
        }
        String v = all.get(0);
        if (v.startsWith("<![CDATA[") && v.endsWith("]]>")) {
            v = v.substring(9, v.length() - 3);
        }
        return v;
    }

    private static List<String> elements(String xml, String tag) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }

    /** Parts of a multipart/form-data body by their name. */
    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!bm.find()) {
            return parts;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (nm.find()) {
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // the CRLF before the delimiter
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(nm.group(1), data);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(data);
        }
        return bos.toByteArray();
    }
}
