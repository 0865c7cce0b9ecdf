package entities;

/**
 * One notification: the receiver class it is for, its tag and the object sent with it.
 */
public class NotifyUpdateEntity {
    public Class notifyClass;
    public String notifyTag;
    public Object entity;
    /**
     * 0 reaches every receiver of the class; otherwise only the receiver with this hash code.
     */
    public int notifyObjHashcode;

    /**
     * notifyObjHashcode stays 0 here, which by the rule above reaches every receiver of the class.
     */
    public NotifyUpdateEntity(Class notifyClass, String notifyTag, Object entity) {
        this.notifyClass = notifyClass;
        this.notifyTag = notifyTag;
        this.entity = entity;
    }
}
