// Stand-in for PermissionsDispatcher (permissions.dispatcher), which Maven Central does not serve.
// a is the shrunk name of GrantableRequest: a() proceeds, b() cancels, c() grants.
package permissions.dispatcher;

public interface a extends b, PermissionRequest {
    @Override
    void a();

    @Override
    void b();

    void c();

    @Override
    default void proceed() {
        a();
    }

    @Override
    default void cancel() {
        b();
    }
}
