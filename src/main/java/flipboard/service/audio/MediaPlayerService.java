/*
 * Creates one FLMediaPlayer when the service is created and releases it when the service is
 * destroyed. Clients reach it through the LocalBinder from onBind, which hands back this object
 * directly and so serves only callers in the same process.
 */
package flipboard.service.audio;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Holds the app's media player; FLAudioManager binds to it in-process. */
public class MediaPlayerService extends Service {
    public FLMediaPlayer player;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new FLMediaPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        player.release();
        player = null;
        super.onDestroy();
    }
}
