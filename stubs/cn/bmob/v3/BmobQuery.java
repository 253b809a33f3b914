// Stand-in for the Bmob SDK's BmobQuery: where-equal, order and limit, answered from the
// local table file (LocalStore) instead of the hosted database.
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class BmobQuery<T> {

    private final String tableName;
    private final Map<String, Object> whereEqual = new LinkedHashMap<>();
    private String order;
    /** 0: no limit */
    private int limit;

    public BmobQuery(String tableName) {
        this.tableName = tableName;
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        whereEqual.put(key, value);
        return this;
    }

    /** Comma-separated column names; a leading '-' sorts that column descending. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Finds the rows; the listener hears them (or the error) on the main thread. The rows are
     * built as the listener's type argument (FindListener&lt;TbConfig&gt; subclasses); for a
     * listener whose type argument can't be read, as the class named like the table in
     * cn.alrotor.draw.entity.
     */
    public void findObjects(FindListener<T> listener) {
        LocalStore.find(tableName, whereEqual, order, limit, listener);
    }
}
