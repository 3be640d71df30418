package com.nf.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nf.event.NFEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.testing.AppTestBase;

/** The bus: delivery to private handlers, argument arrays, answers and fan-out. */
@RunWith(RobolectricTestRunner.class)
public class NFNotificationTest extends AppTestBase {

    static final class Library {
        final List<NFEvent> received = new ArrayList<>();

        private Object onEvent(NFEvent event) {
            received.add(event);
            return "answer:" + event.mType;
        }
    }

    @Test
    public void aPrivateHandlerGetsTheTypeAndTheArguments() {
        Library library = new Library();
        NFNotification.Subscribe("Channel", library, "onEvent");
        NFNotification.PushData("Channel", "none");
        NFNotification.PushData("Channel", "several", "a", 2L, null);
        NFNotification.PushData("Channel", "nullArray", (Object[]) null);
        NFNotification.PushData("Elsewhere", "dropped");

        assertEquals(3, library.received.size());
        assertEquals("none", library.received.get(0).mType);
        assertEquals(0, library.received.get(0).mData.length);
        assertArrayEquals(new Object[]{"a", 2L, null}, library.received.get(1).mData);
        assertEquals("a", library.received.get(1).getString());
        assertEquals(null, library.received.get(1).getObject(5));
        assertEquals(0, library.received.get(2).mData.length);
    }

    @Test
    public void pushGetAnswersFromTheFirstSubscriberAndPushDataListReachesAll() {
        Library first = new Library();
        Library second = new Library();
        NFNotification.Subscribe("Channel", first, "onEvent");
        NFNotification.Subscribe("Channel", first, "onEvent");
        NFNotification.Subscribe("Channel", second, "onEvent");

        assertEquals("answer:ask", NFNotification.PushGetObject("Channel", "ask", "x"));
        assertEquals("answer:ask", NFNotification.PushGetString("Channel", "ask"));
        assertEquals("", NFNotification.PushGetObject("Nobody", "ask"));
        assertEquals(0, second.received.size());

        NFNotification.PushDataList("Channel", "all");
        assertEquals(3, first.received.size());
        assertEquals(1, second.received.size());
    }
}
