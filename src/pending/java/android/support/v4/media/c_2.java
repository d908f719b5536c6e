/*
 * Builds the client side of a MediaBrowser connection. The constructor prepares the a_2 and
 * FilterChannelMap helpers and a root-hints Bundle, then stores itself in callback.b. It then
 * creates the framework MediaBrowser from the context, the component, callback.a and those hints.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.media.session.MediaSessionCompat$Token;

import app.common2.TaskDispatcher;

import maps.FilterChannelMap;

public class c_2 {
    public final MediaBrowser b;
    public final Context a;
    public final Bundle c;
    public final FilterChannelMap e;
    public final a_2 d;
    public Messenger g;
    public TaskDispatcher f;
    public MediaSessionCompat$Token h;

    public c_2(Context context, ComponentName componentName,
               androidx.lifecycle.b_2 callback) {
        this.d = new a_2(this);
        this.e = new FilterChannelMap(0);
        this.a = context;
        this.c = new Bundle();
        // These hints go with the connection: client version 1 and this process's pid.
        this.c.putInt("extra_client_version", 1);
        this.c.putInt("extra_calling_pid", android.os.Process.myPid());
        callback.b = this;
        this.b = new MediaBrowser(context, componentName,
                (b_2) callback.a, this.c);
    }

}
