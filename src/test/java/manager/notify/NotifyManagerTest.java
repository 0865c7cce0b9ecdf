package manager.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import entities.NotifyUpdateEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyManagerTest {

    static class Receiver implements INotify {
        final List<NotifyUpdateEntity> received = new ArrayList<>();

        @Override
        public void onNotifyUpdate(NotifyUpdateEntity notifyUpdateEntity) {
            received.add(notifyUpdateEntity);
        }
    }

    static class OtherReceiver extends Receiver {
    }

    private final Receiver first = new Receiver();
    private final Receiver second = new Receiver();
    private final OtherReceiver other = new OtherReceiver();

    private void register() {
        NotifyManager.addNotify(first);
        NotifyManager.addNotify(second);
        NotifyManager.addNotify(other);
    }

    @After
    public void tearDown() {
        NotifyManager.removeNotify(first);
        NotifyManager.removeNotify(second);
        NotifyManager.removeNotify(other);
    }

    @Test
    public void sendNotifyReachesReceiversOfClass() {
        register();
        Object sent = new Object();
        NotifyManager.sendNotify(Receiver.class, "tag", sent);
        shadowOf(Looper.getMainLooper()).idle();

        for (Receiver receiver : new Receiver[]{first, second}) {
            assertEquals(1, receiver.received.size());
            assertEquals("tag", receiver.received.get(0).notifyTag);
            assertSame(sent, receiver.received.get(0).entity);
        }
        assertEquals(0, other.received.size());
    }

    @Test
    public void targetedRemovedAndDelayedNotifications() {
        register();
        NotifyManager.sendNotifyTo(second, new NotifyUpdateEntity(Receiver.class, "to", null), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, first.received.size());
        assertEquals(1, second.received.size());

        NotifyManager.removeNotify(first);
        NotifyManager.sendNotify(Receiver.class, "late", 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(1, second.received.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, second.received.size());
        assertEquals("late", second.received.get(1).notifyTag);
        assertEquals(0, first.received.size());
    }
}
