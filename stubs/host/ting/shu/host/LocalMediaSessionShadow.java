/*
 * Metadata, queue and session activity sit in weak maps keyed by session token, which the
 * Controller shadow reads; commands reach the session's mCbStub through a proxy placed in the
 * token, on the caller's thread with pid and uid 0, not over binder from the system server with
 * the real caller's ids.
 */
package ting.shu.host;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Binder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the system's part in media sessions (registered for every run in
 * robolectric.properties): on a device the system server hands a controller's commands (play,
 * pause, next, media buttons ...) to the session's callback; under Robolectric they reach nothing.
 * Here each session's token gets a controller that calls the callback itself, and controllers read
 * the metadata, queue and session activity the session was given.
 */
@Implements(MediaSession.class)
public class LocalMediaSessionShadow extends ShadowMediaSession {
    static final Map<MediaSession.Token, MediaMetadata> METADATA = new WeakHashMap<>();
    static final Map<MediaSession.Token, List<MediaSession.QueueItem>> QUEUE = new WeakHashMap<>();
    static final Map<MediaSession.Token, PendingIntent> ACTIVITY = new WeakHashMap<>();
    @RealObject
    MediaSession session;

    @Implementation
    protected void setMetadata(MediaMetadata metadata) {
        METADATA.put(session.getSessionToken(), metadata);
    }

    @Implementation
    protected void setQueue(List<MediaSession.QueueItem> queue) {
        QUEUE.put(session.getSessionToken(), queue);
    }

    @Implementation
    protected void setSessionActivity(PendingIntent activity) {
        ACTIVITY.put(session.getSessionToken(), activity);
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        MediaController controller;

        @Override
        @Implementation
        protected MediaMetadata getMetadata() {
            return METADATA.get(controller.getSessionToken());
        }

        @Implementation
        protected List<MediaSession.QueueItem> getQueue() {
            return QUEUE.get(controller.getSessionToken());
        }

        @Override
        @Implementation
        protected PendingIntent getSessionActivity() {
            return ACTIVITY.get(controller.getSessionToken());
        }
    }

    @Implementation
    protected void __constructor__(Context context, String tag, Bundle sessionInfo) {
        Shadow.invokeConstructor(MediaSession.class, session, ClassParameter.from(Context.class, context),
                ClassParameter.from(String.class, tag), ClassParameter.from(Bundle.class, sessionInfo));
        Object callback = ReflectionHelpers.getField(session, "mCbStub");
        Binder binder = new Binder();
        Object controller = Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) ->
                        method.getName().equals("asBinder") ? binder
                                : method.getDeclaringClass() == Object.class ? method.invoke(binder, args)
                                : forward(callback, method, args));
        ReflectionHelpers.setField(session.getSessionToken(), "mBinder", controller);
    }

    /** controller.name(package, args...) becomes callback.onName(package, pid, uid, args...). */
    static Object forward(Object callback, Method method, Object[] args) throws Exception {
        String name = method.getName();
        if (name.equals("sendMediaButton")) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]);
            args = new Object[]{args[0], intent, 0, null};
            name = "mediaButton";
        }
        String target = "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : callback.getClass().getMethods()) {
            if (args != null && m.getName().equals(target) && m.getParameterCount() == args.length + 2) {
                Object[] all = new Object[args.length + 2];
                all[0] = args[0];
                all[1] = 0;
                all[2] = 0;
                System.arraycopy(args, 1, all, 3, args.length - 1);
                m.setAccessible(true);
                m.invoke(callback, all);
                return method.getReturnType() == boolean.class ? true : null;
            }
        }
        // Commands with no callback counterpart get false, 0 or null here; on a device the system
        // server answers them itself.
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        return type == long.class ? (Object) 0L : null;
    }
}
