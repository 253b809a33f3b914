// Stand-in for the app's payment order server (http://api.example/draw/app/alipay/getOrderInfo
// and http://pay.shopservice.example/draw/app/alipay/checkAlipay, called by OrderInfoRequest and
// AlipayCheckSubscriber): a local HTTP server on 127.0.0.1 that the app reaches through the JVM's
// http.proxyHost / http.proxyPort, so it sees absolute-URI request targets and routes by path.
// getOrderInfo creates the order from the posted form, unpaid; checkAlipay answers the order's
// state as a JSON number. Nothing here marks an order paid: only a test subclass may, through
// the protected map.
package orderserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrderServer {

    /** checkAlipay's answer for an outTradeNo it never created */
    public static final byte UNKNOWN_ORDER = 0;
    /** an order created and not paid (2 and 3 are what the app takes as paid) */
    public static final byte UNPAID = 1;

    /** outTradeNo → state */
    protected final Map<String, Byte> orders = new ConcurrentHashMap<>();

    private final HttpServer server;

    /** port 0: any free port */
    public OrderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        String answer;
        if ("/draw/app/alipay/getOrderInfo".equals(path)) {
            answer = createOrder(form);
        } else if ("/draw/app/alipay/checkAlipay".equals(path)) {
            answer = String.valueOf(orders.getOrDefault(String.valueOf(form.get("outTradeNo")), UNKNOWN_ORDER));
        } else {
            status = 404;
            answer = "{\"errCode\":\"404\",\"msg\":\"no such path\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The ApiResult&lt;String&gt; JSON: errCode "200" and the order string to pay with. */
    private String createOrder(Map<String, String> form) throws UnsupportedEncodingException {
        Map<String, Object> result = new LinkedHashMap<>();
        String outTradeNo = form.get("outTradeNo");
        if (outTradeNo == null || outTradeNo.isEmpty()) {
            result.put("errCode", "400");
            result.put("msg", "outTradeNo is missing");
        } else {
            orders.putIfAbsent(outTradeNo, UNPAID);
            result.put("errCode", "200");
            result.put("data", "out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8")
                    + "&subject=" + URLEncoder.encode(String.valueOf(form.get("subject")), "UTF-8")
                    + "&body=" + URLEncoder.encode(String.valueOf(form.get("body")), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(String.valueOf(form.get("totalAmount")), "UTF-8"));
        }
        return new Gson().toJson(result);
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Starts a server (on the port given, else any) and points this JVM's HTTP proxy at it. */
    public static void main(String[] args) throws IOException {
        OrderServer orderServer = new OrderServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        orderServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(orderServer.port()));
        System.out.println("order server on 127.0.0.1:" + orderServer.port());
    }
}
