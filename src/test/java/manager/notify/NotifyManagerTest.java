/*
 * Checks NotifyManager's delivery rules with receivers that record what they get. Delivery goes
 * through the main looper, so each test idles it before checking. The tests expect a class
 * notification to reach only receivers of exactly that class and a targeted one to reach only its
 * target. They also expect removed receivers to get nothing, a delay in ms to hold delivery back,
 * and a receiver that removes itself during a broadcast not to disturb the others.
 */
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

    /**
     * A subclass of Receiver, used to show that sending to Receiver.class does not reach
     * subclasses.
     */
    static class OtherReceiver extends Receiver {
    }

    /** Ordered by the given hash code; the one with hash code 1 leaves on its first message. */
    static class Leaver extends Receiver {
        private final int hash;

        Leaver(int hash) {
            this.hash = hash;
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public void onNotifyUpdate(NotifyUpdateEntity notifyUpdateEntity) {
            super.onNotifyUpdate(notifyUpdateEntity);
            if (hash == 1) {
                NotifyManager.removeNotify(this);
            }
        }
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
        // NotifyManager is used through static methods, so registrations outlive each test unless
        // they are removed here.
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
        // other is an OtherReceiver, so the exact-class match leaves it out.
        assertEquals(0, other.received.size());
    }

    @Test
    public void targetedRemovedAndDelayedNotifications() {
        register();
        // Only second is addressed, although first is of the same class.
        NotifyManager.sendNotifyTo(second, new NotifyUpdateEntity(Receiver.class, "to", null), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, first.received.size());
        assertEquals(1, second.received.size());

        NotifyManager.removeNotify(first);
        // The test expects 500 to act as a delay in ms here, not as the object sent.
        NotifyManager.sendNotify(Receiver.class, "late", 500);
        // At 499 ms of looper time nothing has arrived yet; the next 1 ms releases the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(1, second.received.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, second.received.size());
        assertEquals("late", second.received.get(1).notifyTag);
        // first was removed before this send, so it still has nothing.
        assertEquals(0, first.received.size());
    }

    @Test
    public void receiverLeavesDuringBroadcast() {
        Leaver leaving = new Leaver(1);
        Leaver staying = new Leaver(2);
        NotifyManager.addNotify(leaving);
        NotifyManager.addNotify(staying);
        // leaving removes itself while this broadcast is under way, and staying must still get the
        // message exactly once.
        NotifyManager.sendNotify(Leaver.class, "once");
        shadowOf(Looper.getMainLooper()).idle();
        NotifyManager.removeNotify(staying);
        assertEquals(1, leaving.received.size());
        assertEquals(1, staying.received.size());
    }
}
