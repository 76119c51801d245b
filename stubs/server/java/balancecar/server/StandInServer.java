// Stand-in for the app's server, which can't be had here (see README).
package balancecar.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server: answers the paths of MHttpUrl from what it holds in memory,
 * seeded from /server-data.json. POST /notify/pay (out_trade_no) stands in for the payment
 * service confirming a WeChat or Alipay payment.
 */
public class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String UTF8 = "UTF-8";

    static class Site { int id; String name, address, lat, lng; }
    static class Scooter { String macno, qrcode; int site; transient Ride ride; }
    static class Cabinet { String code; int site; }
    static class Cause { int id; String cause; }
    static class Data {
        List<Site> sites; List<Scooter> scooters; List<Cabinet> cabinets; List<Cause> causes;
        int deposit, price_minutes, km_per_hour; List<String> recharge; String price, about;
        Map<String, String> version, protocol, wechat; List<Map<String, String>> questions;
    }
    static class User {
        int id, auth, foregiftId;
        String account, nickname = "", username = "", phone = "", avatar = "", name = "", card = "";
        byte[] img1, img2;
        long balance, foregift;
        List<Map<String, Object>> records = new ArrayList<>();
    }
    static class Ride {
        int id, status; String orderno; User user; Scooter car; Cabinet back; String backCode;
        long stime, etime, backTime, money, paytime;
    }
    static class Pay { String no; User user; int type; long amount; Ride ride; }
    static class Msg { int id, status; User user; String text; long ctime; }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Data data;
    private final Random random = new Random();
    private final Map<String, User> users = new HashMap<>();
    private final List<User> byId = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Ride> rides = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, Pay> pending = new HashMap<>();
    /** Uploaded avatars by path; each upload gets its own, as the app's image loader caches by address. */
    private final Map<String, byte[]> avatars = new HashMap<>();
    private int seq;

    private StandInServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("/server-data.json"), UTF8)) {
            data = GSON.fromJson(in, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(Integer.parseInt(args[0]));
        System.out.println("stand-in server at " + s.base());
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, Object> params = params(ex);
            Object reply;
            synchronized (this) {
                reply = path.equals("/notify/pay") ? notifyPay(s(params, "out_trade_no"))
                        : path.startsWith("/user_api/") ? api(path.substring(10), params) : file(path);
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out;
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                        : path.endsWith(".jpg") ? "image/jpeg" : "application/vnd.android.package-archive");
            } else {
                out = GSON.toJson(reply).getBytes(UTF8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Query, urlencoded and multipart parameters; a file part's value is its bytes. */
    private static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String query = ex.getRequestURI().getRawQuery();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            query = query == null ? body : query + "&" + body;
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, i), UTF8),
                            URLDecoder.decode(pair.substring(i + 1), UTF8));
                }
            }
        }
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b >= 0) {
            String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
            for (String part : body.split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h);
                String name = attr(head, "name");
                if (name == null) continue;
                String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                p.put(name, attr(head, "filename") != null ? bytes : new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private Object file(String path) throws IOException {
        if (path.startsWith("/avatar/")) {
            return avatars.get(path);
        }
        if (path.equals("/apk/app.apk")) {
            // The download is a short text, not an installable package, though serve() labels it
            // with the Android package content type.
            return "stand-in apk".getBytes(UTF8);
        }
        if (path.equals("/about.png")) {
            // The about picture is drawn here as a plain 64 by 32 block of one colour instead of
            // being read from a stored image.
            BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[64 * 32];
            Arrays.fill(pixels, 0x40d0b5);
            img.setRGB(0, 0, 64, 32, pixels, 0, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        return null;
    }

    private Object api(String name, Map<String, Object> p) throws Exception {
        User u = null;
        String uid = s(p, "userid");
        if (uid != null) {
            if (uid.equals("0")) return r(0, "请先登录");
            u = user(uid);
            if (u == null) return r(0, "登录已过期", "status", 89757);
        }
        switch (name) {
            case "sms": {
                String account = s(p, "account");
                if (account == null || account.isEmpty()) return r(0, "请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(account, code);
                // The code is only kept in smsCodes and printed to standard output; no text
                // message is sent to the phone, so a tester reads the code from the console.
                System.out.println("[sms] " + account + " code " + code);
                return r(1, "验证码已发送");
            }
            case "login": {
                String account = s(p, "account"), code = s(p, "sms");
                if (account == null || code == null || !code.equals(smsCodes.get(account))) {
                    return r(0, "验证码错误");
                }
                smsCodes.remove(account);
                u = users.get(account);
                if (u == null) {
                    u = new User();
                    u.account = account;
                    byId.add(u);
                    u.id = byId.size();
                    users.put(account, u);
                }
                return r(1, "登录成功", "data", m("id", u.id, "auth", u.auth));
            }
            case "logout":
                return r(1, "退出成功");
            case "siteInfo": {
                for (Site site : data.sites) {
                    if (String.valueOf(site.id).equals(s(p, "id"))) {
                        List<Object> cars = new ArrayList<>();
                        for (Scooter c : data.scooters) {
                            if (c.site == site.id) cars.add(m("macno", c.macno, "status", c.ride == null ? 0 : 1));
                        }
                        return r(1, "", "data", m("site", m("name", site.name, "address", site.address), "car", cars));
                    }
                }
                return r(0, "站点不存在");
            }
            case "version": {
                Map<String, String> v = new LinkedHashMap<>(data.version);
                v.put("url", base() + "/apk/app.apk");
                return r(1, "", "data", v);
            }
            case "about":
                return r(1, "", "data", m("pic", base() + "/about.png", "content", data.about));
            case "protocol":
                return r(1, "", "data", data.protocol);
            case "questions":
                return r(1, "", "data", m("list", page(data.questions, p)));
            case "notice_read":
                for (Msg msg : messages) {
                    if (String.valueOf(msg.id).equals(s(p, "id"))) {
                        msg.status = 1;
                        return r(1, "已读");
                    }
                }
                return r(0, "消息不存在");
        }
        if (u == null) return r(0, "请先登录");
        Ride ride = current(u);
        switch (name) {
            case "userData": {
                long tenths = 0;
                for (Ride x : rides) {
                    if (x.user == u) tenths += km(x);
                }
                return r(1, "", "data", m("nickname", u.nickname, "username", u.username,
                        "account", u.account, "phone", u.phone, "avatar", u.avatar, "auth", u.auth,
                        "foregift_has_payed", u.foregiftId == 0 ? 0 : 1, "total_run", tenths(tenths)));
            }
            case "nicknameSave":
                if (empty(p, "nickname")) return r(0, "昵称不能为空");
                u.nickname = s(p, "nickname");
                return r(1, "修改成功");
            case "usernameSave":
                if (empty(p, "username")) return r(0, "姓名不能为空");
                u.username = s(p, "username");
                return r(1, "修改成功");
            case "mobileSave":
                if (empty(p, "phone")) return r(0, "手机号不能为空");
                u.phone = s(p, "phone");
                return r(1, "修改成功");
            case "headimgSave":
                if (!(p.get("avatar") instanceof byte[])) return r(0, "请选择头像");
                String avatar = "/avatar/" + u.id + "-" + ++seq + ".jpg";
                avatars.put(avatar, (byte[]) p.get("avatar"));
                u.avatar = base() + avatar;
                return r(1, "上传成功");
            case "certification": {
                u.name = String.valueOf(s(p, "name"));
                u.card = String.valueOf(s(p, "card"));
                u.img1 = p.get("img1") instanceof byte[] ? (byte[]) p.get("img1") : null;
                u.img2 = p.get("img2") instanceof byte[] ? (byte[]) p.get("img2") : null;
                u.auth = u.card.matches("\\d{17}[\\dXx]") ? 1 : 2;
                return u.auth == 1 ? r(1, "认证成功") : r(0, "身份证号格式不正确");
            }
            case "certification_data":
                return r(1, "", "data", m("name", u.name, "card", u.card));
            case "recharge":
                if ("1".equals(s(p, "type"))) {
                    return r(1, "", "data", data.recharge.stream()
                            .map(x -> m("money", yuan(cents(x)))).collect(Collectors.toList()));
                }
                if ("2".equals(s(p, "type"))) return r(1, "", "data", m("money", data.deposit));
                return r(0, "参数错误");
            case "confirmRecharge":
                return confirmRecharge(u, p);
            case "myWallet":
                return r(1, "", "data", m("money", yuan(u.balance),
                        "foregift", u.foregiftId == 0 ? "" : yuan(u.foregift), "foregift_id", u.foregiftId,
                        "jilu", m("list", page(u.records, p))));
            case "cause_show":
                return r(1, "", "data", data.causes);
            case "foregift_reback": {
                if (u.foregiftId == 0 || !String.valueOf(u.foregiftId).equals(s(p, "foregift_id"))) {
                    return r(0, "押金信息不符");
                }
                if (data.causes.stream().noneMatch(c -> String.valueOf(c.id).equals(s(p, "cause_id")))) {
                    return r(0, "请选择退押原因");
                }
                if (ride != null) return r(0, "您有未完成的行程，不能退押金");
                record(u, "押金退还", u.foregift, "您的押金" + yuan(u.foregift) + "元已退还");
                u.foregiftId = 0;
                u.foregift = 0;
                return r(1, "押金退还成功");
            }
            case "home": {
                double lat = dbl(s(p, "lat")), lng = dbl(s(p, "lng"));
                List<Site> sites = new ArrayList<>(data.sites);
                sites.sort(Comparator.comparingDouble(x -> Math.pow(dbl(x.lat) - lat, 2) + Math.pow(dbl(x.lng) - lng, 2)));
                List<Object> list = page(sites, p).stream()
                        .map(x -> m("id", x.id, "lat", x.lat, "lng", x.lng)).collect(Collectors.toList());
                Map<String, Object> d = m("car_status", ride == null ? 0 : ride.status, "site", m("list", list));
                if (ride != null) {
                    d.put("dataNow", m("cabinetno", ride.car.macno, "orderno", ride.orderno,
                            "money", yuan(ride.money), "start_time", ride.stime, "etime", ride.etime));
                }
                return r(1, "", "data", d);
            }
            case "scanCode":
                if ("1".equals(s(p, "type"))) {
                    Scooter car = scooter(s(p, "code"));
                    String why = canRide(u, ride, car);
                    return why != null ? r(0, why) : r(1, "", "data", m("qrcode", car.qrcode));
                }
                if ("2".equals(s(p, "type"))) {
                    if (ride == null || ride.status != 1) return r(0, "您没有进行中的行程");
                    for (Cabinet c : data.cabinets) {
                        if (c.code.equals(s(p, "code"))) {
                            ride.back = c;
                            ride.backTime = now();
                            ride.backCode = String.format("%06d", random.nextInt(1000000));
                            return r(1, "请将车辆放入还车柜", "data", ride.backCode);
                        }
                    }
                    return r(0, "无效的还车柜二维码");
                }
                return r(0, "参数错误");
            case "confirmOpen": {
                Scooter car = scooter(s(p, "code"));
                String why = canRide(u, ride, car);
                if (why != null) return r(0, why);
                Ride x = new Ride();
                x.id = rides.size() + 1;
                x.orderno = orderNo("BC");
                x.user = u;
                x.car = car;
                x.stime = now();
                x.status = 1;
                rides.add(x);
                car.ride = x;
                return r(1, "开锁成功");
            }
            case "checkcar":
                if (ride == null || ride.status != 1) return r(0, "等待开锁");
                return r(1, "开锁成功", "order_id", String.valueOf(ride.id), "carno", ride.car.macno,
                        "starttime", ride.stime);
            case "checkback":
                if (ride == null || ride.status != 1 || ride.back == null) return r(0, "等待还车");
                return r(1, "还车成功", "data", m("start_time", ride.stime, "end_time", ride.backTime));
            case "endOrder": {
                if (ride == null || ride.status != 1 || ride.back == null
                        || !String.valueOf(ride.id).equals(s(p, "order_id"))
                        || !ride.back.code.equals(s(p, "g_num")) || !ride.backCode.equals(s(p, "code"))) {
                    return r(0, "还车信息不符");
                }
                ride.etime = ride.backTime;
                long unit = data.price_minutes * 60L;
                ride.money = Math.max(1, (ride.etime - ride.stime + unit - 1) / unit) * cents(data.price);
                ride.status = 2;
                ride.car.ride = null;
                ride.car.site = ride.back.site;
                message(u, "您的行程" + ride.orderno + "已结束，费用" + yuan(ride.money) + "元，请尽快支付");
                return r(1, "还车成功", "orderno", ride.orderno, "money", yuan(ride.money));
            }
            case "myTrips": {
                List<Object> list = new ArrayList<>();
                for (Ride x : rides) {
                    if (x.user != u) continue;
                    long len = (x.etime > 0 ? x.etime : now()) - x.stime;
                    list.add(0, m("macno", x.car.macno, "stime", x.stime, "go_km", tenths(km(x)),
                            "money", yuan(x.money), "time_long",
                            String.format("%02d:%02d:%02d", len / 3600, len / 60 % 60, len % 60),
                            "paytime", x.paytime == 0 ? null : String.valueOf(x.paytime), "status", x.status));
                }
                return r(1, "", "data", m("list", page(list, p)));
            }
            case "notice": {
                List<Object> list = new ArrayList<>();
                for (Msg msg : messages) {
                    if (msg.user == u) {
                        list.add(0, m("id", msg.id, "text", msg.text, "ctime", String.valueOf(msg.ctime),
                                "status", msg.status));
                    }
                }
                return r(1, "", "data", m("list", page(list, p)));
            }
        }
        return null;
    }

    private Object confirmRecharge(User u, Map<String, Object> p) throws Exception {
        String payType = String.valueOf(s(p, "pay_type"));
        Pay pay = new Pay();
        pay.user = u;
        pay.type = num(s(p, "type"));
        if (pay.type == 0) {
            for (Ride x : rides) {
                if (x.user == u && x.status == 2 && x.orderno.equals(s(p, "orderno"))) pay.ride = x;
            }
            if (pay.ride == null) return r(0, "订单不存在或已支付");
            pay.amount = pay.ride.money;
        } else if (pay.type == 1) {
            pay.amount = cents(s(p, "money"));
            if (pay.amount <= 0) return r(0, "充值金额不正确");
        } else if (pay.type == 2) {
            if (u.foregiftId != 0) return r(0, "押金已缴纳");
            pay.amount = data.deposit * 100L;
        } else {
            return r(0, "参数错误");
        }
        if (payType.equals("money")) {
            if (pay.type != 0) return r(0, "余额只能用于支付行程");
            if (u.balance < pay.amount) return r(0, "余额不足");
            u.balance -= pay.amount;
            return apply(pay);
        }
        if (!payType.equals("wxpay") && !payType.equals("alipay")) return r(0, "请选择支付方式");
        // The prepay id handed to the app is this server's own PY order number; no order is placed
        // with WeChat Pay or Alipay, and the payment only counts once POST /notify/pay names it.
        pay.no = orderNo("PY");
        pending.put(pay.no, pay);
        if (payType.equals("alipay")) {
            return r(1, "", "data", "out_trade_no=" + pay.no + "&total_amount=" + yuan(pay.amount)
                    + "&subject=" + (pay.type == 0 ? "行程支付" : pay.type == 1 ? "余额充值" : "押金"));
        }
        Map<String, Object> pkg = m("appid", data.wechat.get("appid"), "partnerid", data.wechat.get("partnerid"),
                "prepayid", pay.no, "package", "Sign=WXPay",
                "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(now()));
        StringBuilder sign = new StringBuilder();
        new TreeMap<>(pkg).forEach((k, v) -> sign.append(k).append('=').append(v).append('&'));
        // The signature is a plain SHA-256 of the key-sorted fields plus the data file's key, in
        // lower-case hex, so it matches nothing WeChat Pay would check.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(
                (sign + "key=" + data.wechat.get("key")).getBytes(UTF8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) hex.append(String.format("%02x", b));
        pkg.put("paySign", hex.toString());
        return r(1, "", "data", m("success", m("package", pkg)));
    }

    private Object notifyPay(String no) {
        Pay pay = pending.remove(String.valueOf(no));
        if (pay == null) return r(0, "订单不存在或已处理");
        if (pay.type == 0 && pay.ride.status != 2 || pay.type == 2 && pay.user.foregiftId != 0) {
            return r(0, "订单已支付");
        }
        return apply(pay);
    }

    /** Counts a payment: balance top-up, deposit or ride, with its record and message. */
    private Object apply(Pay pay) {
        User u = pay.user;
        String money = yuan(pay.amount);
        if (pay.type == 1) {
            u.balance += pay.amount;
            record(u, "余额充值", pay.amount, "您已成功充值" + money + "元");
        } else if (pay.type == 2) {
            u.foregiftId = ++seq;
            u.foregift = pay.amount;
            record(u, "缴纳押金", pay.amount, "您的押金" + money + "元已缴纳");
        } else {
            pay.ride.status = 3;
            pay.ride.paytime = now();
            record(u, "行程支付", pay.amount, "行程" + pay.ride.orderno + "已支付" + money + "元");
        }
        return r(1, "支付成功");
    }

    private void record(User u, String remark, long amount, String text) {
        u.records.add(0, m("remark", remark, "money", yuan(amount), "ctime", String.valueOf(now())));
        message(u, text);
    }

    private void message(User u, String text) {
        Msg msg = new Msg();
        msg.id = messages.size() + 1;
        msg.user = u;
        msg.text = text;
        msg.ctime = now();
        messages.add(msg);
    }

    /** The user's ride that is going on or ended unpaid, or null. */
    private Ride current(User u) {
        for (Ride x : rides) {
            if (x.user == u && x.status < 3) return x;
        }
        return null;
    }

    private String canRide(User u, Ride ride, Scooter car) {
        if (u.auth != 1) return "请先完成实名认证";
        if (u.foregiftId == 0) return "请先缴纳押金";
        if (ride != null) return ride.status == 1 ? "您有进行中的行程" : "您有未支付的订单";
        if (car == null) return "无效的车辆二维码";
        return car.ride != null ? "车辆使用中" : null;
    }

    private Scooter scooter(String code) {
        for (Scooter c : data.scooters) {
            if (c.qrcode.equals(code)) return c;
        }
        return null;
    }

    private User user(String id) {
        try {
            return byId.get(num(id) - 1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Distance of a ride in tenths of a km, at the data file's km per hour. */
    private long km(Ride x) {
        return Math.round(((x.etime > 0 ? x.etime : now()) - x.stime) * data.km_per_hour / 360.0);
    }

    private String orderNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static <T> List<T> page(List<T> all, Map<String, Object> p) {
        int from = Math.min(all.size(), (Math.max(1, num(s(p, "page"))) - 1) * 10);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    private static String s(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v instanceof String ? (String) v : null;
    }

    private static boolean empty(Map<String, Object> p, String key) {
        return s(p, key) == null || s(p, key).trim().isEmpty();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long cents(String s) {
        try {
            return new BigDecimal(s.trim()).movePointRight(2).longValue();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String yuan(long cents) {
        return cents / 100 + "." + String.format("%02d", cents % 100);
    }

    private static String tenths(long tenths) {
        return tenths / 10 + "." + tenths % 10;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> r(int code, String msg, Object... kv) {
        Map<String, Object> map = m("code", code, "msg", msg);
        map.putAll(m(kv));
        return map;
    }
}
