/*
 * Subscribes a recorder to one notification channel and keeps each push as "channel type [args]".
 * Tests push, then read received, and can set answer to choose what the push returns.
 */
package app.testing;

import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Subscribes to channels and keeps what was pushed, as "channel type [args]". */
public final class Listener {
    public final List<String> received = new ArrayList<>();
    private final String channel;
    public Object answer;

    private Listener(String channel) {
        this.channel = channel;
    }

    public static Listener on(String channel) {
        Listener listener = new Listener(channel);
        // The handler is passed by name, so onEvent must keep that exact name and the NFEvent
        // parameter.
        NFNotification.Subscribe(channel, listener, "onEvent");
        return listener;
    }

    private Object onEvent(NFEvent event) {
        received.add(channel + " " + event.mType + " " + Arrays.toString(event.mData));
        return answer;
    }
}
