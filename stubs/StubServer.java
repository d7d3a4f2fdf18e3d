// Stand-in for the SDK's backend, which can't be had here: the user API (a sign-in service) and
// the cloud store behind signed upload URLs. It answers what the SDK sends, from the request:
//   GET  /pb/api/user/v1/isGrayEnv  needs the token header and a timestamp; data tells whether the
//                                   token is a gray-environment one (it starts with "gray").
//   POST /pb/api/user/v1/idCardAuth both Base64 photos must decode as images, else code 1001.
//   PUT  /upload/<name>             stores the body; an empty one fails with HTTP 400.
// Start: java stubs/StubServer.java [port]   (listens on this machine's loopback address)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class StubServer {
    private final HttpServer server;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        server = HttpServer.create(address, 0);
        server.createContext("/pb/api/user/v1/isGrayEnv", this::grayEnv);
        server.createContext("/pb/api/user/v1/idCardAuth", this::idCardAuth);
        server.createContext("/upload/", this::upload);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** The address to point the SDK's base-URL setting and signed URLs at. */
    public String url() {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        return "http://" + host + ":" + server.getAddress().getPort();
    }

    /** What was PUT at /upload/name, or null. */
    public byte[] uploaded(String name) {
        return uploads.get(name);
    }

    public void stop() {
        server.stop(0);
    }

    private void grayEnv(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        String timestamp = form(exchange.getRequestURI().getRawQuery()).get("timestamp");
        if (token == null || token.isEmpty()) {
            answer(exchange, 200, result(401, "token missing", "null"));
        } else if (timestamp == null || !timestamp.matches("\\d+")) {
            answer(exchange, 200, result(400, "timestamp missing", "null"));
        } else {
            answer(exchange, 200, result(200, "ok", String.valueOf(token.startsWith("gray"))));
        }
    }

    private void idCardAuth(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = form(new String(body, StandardCharsets.UTF_8));
        for (String name : new String[] {"idCardBehind", "idCardFront"}) {
            if (!isImage(params.get(name))) {
                answer(exchange, 200, result(1001, name + " can't be read", "null"));
                return;
            }
        }
        answer(exchange, 200, result(200, "ok", "{\"auth_status\":1,\"age_status\":1}"));
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (!"PUT".equals(exchange.getRequestMethod()) || body.length == 0) {
            answer(exchange, 400, "no file");
            return;
        }
        String name = exchange.getRequestURI().getPath().substring("/upload/".length());
        uploads.put(name, body);
        answer(exchange, 200, "stored " + body.length + " bytes");
    }

    private static boolean isImage(String base64) {
        try {
            byte[] image = Base64.getDecoder().decode(base64 == null ? "" : base64);
            return ImageIO.read(new ByteArrayInputStream(image)) != null;
        } catch (IllegalArgumentException | IOException e) {
            return false;
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                String value = parts.length > 1 ? parts[1] : "";
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String result(int code, String msg, String dataJson) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + dataJson + "}";
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend on " + stub.url());
    }
}
