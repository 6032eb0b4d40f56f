package app.permission.fragment;

/**
 * Marker type; the fragment casts stored listeners to ConfirmDialogHelper before use.
 */
public interface PermissionCallback {
}
