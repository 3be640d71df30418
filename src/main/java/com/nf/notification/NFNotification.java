/*
 * Keeps a map from channel name to an ordered list of subscribers, each a target object and a
 * reflected method. Subscribe adds to the list under a lock; every push copies the list first and
 * then calls the handlers outside the lock, in subscription order. A handler that throws is logged
 * and counts as answering nothing.
 */
package com.nf.notification;

import com.nf.event.NFEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.Logger;

/**
 * The layer's in-process message bus. A library subscribes one of its methods, private ones
 * included, to a channel by name; a push calls it with an NFEvent holding the push's type and
 * arguments. Push, PushData and PushGet* reach the channel's first subscriber, PushDataList every
 * subscriber. A channel nobody subscribed to drops the push. A null argument array counts as no
 * arguments.
 */
public final class NFNotification {
    /**
     * Guarded by locking on the map itself; every read and write below does so.
     */
    private static final Map<String, List<Subscriber>> channels = new HashMap<>();

    private static final class Subscriber {
        final Object target;
        final Method method;

        Subscriber(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }

    private NFNotification() {
    }

    /** Subscribes target.methodName(NFEvent); subscribing the same pair again changes nothing. */
    public static void Subscribe(String channel, Object target, String methodName) {
        Method method = null;
        // Walks up from the target's own class, so a subclass's handler wins over an inherited one
        // of the same name.
        for (Class<?> c = target.getClass(); c != null && method == null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod finds private methods but not inherited ones, hence the walk
                // up.
                method = c.getDeclaredMethod(methodName, NFEvent.class);
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        if (method == null) {
            Logger.e("nf_common_lib", "NFNotification no handler ", methodName, " for ", channel);
            return;
        }
        // Needed before a private handler can be invoked.
        method.setAccessible(true);
        synchronized (channels) {
            List<Subscriber> subscribers = channels.computeIfAbsent(channel, k -> new ArrayList<>());
            for (Subscriber s : subscribers) {
                // Matched by object identity, so two equal but distinct targets are both
                // subscribed.
                if (s.target == target && s.method.equals(method)) {
                    return;
                }
            }
            subscribers.add(new Subscriber(target, method));
        }
    }

    private static List<Subscriber> subscribers(String channel) {
        synchronized (channels) {
            List<Subscriber> subscribers = channels.get(channel);
            // A copy, so a handler may subscribe during a push without disturbing the loop over
            // the list.
            return subscribers == null ? new ArrayList<>() : new ArrayList<>(subscribers);
        }
    }

    private static Object deliver(Subscriber subscriber, String type, Object[] args) {
        try {
            return subscriber.method.invoke(subscriber.target, new NFEvent(type, args));
        } catch (IllegalAccessException | InvocationTargetException e) {
            // An InvocationTargetException is unwrapped so the log shows the handler's own
            // exception.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            Logger.logException("nf_common_lib", cause);
            return null;
        }
    }

    public static void PushData(String channel, String type, Object... args) {
        // Push and PushData call the first subscriber through PushGetObject and drop its answer.
        PushGetObject(channel, type, args);
    }

    public static void Push(String channel, String type, Object... args) {
        PushData(channel, type, args);
    }

    public static void PushDataList(String channel, String type, Object... args) {
        // Each handler runs even when an earlier one threw, since deliver logs and returns null.
        for (Subscriber subscriber : subscribers(channel)) {
            deliver(subscriber, type, args);
        }
    }

    /** The first subscriber's answer; "" when nobody answers. */
    public static Object PushGetObject(String channel, String type, Object... args) {
        List<Subscriber> subscribers = subscribers(channel);
        Object result = subscribers.isEmpty() ? null : deliver(subscribers.get(0), type, args);
        // A void handler, a handler that threw and an empty channel all give "", so PushGetString
        // never sees null.
        return result == null ? "" : result;
    }

    public static String PushGetString(String channel, String type, Object... args) {
        return PushGetObject(channel, type, args).toString();
    }
}
