/*
 * Stand-in written for this project: a small working replacement for the permissions wrapper
 * library, which no registry here serves. Told the outcome of PermissionWrapper.request().
 */
package lolodev.permissionswrapper.callback;

public interface OnRequestPermissionsCallBack {
    void onGrant();

    void onDenied(String permission);
}
