/*
 * Service that does no work of its own; onBind returns null, so binding yields no interface.
 */
package net.ralrivia.wxqd.activity.live;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 描述：播放服务
 */
public class PlayService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
