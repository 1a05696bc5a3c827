// Stand-in for PermissionsDispatcher (permissions.dispatcher), which Maven Central does not serve.
// c is the shrunk name of PermissionUtils, with the fragment request helper.
package permissions.dispatcher;

import android.content.Context;
import android.app.Fragment;

public final class c {
    private c() {
    }

    /** hasSelfPermissions */
    public static boolean a(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    /** verifyPermissions */
    public static boolean a(int... grantResults) {
        return PermissionUtils.verifyPermissions(grantResults);
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean a(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /** Asks the system for the permissions on behalf of the fragment. */
    public static void a(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
