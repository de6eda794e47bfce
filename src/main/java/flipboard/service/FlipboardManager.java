/*
 * Holds the app-wide state that other classes reach through the static instance: the user, the
 * server config, preferences, a main-thread handler and a thread pool. Construction sets instance,
 * so it must come before any FlapClient call or isLimitedMode. loadConfig fetches the config;
 * prepareFirstLaunch then copies its first-launch part, which FirstLaunchHandler.apply consumes
 * and clears. Social activity is fetched in the background and applied to items on the main
 * thread, which notifies their observers.
 */
package flipboard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.ConfigFirstLaunch;
import flipboard.model.ConfigService;
import flipboard.model.ConfigSetting;
import flipboard.model.FeedItem;
import flipboard.model.TocSection;
import flipboard.service.audio.FLAudioManager;
import flipboard.util.Log;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import rx.android.schedulers.AndroidSchedulers;

/** The app's data hub: the signed-in user, the server's config, preferences and threads. */
public class FlipboardManager {
    public static FlipboardManager instance;
    public static boolean isChinaBuild;
    static final Log log = Log.getLog("flipboard");

    public final Context appContext;
    public final SharedPreferences prefs;
    /** Signed out (no accounts) until AccountHelper sets the signed-in user. */
    public volatile User user = new User();
    /** Loaded from the server on sign-in (loadConfig). */
    public volatile ConfigSetting config = new ConfigSetting();
    public final FirstLaunchHandler firstLaunchHandler = new FirstLaunchHandler();
    public boolean debugMenuEnabled;
    private ConfigFirstLaunch firstLaunchConfig;
    private FLAudioManager audioManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public FlipboardManager(Context context) {
        // The last manager constructed becomes the one every static caller sees.
        instance = this;
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("flipboard", Context.MODE_PRIVATE);
        // Read once here; later changes to the preference do not update this field.
        debugMenuEnabled = prefs.getBoolean("debug_menu_enabled", false);
    }

    /** Adds the first-launch sections to the user. */
    public class FirstLaunchHandler {
        public void apply(ConfigFirstLaunch config, int index, String source) {
            for (TocSection toc : config.sections) {
                user.addSection(new Section(toc));
            }
            // Cleared so getFirstLaunchConfig() returns null once the sections have been added.
            firstLaunchConfig = null;
        }
    }

    public static <T> T loadJson(Context context, String assetName, Class<T> type) {
        try (Reader in = new InputStreamReader(context.getAssets().open(assetName), "UTF-8")) {
            return new Gson().fromJson(in, type);
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an unchecked RuntimeException wrapping the
            // IOException.
            throw new RuntimeException(e);
        }
    }

    /** Blocking; AccountHelper calls it on sign-in. */
    public void loadConfig() throws IOException {
        // Replaced whole on success; on failure the IOException leaves the previous config in
        // place.
        config = FlapClient.client().call("/config", FlapClient.args(), ConfigSetting.class);
    }

    public void prepareFirstLaunch() {
        firstLaunchConfig = config.firstLaunch;
    }

    public ConfigFirstLaunch getFirstLaunchConfig() {
        return firstLaunchConfig;
    }

    public ConfigService getConfigService(String id) {
        for (ConfigService service : config.services) {
            // A linear scan: the first service with a matching id wins, and an unknown id gives
            // null.
            if (service.id.equals(id)) {
                return service;
            }
        }
        return null;
    }

    public boolean isReadOnlyMode() {
        return config.ReadOnlyMode;
    }

    public static boolean isLimitedMode() {
        return instance.config.LimitedMode;
    }

    /**
     * synchronized so that threads racing on the first call still share one FLAudioManager.
     */
    public synchronized FLAudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = new FLAudioManager(appContext);
        }
        return audioManager;
    }

    /** Fetches the items' commentary and sets it on them on the main thread. */
    public void fetchSocialActivity(List<FeedItem> items) {
        // The request runs on an io thread and the results are handled on the main thread, so
        // setCommentary's observers run there; an error is only logged.
        FlapClient.commentary(items).observeOn(AndroidSchedulers.mainThread()).subscribe(results -> {
            for (CommentaryResult$Item result : results) {
                result.item.setCommentary(result);
            }
        }, error -> log.warning("social activity: " + error));
    }

    /** Loads the commentary of the items that have none yet. */
    public void prefetchItems(List<FeedItem> items) {
        List<FeedItem> missing = new ArrayList<>();
        for (FeedItem item : items) {
            // Items without an id are skipped, because answers are matched back to items by id;
            // when nothing is missing, no request is sent.
            if (item.commentary == null && item.id != null) {
                missing.add(item);
            }
        }
        if (!missing.isEmpty()) {
            fetchSocialActivity(missing);
        }
    }

    public void postOnMainThread(Runnable r) {
        mainHandler.post(r);
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }

    public void runInBackground(String name, Runnable r) {
        // Pool threads are reused, so the name stays on the thread after r ends and shows on later
        // tasks that run there.
        executor.execute(() -> {
            Thread.currentThread().setName(name);
            r.run();
        });
    }
}
