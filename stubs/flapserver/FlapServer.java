// Stand-in for the app's API server ("flap"), written from the app's callers; not the real service.
// Its state starts from stubs/flapserver/data.json (or the file named by the system property flapserver.data), is kept
// in memory and changes with the requests; every answer is computed from that state and the request.
// Start: FlapServer.start(port) (0 = a free port) in a test, or `java flapserver.FlapServer 8080`; it listens on loopback.
// Calls are POSTs of a JSON object to /<name> ("uid" names the signed-in user); errors answer 4xx {success:false, message}.
// GET /img/<label>-<rrggbb>.png is a generated one-colour PNG, GET /audio/<name>.wav a generated one-second tone.
// String values starting with "/" are sent as absolute URLs of this server.
package flapserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class FlapServer {
    static final int PAGE_SIZE = 6;
    static final Gson gson = new Gson();
    final HttpServer http;
    final JsonObject state;
    int nextId = 100;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static FlapServer start(int port) throws IOException {
        return new FlapServer(port);
    }

    FlapServer(int port) throws IOException {
        state = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("flapserver.data", "stubs/flapserver/data.json")))).getAsJsonObject();
        for (JsonElement e : state.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject topic = find(state.getAsJsonArray("topics"), "remoteid", str(item, "section"));
            item.add("topicSectionLink", link(topic));
            item.addProperty("openSectionID", str(topic, "remoteid"));
            item.addProperty("openSectionTitle", str(topic, "title"));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("FlapServer listening on port " + start(Integer.parseInt(args[0])).port());
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json";
        int code = 200;
        byte[] out;
        try {
            if (path.startsWith("/img/")) {
                type = "image/png";
                out = png(path.substring(path.lastIndexOf('-') + 1, path.lastIndexOf('.')));
            } else if (path.startsWith("/audio/")) {
                type = "audio/wav";
                out = wav();
            } else {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
                JsonElement answer;
                synchronized (this) {
                    answer = answer(path.substring(1), body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                }
                String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                out = gson.toJson(answer).replace(":\"/", ":\"" + base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = e instanceof Fail ? ((Fail) e).code : 400;
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("message", String.valueOf(e.getMessage()));
            out = gson.toJson(error).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    JsonElement answer(String call, JsonObject req) {
        switch (call) {
            case "config":
                return state.get("config");
            case "login":
                return login(req);
            case "section":
                return section(str(req, "id"), str(req, "pageKey"));
            case "boards":
                return boards(user(req).getAsJsonArray("boards"));
            case "createBoard": {
                JsonObject board = new JsonObject();
                String id = "b" + nextId++;
                board.addProperty("boardId", id);
                board.addProperty("remoteid", "board/" + id);
                board.addProperty("title", str(req, "title"));
                board.add("topics", req.getAsJsonArray("topics"));
                user(req).getAsJsonArray("boards").add(board);
                JsonArray one = new JsonArray();
                one.add(board);
                return boards(one);
            }
            case "deleteBoards": {
                JsonArray boards = user(req).getAsJsonArray("boards");
                int before = boards.size();
                for (JsonElement id : req.getAsJsonArray("ids")) {
                    boards.remove(find(boards, "boardId", id.getAsString()));
                }
                if (boards.size() == before) {
                    throw new Fail(404, "No such board");
                }
                return result(String.valueOf(before - boards.size()));
            }
            case "search":
                return search(str(req, "q").toLowerCase(), str(req, "type"));
            case "commentary": {
                JsonArray items = new JsonArray();
                for (JsonElement id : req.getAsJsonArray("ids")) {
                    if (!id.isJsonNull()) {
                        items.add(commentary(id.getAsString()));
                    }
                }
                JsonObject result = new JsonObject();
                result.add("items", items);
                return result;
            }
            case "like": {
                String uid = str(user(req), "uid");
                JsonArray social = social(item(str(req, "id")));
                social.asList().removeIf(c -> str(c.getAsJsonObject(), "type").equals("like") && uid.equals(str(c.getAsJsonObject(), "userid")));
                if (req.get("like").getAsBoolean()) {
                    social.add(entry("like", uid, null));
                }
                return commentary(str(req, "id"));
            }
            case "flip": {
                JsonObject magazine = find(user(req).getAsJsonArray("magazines"), "magazineTarget", str(req, "magazine"));
                JsonObject item = item(str(req, "id"));
                if (magazine == null) {
                    throw new Fail(404, "No such magazine");
                }
                JsonObject flipped = item.deepCopy();
                flipped.addProperty("id", "flip" + nextId++);
                flipped.addProperty("text", str(req, "caption"));
                flipped.addProperty("dateCreated", System.currentTimeMillis() / 1000);
                flipped.remove("section");
                magazine.getAsJsonArray("items").add(flipped);
                social(item).add(entry("share", str(user(req), "uid"), str(req, "caption")));
                return result(str(flipped, "id"));
            }
            case "shorturl": {
                JsonObject urls = state.getAsJsonObject("shortUrls");
                String sectionId = str(req, "sectionId");
                if (!urls.has(sectionId) || req.get("forceNew").getAsBoolean()) {
                    urls.addProperty(sectionId, "/s/" + nextId++);
                }
                return result(str(urls, sectionId));
            }
            case "similar": {
                JsonObject item = item(str(req, "id"));
                JsonArray items = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("items")) {
                    if (str(item, "section") != null && str(item, "section").equals(str(e.getAsJsonObject(), "section")) && e != item) {
                        items.add(e);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("items", items);
                return result;
            }
            default:
                throw new Fail(404, "No such call: " + call);
        }
    }

    /** A known token or email is an existing user; an unknown one signs up unless loginOnly, no name, or no email or password is given. */
    JsonObject login(JsonObject req) {
        JsonObject user = null;
        String email = str(req, "email");
        String service = str(req, "service");
        String token = str(req, "token");
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (email != null ? email.equalsIgnoreCase(str(u, "email")) : token != null && token.equals(str(u.getAsJsonObject("tokens"), service))) {
                user = u;
            }
        }
        if (email != null && user != null && !str(user, "password").equals(str(req, "password"))) {
            throw new Fail(401, "Wrong password");
        } else if (email != null && user == null && str(req, "name") == null) {
            throw new Fail(401, "No account with the email " + email);
        } else if (email != null && user == null && (email.isEmpty() || str(req, "password") == null || str(req, "password").isEmpty())) {
            throw new Fail(400, "An email and a password are needed to sign up");
        } else if (email == null && token == null) {
            throw new Fail(401, "No " + service + " token");
        } else if (email == null && user == null && req.get("loginOnly").getAsBoolean()) {
            throw new Fail(401, "No account for this " + service + " sign-in");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("existing", user != null);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", "u" + nextId++);
            user.addProperty("name", email != null ? str(req, "name") : service + " reader");
            user.addProperty("email", email);
            user.addProperty("password", str(req, "password"));
            user.add("tokens", new JsonObject());
            if (token != null) {
                user.getAsJsonObject("tokens").addProperty(service, token);
            }
            user.addProperty("image", "/img/avatar-" + Integer.toHexString(0x808080 + nextId * 0x1f3d % 0x7f7f7f) + ".png");
            JsonObject magazine = new JsonObject();
            magazine.addProperty("magazineTarget", "mag/" + str(user, "uid"));
            magazine.addProperty("title", str(user, "name") + "'s magazine");
            magazine.add("items", new JsonArray());
            user.add("magazines", new JsonArray());
            user.getAsJsonArray("magazines").add(magazine);
            user.add("boards", new JsonArray());
            user.add("toc", new JsonArray());
            state.getAsJsonArray("users").add(user);
        }
        answer.add("user", userInfo(user));
        return answer;
    }

    /** The user as the app reads it: accounts ("flipboard" and each sign-in service), magazines, sections, cover. */
    JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", str(user, "uid"));
        JsonArray accounts = new JsonArray();
        List<String> services = new ArrayList<>(List.of("flipboard"));
        services.addAll(user.getAsJsonObject("tokens").keySet());
        for (String service : services) {
            JsonObject account = new JsonObject();
            JsonObject userInfo = new JsonObject();
            account.addProperty("service", service);
            userInfo.addProperty("userid", str(user, "uid"));
            userInfo.addProperty("screenname", str(user, "name"));
            userInfo.addProperty("profileImage", str(user, "image"));
            account.add("userInfo", userInfo);
            accounts.add(account);
        }
        info.add("accounts", accounts);
        JsonArray magazines = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("magazines")) {
            JsonObject magazine = e.getAsJsonObject().deepCopy();
            magazine.remove("items");
            magazines.add(magazine);
        }
        info.add("magazines", magazines);
        JsonArray toc = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("toc")) {
            toc.add(meta(id.getAsString()));
        }
        info.add("toc", toc);
        info.add("cover", meta("cover"));
        return info;
    }

    /** One page of a section: its meta, PAGE_SIZE items from pageKey (an offset) on, and the next pageKey (none at the end). */
    JsonObject section(String id, String pageKey) {
        List<JsonObject> items = items(id);
        int from = pageKey == null ? 0 : Integer.parseInt(pageKey);
        int to = Math.min(items.size(), from + PAGE_SIZE);
        JsonObject page = new JsonObject();
        page.add("meta", meta(id));
        page.add("items", new JsonArray());
        items.subList(from, to).forEach(page.getAsJsonArray("items")::add);
        page.addProperty("pageKey", to < items.size() ? String.valueOf(to) : null);
        return page;
    }

    /** Items of a topic; of a vertical (its topics'); of a board (its topics' and verticals'); of a magazine; of the cover (all); newest first. */
    List<JsonObject> items(String id) {
        Map<String, JsonObject> items = new LinkedHashMap<>();
        JsonObject board = null;
        JsonObject magazine = null;
        for (JsonElement u : state.getAsJsonArray("users")) {
            board = board != null ? board : find(u.getAsJsonObject().getAsJsonArray("boards"), "remoteid", id);
            magazine = magazine != null ? magazine : find(u.getAsJsonObject().getAsJsonArray("magazines"), "magazineTarget", id);
        }
        if (board != null) {
            for (JsonElement topic : board.getAsJsonArray("topics")) {
                for (JsonObject item : items(topic.getAsString())) {
                    items.put(str(item, "id"), item);
                }
            }
        } else if (magazine != null) {
            for (JsonElement item : magazine.getAsJsonArray("items")) {
                items.put(str(item.getAsJsonObject(), "id"), item.getAsJsonObject());
            }
        } else if (meta(id) == null) {
            throw new Fail(404, "No such section: " + id);
        }
        for (JsonElement e : state.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject topic = find(state.getAsJsonArray("topics"), "remoteid", str(item, "section"));
            if (id.equals("cover") || id.equals(str(topic, "remoteid")) || id.equals(str(topic, "vertical"))) {
                items.put(str(item, "id"), item);
            }
        }
        List<JsonObject> list = new ArrayList<>(items.values());
        list.sort(Comparator.comparingLong(item -> -item.get("dateCreated").getAsLong()));
        return list;
    }

    /** The section's meta (remoteid, title, feedType, imageURL, boardId, subsections: a vertical's or a board's topics), or null for an unknown id. */
    JsonObject meta(String id) {
        JsonObject topic = find(state.getAsJsonArray("topics"), "remoteid", id);
        JsonObject vertical = find(state.getAsJsonArray("verticals"), "remoteid", id);
        JsonObject meta = topic != null ? topic.deepCopy() : vertical != null ? vertical.deepCopy() : null;
        if (meta != null) {
            meta.addProperty("feedType", "topic");
        }
        if (vertical != null) {
            JsonArray subsections = new JsonArray();
            for (JsonElement t : state.getAsJsonArray("topics")) {
                if (id.equals(str(t.getAsJsonObject(), "vertical"))) {
                    subsections.add(link(t.getAsJsonObject()));
                }
            }
            meta.add("subsections", subsections);
        }
        for (JsonElement u : state.getAsJsonArray("users")) {
            JsonObject board = find(u.getAsJsonObject().getAsJsonArray("boards"), "remoteid", id);
            JsonObject magazine = find(u.getAsJsonObject().getAsJsonArray("magazines"), "magazineTarget", id);
            if (board != null) {
                meta = board.deepCopy();
                meta.remove("topics");
                meta.addProperty("feedType", "board");
                meta.add("subsections", new JsonArray());
                for (JsonElement t : board.getAsJsonArray("topics")) {
                    meta.getAsJsonArray("subsections").add(link(meta(t.getAsString())));
                }
            } else if (magazine != null) {
                meta = new JsonObject();
                meta.addProperty("title", str(magazine, "title"));
                meta.addProperty("feedType", "magazine");
            }
        }
        if (id.equals("cover")) {
            meta = new JsonObject();
            meta.addProperty("title", "Cover Stories");
            meta.addProperty("feedType", "cover");
        }
        if (meta != null) {
            meta.addProperty("remoteid", id);
            meta.addProperty("service", "flipboard");
        }
        return meta;
    }

    JsonObject boards(JsonArray boards) {
        JsonArray results = new JsonArray();
        for (JsonElement b : boards) {
            results.add(meta(str(b.getAsJsonObject(), "remoteid")));
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }

    /** Verticals (type "vertical") or topics (type "topic") whose title contains the query; topics also match their vertical's title. */
    JsonObject search(String q, String type) {
        JsonArray hits = new JsonArray();
        for (JsonElement e : state.getAsJsonArray(type.equals("vertical") ? "verticals" : "topics")) {
            JsonObject section = e.getAsJsonObject();
            JsonObject vertical = find(state.getAsJsonArray("verticals"), "remoteid", str(section, "vertical"));
            if (str(section, "title").toLowerCase().contains(q) || vertical != null && str(vertical, "title").equalsIgnoreCase(q)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("remoteid", str(section, "remoteid"));
                hit.addProperty("title", str(section, "title"));
                hit.addProperty("feedType", "topic");
                hits.add(hit);
            }
        }
        JsonObject category = new JsonObject();
        category.addProperty("category", "topic");
        category.add("searchResultItems", hits);
        JsonObject answer = new JsonObject();
        answer.add("searchResultItems", hits);
        answer.add("searchResultCategories", new JsonArray());
        answer.getAsJsonArray("searchResultCategories").add(category);
        return answer;
    }

    /** Counts of likes, shares and comments of an item, and each entry with its author. */
    JsonObject commentary(String itemId) {
        JsonObject result = new JsonObject();
        JsonArray entries = new JsonArray();
        int[] counts = new int[3];
        for (JsonElement e : state.getAsJsonObject("social").has(itemId) ? state.getAsJsonObject("social").getAsJsonArray(itemId) : new JsonArray()) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonObject author = find(state.getAsJsonArray("users"), "uid", str(c, "userid"));
            c.addProperty("authorDisplayName", str(author, "name"));
            c.add("authorImage", new JsonObject());
            c.getAsJsonObject("authorImage").addProperty("smallURL", str(author, "image"));
            counts[List.of("like", "share", "comment").indexOf(str(c, "type"))]++;
            entries.add(c);
        }
        result.addProperty("id", itemId);
        result.addProperty("likeCount", counts[0]);
        result.addProperty("shareCount", counts[1]);
        result.addProperty("commentCount", counts[2]);
        result.add("commentary", entries);
        return result;
    }

    JsonArray social(JsonObject item) {
        JsonObject social = state.getAsJsonObject("social");
        if (!social.has(str(item, "id"))) {
            social.add(str(item, "id"), new JsonArray());
        }
        return social.getAsJsonArray(str(item, "id"));
    }

    static JsonObject entry(String type, String uid, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("userid", uid);
        c.addProperty("text", text);
        c.addProperty("dateCreated", System.currentTimeMillis() / 1000);
        return c;
    }

    /** An item (or a group item's child, or a flipped item) by id. */
    JsonObject item(String id) {
        List<JsonElement> all = new ArrayList<>(state.getAsJsonArray("items").asList());
        for (JsonElement e : state.getAsJsonArray("items")) {
            if (e.getAsJsonObject().has("items")) {
                all.addAll(e.getAsJsonObject().getAsJsonArray("items").asList());
            }
        }
        for (JsonElement u : state.getAsJsonArray("users")) {
            for (JsonElement m : u.getAsJsonObject().getAsJsonArray("magazines")) {
                all.addAll(m.getAsJsonObject().getAsJsonArray("items").asList());
            }
        }
        for (JsonElement e : all) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "No such item: " + id);
    }

    JsonObject user(JsonObject req) {
        JsonObject user = find(state.getAsJsonArray("users"), "uid", str(req, "uid"));
        if (user == null) {
            throw new Fail(401, "Not signed in");
        }
        return user;
    }

    static JsonObject result(String result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("result", result);
        return answer;
    }

    static JsonObject link(JsonObject section) {
        JsonObject link = new JsonObject();
        link.addProperty("remoteid", str(section, "remoteid"));
        link.addProperty("title", str(section, "title"));
        link.addProperty("feedType", "topic");
        return link;
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static byte[] png(String rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(Integer.parseInt(rgb, 16)));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One second of a 440 Hz tone, 8 kHz 8-bit mono. */
    static byte[] wav() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(n).putInt(n).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / n)));
        }
        return b.array();
    }
}
