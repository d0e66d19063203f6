// Stands in for the app's backend server (the hosts ServerConfig names, which cannot be reached
// here): answers every endpoint of the app's Retrofit interfaces in the {"code","msg","data"}
// envelope, from an in-memory copy of seed.json, and serves the images and pages it links to.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Keys of a user or room that stay on the server. */
    private static final Set<String> HIDDEN = Set.of("token", "password", "session_key", "phone", "friends", "black",
            "liked", "backpack", "earn", "spend", "luck", "lucky_record", "playlist", "emoji", "pack_taken",
            "members", "managers", "history");
    /** Routes answered whatever token comes along. */
    private static final Set<String> OPEN = Set.of("user/login", "develop_config");

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its query and form fields, and the caller's token (field or header). */
    private final class Req {
        final Map<String, String> fields;
        final String token;

        Req(Map<String, String> fields, String header) {
            this.fields = fields;
            this.token = fields.getOrDefault("token", header);
        }

        String get(String k) {
            String v = fields.get(k);
            if (v == null) throw new Fail(400, "missing field " + k);
            return v;
        }

        int num(String k) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad field " + k);
            }
        }

        int page() {
            return Math.max(1, num("page"));
        }

        JsonObject me() {
            if (token == null || token.isEmpty()) throw new Fail(401, "not logged in");
            JsonObject u = find("users", "token", token);
            if (u == null) throw new Fail(401, "invalid token");
            return u;
        }
    }

    private StubServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                Objects.requireNonNull(StubServer.class.getResourceAsStream("/seed.json"), "seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (String k : new String[]{"friends", "black", "liked", "backpack", "earn", "spend", "lucky_record", "playlist", "emoji"})
            all("users").forEach(u -> { if (!u.has(k)) u.add(k, k.equals("earn") || k.equals("spend") ? GSON.toJsonTree(new int[3]) : new JsonArray()); });
        all("rooms").forEach(r -> { for (String k : new String[]{"managers", "members", "history"}) if (!r.has(k)) r.add(k, new JsonArray()); });
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---------------------------------------------------------------- the routes

    private void on(String key, Function<Req, Object> h) {
        routes.put(key, h);
    }

    private void routes() {
        // ConfigApi
        on("develop_config", r -> obj("new_main", baseUrl().substring(0, baseUrl().length() - 1), "imBigGroupID", db.get("im_big_group_id")));
        on("new2009/privacy_agreement", r -> {
            r.get("type");
            return must(db.getAsJsonObject("agreements").get(r.get("kind")), "agreement");
        });
        on("draw2007/flash_screen", r -> list(all("adverts").filter(is("type", r.get("type")))));
        on("info/banner_other", r -> list(all("banners").filter(is("type", r.get("type")))));
        on("room2010/radio_banner_info", r -> list(all("banners").filter(is("type", r.get("type"))).filter(is("position", r.get("position")))));
        on("info2009/version", r -> must(all("versions").filter(is("pkg", r.get("pkg"))).filter(is("type", r.get("type"))).findFirst().orElse(null), "version"));
        on("emoji/emoji_list", r -> obj("list", db.get("emoji")));
        on("chat2004/personal_emoji_list", r -> {
            JsonObject me = r.me();
            return obj("list", list(all("emoji").filter(e -> has(me, "emoji", textOf(e, "emoji_id")))));
        });

        // SearchApi
        on("radio2006/search", r -> {
            String kw = r.get("keyword");
            switch (r.get("type")) {
                case "1": return page(people().filter(u -> textOf(u, "nickname").contains(kw) || textOf(u, "user_id").equals(kw)).map(this::view), r.page());
                case "2": return page(all("rooms").filter(m -> textOf(m, "name").contains(kw) || textOf(m, "room_id").equals(kw) || textOf(m, "room_good_number").equals(kw)).map(this::roomView), r.page());
                default: throw new Fail(400, "bad field type");
            }
        });
        on("make2010/slide_list", r -> {
            String g = r.get("gender");
            String me = r.token == null || r.token.isEmpty() ? "" : textOf(r.me(), "user_id");
            return page(people().filter(u -> !textOf(u, "audio_url").isEmpty() && !textOf(u, "user_id").equals(me) && (g.equals("0") || textOf(u, "gender").equals(g)))
                    .map(u -> { JsonObject v = view(u); v.addProperty("room_id", roomOf(textOf(u, "user_id"))); return v; }), r.page());
        });
        on("make2010/like_msg", r -> {
            JsonObject me = r.me(), u = user(r.get("user_id"));
            if (u == me || has(me, "liked", textOf(u, "user_id"))) throw new Fail(409, "already liked");
            me.getAsJsonArray("liked").add(u.get("user_id"));
            add(u, "likes", 1);
            boolean friends = has(u, "liked", textOf(me, "user_id"));
            if (friends) { set(me, "friends", u, true); set(u, "friends", me, true); }
            return obj("likes", intOf(u, "likes"), "relation", friends ? 1 : 0);
        });
        on("gift/rank_list_one", r -> {
            JsonArray code = must(db.getAsJsonObject("rank_codes").get(r.get("type")), "rank type").getAsJsonArray();
            String by = code.get(0).getAsString();
            int period = code.get(1).getAsInt();
            Function<JsonObject, Integer> value = u -> u.getAsJsonArray(by).get(period).getAsInt();
            return list(people().sorted(Comparator.comparing(value).reversed()).map(u -> {
                JsonObject v = view(u);
                v.addProperty("earning_total", String.format("%-4.4s", code.get(2).getAsString()) + value.apply(u));
                return v;
            }));
        });
        on("chat2006/radio_external_rank", r -> obj("list", list(all("rooms").filter(is("type", r.get("type")))
                .sorted(Comparator.comparing((JsonObject m) -> intOf(m, "charm")).reversed()).map(this::roomView))));

        // GiftApi
        on("make2010/gift_send", r -> giftSend(r, "normal", true));
        on("chat2006/radio_gift_send", r -> giftSend(r, "normal", true));
        on("index2008/private_gift_send", r -> giftSend(r, "normal", false));
        on("make2010/nuble_gift_send", r -> giftSend(r, "nuble", true));
        on("chat2007/nuble_radio_gift_send", r -> giftSend(r, "nuble", true));
        on("chat2006/radio_guard_gift_send", r -> giftSend(r, "guard", true));
        on("make2010/backpack_gift_send", r -> giftSend(r, null, true));
        on("chat2006/radio_backpack_gift_send", r -> giftSend(r, null, true));
        on("make2010/new_lucky_gift_send", r -> giftSend(r, "lucky", true));
        on("make2010/party_lucky_gift_send_little", r -> giftSend(r, "lucky", true));
        on("chat2006/radio_lucky_gift_send", r -> giftSend(r, "lucky", true));
        on("new2009/radio_lucky_gift_send_little", r -> giftSend(r, "lucky", true));
        on("make2010/send_treasure_chest", r -> giftSend(r, "chest", true));
        on("draw2007/send_radio_treasure_chest", r -> giftSend(r, "chest", true));
        on("chat2004/diamond_for_lucky", r -> {
            JsonObject me = r.me();
            int num = r.num("number");
            String from = r.get("type").equals("1") ? "diamonds" : r.get("type").equals("2") ? "lucky" : null;
            if (from == null || num <= 0) throw new Fail(400, "bad field " + (from == null ? "type" : "number"));
            if (intOf(me, from) < num) throw new Fail(402, from + " not enough");
            add(me, from, -num);
            add(me, from.equals("diamonds") ? "lucky" : "diamonds", num);
            record(me, from.equals("diamonds") ? "钻石兑换幸运币" : "幸运币兑换钻石", from.equals("diamonds") ? num : -num);
            return obj("diamonds", intOf(me, "diamonds"), "lucky", intOf(me, "lucky"));
        });
        on("chat2004/lucky_record", r -> page(stream(r.me().getAsJsonArray("lucky_record")).sorted(Comparator.comparing((JsonObject o) -> o.get("time").getAsLong()).reversed()), r.page()));
        on("make2010/lucky_rank", r -> {
            r.me();
            String by = r.get("type").equals("1") ? "luck" : r.get("type").equals("2") ? "lucky" : null;
            if (by == null) throw new Fail(400, "bad field type");
            return list(people().sorted(Comparator.comparing((JsonObject u) -> intOf(u, by)).reversed()).map(u -> { JsonObject v = view(u); v.addProperty("value", intOf(u, by)); return v; }));
        });
        on("draw2007/gift_list", r -> { r.me(); return list(all("gifts").filter(g -> !textOf(g, "kind").equals("nuble"))); });
        on("chat2004/my_backpack", r -> {
            JsonArray items = backpack(r.me());
            return obj("list", items, "total", stream(items).mapToInt(i -> intOf(i, "price") * intOf(i, "num")).sum());
        });
        on("chat2006/my_radio_backpack", r -> { room(r.get("room_id")); return backpack(r.me()); });
        on("chat2007/nuble_gift_list", r -> { r.me(); room(r.get("room_id")); return list(all("gifts").filter(is("kind", "nuble"))); });

        // UserApi
        on("user/login", r -> {
            JsonObject u = find("users", "phone", r.get("phone"));
            if (u == null || !textOf(u, "password").equals(r.get("password"))) throw new Fail(401, "wrong phone or password");
            return obj("token", u.get("token"), "user_id", u.get("user_id"), "session_key", u.get("session_key"), "user_info", view(u));
        });
        on("user/user_info", r -> { r.get("token"); return view(r.me()); });
        on("user/perfect_info", r -> {
            JsonObject me = r.me();
            String name = r.get("nickname").trim(), g = r.get("gender");
            if (name.isEmpty() || !(g.equals("1") || g.equals("2"))) throw new Fail(400, "bad field " + (name.isEmpty() ? "nickname" : "gender"));
            me.addProperty("nickname", name);
            me.addProperty("gender", Integer.parseInt(g));
            me.addProperty("is_first", 0);
            return view(me);
        });
        on("user/new_user_gift_pack", r -> {
            JsonObject me = r.me();
            if (me.has("pack_taken") && me.get("pack_taken").getAsBoolean()) return new JsonArray();
            me.addProperty("pack_taken", true);
            return list(all("new_user_pack").map(p -> { JsonObject g = gift(textOf(p, "gift_id")).deepCopy(); bag(me, g, intOf(p, "num")); g.addProperty("num", intOf(p, "num")); return g; }));
        });
        on("user/homepage", r -> {
            String me = textOf(r.me(), "user_id");
            int offset = Math.max(0, r.num("page")), size = size();
            List<JsonObject> users = people().filter(u -> !textOf(u, "user_id").equals(me)).map(this::view).collect(Collectors.toList());
            return obj("offset", offset + size < users.size() ? offset + size : 0,
                    "users", list(users.stream().skip(offset).limit(size)),
                    "partyUserNumber", all("rooms").filter(m -> intOf(m, "type") != 2).mapToInt(m -> m.getAsJsonArray("members").size()).sum());
        });
        on("room/party_room_list", r -> page(rooms(m -> intOf(m, "type") != 2), r.page()));
        on("room/person_room_list", r -> page(rooms(m -> intOf(m, "type") == 2), r.page()));
        on("user/defriend", r -> {
            JsonObject me = r.me(), u = user(r.get("user_id"));
            set(me, "friends", u, false);
            set(u, "friends", me, false);
            set(me, "liked", u, false);
            set(me, "black", u, true);
            return obj("black", 1);
        });

        // ReportApi: music
        on("music/net_list", r -> page(all("music"), r.page()));
        on("music/my_page", r -> page(all("music").filter(is("uploader_id", textOf(r.me(), "user_id"))), r.page()));
        on("music/search", r -> obj("list", list(music(r.get("keyword")))));
        on("music/hot_search", r -> obj("list", list(music(r.get("keyword")).sorted(Comparator.comparing((JsonObject m) -> intOf(m, "hot")).reversed()))));
        on("music/playlist", r -> list(ids(r.me(), "playlist").map(id -> must(find("music", "id", id), "music"))));
        on("music/add", r -> {
            JsonObject me = r.me(), m = find("music", "url", r.get("url"));
            if (m == null) {
                m = obj("id", nextId(), "name", r.get("name"), "singer", r.get("singer"), "url", r.get("url"), "size", r.get("size"),
                        "uploader", r.get("uploader"), "uploader_id", me.get("user_id"), "hot", 0);
                arr("music").add(m);
            }
            if (has(me, "playlist", textOf(m, "id"))) throw new Fail(409, "already in playlist");
            me.getAsJsonArray("playlist").add(m.get("id"));
            add(m, "hot", 1);
            return m;
        });
        on("music/delete", r -> {
            JsonObject me = r.me();
            if (!has(me, "playlist", r.get("id"))) throw new Fail(404, "not in playlist: " + r.get("id"));
            set(me, "playlist", must(find("music", "id", r.get("id")), "music"), false);
            return obj("id", r.get("id"));
        });

        // ReportApi: rooms
        on("room/host_info", r -> roomView(room(r.get("room_id"))));
        on("room/labels", r -> list(all("labels").filter(is("type", r.get("type")))));
        on("room/create", r -> create(r, 1, "backdrop", "type", "way", "password", "note", "label", "topic", "hat"));
        on("room/create_type2", r -> create(r, 2, "note", "label", "backdrop"));
        on("room/update", r -> update(r, "backdrop", "type", "way", "password", "note", "label", "topic"));
        on("room/update_type2", r -> update(r, "note", "label", "mic_switch_type", "backdrop"));
        on("room/manager_info", r -> {
            JsonObject m = room(r.get("room_id"));
            return obj("list", list(ids(m, "managers").map(id -> roleView(user(id), m))), "max", 10);
        });
        on("room/set_manager", r -> {
            JsonObject me = r.me(), m = room(r.get("room_id")), u = user(r.get("user_id"));
            if (role(m, me) != 2) throw new Fail(403, "only the owner sets managers");
            if (u == me) throw new Fail(400, "the owner is no manager");
            boolean now = !has(m, "managers", textOf(u, "user_id"));
            set(m, "managers", u, now);
            notify(u, "管理员", (now ? "您被设置为「" : "您被解除了「") + textOf(m, "name") + "」的管理员");
            return obj("user_role", now ? 1 : 0);
        });
        on("room/search_users", r -> {
            JsonObject m = room(r.get("room_id"));
            String kw = r.get("keyword");
            return list(ids(m, "members").map(this::user)
                    .filter(u -> textOf(u, "nickname").contains(kw) || textOf(u, "user_id").equals(kw)).map(u -> roleView(u, m)));
        });
        on("room/user_list", r -> {
            r.get("token");
            JsonObject m = room(String.valueOf(roomOf(textOf(r.me(), "user_id"))));
            return list(ids(m, "members").map(id -> roleView(user(id), m)));
        });
        on("room/user_operation", r -> {
            JsonObject me = r.me(), u = user(r.get("user_id")), m = room(String.valueOf(roomOf(textOf(me, "user_id"))));
            if (!has(m, "members", textOf(u, "user_id"))) throw new Fail(404, "user not in the room");
            if (role(m, me) <= role(m, u)) throw new Fail(403, "no right over this user");
            set(m, "members", u, false);
            history(m, "NOTICE", me, textOf(u, "nickname") + "被移出了房间");
            return obj("user_id", u.get("user_id"));
        });
        on("room/deploy_list", r -> must(db.getAsJsonObject("deploy").get(r.get("type")), "deploy type"));
        on("room/cap_switch", r -> {
            JsonObject me = r.me(), m = room(r.get("room_id"));
            String st = r.get("status");
            if (role(m, me) == 0) throw new Fail(403, "only the owner or a manager");
            if (!st.equals("0") && !st.equals("1")) throw new Fail(400, "bad field status");
            m.addProperty("cap_switch", st);
            return obj("cap_switch", st);
        });
        on("report/submit", r -> {
            JsonObject me = r.me(), rep = obj("id", nextId(), "reporter", me.get("user_id"), "target", r.get("id"),
                    "report_object", r.get("report_object"), "type", r.get("type"), "time", System.currentTimeMillis());
            if (r.get("id").isEmpty()) throw new Fail(400, "missing field id");
            arr("reports").add(rep);
            notify(me, "举报", "您的举报已收到，编号 " + textOf(rep, "id"));
            return rep;
        });

        // ChatService
        on("chat/is_black", r -> obj("black", has(r.me(), "black", textOf(user(r.get("user_id")), "user_id")) ? 1 : 0));
        on("chat/user_infos", r -> {
            JsonObject me = r.me();
            return list(Arrays.stream(r.get("uids").replaceAll("[\\[\\]\\s]", "").split(",")).filter(id -> !id.isEmpty()).map(this::user).map(u -> {
                JsonObject v = view(u);
                v.addProperty("relation", has(me, "friends", textOf(u, "user_id")) ? 1 : 0);
                return v;
            }));
        });
        on("chat/messages", r -> {
            JsonObject me = find("users", "session_key", r.get("session_key"));
            if (me == null) throw new Fail(401, "invalid session_key");
            return page(all("messages").filter(m -> textOf(m, "user_id").equals("0") || textOf(m, "user_id").equals(textOf(me, "user_id")))
                    .sorted(Comparator.comparing((JsonObject m) -> m.get("time").getAsLong()).reversed()), r.page());
        });

        // RoomService
        on("room/history", r -> {
            JsonObject m = room(r.get("room_id"));
            List<JsonObject> h = stream(m.getAsJsonArray("history")).collect(Collectors.toList());
            return list(h.stream().skip(Math.max(0, h.size() - 20)).sorted(Comparator.comparing((JsonObject o) -> o.get("time").getAsLong()).reversed())
                    .map(o -> obj("type", o.get("type"), "content", o.get("content"), "time", o.get("time"), "from_user", roleView(user(textOf(o, "from")), m))));
        });
        on("room/join", r -> {
            JsonObject me = r.me(), m = room(r.get("room_id"));
            all("rooms").forEach(o -> set(o, "members", me, false));
            set(m, "members", me, true);
            return obj("host_info", roomView(m), "room_id", m.get("room_id"), "im_group_id", m.get("im_group_id"), "own_info", roleView(me, m));
        });
        on("room/exit", r -> {
            JsonObject me = r.me(), m = room(r.get("room_id"));
            if (!has(m, "members", textOf(me, "user_id"))) throw new Fail(404, "not in the room");
            set(m, "members", me, false);
            return obj("room_id", m.get("room_id"));
        });
    }

    // ---------------------------------------------------------------- the work behind the routes

    /** A gift send: kind null takes the gift from the backpack, any other kind takes diamonds. */
    private JsonObject giftSend(Req r, String kind, boolean inRoom) {
        JsonObject me = r.me(), g = gift(r.get("gift_id"));
        if (!r.get("send_id").equals(textOf(me, "user_id"))) throw new Fail(403, "send_id is not the token's user");
        if (kind != null && !textOf(g, "kind").equals(kind)) throw new Fail(400, "not a " + kind + " gift");
        int num = r.num("gift_num");
        List<JsonObject> to = Arrays.stream(r.get("get_id").split(",")).map(String::trim).filter(x -> !x.isEmpty()).map(this::user).collect(Collectors.toList());
        if (num <= 0 || to.isEmpty()) throw new Fail(400, "bad field " + (num <= 0 ? "gift_num" : "get_id"));
        JsonObject m = inRoom && !r.get("room_id").isEmpty() ? room(r.get("room_id")) : null;
        int count = num * to.size(), total = intOf(g, "price") * count;
        if (kind == null) {
            JsonObject item = stream(me.getAsJsonArray("backpack")).filter(is("gift_id", textOf(g, "gift_id"))).findFirst().orElse(null);
            if (item == null || intOf(item, "num") < count) throw new Fail(402, "not enough in the backpack");
            add(item, "num", -count);
        } else {
            if (intOf(me, "diamonds") < total) throw new Fail(402, "diamonds not enough");
            add(me, "diamonds", -total);
        }
        bump(me, "spend", total);
        to.forEach(u -> bump(u, "earn", intOf(g, "price") * num));
        JsonObject out = obj("diamonds", 0, "gift_id", g.get("gift_id"), "gift_num", num, "total", total);
        if (m != null) {
            add(m, "charm", total);
            history(m, "GIFT", me, "送给 " + to.stream().map(u -> textOf(u, "nickname")).collect(Collectors.joining("、")) + " " + textOf(g, "name") + " x" + num);
        }
        if ("lucky".equals(kind)) {
            int win = total * intOf(g, "rate") / 100;
            add(me, "diamonds", win);
            add(me, "luck", win);
            record(me, "幸运礼物中奖", win);
            out.addProperty("win", win);
        }
        if ("chest".equals(kind)) {
            JsonArray prizes = g.getAsJsonArray("prizes");
            JsonObject prize = gift(prizes.get(intOf(g, "opened") % prizes.size()).getAsString());
            add(g, "opened", 1);
            bag(me, prize, num);
            out.add("prize", prize);
        }
        out.addProperty("diamonds", intOf(me, "diamonds"));
        return out;
    }

    private JsonObject create(Req r, int type, String... fields) {
        JsonObject me = r.me();
        if (all("rooms").anyMatch(m -> textOf(m, "owner").equals(textOf(me, "user_id")) && intOf(m, "type") == type)) throw new Fail(409, "you already have a room of this type");
        JsonObject m = obj("room_id", nextId(), "owner", me.get("user_id"), "type", type, "name", r.get("name"), "icon", r.get("icon"),
                "hot", 0, "charm", 0, "managers", new JsonArray(), "members", new JsonArray(), "history", new JsonArray());
        m.addProperty("room_good_number", intOf(m, "room_id"));
        m.addProperty("im_group_id", "@TGS#room" + textOf(m, "room_id"));
        for (String f : fields) m.addProperty(f.equals("type") ? "category" : f, r.get(f));
        arr("rooms").add(m);
        return roomView(m);
    }

    private JsonObject update(Req r, String... fields) {
        JsonObject me = r.me(), m = room(r.get("room_id"));
        if (role(m, me) != 2) throw new Fail(403, "only the owner edits the room");
        m.addProperty("name", r.get("name"));
        m.addProperty("icon", r.get("icon"));
        for (String f : fields) m.addProperty(f.equals("type") ? "category" : f, r.get(f));
        return roomView(m);
    }

    private Stream<JsonObject> music(String kw) {
        return all("music").filter(m -> textOf(m, "name").contains(kw) || textOf(m, "singer").contains(kw));
    }

    private Stream<JsonObject> rooms(java.util.function.Predicate<JsonObject> f) {
        return all("rooms").filter(f).sorted(Comparator.comparing((JsonObject m) -> m.getAsJsonArray("members").size())
                .thenComparing(m -> intOf(m, "hot")).reversed()).map(this::roomView);
    }

    private JsonArray backpack(JsonObject me) {
        return list(stream(me.getAsJsonArray("backpack")).filter(i -> intOf(i, "num") > 0).map(i -> {
            JsonObject g = gift(textOf(i, "gift_id")).deepCopy();
            g.addProperty("num", intOf(i, "num"));
            return g;
        }));
    }

    private void bag(JsonObject u, JsonObject g, int num) {
        JsonObject item = stream(u.getAsJsonArray("backpack")).filter(is("gift_id", textOf(g, "gift_id"))).findFirst().orElse(null);
        if (item == null) u.getAsJsonArray("backpack").add(item = obj("gift_id", g.get("gift_id"), "num", 0));
        add(item, "num", num);
    }

    private void record(JsonObject u, String note, int num) {
        u.getAsJsonArray("lucky_record").add(obj("id", nextId(), "note", note, "number", num, "time", System.currentTimeMillis()));
    }

    private void history(JsonObject m, String type, JsonObject from, String content) {
        m.getAsJsonArray("history").add(obj("type", type, "from", from.get("user_id"), "content", content, "time", System.currentTimeMillis()));
    }

    private void notify(JsonObject u, String title, String content) {
        arr("messages").add(obj("id", nextId(), "user_id", u.get("user_id"), "title", title, "content", content, "time", System.currentTimeMillis()));
    }

    /** Adds v to each of the day, week and month totals. */
    private static void bump(JsonObject u, String k, int v) {
        JsonArray a = u.getAsJsonArray(k);
        for (int i = 0; i < a.size(); i++) a.set(i, new JsonPrimitive(a.get(i).getAsInt() + v));
    }

    // ---------------------------------------------------------------- data helpers

    private JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    private static Stream<JsonObject> stream(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private Stream<JsonObject> all(String name) {
        return stream(arr(name));
    }

    /** Real users, without the system account (it has no token). */
    private Stream<JsonObject> people() {
        return all("users").filter(u -> u.has("token"));
    }

    private static java.util.function.Predicate<JsonObject> is(String k, String v) {
        return o -> textOf(o, k).equals(v);
    }

    private JsonObject find(String coll, String k, String v) {
        if (v == null || v.isEmpty()) return null;
        return all(coll).filter(is(k, v)).findFirst().orElse(null);
    }

    private static <T> T must(T v, String what) {
        if (v == null) throw new Fail(404, "no such " + what);
        return v;
    }

    private JsonObject user(String id) {
        return must(find("users", "user_id", id), "user: " + id);
    }

    private JsonObject room(String id) {
        return must(find("rooms", "room_id", id), "room: " + id);
    }

    private JsonObject gift(String id) {
        return must(find("gifts", "gift_id", id), "gift: " + id);
    }

    /** The room the user is in, 0 when none. */
    private int roomOf(String uid) {
        return all("rooms").filter(m -> has(m, "members", uid)).mapToInt(m -> intOf(m, "room_id")).findFirst().orElse(0);
    }

    /** 2 for the owner, 1 for a manager, else 0. */
    private static int role(JsonObject m, JsonObject u) {
        return textOf(m, "owner").equals(textOf(u, "user_id")) ? 2 : has(m, "managers", textOf(u, "user_id")) ? 1 : 0;
    }

    private static String textOf(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int intOf(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    private static void add(JsonObject o, String k, int d) {
        o.addProperty(k, intOf(o, k) + d);
    }

    /** The ids in the id list o[k]. */
    private static Stream<String> ids(JsonObject o, String k) {
        return StreamSupport.stream(o.getAsJsonArray(k).spliterator(), false).map(JsonElement::getAsString);
    }

    private static boolean has(JsonObject o, String k, String id) {
        return ids(o, k).anyMatch(id::equals);
    }

    /** Puts the id of x into (or takes it out of) the id list o[k]. */
    private static void set(JsonObject o, String k, JsonObject x, boolean in) {
        String id = x.has("user_id") ? textOf(x, "user_id") : textOf(x, "id");
        JsonArray a = o.getAsJsonArray(k);
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equals(id)) a.remove(i);
        if (in) a.add(x.has("user_id") ? x.get("user_id") : x.get("id"));
    }

    private long nextId() {
        long id = db.get("next_id").getAsLong();
        db.addProperty("next_id", id + 1);
        return id;
    }

    private int size() {
        return db.get("page_size").getAsInt();
    }

    private JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        HIDDEN.forEach(v::remove);
        return v;
    }

    private JsonObject roleView(JsonObject u, JsonObject m) {
        JsonObject v = view(u);
        v.addProperty("user_role", role(m, u));
        return v;
    }

    private JsonObject roomView(JsonObject m) {
        JsonObject v = view(m), owner = user(textOf(m, "owner"));
        v.addProperty("has_password", !textOf(m, "password").isEmpty());
        v.addProperty("online", m.getAsJsonArray("members").size());
        v.addProperty("room_name", textOf(m, "name"));
        v.addProperty("face", textOf(m, "icon"));
        v.addProperty("owner_name", textOf(owner, "nickname"));
        v.addProperty("owner_face", textOf(owner, "face"));
        return v;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonArray list(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** One page (from 1) of the items, with the page numbers the app reads. */
    private JsonObject page(Stream<? extends JsonElement> items, int page) {
        List<? extends JsonElement> l = items.collect(Collectors.toList());
        int size = size();
        return obj("list", list(l.stream().skip((long) (page - 1) * size).limit(size)),
                "page", obj("current", page, "last", Math.max(1, (l.size() + size - 1) / size), "total", l.size()));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("/audio/")) {
                send(ex, 200, "audio/wav", wav());
                return;
            }
            if (path.startsWith("/html/")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path.substring(6) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The app reaches the routes under a varying prefix (the start host, then new_main + "/apit/"),
            // so a route is named by the last two segments of the path, or by the last one.
            String[] seg = path.split("/");
            String key = seg.length < 2 ? "" : seg[seg.length - 2] + "/" + seg[seg.length - 1];
            if (!routes.containsKey(key) && seg.length > 0) key = seg[seg.length - 1];
            Function<Req, Object> route = routes.get(key);
            if (route == null) {
                send(ex, 404, "application/json", envelope(404, "no such endpoint " + path, null));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Req req = new Req(p, ex.getRequestHeaders().getFirst("token"));
            byte[] body;
            synchronized (db) {
                try {
                    if (req.token != null && !req.token.isEmpty() && !OPEN.contains(key)) req.me();
                    body = envelope(200, "", rewrite(GSON.toJsonTree(route.apply(req))));
                } catch (Fail f) {
                    body = envelope(f.code, f.getMessage(), null);
                } catch (RuntimeException e) {
                    body = envelope(500, e.toString(), null);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", body);
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] envelope(int code, String msg, JsonElement data) {
        return GSON.toJson(obj("code", code, "msg", msg, "data", data)).getBytes(StandardCharsets.UTF_8);
    }

    /** Points the server's own links ("/img/...", "/audio/...", "/html/...") at this server. */
    private JsonElement rewrite(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, rewrite(a.get(i)));
        } else if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(en -> en.setValue(rewrite(en.getValue())));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("/(img|audio|html)/.*")) {
            return new JsonPrimitive(baseUrl() + e.getAsString().substring(1));
        }
        return e;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A 16x16 PNG of one colour, taken from the image's name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A tenth of a second of silence, 8 kHz 8-bit mono WAV. */
    private static byte[] wav() {
        int n = 800;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 128);
        return b.array();
    }
}
