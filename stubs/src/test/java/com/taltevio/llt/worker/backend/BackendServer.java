// Stands in for the app's backend (HttpBizBase.API_SERVER_HOST): an in-memory server on 127.0.0.1, seeded from backend-data.json. Its pay() stands in for the customer's payment service.
package com.taltevio.llt.worker.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    static final String[] MAIL_TYPES = {"平台消息", "政策通知", "新闻通知", "活动通知", "报修通知", "场地租赁通知", "缴费通知"};
    static final String[] REPAIR_STATES = {"未维修", "维修中", "已完成", "已完成"};
    static final String[] ORDER_STATES = {"已支付", "待付款", "已完成", "退款中", "已退订"};
    static final String T14 = "yyyyMMddHHmmss", TIME = "yyyy-MM-dd HH:mm:ss";
    static final JsonPrimitive OK = new JsonPrimitive(true);

    private final HttpServer server;
    private final JsonObject db = new JsonObject();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private long seq = System.currentTimeMillis();

    @SuppressWarnings("serial")
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Refused no(String message) {
        return new Refused(500, message);
    }

    /** Each table of the data file is a row of keys followed by rows of values (a missing or null value leaves its key out). */
    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            for (Map.Entry<String, JsonElement> t : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                JsonArray rows = t.getValue().getAsJsonArray(), keys = rows.get(0).getAsJsonArray(), table = new JsonArray();
                for (int i = 1; i < rows.size(); i++) {
                    JsonArray row = rows.get(i).getAsJsonArray();
                    JsonObject o = new JsonObject();
                    for (int k = 0; k < row.size(); k++) if (!row.get(k).isJsonNull()) o.add(keys.get(k).getAsString(), row.get(k));
                    table.add(o);
                }
                db.add(t.getKey(), table);
            }
        }
        // A seeded order's slots lie "day" days from today, at its "times".
        for (JsonObject o : all("meeting_orders")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, o.get("day").getAsInt());
            JsonArray slots = new JsonArray();
            for (JsonElement t : o.getAsJsonArray("times")) slots.add(new SimpleDateFormat("yyyyMMdd").format(c.getTime()) + t.getAsString().replace(":", "") + "00");
            o.add("slots", slots);
            o.addProperty("amount", amount(o));
        }
        for (JsonObject r : all("repairs")) {
            if (!r.has("maintain_pay_status")) r.addProperty("maintain_pay_status", "0");
            if (!r.has("maintain_amount")) r.addProperty("maintain_amount", "0.00");
            r.addProperty("maintain_order_id", "BX" + s(r, "maintain_create_time").replaceAll("\\D", "").substring(0, 8) + s(r, "id"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer(port);
        b.server.start();
        return b;
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).host());
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /**
     * Stands in for the customer's payment service: pays the charge of that repair and returns the
     * push extra (cn.jpush.android.EXTRA) that JPush would deliver to the app for the payment.
     */
    public synchronized String pay(String maintainId) {
        JsonObject r = find("repairs", "id", maintainId);
        r.addProperty("maintain_pay_status", "1");
        r.addProperty("pay_method", "扫码支付");
        r.addProperty("maintain_state", "2");
        return obj("order_type", "1000", "amount", s(r, "maintain_amount"), "maintain_id", s(r, "id"), "maintain_order_id", s(r, "maintain_order_id")).toString();
    }

    /** A copy of the user with that mobile, or null. */
    public synchronized Map<String, Object> user(String mobile) {
        return copy(find("users", "mobile", mobile));
    }

    /** A copy of the record with that id of a table of the data file ("repairs", "meeting_orders", "threads", ...), or null. */
    public synchronized Map<String, Object> record(String table, String id) {
        return copy(find(table, table.equals("meeting_orders") ? "order_id" : "id", id));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(JsonObject o) {
        return o == null ? null : new Gson().fromJson(o, Map.class);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> up = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        if (type != null && type.startsWith("multipart/")) multipart(body.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), p, up);
        else form(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        JsonObject r = new JsonObject();
        synchronized (this) {
            if (files.containsKey(path.substring(1))) {
                send(ex, 200, "image/jpeg", files.get(path.substring(1)));
                return;
            }
            if (path.startsWith("/img/")) {
                BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 64; i++) im.setRGB(i % 8, i / 8, path.hashCode());
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(im, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            }
            JsonObject mail = path.equals("/v_1_app/Mail/page") ? find("mail", "id", p.get("id")) : null;
            if (mail != null) {
                mail.addProperty("mail_tags_is_read", "1");
                mail.addProperty("mail_tags_read_time", now(TIME));
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + s(mail, "mail_subject") + "</h3><p>" + s(mail, "mail_content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                r.add("data", route(path.replaceFirst("^/v_1_app/", ""), p, up));
                r.addProperty("code", 200);
                r.addProperty("message", "");
            } catch (RuntimeException e) {
                if (!(e instanceof Refused)) e.printStackTrace();
                int code = e instanceof Refused ? ((Refused) e).code : 500;
                if (code == 404) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                r.addProperty("data", "");
                r.addProperty("code", code);
                r.addProperty("message", e instanceof Refused ? e.getMessage() : "服务器错误");
            }
        }
        send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** Form or query text in UTF-8; a repeated key keeps its last value. */
    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> up) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int i = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (i < 0 || !m.find() || m.start() > i || part.length() < i + 6) continue;
            byte[] v = part.substring(i + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, i).contains("filename=")) up.put(m.group(1), v);
            else p.put(m.group(1), new String(v, StandardCharsets.UTF_8));
        }
    }

    private JsonElement route(String path, Map<String, String> p, Map<String, byte[]> up) {
        JsonObject u = find("users", "mobile", p.get("mobile"));
        if (path.equals("user/login")) {
            if (u == null || !s(u, "password").equals(p.get("password"))) throw no("账号或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u);
            u.addProperty("device_id", p.get("device_id"));
            JsonObject r = u.deepCopy();
            r.remove("device_id");
            r.addProperty("name", s(u, "mobile"));
            r.addProperty("password", !s(u, "password").isEmpty());
            r.addProperty("token", token);
            r.addProperty("login_type", 3);
            return r;
        }
        if (path.equals("index/sendMessage")) {
            if (u == null) throw no("该手机号未注册");
            // The six-digit code is only printed here and kept for lastCode(); no text message
            // goes to the phone, unlike a real verification-code service, which sends it by SMS.
            codes.put(p.get("mobile"), String.format("%06d", new Random().nextInt(1000000)));
            System.out.println("[backend] 验证码 " + p.get("mobile") + ": " + codes.get(p.get("mobile")));
            return OK;
        }
        if (path.equals("index/forgotPassword")) {
            if (u == null || p.get("code") == null || !p.get("code").equals(codes.get(p.get("mobile")))) throw no("验证码错误");
            if (empty(p.get("password"))) throw no("请输入新密码");
            u.addProperty("password", p.get("password"));
            codes.remove(p.get("mobile"));
            return OK;
        }
        u = tokens.get(p.get("token"));
        if (u == null) throw new Refused(501, "登录已失效，请重新登录");
        String uid = s(u, "id"), inc = s(u, "incubator_id");
        List<JsonObject> l = new ArrayList<>();
        int n = 0;
        switch (path) {
            case "index/logout":
                tokens.remove(p.get("token"));
                u.remove("device_id");
                return OK;
            case "index/modifyPassword":
                if (!s(u, "password").equals(p.get("old_password"))) throw no("原密码错误");
                if (empty(p.get("new_password")) || !p.get("new_password").equals(p.get("repeat_password"))) throw no("新密码不能为空且两次输入需一致");
                u.addProperty("password", p.get("new_password"));
                return OK;
            case "index/modifyNickname":
                if (empty(p.get("nickname"))) throw no("请输入姓名");
                u.addProperty("real_name", p.get("nickname").trim());
                return OK;
            case "index/changeAvatar": {
                if (up.get("avatar") == null || up.get("avatar").length == 0) throw no("请选择头像");
                String file = "upload/avatar/" + (++seq) + ".jpg";
                files.put(file, up.get("avatar"));
                u.addProperty("avatar", file);
                // The app parses the data text again with Gson, so a path with '/' goes as a quoted JSON string.
                return new JsonPrimitive(new Gson().toJson(file));
            }
            case "News/addFeedback":
                if (empty(p.get("feedback_content"))) throw no("请输入反馈内容");
                feedback.add(p.get("feedback_content"));
                return OK;
            case "Mail/noReadMailNums":
                for (JsonObject m : mails(uid, null)) if (s(m, "mail_tags_is_read").equals("0")) n++;
                return obj("nums", n + "");
            case "Maintain/msgManageCount":
                for (JsonObject r : all("repairs")) if (inc.equals(s(r, "incubator_id")) && s(r, "is_red").equals("1")) n++;
                for (JsonObject o : all("meeting_orders")) if (inc.equals(s(room(o), "incubator_id")) && s(o, "is_red").equals("1")) n++;
                return obj("nums", n + "");
            case "ServiceMemberMessage/getMessageNoReadNumber":
                for (JsonObject t : all("threads")) if (s(t, "user_id").equals(uid)) n += t.get("unread").getAsInt();
                return obj("nums", n + "");
            case "banner/bannerList": {
                JsonArray a = new JsonArray();
                for (JsonObject b : all("banners"))
                    if (inc.equals(s(b, "incubator_id")) && s(b, "banner_type").equals(p.get("banner_type"))) a.add(obj("info_banner", img(s(b, "info_banner"))));
                return a;
            }
            case "service/serviceCategoryList":
            case "service/getAllServiceCategoryList": {
                JsonArray a = new JsonArray();
                for (JsonObject c : all("service_categories"))
                    if (path.contains("All") || c.get("hot").getAsBoolean()) a.add(obj("id", s(c, "id"), "service_category_name", s(c, "service_category_name")));
                return a;
            }
            case "service/serviceCategoryPackageList":
                for (JsonObject c : all("service_categories")) {
                    JsonObject g = obj("service_category_name", s(c, "service_category_name"));
                    g.add("classes", packages(c));
                    if (packages(c).size() > 0) l.add(g);
                }
                return page(l, p, "page_count");
            case "service/servicePackage": {
                JsonObject c = find("service_categories", "id", p.get("id"));
                if (c == null) throw no("服务类别不存在");
                return none(packages(c));
            }
            case "service/packageServiceContent":
                for (JsonObject c : all("providers"))
                    if (s(c, "service_category_content_id").equals(p.get("id"))) {
                        JsonObject r = c.deepCopy();
                        r.addProperty("service_content_logo", img("img/" + s(c, "service_content_id") + ".png"));
                        l.add(r);
                    }
                return none(page(l, p, "page_size"));
            case "mansionroom/list":
                for (JsonObject h : all("shop_rooms"))
                    if (inc.equals(s(h, "incubator_id")) && match(h, "mansion_type", p.get("type")) && match(h, "mansion_room_orientation", p.get("orientation"))
                            && match(h, "mansion_room_physical_status", p.get("status"))
                            && (empty(p.get("price")) || new BigDecimal(s(h, "mansion_room_price_month")).compareTo(number(p.get("price"), "价格")) <= 0)) l.add(h);
                return list(page(l, p, "page_count"));
            case "Mail/list": {
                JsonArray a = new JsonArray();
                for (int i = 0; i < MAIL_TYPES.length; i++) {
                    List<JsonObject> ms = mails(uid, i + "");
                    n = 0;
                    for (JsonObject m : ms) if (s(m, "mail_tags_is_read").equals("0")) n++;
                    JsonObject last = ms.isEmpty() ? null : ms.get(0);
                    JsonObject r = obj("id", i + "", "mail_nums", n + "", "mail_subject", MAIL_TYPES[i], "mail_tags_is_read", n == 0 ? "1" : "0",
                            "mail_create_time", s(last, "mail_create_time"), "mail_content", s(last, "mail_content"));
                    r.addProperty("uid", Integer.parseInt(uid));
                    a.add(r);
                }
                return list(a);
            }
            case "Mail/getList":
                for (JsonObject m : mails(uid, p.get("category"))) {
                    JsonObject r = m.deepCopy();
                    r.remove("category");
                    r.addProperty("uid", Integer.parseInt(uid));
                    r.addProperty("url", host() + "/v_1_app/Mail/page?id=" + s(m, "id") + "&uid=");
                    l.add(r);
                }
                return list(page(l, p, "page_count"));
            case "Reservemeetingroom/meetingRoomList":
                JsonArray rooms = new JsonArray();
                for (JsonObject m : all("rooms")) if (inc.equals(s(m, "incubator_id"))) rooms.add(m);
                return list(rooms);
            case "Reservemeetingroom/getMeetingRoomInfo": {
                JsonObject room = check(find("rooms", "id", p.get("room_id")), inc, "会议室不存在");
                Date day = empty(p.get("reserve_date")) ? new Date() : date("yyyy-M-d", p.get("reserve_date"));
                if (day == null) throw no("日期格式不正确");
                JsonArray a = new JsonArray();
                for (String start : grid(day)) {
                    JsonObject t = obj("room_start_time", start, "room_end_time", end(start), "room_time", label(start));
                    t.addProperty("room_use_state", start.compareTo(now(T14)) < 0 ? 3 : taken(s(room, "id"), start) ? 2 : 1);
                    a.add(t);
                }
                return list(a);
            }
            case "Leasemeetingroom/getUsedMeetingRoomService":
                return list(db.getAsJsonArray("meeting_services"));
            case "Reservemeetingroom/addMeetingOrder": {
                JsonObject room = check(find("rooms", "id", p.get("room_id")), inc, "会议室不存在");
                if (empty(p.get("company_name"))) throw no("请输入租赁公司名称");
                JsonArray slots = new JsonArray(), services = new JsonArray();
                for (JsonElement e : json(p.get("lease_date"))) {
                    String start = s(e.getAsJsonObject(), "start_time");
                    Date d = date(T14, start);
                    if (d == null || !grid(d).contains(start)) throw no("预约时段不正确");
                    if (start.compareTo(now(T14)) < 0) throw no("所选时段已过期");
                    if (taken(s(room, "id"), start) || slots.contains(new JsonPrimitive(start))) throw no("所选时段已被预约");
                    slots.add(start);
                }
                if (slots.size() == 0) throw no("请选择租赁时间");
                if (!empty(p.get("room_service"))) for (JsonElement e : json(p.get("room_service"))) {
                    JsonObject sv = e.getAsJsonObject();
                    if (find("meeting_services", "id", s(sv, "service_id")) == null) throw no("增值服务不存在");
                    if (number(s(sv, "service_number"), "服务数量").signum() > 0) services.add(sv);
                }
                JsonObject o = obj("order_id", "o" + (++seq), "room_id", s(room, "id"), "user_id", uid, "company_name", p.get("company_name"), "create_time", now(TIME));
                o.add("slots", slots);
                o.add("services", services);
                o.addProperty("state", 1);
                o.addProperty("is_red", 1);
                o.addProperty("amount", amount(o));
                db.getAsJsonArray("meeting_orders").add(o);
                return obj("order_id", s(o, "order_id"), "order_amount_payable", s(o, "amount"));
            }
            case "Leasemeetingroom/orderList":
                for (JsonObject o : all("meeting_orders"))
                    if ("all".equals(p.get("login_type")) ? inc.equals(s(room(o), "incubator_id")) : s(o, "user_id").equals(uid)) {
                        StringBuilder content = new StringBuilder(s(room(o), "room_number") + " " + bookDay(o));
                        for (JsonElement t : o.getAsJsonArray("slots")) content.append("【").append(label(t.getAsString())).append("】");
                        JsonObject r = obj("order_id", s(o, "order_id"), "content", content.toString(), "create_time", s(o, "create_time"),
                                "room_number", s(room(o), "room_number"), "state", s(o, "state"), "state_name", ORDER_STATES[o.get("state").getAsInt()]);
                        r.add("is_red", o.get("is_red"));
                        l.add(r);
                    }
                return list(page(newest(l, "create_time"), p, "page_count"));
            case "Leasemeetingroom/orderInfo": {
                JsonObject o = order(p.get("order_id"), inc), room = room(o);
                o.addProperty("is_red", 0);
                boolean paid = s(o, "paid").equals("true");
                JsonObject r = obj("order_id", s(o, "order_id"), "company_name", s(o, "company_name"), "create_time", s(o, "create_time"),
                        "book_time", bookDay(o), "room_number", s(room, "room_number"), "room_price", s(room, "room_price_member"),
                        "room_headcount", s(room, "room_headcount"), "room_remark", s(room, "room_remark"), "order_amount_payable", s(o, "amount"),
                        "order_actual_payable", paid ? s(o, "amount") : "0.00", "pay_state", paid ? "已支付" : "待支付", "pay_method", paid ? s(o, "pay_method") : "待支付");
                r.add("state", o.get("state"));
                JsonArray times = new JsonArray(), services = new JsonArray();
                for (JsonElement t : o.getAsJsonArray("slots")) times.add(label(t.getAsString()));
                if (o.has("services")) for (JsonElement e : o.getAsJsonArray("services")) {
                    JsonObject pkg = find("meeting_services", "id", s(e.getAsJsonObject(), "service_id"));
                    JsonObject sv = obj("id", s(pkg, "id"), "service_name", s(pkg, "service_name"), "service_price", s(pkg, "service_price"),
                            "service_number", s(e.getAsJsonObject(), "service_number"));
                    JsonArray parts = new JsonArray();
                    for (JsonElement c : pkg.getAsJsonArray("child_service"))
                        parts.add(obj("meeting_service_name", s(c.getAsJsonObject(), "service_name"), "meeting_service_price", s(c.getAsJsonObject(), "service_price")));
                    sv.add("service_content", parts);
                    services.add(sv);
                }
                r.add("room_time", times);
                r.add("order_service", services);
                return r;
            }
            case "Leasemeetingroom/changeOrderState": {
                JsonObject o = order(p.get("order_id"), inc);
                int state = o.get("state").getAsInt();
                if (state > 1) throw no("该订单" + ORDER_STATES[state] + "，不能退订");
                if (!"3".equals(p.get("state")) && !"4".equals(p.get("state"))) throw no("订单状态不正确");
                o.addProperty("state", Integer.parseInt(p.get("state")));
                return OK;
            }
            case "Maintain/getMaintainList": {
                String t = p.get("list_type");
                for (JsonObject r : all("repairs"))
                    if (inc.equals(s(r, "incubator_id")) && ("1".equals(t) ? s(r, "type").equals(p.get("type"))
                            : "2".equals(t) ? s(r, "staff_id").equals(uid) : "3".equals(t) && s(r, "dispatcher").equals(uid))) {
                        JsonObject i = obj("id", s(r, "id"), "maintain_state", REPAIR_STATES[r.get("maintain_state").getAsInt()],
                                "maintain_create_time", s(r, "maintain_create_time"), "company_name", s(r, "company_name"), "maintain_content", s(r, "maintain_content"));
                        i.add("is_red", r.get("is_red"));
                        l.add(i);
                    }
                return page(newest(l, "maintain_create_time"), p, "page_count");
            }
            case "Maintain/getMaintainDetail": {
                JsonObject r = check(find("repairs", "id", p.get("maintion_id")), inc, "工单不存在");
                r.addProperty("is_red", 0);
                JsonObject d = r.deepCopy();
                d.addProperty("time", s(r, "maintain_create_time"));
                d.addProperty("staff_if", s(r, "staff_id"));
                d.addProperty("staff_name", s(find("staff", "staff_id", s(r, "staff_id")), "staff_realname"));
                return d;
            }
            case "Maintain/getStaffList": {
                JsonArray a = new JsonArray();
                Map<String, JsonArray> groups = new HashMap<>();
                for (JsonObject w : all("staff")) {
                    String cate = s(w, "cate_name");
                    if (!empty(p.get("cate_name"))) {
                        if (cate.equals(p.get("cate_name"))) a.add(w);
                    } else {
                        if (!groups.containsKey(cate)) {
                            JsonObject g = obj("cate_name", cate);
                            g.add("list", groups.computeIfAbsent(cate, k -> new JsonArray()));
                            a.add(g);
                        }
                        groups.get(cate).add(w);
                    }
                }
                return a;
            }
            case "Maintain/updateMaintion": {
                JsonObject r = check(find("repairs", "id", p.get("maintion_id")), inc, "工单不存在");
                if (!"start".equals(p.get("type"))) throw no("不支持的操作");
                if (!s(r, "maintain_state").equals("0")) throw no("该工单已派单");
                if (find("staff", "staff_id", p.get("staff_id")) == null) throw no("请选择维修人员");
                r.addProperty("maintain_state", "1");
                r.addProperty("staff_id", p.get("staff_id"));
                r.addProperty("dispatcher", uid);
                r.addProperty("maintain_start_time", now(TIME));
                return OK;
            }
            case "Maintain/maintionPay": {
                JsonObject r = check(find("repairs", "id", p.get("maintion_id")), inc, "工单不存在");
                if (s(r, "maintain_state").equals("0")) throw no("该工单尚未派单");
                if (s(r, "maintain_pay_status").equals("1")) throw no("该工单已支付");
                if (empty(p.get("maintain_matters"))) throw no("请输入维修材料");
                BigDecimal money = number(p.get("maintain_amount"), "金额");
                if (money.signum() <= 0) throw no("金额必须大于0");
                r.addProperty("maintain_matters", p.get("maintain_matters"));
                r.addProperty("maintain_amount", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
                return obj("maintain_id", s(r, "id"), "payinfo", "pay:" + s(r, "maintain_order_id") + ":" + s(r, "maintain_amount"));
            }
            case "ServiceMemberMessage/getMessageList":
                for (JsonObject t : all("threads"))
                    if (s(t, "user_id").equals(uid)) {
                        JsonArray msgs = t.getAsJsonArray("messages");
                        JsonObject last = msgs.get(msgs.size() - 1).getAsJsonObject();
                        l.add(obj("id", s(t, "id"), "member_id", s(t, "member_id"), "member_name", s(t, "member_name"), "company_name", s(t, "company_name"),
                                "company_logo", img(s(t, "company_logo")), "company_introduce", s(last, "message"),
                                "service_member_lastdateline", date(TIME, s(last, "create_time")).getTime() / 1000 + ""));
                    }
                return list(page(newest(l, "service_member_lastdateline"), p, "page_count"));
            case "ServiceMemberMessage/getMessageDetail": {
                JsonObject t = thread(p.get("id"), uid);
                t.addProperty("unread", 0);
                for (JsonElement e : t.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("company_logo", img(s(t, "company_logo")));
                    l.add(m);
                }
                return list(page(l, p, "page_count"));
            }
            case "ServiceMemberMessage/MessageReply": {
                JsonObject t = thread(p.get("id"), uid);
                if (empty(p.get("message"))) throw no("请输入回复内容");
                t.getAsJsonArray("messages").add(obj("member_id", "0", "message", p.get("message"), "create_time", now(TIME)));
                return OK;
            }
        }
        throw new Refused(404, path);
    }

    private List<JsonObject> all(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject o : all(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean match(JsonObject o, String key, String v) {
        return empty(v) || s(o, key).equals(v);
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject list(JsonArray a) {
        JsonObject o = new JsonObject();
        o.add("list", a);
        return o;
    }

    private static List<JsonObject> newest(List<JsonObject> l, String key) {
        l.sort((a, b) -> s(b, key).compareTo(s(a, key)));
        return l;
    }

    /** An empty list goes as data "", which the package and provider screens take for none. */
    private static JsonElement none(JsonArray a) {
        return a.size() > 0 ? a : new JsonPrimitive("");
    }

    private static JsonArray page(List<JsonObject> l, Map<String, String> p, String sizeKey) {
        int page = num(p.get("page"), 1), size = num(p.get(sizeKey), 10);
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(l.size(), page * size); i++) a.add(l.get(i));
        return a;
    }

    private static int num(String v, int otherwise) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static BigDecimal number(String v, String name) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            throw no(name + "格式不正确");
        }
    }

    private static JsonArray json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw no("参数格式不正确");
        }
    }

    private static Date date(String pattern, String v) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            return f.parse(v);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private String img(String path) {
        return path.isEmpty() ? "" : host() + "/" + path;
    }

    private List<JsonObject> mails(String uid, String category) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : all("mail")) if (s(m, "uid").equals(uid) && match(m, "category", category)) l.add(m);
        return newest(l, "mail_create_time");
    }

    private JsonArray packages(JsonObject category) {
        JsonArray a = new JsonArray();
        for (JsonObject k : all("packages"))
            if (s(k, "category_id").equals(s(category, "id"))) {
                JsonObject r = k.deepCopy();
                r.addProperty("service_category_name", s(category, "service_category_name"));
                a.add(r);
            }
        return a;
    }

    /** The day's half-hour slots from 08:00 to 18:00, as 14-digit start times. */
    private static List<String> grid(Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < 20; i++, c.add(Calendar.MINUTE, 30)) l.add(new SimpleDateFormat(T14).format(c.getTime()));
        return l;
    }

    private static String end(String start) {
        return new SimpleDateFormat(T14).format(new Date(date(T14, start).getTime() + 30 * 60000));
    }

    private static String label(String start) {
        return start.substring(8, 10) + ":" + start.substring(10, 12) + "-" + end(start).substring(8, 10) + ":" + end(start).substring(10, 12);
    }

    private static String bookDay(JsonObject order) {
        String t = order.getAsJsonArray("slots").get(0).getAsString();
        return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8);
    }

    private JsonObject room(JsonObject order) {
        return find("rooms", "id", s(order, "room_id"));
    }

    /** The record if it belongs to the user's incubator, else refused. */
    private static JsonObject check(JsonObject o, String inc, String missing) {
        if (o == null || !inc.equals(s(o, "incubator_id"))) throw no(missing);
        return o;
    }

    private JsonObject order(String id, String inc) {
        JsonObject o = find("meeting_orders", "order_id", id);
        check(o == null ? null : room(o), inc, "订单不存在");
        return o;
    }

    private JsonObject thread(String id, String uid) {
        JsonObject t = find("threads", "id", id);
        if (t == null || !s(t, "user_id").equals(uid)) throw no("咨询不存在");
        return t;
    }

    /** Orders in state 0 (paid), 1 (unpaid) and 2 (done) hold their slots; 3 and 4 (cancelled) free them. */
    private boolean taken(String roomId, String start) {
        for (JsonObject o : all("meeting_orders"))
            if (s(o, "room_id").equals(roomId) && o.get("state").getAsInt() <= 2 && o.getAsJsonArray("slots").contains(new JsonPrimitive(start))) return true;
        return false;
    }

    /** Room price per hour times the booked half-hours, plus each service package's price times its number. */
    private String amount(JsonObject order) {
        BigDecimal sum = new BigDecimal(s(room(order), "room_price_member")).multiply(new BigDecimal(order.getAsJsonArray("slots").size())).divide(new BigDecimal(2));
        if (order.has("services")) for (JsonElement e : order.getAsJsonArray("services")) {
            JsonObject sv = e.getAsJsonObject();
            sum = sum.add(new BigDecimal(s(find("meeting_services", "id", s(sv, "service_id")), "service_price")).multiply(new BigDecimal(s(sv, "service_number"))));
        }
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
