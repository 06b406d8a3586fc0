/*
 * Stand-in replacement of the app's server (the original backend is not available): a small HTTP server,
 * plain JDK (com.sun.net.httpserver), answering every APIService call from its own in-memory state and the
 * data file stubs/server/data.json. Payment is a billing stand-in: it hands out pay parameters and nothing
 * becomes paid, except through a test's own call to markOrderPaid.
 * Start (from the project root): javac -d target/stubserver stubs/server/src/stubserver/*.java
 *   && java -cp target/stubserver stubserver.StubServer [port] [data file]   (defaults: 18080, stubs/server/data.json)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    static final String DEFAULT_DATA = "stubs/server/data.json";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final Map<String, Object> data;
    private final File dataDir;
    private byte[] updateZip;

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> visitors = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextUserId = 10001;
    private long nextOrderId = 1;

    private static final class User {
        String id, userName, phone, password, typeCode = "";
        LocalDate vipDue;
        final Set<String> courses = new HashSet<>();

        boolean isVip() {
            return vipDue != null && !vipDue.isBefore(LocalDate.now());
        }
    }

    /** A refused call: HTTP 401 for a missing/invalid token, otherwise HTTP 200 with success false. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    @SuppressWarnings("unchecked")
    private StubServer(int port, String dataFile) throws IOException {
        File file = new File(dataFile);
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file.toPath()), UTF_8));
        dataDir = file.getAbsoluteFile().getParentFile();
        File db = new File(dataDir, "wyjzcjzs.db");
        if (db.isFile()) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("wyjzcjzs.db"));
                out.write(Files.readAllBytes(db.toPath()));
            }
            updateZip = zip.toByteArray();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        return start(port, System.getProperty("data", DEFAULT_DATA));
    }

    public static StubServer start(int port, String dataFile) {
        try {
            return new StubServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Test-only: the one way an order becomes paid (the app has no payment confirmation of its own). */
    public synchronized void markOrderPaid(String orderNo) {
        Map<String, Object> order = orders.stream().filter(o -> o.get("orderNo").equals(orderNo)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no order " + orderNo));
        order.put("status", 1);
        order.put("payDate", LocalDateTime.now().format(TIME));
        User user = users.get(order.get("userId"));
        String typeCode = (String) order.get("typeCode");
        if ("2".equals(order.get("orderType"))) {
            String months = (String) order.get("vipMonth");
            LocalDate from = user.isVip() ? user.vipDue : LocalDate.now();
            user.vipDue = from.plusMonths(months.isEmpty() ? 0 : Long.parseLong(months));
            user.typeCode = typeCode;
        } else {
            user.courses.add(typeCode);
        }
    }

    /** Test-only: the file a user's data upload left on the server, or null. */
    public synchronized byte[] upload(String userId, String fileName) {
        return uploads.get(userId + "/" + fileName);
    }

    /** Test-only: the feedback stored so far (userId, content, time), oldest first. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "18080"));
        String dataFile = args.length > 1 ? args[1] : System.getProperty("data", DEFAULT_DATA);
        start(port, dataFile);
        System.out.println("StubServer listening on http://localhost:" + port + "/ with " + dataFile);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            File file = new File(new File(dataDir, "files"), name);
            byte[] bytes = name.equals("wyjzcjzs.zip") ? updateZip
                    : !name.contains("..") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, bytes == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                    bytes == null ? new byte[0] : bytes);
            return;
        }
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), p);
        int status = 200;
        Map<String, Object> reply;
        try {
            synchronized (this) {
                reply = route(path, p, ex.getRequestHeaders().getFirst("token"), type, body);
            }
        } catch (Fail f) {
            status = f.status;
            reply = envelope(false, f.status == 200 ? 400 : f.status, f.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            reply = envelope(false, 500, "服务器错误：" + e, null);
        }
        String server = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        send(ex, status, "application/json;charset=utf-8", Json.write(reply).replace("{server}", server).getBytes(UTF_8));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> route(String path, Map<String, String> p, String token, String type, byte[] body) {
        switch (path) {
            case "/api/common/getCommonData": {
                Map<String, Object> common = (Map<String, Object>) copy(data.get("common"));
                if (updateZip == null) common.put("dbAddress", "");
                return ok("ok", common);
            }
            case "/api/common/getBanner": {
                List<Object> banners = new ArrayList<>();
                for (Object b : (List<Object>) data.get("banners")) {
                    if (((Map<String, Object>) b).get("typeCode").equals(p.get("typeCode"))) banners.add(b);
                }
                return ok("ok", banners);
            }
            case "/api/user/loginByVisitor": {
                User user = visitors.computeIfAbsent(p.getOrDefault("udid", ""), udid -> newUser("", ""));
                return ok("登录成功", view(user, newToken(user)));
            }
            case "/api/user/register": {
                String phone = p.getOrDefault("userName", "");
                if (byPhone.containsKey(phone)) throw new Fail(200, "该手机号已注册");
                User user = newUser(phone, phone);
                user.password = p.getOrDefault("password", "");
                byPhone.put(phone, user);
                return ok("注册成功", null);
            }
            case "/api/user/login": {
                User user = byPhone.get(p.getOrDefault("userName", ""));
                if (user == null) throw new Fail(200, "该手机号未注册");
                if (!user.password.equals(p.getOrDefault("password", ""))) throw new Fail(200, "密码错误");
                return ok("登录成功", view(user, newToken(user)));
            }
            case "/api/user/findById":
                return ok("ok", view(auth(token), token));
            case "/api/user/feedback": {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("userId", p.getOrDefault("userId", ""));
                item.put("content", p.getOrDefault("content", ""));
                item.put("time", LocalDateTime.now().format(TIME));
                feedback.add(item);
                return ok("提交成功", null);
            }
            case "/api/user/uploadUserDBFile":
                uploads.put(p.getOrDefault("userId", "") + "/" + p.getOrDefault("fileName", ""), firstPart(type, body));
                return ok("上传成功", null);
            case "/api/course/getCourseList": {
                User user = tokens.get(token);
                List<Object> courses = (List<Object>) copy(data.get("courses"));
                for (Object c : courses) {
                    Map<String, Object> course = (Map<String, Object>) c;
                    course.remove("outline");
                    if (user != null && user.courses.contains(course.get("classParentId"))) course.put("isBuy", true);
                }
                return ok("ok", courses);
            }
            case "/api/course/getCourseDetail": {
                User user = tokens.get(token);
                String id = p.getOrDefault("classParentId", "");
                for (Object c : (List<Object>) data.get("courses")) {
                    if (!((Map<String, Object>) c).get("classParentId").equals(id)) continue;
                    List<Object> outline = (List<Object>) copy(((Map<String, Object>) c).get("outline"));
                    boolean bought = user != null && user.courses.contains(id);
                    for (Object chapter : outline) {
                        for (Object section : (List<Object>) ((Map<String, Object>) chapter).get("fourClassifyIdDtoList")) {
                            for (Object video : (List<Object>) ((Map<String, Object>) section).getOrDefault("dictVideoInfoIdDtoList", Collections.emptyList())) {
                                if (bought) ((Map<String, Object>) video).put("isBuy", true);
                            }
                        }
                    }
                    return ok("ok", outline);
                }
                return ok("ok", Collections.emptyList());
            }
            case "/api/order/generateOrder": {
                User user = auth(token);
                Map<String, Object> order = new LinkedHashMap<>();
                long n = nextOrderId++;
                order.put("id", String.valueOf(n));
                order.put("orderNo", "WY" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + n);
                order.put("orderDate", LocalDateTime.now().format(TIME));
                order.put("userId", user.id);
                for (String key : new String[]{"orderTitle", "amount", "typeCode", "orderType", "orderIcon", "vipMonth", "appCode"}) {
                    order.put(key, p.getOrDefault(key, ""));
                }
                order.put("status", 0);
                order.put("payDate", "");
                orders.add(order);
                Map<String, Object> reply = ok("下单成功", null);
                reply.put("obj", order);
                return reply;
            }
            case "/api/order/getOrderList": {
                User user = auth(token);
                String status = p.getOrDefault("status", "-1");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> o : orders) {
                    if (o.get("userId").equals(user.id) && (status.equals("-1") || status.equals(String.valueOf(o.get("status"))))) {
                        list.add(0, o);
                    }
                }
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("content", list);
                page.put("totalElements", list.size());
                return ok("ok", page);
            }
            case "/api/order/cancelOrder":
                orders.remove(order(auth(token), p.get("orderNo")));
                return ok("订单已取消", null);
            case "/api/pay/aliPay": {
                Map<String, Object> order = unpaid(auth(token), p.get("orderNo"));
                Map<String, Object> pay = new LinkedHashMap<>();
                // The order string ends in the fixed sign value stub, while a real Alipay app-pay
                // order string carries a signature made with the merchant's private key.
                pay.put("alipayInfo", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + order.get("orderNo")
                        + "&total_amount=" + order.get("amount") + "&subject="
                        + URLEncoder.encode(String.valueOf(order.get("orderTitle")), UTF_8) + "&sign=stub");
                return ok("ok", pay);
            }
            case "/api/pay/wxPay": {
                Map<String, Object> order = unpaid(auth(token), p.get("orderNo"));
                Map<String, Object> pay = new LinkedHashMap<>();
                // partnerid and sign are fixed and prepayid is built from the order number,
                // whereas in WeChat Pay the prepayid comes from WeChat's own unified-order call
                // and sign is computed over the other fields with the merchant key.
                pay.put("partnerid", "stub");
                pay.put("prepayid", "wx" + order.get("orderNo"));
                pay.put("package", "Sign=WXPay");
                pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("sign", "stub");
                return ok("ok", pay);
            }
            default:
                throw new Fail(404, "接口不存在：" + path);
        }
    }

    private User newUser(String userName, String phone) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.userName = userName;
        user.phone = phone;
        users.put(user.id, user);
        return user;
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    private User auth(String token) {
        User user = token == null ? null : tokens.get(token);
        if (user == null) throw new Fail(401, "登录已失效，请重新登录");
        return user;
    }

    private Map<String, Object> order(User user, String orderNo) {
        for (Map<String, Object> o : orders) {
            if (o.get("orderNo").equals(orderNo) && o.get("userId").equals(user.id)) return o;
        }
        throw new Fail(200, "订单不存在");
    }

    private Map<String, Object> unpaid(User user, String orderNo) {
        Map<String, Object> order = order(user, orderNo);
        if (Integer.valueOf(1).equals(order.get("status"))) throw new Fail(200, "订单已支付");
        return order;
    }

    private static Map<String, Object> view(User user, String token) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", user.id);
        v.put("token", token);
        v.put("userName", user.userName);
        v.put("phone", user.phone);
        v.put("nickName", user.userName);
        v.put("headImg", "");
        v.put("isVip", user.isVip());
        v.put("vipDueDateStr", user.vipDue == null ? "" : user.vipDue.toString());
        v.put("typeCode", user.typeCode);
        v.put("password", null);
        return v;
    }

    private static Map<String, Object> ok(String message, Object data) {
        return envelope(true, 200, message, data);
    }

    private static Map<String, Object> envelope(boolean success, int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static Object copy(Object o) {
        return Json.parse(Json.write(o));
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** The app's upload part has no name, so the file is simply the first part's bytes. */
    private static byte[] firstPart(String type, byte[] body) {
        int b = type.indexOf("boundary=");
        if (b < 0) return body;
        byte[] end = ("\r\n--" + type.substring(b + 9).replace("\"", "")).getBytes(UTF_8);
        int start = indexOf(body, "\r\n\r\n".getBytes(UTF_8), 0) + 4;
        return Arrays.copyOfRange(body, start, Math.max(start, indexOf(body, end, start)));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
