// Stand-in for PermissionsDispatcher (permissions.dispatcher), which Maven Central does not serve.
package permissions.dispatcher;

/** A permission request waiting for the user's answer to a rationale. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
