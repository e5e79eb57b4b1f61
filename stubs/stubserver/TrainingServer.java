package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A stand-in for the app's training server, for tests and tries on this machine. It listens on a
 * loopback port and answers the app's API at POST /trainapi/api/<method> (the form field "pa",
 * AES-encrypted JSON, or multipart for uploadImg), images at GET /trainapi/app/img?imgurl=<path>
 * and the info pages at GET /trainapi/app/dic?type=1..4. Its data lives in memory and starts from
 * the seed file stubs/seed.json (or the file named by the system property hgjy.seed).
 */
public class TrainingServer {
    private static final String KEY = "hgjy2018trainapi";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String[] DIC_TITLES = {"法律法规", "时事信息", "常用工具", "研讨交流"};
    private static final int[] COLOURS = {0x4E79A7, 0xF28E2B, 0xE15759, 0x76B7B2, 0x59A14F, 0xEDC948,
            0xB07AA1, 0xFF9DA7, 0x9C755F};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final TrainingStore store = new TrainingStore();
    private HttpServer server;

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port) with fresh seed data. */
    public static TrainingServer start(int port) throws IOException {
        final TrainingServer s = new TrainingServer();
        s.reset();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/trainapi/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        TrainingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.host());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the app as hgjy.host, e.g. "http://127.0.0.1:8080". */
    public String host() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops everything in memory and loads the seed file again. */
    public synchronized void reset() {
        store.load(System.getProperty("hgjy.seed", "stubs/seed.json"));
    }

    /** The last verify code made for this email by getVerifyCode, or null. */
    public synchronized String verifyCode(String email) {
        return store.verifyCode(email);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/trainapi/api/")) {
                api(ex, path.substring("/trainapi/api/".length()));
            } else if (path.equals("/trainapi/app/img")) {
                image(ex, query(ex, "imgurl"));
            } else if (path.equals("/trainapi/app/dic")) {
                dic(ex, query(ex, "type"));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method) throws IOException {
        if (!TrainingStore.METHODS.contains(method)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> reply;
        if ("uploadImg".equals(method)) {
            Map<String, byte[]> parts = type != null && type.contains("boundary=")
                    ? multipart(body, type) : new HashMap<String, byte[]>();
            byte[] id = parts.get("id");
            reply = store.uploadImg(id == null ? null : new String(id, UTF8).trim(), parts.get("img"));
        } else {
            JsonObject params = decrypt(form(new String(body, UTF8), "pa"));
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            reply = params == null ? TrainingStore.fail("参数错误")
                    : store.call(method, params, hostHeader == null ? host() : "http://" + hostHeader);
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(UTF8));
    }

    /**
     * Course pages and covers are solid-colour PNGs made here, one colour per page; avatars are the
     * uploaded bytes.
     */
    private void image(HttpExchange ex, String path) throws IOException {
        String[] parts = path == null ? new String[0] : path.replace('\\', '/').split("/");
        if (parts.length == 3 && parts[0].equals("course") && store.pageCount(parts[1]) > 0) {
            int index = store.courseIndex(parts[1]);
            if (parts[2].equals("cover.png")) {
                send(ex, 200, "image/png", png(240, 160, COLOURS[index % COLOURS.length]));
                return;
            }
            String seq = parts[2].endsWith(".png") ? parts[2].substring(0, parts[2].length() - 4) : "";
            if (seq.matches("\\d{1,4}") && Integer.parseInt(seq) >= 1
                    && Integer.parseInt(seq) <= store.pageCount(parts[1])) {
                send(ex, 200, "image/png", png(320, 480, COLOURS[(index + Integer.parseInt(seq)) % COLOURS.length]));
                return;
            }
        }
        byte[] avatar = path == null ? null : store.avatar(path);
        if (avatar != null) {
            send(ex, 200, "image/jpeg", avatar);
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "no such image".getBytes(UTF8));
        }
    }

    private void dic(HttpExchange ex, String type) throws IOException {
        int t = type != null && type.matches("[1-4]") ? Integer.parseInt(type) : 0;
        if (t == 0) {
            send(ex, 404, "text/plain; charset=utf-8", "no such page".getBytes(UTF8));
            return;
        }
        String title = DIC_TITLES[t - 1];
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>这里是" + title + "栏目的内容。</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF8));
    }

    /** Base64, then AES/ECB/PKCS5Padding with the app's key, then JSON; null if any step fails. */
    private static JsonObject decrypt(String pa) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"));
            String json = new String(cipher.doFinal(Base64.getDecoder().decode(pa.trim())), UTF8);
            JsonElement e = new JsonParser().parse(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** One field of an application/x-www-form-urlencoded body or query, URL-decoded, or null. */
    private static String form(String text, String name) throws UnsupportedEncodingException {
        if (text == null) {
            return null;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String query(HttpExchange ex, String name) throws UnsupportedEncodingException {
        return form(ex.getRequestURI().getRawQuery(), name);
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0]
                .replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        byte[] blank = "\r\n\r\n".getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, UTF8);
            int n = head.indexOf(" name=\"");
            if (n >= 0) {
                String name = head.substring(n + 7, head.indexOf('"', n + 7));
                // The part's content ends with the CRLF that comes before the next boundary.
                parts.put(name, Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A solid-colour RGB PNG of the given size. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < height; y++) {
            z.write(row);
        }
        z.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(d, "IHDR", header.toByteArray());
        chunk(d, "IDAT", pixels.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(UTF8);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
