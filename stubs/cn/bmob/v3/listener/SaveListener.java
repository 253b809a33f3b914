// Stand-in for the Bmob SDK's SaveListener: hears the objectId of a saved row, on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

    /** result: the new row's objectId, null on error; e: null on success */
    public abstract void done(T result, BmobException e);
}
