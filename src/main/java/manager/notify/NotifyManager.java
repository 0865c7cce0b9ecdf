package manager.notify;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import entities.NotifyUpdateEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Receivers are grouped by their runtime class, then keyed by hashCode, so two receivers with
 * equal hash codes in one class keep only the first added.
 */
public class NotifyManager {
    private static volatile Map<Class, SparseArray<INotify>> notifyMap = new HashMap<>();
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * loads this class; all callbacks run there.
     */
    private static Handler notifyUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Holds the same lock as add and remove, so other threads cannot change the registry
            // while one message is delivered.
            synchronized (NotifyManager.class) {
                NotifyUpdateEntity notifyUpdateEntity = (NotifyUpdateEntity) msg.obj;
                SparseArray<INotify> iNotifyArray = notifyMap.get(notifyUpdateEntity.notifyClass);

                if (iNotifyArray != null && iNotifyArray.size() != 0) {
                    // a hashcode of 0 means broadcast to every registered object of the class
                    if (notifyUpdateEntity.notifyObjHashcode == 0) {
                        // a copy, so a receiver may add or remove receivers from its callback
                        iNotifyArray = iNotifyArray.clone();
                        int size = iNotifyArray.size();
                        for (int i = 0; i < size; i++) {
                            iNotifyArray.get(iNotifyArray.keyAt(i)).onNotifyUpdate(notifyUpdateEntity);
                        }
                    } else if (iNotifyArray.indexOfKey(notifyUpdateEntity.notifyObjHashcode) >= 0) {
                        iNotifyArray.get(notifyUpdateEntity.notifyObjHashcode).onNotifyUpdate(notifyUpdateEntity);
                    }
                }
            }
        }
    };

    /**
     * add notify object
     * you need input the INotify interface
     */
    public static void addNotify(INotify iNotify) {
        synchronized (NotifyManager.class) {
            Class notifyClass = iNotify.getClass();
            int notifyHashcode = iNotify.hashCode();
            SparseArray<INotify> iNotifyArray;

            // Lookup is by the receiver's runtime class, so registering a subclass instance does
            // not make it receive messages sent for its parent class.
            if (notifyMap.containsKey(notifyClass)) {
                iNotifyArray = notifyMap.get(notifyClass);
            } else {
                iNotifyArray = new SparseArray<>();
                notifyMap.put(notifyClass, iNotifyArray);
            }
            // Adding the same receiver twice keeps one entry, so it is notified once per message.
            if (iNotifyArray.indexOfKey(notifyHashcode) < 0) {
                iNotifyArray.append(notifyHashcode, iNotify);
            }
        }
    }

    /**
     * remove notify object
     * you need input the INotify interface
     */
    public static void removeNotify(INotify iNotify) {
        synchronized (NotifyManager.class) {
            Class notifyClass = iNotify.getClass();
            int notifyHashcode = iNotify.hashCode();

            if (notifyMap.containsKey(notifyClass)) {
                SparseArray<INotify> iNotifyArray = notifyMap.get(notifyClass);
                iNotifyArray.delete(notifyHashcode);
                // An emptied class entry is dropped so later sends for that class post no message
                // at all.
                if (iNotifyArray.size() == 0) {
                    notifyMap.remove(notifyClass);
                }
            }
        }
    }

    /**
     * send notify message but no delay
     * you need input some desc "Class,tag,obj" for judge the receiver
     *
     * @param <T> is you implements INotify collection
     */
    public static <T extends INotify> void sendNotify(Class<T> notifyClass, String notifyTag, Object entity) {
        sendNotify(notifyClass, notifyTag, entity, 0);
    }

    /**
     * send notify message but no delay and no object
     * you need input some desc "Class,tag" for judge the receiver
     *
     * @param <T> is you implements INotify collection
     */
    public static <T extends INotify> void sendNotify(Class<T> notifyClass, String notifyTag) {
        sendNotify(notifyClass, notifyTag, null, 0);
    }

    /**
     * send notify message with delay
     * you need input some desc "Class,tag" for judge the receiver
     *
     * @param <T> is you implements INotify collection
     */
    public static <T extends INotify> void sendNotify(Class<T> notifyClass, String notifyTag, long delay) {
        sendNotify(notifyClass, notifyTag, null, delay);
    }

    /**
     * send notify message with delay
     * you need input some desc "Class,tag,obj" for judge the receiver
     *
     * @param <T> is you implements INotify collection
     */
    public static synchronized <T extends INotify> void sendNotify(Class<T> notifyClass, String notifyTag, Object entity, long delay) {
        // Checked only at send time; a receiver removed before a delayed message runs is skipped
        // in the handler.
        if (notifyMap.containsKey(notifyClass)) {
            NotifyUpdateEntity notifyUpdateEntity = new NotifyUpdateEntity(notifyClass, notifyTag, entity);
            Message message = notifyUpdateHandler.obtainMessage();
            message.obj = notifyUpdateEntity;
            notifyUpdateHandler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * send notify object which had been added in notifyMap
     */
    public static synchronized void sendNotifyTo(INotify iNotify, NotifyUpdateEntity notifyUpdateEntity, long delay) {
        if (notifyMap.containsKey(iNotify.getClass())) {
            // Overwrites any target already set on the entity, so this narrows delivery to that
            // one receiver.
            notifyUpdateEntity.notifyObjHashcode = iNotify.hashCode();
            Message message = notifyUpdateHandler.obtainMessage();
            message.obj = notifyUpdateEntity;
            notifyUpdateHandler.sendMessageDelayed(message, delay);
        }
    }
}
