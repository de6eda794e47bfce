/*
 * Sends every API request as a JSON POST built from a key/value map, adds the signed-in user's
 * uid, and parses the JSON answer into the requested class with one shared Gson. The static
 * helpers wrap a blocking call in rx(), which defers it until subscription and runs it on an io
 * thread. Nothing is sent until someone subscribes, and each subscription sends the request again.
 * commentary and like also attach the FeedItem to each answer, so the subscriber knows which item
 * to update.
 */
package flipboard.service;

import android.util.Pair;
import com.google.gson.Gson;
import flipboard.activities.FlipboardActivity;
import flipboard.model.BoardsResponse;
import flipboard.model.CommentaryResult;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.FeedItem;
import flipboard.model.FlapObjectResult;
import flipboard.model.flapresponse.SectionSearchResponse;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Client of the API server over HTTP: each call POSTs a JSON object to baseUrl()/name, adding the signed-in user's uid,
 * and reads a JSON answer; an HTTP error becomes an IOException with the server's message.
 * Observable methods run on Schedulers.io(); errors arrive as onError.
 */
public class FlapClient {
    static final Gson gson = new Gson();
    private static final FlapClient client = new FlapClient();

    public static FlapClient client() {
        return client;
    }

    /** System property flap_base_url, else the preference flap_base_url, else http://localhost:8080. */
    public static String baseUrl() {
        // Read on every call, so a changed property or preference applies to the next request.
        String url = System.getProperty("flap_base_url");
        // The instance check lets baseUrl work before FlipboardManager has been constructed.
        if (url == null && FlipboardManager.instance != null) {
            url = FlipboardManager.instance.prefs.getString("flap_base_url", null);
        }
        return url != null ? url : "http://localhost:8080";
    }

    /**
     * Pairs the arguments as key, value, key, value: args("q", "x", "type", "topic") gives {q=x,
     * type=topic}. Keys must be Strings, a repeated key keeps its later value, and an odd count
     * ends in ArrayIndexOutOfBoundsException.
     */
    public static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return args;
    }

    /** A blocking call. */
    public <T> T call(String path, Map<String, Object> args, Class<T> type) throws IOException {
        // Writes into the caller's map, replacing any uid it held, and needs
        // FlipboardManager.instance to be set. Because args() builds a fresh map for each call,
        // calls never share one.
        args.put("uid", FlipboardManager.instance.user.uid);
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The body is written and closed before getResponseCode(), which waits for the server's
        // answer.
        try (OutputStream out = c.getOutputStream()) {
            out.write(gson.toJson(args).getBytes(StandardCharsets.UTF_8));
        }
        // Any 4xx or 5xx status is read as a FlapObjectResult error body and thrown, so rx()
        // subscribers receive it through onError.
        if (c.getResponseCode() >= 400) {
            FlapObjectResult error = gson.fromJson(new InputStreamReader(c.getErrorStream(), StandardCharsets.UTF_8), FlapObjectResult.class);
            throw new IOException(error.message);
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, type);
        }
    }

    public static <T> Observable<T> rx(Callable<T> call) {
        // fromCallable runs the callable anew for each subscriber, and subscribeOn moves that
        // blocking work to the io pool; an exception the callable throws becomes onError.
        return Observable.fromCallable(call).subscribeOn(Schedulers.io());
    }

    public Observable<BoardsResponse> getBoards() {
        return rx(() -> call("/boards", args(), BoardsResponse.class));
    }

    public Observable<BoardsResponse> createBoard(String title, List<String> topicIds) {
        return rx(() -> call("/createBoard", args("title", title, "topics", topicIds), BoardsResponse.class));
    }

    public Observable<FlapObjectResult> deleteBoards(List<String> boardIds) {
        return rx(() -> call("/deleteBoards", args("ids", boardIds), FlapObjectResult.class));
    }

    /** Topics (type "topic") or verticals (type "vertical") whose title matches the query. */
    public static Observable<SectionSearchResponse> searchSections(String query, String type) {
        return rx(() -> client.call("/search", args("q", query, "type", type), SectionSearchResponse.class));
    }

    /** (sectionId, short URL); the server keeps one short URL per section unless forceNew. */
    public static Observable<Pair<String, String>> getShortUrl(FlipboardActivity activity, String sectionId, String title, String imageUrl, boolean forceNew) {
        // The short URL is paired with the sectionId it was asked for, so a subscriber gets both
        // together.
        return rx(() -> new Pair<>(sectionId, client.call("/shorturl",
                args("sectionId", sectionId, "title", title, "imageURL", imageUrl, "forceNew", forceNew), FlapObjectResult.class).result));
    }

    /** Likes or unlikes the item; gives its updated commentary. */
    public static Observable<CommentaryResult$Item> like(FeedItem item, boolean like) {
        return rx(() -> withItem(client.call("/like", args("id", item.id, "like", like), CommentaryResult$Item.class), item));
    }

    /** The commentary of each item (matched by id). */
    public static Observable<List<CommentaryResult$Item>> commentary(List<FeedItem> items) {
        return rx(() -> {
            // ids keeps the items' order, so an index into ids is also an index into items.
            List<String> ids = new ArrayList<>();
            for (FeedItem item : items) {
                ids.add(item.id);
            }
            List<CommentaryResult$Item> results = client.call("/commentary", args("ids", ids), CommentaryResult.class).items;
            for (CommentaryResult$Item result : results) {
                // Example: items [A, B] give ids [a, b], and an answer for b is joined to
                // items.get(1), which is B. With duplicate ids, indexOf picks the first matching
                // item.
                result.item = items.get(ids.indexOf(result.id));
            }
            return results;
        });
    }

    /** Flips the item into the user's magazine with a caption. */
    public static Observable<FlapObjectResult> flip(String magazineTarget, Section section, FeedItem item, String caption) {
        return rx(() -> client.call("/flip", args("magazine", magazineTarget, "sectionId", section.getSectionId(), "id", item.id, "caption", caption), FlapObjectResult.class));
    }

    /** Items that share the item's topic. */
    public static Observable<List<FeedItem>> similarItems(FeedItem item) {
        // The answer is parsed as a Section.Page, and only its items are kept.
        return rx(() -> client.call("/similar", args("id", item.id), Section.Page.class).items);
    }

    /**
     * Sets the item on the answer and returns that same object.
     */
    private static CommentaryResult$Item withItem(CommentaryResult$Item result, FeedItem item) {
        result.item = item;
        return result;
    }
}
