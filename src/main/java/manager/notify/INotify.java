/*
 * Callback that NotifyManager's handler invokes to deliver queued update entities to registered
 * receivers.
 */
package manager.notify;

import entities.NotifyUpdateEntity;

/**
 * Notify interface
 */
public interface INotify {
    /**
     * Runs for class-wide broadcasts, or targeted sends matching this object's hashCode.
     */
    void onNotifyUpdate(NotifyUpdateEntity notifyUpdateEntity);
}
