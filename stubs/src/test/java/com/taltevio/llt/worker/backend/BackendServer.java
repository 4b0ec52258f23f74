// Stands in for the app's backend (HttpBizBase.API_SERVER_HOST): an in-memory server on 127.0.0.1, seeded from backend-data.json.
package com.taltevio.llt.worker.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    static final String[] MAIL_TYPES = {"平台消息", "政策通知", "新闻通知", "活动通知", "报修通知", "场地租赁通知", "缴费通知"};
    static final String[] REPAIR_STATES = {"未维修", "维修中", "已完成", "已完成"};
    static final String[] ORDER_STATES = {"已支付", "待付款", "已完成", "退款中", "已退订"};
    static final String T14 = "yyyyMMddHHmmss", TIME = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer server;
    private final JsonObject db;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private long seq = System.currentTimeMillis();

    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Calendar today = Calendar.getInstance();
        for (JsonObject o : all("meeting_orders")) {
            Calendar c = (Calendar) today.clone();
            c.add(Calendar.DAY_OF_MONTH, o.get("day").getAsInt());
            JsonArray slots = new JsonArray();
            for (JsonElement t : o.getAsJsonArray("times"))
                slots.add(new SimpleDateFormat("yyyyMMdd").format(c.getTime()) + t.getAsString().replace(":", "") + "00");
            o.add("slots", slots);
            o.addProperty("amount", amount(o));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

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

    /** A copy of the user with that mobile, or null. */
    public synchronized Map<String, Object> user(String mobile) {
        return copy(find("users", "mobile", mobile));
    }

    /** A copy of the record of a table of the data file ("repairs", "meeting_orders", "threads", ...) with that id, or null. */
    public synchronized Map<String, Object> record(String table, String id) {
        return copy(find(table, table.equals("meeting_orders") ? "order_id" : "id", id));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(JsonObject o) {
        return o == null ? null : new Gson().fromJson(o, Map.class);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> up = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/"))
            multipart(body.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), p, up);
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
            if (path.equals("/v_1_app/Mail/page")) {
                JsonObject m = find("mail", "id", p.get("id"));
                if (m == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                m.addProperty("mail_tags_is_read", "1");
                m.addProperty("mail_tags_read_time", new SimpleDateFormat(TIME).format(new Date()));
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + s(m, "mail_subject") + "</h3><p>"
                        + s(m, "mail_content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                r.add("data", route(path.replaceFirst("^/v_1_app/", ""), p, up));
                r.addProperty("code", 200);
                r.addProperty("message", "");
            } catch (Refused e) {
                if (e.code == 404) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                r.addProperty("data", "");
                r.addProperty("code", e.code);
                r.addProperty("message", e.getMessage());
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
        if (path.equals("user/login")) {
            JsonObject u = find("users", "mobile", p.get("mobile"));
            if (u == null || !s(u, "password").equals(p.get("password"))) throw new Refused(500, "账号或密码错误");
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
            if (find("users", "mobile", p.get("mobile")) == null) throw new Refused(500, "该手机号未注册");
            String code = String.format("%06d", new Random().nextInt(1000000));
            codes.put(p.get("mobile"), code);
            System.out.println("[backend] 验证码 " + p.get("mobile") + ": " + code);
            return new JsonPrimitive(true);
        }
        if (path.equals("index/forgotPassword")) {
            JsonObject u = find("users", "mobile", p.get("mobile"));
            if (u == null || p.get("code") == null || !p.get("code").equals(codes.get(p.get("mobile")))) throw new Refused(500, "验证码错误");
            if (empty(p.get("password"))) throw new Refused(500, "请输入新密码");
            u.addProperty("password", p.get("password"));
            codes.remove(p.get("mobile"));
            return new JsonPrimitive(true);
        }
        JsonObject u = tokens.get(p.get("token"));
        if (u == null) throw new Refused(501, "登录已失效，请重新登录");
        String uid = s(u, "id"), inc = s(u, "incubator_id");
        switch (path) {
            case "index/logout":
                tokens.remove(p.get("token"));
                u.remove("device_id");
                return new JsonPrimitive(true);
            case "index/modifyPassword":
                if (!s(u, "password").equals(p.get("old_password"))) throw new Refused(500, "原密码错误");
                if (empty(p.get("new_password")) || !p.get("new_password").equals(p.get("repeat_password"))) throw new Refused(500, "新密码不能为空且两次输入需一致");
                u.addProperty("password", p.get("new_password"));
                return new JsonPrimitive(true);
            case "index/modifyNickname":
                if (empty(p.get("nickname"))) throw new Refused(500, "请输入姓名");
                u.addProperty("real_name", p.get("nickname").trim());
                return new JsonPrimitive(true);
            case "index/changeAvatar": {
                if (up.get("avatar") == null || up.get("avatar").length == 0) throw new Refused(500, "请选择头像");
                String file = "upload/avatar/" + (++seq) + ".jpg";
                files.put(file, up.get("avatar"));
                u.addProperty("avatar", file);
                // The app parses the data text again with Gson, so a path with '/' goes as a quoted JSON string.
                return new JsonPrimitive(new Gson().toJson(file));
            }
            case "News/addFeedback":
                if (empty(p.get("feedback_content"))) throw new Refused(500, "请输入反馈内容");
                feedback.add(p.get("feedback_content"));
                return new JsonPrimitive(true);
            case "Mail/noReadMailNums": {
                int n = 0;
                for (JsonObject m : all("mail")) if (s(m, "uid").equals(uid) && s(m, "mail_tags_is_read").equals("0")) n++;
                return nums(n);
            }
            case "Maintain/msgManageCount": {
                int n = 0;
                for (JsonObject r : all("repairs")) if (inc.equals(s(r, "incubator_id")) && r.get("is_red").getAsInt() == 1) n++;
                for (JsonObject o : all("meeting_orders")) if (inc.equals(s(room(o), "incubator_id")) && o.get("is_red").getAsInt() == 1) n++;
                return nums(n);
            }
            case "ServiceMemberMessage/getMessageNoReadNumber": {
                int n = 0;
                for (JsonObject t : all("threads")) if (s(t, "user_id").equals(uid)) n += t.get("unread").getAsInt();
                return nums(n);
            }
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
            case "service/serviceCategoryPackageList": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : all("service_categories")) {
                    JsonArray classes = packages(c);
                    if (classes.size() == 0) continue;
                    JsonObject g = obj("service_category_name", s(c, "service_category_name"));
                    g.add("classes", classes);
                    l.add(g);
                }
                return page(l, p, "page_count");
            }
            case "service/servicePackage": {
                JsonObject c = find("service_categories", "id", p.get("id"));
                if (c == null) throw new Refused(500, "服务类别不存在");
                return packages(c);
            }
            case "service/packageServiceContent": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : all("providers"))
                    if (s(c, "service_category_content_id").equals(p.get("id"))) {
                        JsonObject r = c.deepCopy();
                        r.addProperty("service_content_logo", img(s(c, "service_content_logo")));
                        l.add(r);
                    }
                return page(l, p, "page_size");
            }
            case "mansionroom/list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject h : all("shop_rooms"))
                    if (inc.equals(s(h, "incubator_id")) && match(h, "mansion_type", p.get("type")) && match(h, "mansion_room_orientation", p.get("orientation"))
                            && match(h, "mansion_room_physical_status", p.get("status"))
                            && (empty(p.get("price")) || new BigDecimal(s(h, "mansion_room_price_month")).compareTo(number(p.get("price"), "价格")) <= 0)) l.add(h);
                return obj("list", page(l, p, "page_count"));
            }
            case "Mail/list": {
                JsonArray a = new JsonArray();
                for (int i = 0; i < MAIL_TYPES.length; i++) {
                    int n = 0;
                    JsonObject last = null;
                    for (JsonObject m : mails(uid, i + "")) {
                        if (last == null) last = m;
                        if (s(m, "mail_tags_is_read").equals("0")) n++;
                    }
                    JsonObject r = obj("id", i + "", "mail_nums", n + "", "mail_subject", MAIL_TYPES[i], "mail_tags_is_read", n == 0 ? "1" : "0",
                            "mail_create_time", last == null ? "" : s(last, "mail_create_time"), "mail_content", last == null ? "" : s(last, "mail_content"));
                    r.addProperty("uid", Integer.parseInt(uid));
                    a.add(r);
                }
                return obj("list", a);
            }
            case "Mail/getList": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : mails(uid, p.get("category"))) {
                    JsonObject r = m.deepCopy();
                    r.remove("category");
                    r.addProperty("uid", Integer.parseInt(uid));
                    r.addProperty("url", host() + "/v_1_app/Mail/page?id=" + s(m, "id") + "&uid=");
                    l.add(r);
                }
                return obj("list", page(l, p, "page_count"));
            }
            case "Reservemeetingroom/meetingRoomList": {
                JsonArray a = new JsonArray();
                for (JsonObject m : all("rooms")) if (inc.equals(s(m, "incubator_id"))) a.add(m);
                return obj("list", a);
            }
            case "Reservemeetingroom/getMeetingRoomInfo": {
                JsonObject room = myRoom(p.get("room_id"), inc);
                Date day = empty(p.get("reserve_date")) ? new Date() : date("yyyy-M-d", p.get("reserve_date"));
                if (day == null) throw new Refused(500, "日期格式不正确");
                JsonArray a = new JsonArray();
                String now = new SimpleDateFormat(T14).format(new Date());
                for (String start : grid(day)) {
                    JsonObject t = new JsonObject();
                    t.addProperty("room_use_state", start.compareTo(now) < 0 ? 3 : taken(s(room, "id"), start) ? 2 : 1);
                    t.addProperty("room_start_time", start);
                    t.addProperty("room_end_time", end(start));
                    t.addProperty("room_time", label(start));
                    a.add(t);
                }
                return obj("list", a);
            }
            case "Leasemeetingroom/getUsedMeetingRoomService":
                return obj("list", db.getAsJsonArray("meeting_services"));
            case "Reservemeetingroom/addMeetingOrder": {
                JsonObject room = myRoom(p.get("room_id"), inc);
                if (empty(p.get("company_name"))) throw new Refused(500, "请输入租赁公司名称");
                JsonArray slots = new JsonArray(), services = new JsonArray();
                String now = new SimpleDateFormat(T14).format(new Date());
                for (JsonElement e : json(p.get("lease_date"))) {
                    String start = s(e.getAsJsonObject(), "start_time");
                    Date d = date(T14, start);
                    if (d == null || !grid(d).contains(start)) throw new Refused(500, "预约时段不正确");
                    if (start.compareTo(now) < 0) throw new Refused(500, "所选时段已过期");
                    if (taken(s(room, "id"), start) || slots.contains(new JsonPrimitive(start))) throw new Refused(500, "所选时段已被预约");
                    slots.add(start);
                }
                if (slots.size() == 0) throw new Refused(500, "请选择租赁时间");
                if (!empty(p.get("room_service"))) for (JsonElement e : json(p.get("room_service"))) {
                    JsonObject sv = e.getAsJsonObject();
                    if (find("meeting_services", "id", s(sv, "service_id")) == null) throw new Refused(500, "增值服务不存在");
                    if (number(s(sv, "service_number"), "服务数量").signum() > 0) services.add(sv);
                }
                JsonObject o = obj("order_id", "o" + (++seq), "room_id", s(room, "id"), "user_id", uid, "company_name", p.get("company_name"),
                        "create_time", new SimpleDateFormat(TIME).format(new Date()), "pay_method", "");
                o.add("slots", slots);
                o.add("services", services);
                o.addProperty("state", 1);
                o.addProperty("is_red", 1);
                o.addProperty("amount", amount(o));
                db.getAsJsonArray("meeting_orders").add(o);
                return obj("order_id", s(o, "order_id"), "order_amount_payable", s(o, "amount"));
            }
            case "Leasemeetingroom/orderList": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : all("meeting_orders"))
                    if ("all".equals(p.get("login_type")) ? inc.equals(s(room(o), "incubator_id")) : s(o, "user_id").equals(uid)) {
                        StringBuilder content = new StringBuilder(s(room(o), "room_number") + " " + bookDay(o));
                        for (JsonElement t : o.getAsJsonArray("slots")) content.append("【").append(label(t.getAsString())).append("】");
                        JsonObject r = obj("order_id", s(o, "order_id"), "content", content.toString(), "create_time", s(o, "create_time"),
                                "room_number", s(room(o), "room_number"), "state", s(o, "state"), "state_name", ORDER_STATES[o.get("state").getAsInt()]);
                        r.add("is_red", o.get("is_red"));
                        l.add(r);
                    }
                l.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
                return obj("list", page(l, p, "page_count"));
            }
            case "Leasemeetingroom/orderInfo": {
                JsonObject o = myOrder(p.get("order_id"), inc), room = room(o);
                o.addProperty("is_red", 0);
                boolean paid = o.has("paid") && o.get("paid").getAsBoolean();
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
                    JsonArray content = new JsonArray();
                    for (JsonElement c : pkg.getAsJsonArray("child_service"))
                        content.add(obj("meeting_service_name", s(c.getAsJsonObject(), "service_name"), "meeting_service_price", s(c.getAsJsonObject(), "service_price")));
                    sv.add("service_content", content);
                    services.add(sv);
                }
                r.add("room_time", times);
                r.add("order_service", services);
                return r;
            }
            case "Leasemeetingroom/changeOrderState": {
                JsonObject o = myOrder(p.get("order_id"), inc);
                int state = o.get("state").getAsInt();
                if (state != 0 && state != 1) throw new Refused(500, "该订单" + ORDER_STATES[state] + "，不能退订");
                if (!"3".equals(p.get("state")) && !"4".equals(p.get("state"))) throw new Refused(500, "订单状态不正确");
                o.addProperty("state", Integer.parseInt(p.get("state")));
                return new JsonPrimitive(true);
            }
            case "Maintain/getMaintainList": {
                List<JsonObject> l = new ArrayList<>();
                String listType = p.get("list_type");
                for (JsonObject r : all("repairs"))
                    if (inc.equals(s(r, "incubator_id")) && ("1".equals(listType) ? s(r, "type").equals(p.get("type"))
                            : "2".equals(listType) ? s(r, "staff_id").equals(uid) : "3".equals(listType) && s(r, "dispatcher").equals(uid))) {
                        JsonObject i = obj("id", s(r, "id"), "maintain_state", REPAIR_STATES[r.get("maintain_state").getAsInt()],
                                "maintain_create_time", s(r, "maintain_create_time"), "company_name", s(r, "company_name"), "maintain_content", s(r, "maintain_content"));
                        i.add("is_red", r.get("is_red"));
                        l.add(i);
                    }
                l.sort((a, b) -> s(b, "maintain_create_time").compareTo(s(a, "maintain_create_time")));
                return page(l, p, "page_count");
            }
            case "Maintain/getMaintainDetail": {
                JsonObject r = repair(p.get("maintion_id"), inc);
                r.addProperty("is_red", 0);
                JsonObject d = r.deepCopy();
                JsonObject staff = find("staff", "staff_id", s(r, "staff_id"));
                d.addProperty("time", s(r, "maintain_create_time"));
                d.addProperty("staff_if", s(r, "staff_id"));
                d.addProperty("staff_name", s(staff, "staff_realname"));
                return d;
            }
            case "Maintain/getStaffList": {
                JsonArray a = new JsonArray();
                Map<String, JsonArray> groups = new HashMap<>();
                for (JsonObject w : all("staff")) {
                    String cate = s(w, "cate_name");
                    if (empty(p.get("cate_name"))) {
                        if (!groups.containsKey(cate)) {
                            groups.put(cate, new JsonArray());
                            JsonObject g = obj("cate_name", cate);
                            g.add("list", groups.get(cate));
                            a.add(g);
                        }
                        groups.get(cate).add(w);
                    } else if (cate.equals(p.get("cate_name"))) a.add(w);
                }
                return a;
            }
            case "Maintain/updateMaintion": {
                if (!"start".equals(p.get("type"))) throw new Refused(500, "不支持的操作");
                JsonObject r = repair(p.get("maintion_id"), inc);
                if (!s(r, "maintain_state").equals("0")) throw new Refused(500, "该工单已派单");
                if (find("staff", "staff_id", p.get("staff_id")) == null) throw new Refused(500, "请选择维修人员");
                r.addProperty("maintain_state", "1");
                r.addProperty("staff_id", p.get("staff_id"));
                r.addProperty("dispatcher", uid);
                r.addProperty("maintain_start_time", new SimpleDateFormat(TIME).format(new Date()));
                return new JsonPrimitive(true);
            }
            case "Maintain/maintionPay": {
                JsonObject r = repair(p.get("maintion_id"), inc);
                if (s(r, "maintain_state").equals("0")) throw new Refused(500, "该工单尚未派单");
                if (s(r, "maintain_pay_status").equals("1")) throw new Refused(500, "该工单已支付");
                if (empty(p.get("maintain_matters"))) throw new Refused(500, "请输入维修材料");
                BigDecimal money = number(p.get("maintain_amount"), "金额");
                if (money.signum() <= 0) throw new Refused(500, "金额必须大于0");
                r.addProperty("maintain_matters", p.get("maintain_matters"));
                r.addProperty("maintain_amount", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                r.addProperty("maintain_pay_status", "1");
                r.addProperty("pay_method", "扫码支付");
                r.addProperty("maintain_state", "2");
                return obj("maintain_id", s(r, "id"), "payinfo", host() + "/pay?maintain_order_id=" + s(r, "maintain_order_id") + "&amount=" + s(r, "maintain_amount"));
            }
            case "ServiceMemberMessage/getMessageList": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject t : all("threads"))
                    if (s(t, "user_id").equals(uid)) {
                        JsonArray msgs = t.getAsJsonArray("messages");
                        JsonObject last = msgs.get(msgs.size() - 1).getAsJsonObject();
                        l.add(obj("id", s(t, "id"), "member_id", s(t, "member_id"), "member_name", s(t, "member_name"), "company_name", s(t, "company_name"),
                                "company_logo", img(s(t, "company_logo")), "company_introduce", s(last, "message"),
                                "service_member_lastdateline", date(TIME, s(last, "create_time")).getTime() / 1000 + ""));
                    }
                l.sort((a, b) -> s(b, "service_member_lastdateline").compareTo(s(a, "service_member_lastdateline")));
                return obj("list", page(l, p, "page_count"));
            }
            case "ServiceMemberMessage/getMessageDetail": {
                JsonObject t = thread(p.get("id"), uid);
                t.addProperty("unread", 0);
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : t.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("company_logo", img(s(t, "company_logo")));
                    l.add(m);
                }
                return obj("list", page(l, p, "page_count"));
            }
            case "ServiceMemberMessage/MessageReply": {
                JsonObject t = thread(p.get("id"), uid);
                if (empty(p.get("message"))) throw new Refused(500, "请输入回复内容");
                t.getAsJsonArray("messages").add(obj("member_id", "0", "message", p.get("message"), "create_time", new SimpleDateFormat(TIME).format(new Date())));
                return new JsonPrimitive(true);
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

    private static JsonObject nums(int n) {
        return obj("nums", n + "");
    }

    private static JsonArray json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refused(500, "参数格式不正确");
        }
    }

    private static BigDecimal number(String v, String name) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            throw new Refused(500, name + "格式不正确");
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

    private String img(String path) {
        return path.isEmpty() ? "" : host() + "/" + path;
    }

    private static JsonArray page(List<JsonObject> l, Map<String, String> p, String sizeKey) {
        int page = 1, size = 10;
        try {
            page = Integer.parseInt(p.get("page"));
            size = Integer.parseInt(p.get(sizeKey));
        } catch (RuntimeException ignored) {
        }
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(l.size(), page * size); i++) a.add(l.get(i));
        return a;
    }

    private List<JsonObject> mails(String uid, String category) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : all("mail")) if (s(m, "uid").equals(uid) && match(m, "category", category)) l.add(m);
        l.sort((a, b) -> s(b, "mail_create_time").compareTo(s(a, "mail_create_time")));
        return l;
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

    private JsonObject myRoom(String id, String inc) {
        JsonObject room = find("rooms", "id", id);
        if (room == null || !inc.equals(s(room, "incubator_id"))) throw new Refused(500, "会议室不存在");
        return room;
    }

    private JsonObject myOrder(String id, String inc) {
        JsonObject o = find("meeting_orders", "order_id", id);
        if (o == null || !inc.equals(s(room(o), "incubator_id"))) throw new Refused(500, "订单不存在");
        return o;
    }

    private JsonObject repair(String id, String inc) {
        JsonObject r = find("repairs", "id", id);
        if (r == null || !inc.equals(s(r, "incubator_id"))) throw new Refused(500, "工单不存在");
        return r;
    }

    private JsonObject thread(String id, String uid) {
        JsonObject t = find("threads", "id", id);
        if (t == null || !s(t, "user_id").equals(uid)) throw new Refused(500, "咨询不存在");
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
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
