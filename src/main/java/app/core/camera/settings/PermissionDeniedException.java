package app.core.camera.settings;

/**
 * 权限拒绝异常，封装无权限场景的错误消息。
 */
public class PermissionDeniedException extends Exception {

    @Override
    public String getMessage() {
        // No separator is added, so a detail message "x" gives "no permissionx"; without one it is
        // just "no permission".
        return super.getMessage() == null ? "no permission" : "no permission" + super.getMessage();
    }
}
