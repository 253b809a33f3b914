// Stand-in for the Bmob SDK (a hosted database): Bmob.initialize only remembers the
// application Context, whose files dir holds the local tables (see LocalStore).
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

    static volatile Context context;

    public static void initialize(Context context, String appKey) {
        Context app = context.getApplicationContext();
        Bmob.context = app != null ? app : context;
    }
}
