// Stand-in for PermissionsDispatcher (permissions.dispatcher), which Maven Central does not serve.
// b is the shrunk name of PermissionRequest: a() proceeds, b() cancels.
package permissions.dispatcher;

public interface b {
    void a();

    void b();
}
