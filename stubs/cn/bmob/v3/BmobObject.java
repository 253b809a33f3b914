// Stand-in for the Bmob SDK's BmobObject: a row of a table; save() stores it in the local
// table file (LocalStore) instead of the hosted database.
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;

public class BmobObject {

    private String objectId;
    /** "yyyy-MM-dd HH:mm:ss", set when the row is saved */
    private String createdAt;
    private String updatedAt;
    /** not a column; an entity that sets none is stored under its class's simple name */
    private transient String tableName;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getTableName() {
        return tableName != null ? tableName : getClass().getSimpleName();
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Adds this object as a new row of its table; the listener hears the new objectId
     * (or the error) on the main thread.
     */
    public void save(SaveListener<String> listener) {
        LocalStore.insert(this, listener);
    }

    void saved(String objectId, String time) {
        this.objectId = objectId;
        this.createdAt = time;
        this.updatedAt = time;
    }
}
