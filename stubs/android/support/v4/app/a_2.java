package android.support.v4.app;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat: the permission check of ActivityCompat under
 * its short name.
 */
public class a_2 {

    public static int a(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission);
    }
}
