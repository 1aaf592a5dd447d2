package d.a;

/** Stand-in for PermissionsDispatcher's PermissionRequest (permissions.dispatcher): a() = proceed. */
public interface a_2 {
    /** proceed */
    void a();
}
