package permissions.dispatcher;

/** Stand-in for PermissionsDispatcher's PermissionRequest. */
public interface PermissionRequest {
    void proceed();
}
