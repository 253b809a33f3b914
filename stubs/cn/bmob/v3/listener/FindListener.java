// Stand-in for the Bmob SDK's FindListener: hears the rows a BmobQuery found, on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

public abstract class FindListener<T> {

    /** list: the rows found (empty when none), null on error; e: null on success */
    public abstract void done(List<T> list, BmobException e);
}
