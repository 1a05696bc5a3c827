// Stand-in for PermissionsDispatcher (permissions.dispatcher), which Maven Central does not serve.
package permissions.dispatcher;

/** A permission request that also carries the work to run once granted. */
public interface GrantableRequest extends PermissionRequest {
    void grant();
}
