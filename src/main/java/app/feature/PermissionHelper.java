package app.feature;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.an.picturecalendar.app.App;
import com.nerenaapps.za.calendar.R;

import app.calendar.callback.DismissListener;
import app.calendar.settings.Helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for handling Android permissions (READ/WRITE storage, Calendar, Boot, etc.).
 *
 * This helper centralizes:
 * <ul>
 *   <li>Collecting missing permissions</li>
 *   <li>Requesting permissions from an Activity</li>
 *   <li>Interpreting permission results</li>
 *   <li>Calling callbacks when permissions are granted</li>
 * </ul>
 *
 * It supports:
 * <ul>
 *   <li>Storage permission group (READ/WRITE)</li>
 *   <li>Calendar read permission</li>
 *   <li>Boot-related permissions (vibrate + boot completed)</li>
 * </ul>
 */
public class PermissionHelper {

    /** Activity used to request and interpret permissions */
    private Activity activity;

    /**
     * Creates a new PermissionHelper tied to an Activity.
     *
     * @param activity the Activity that will trigger permission requests
     */
    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds the given {@code whichPermission} to the list if it is not granted yet.
     * <p>
     * Only for API &gt;= M.
     *
     * @param permissionsList destination list for missing permissions
     * @param whichPermission Android permission string
     * @return false if the permission is missing and no rationale should be shown,
     *         true otherwise
     */
    public boolean addPermissionIfMissing(List<String> permissionsList, String whichPermission) {
        // Below API 23 the permission is never added and the method returns true, since
        // install-time grants need no runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(whichPermission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(whichPermission);
            // Returns false both on first request and after "don't ask again"; either way the
            // permission is still added to the list before returning.
            if (!activity.shouldShowRequestPermissionRationale(whichPermission)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Called after a combined request for all permissions is completed.
     * <p>
     * If all critical permissions are granted, invokes {@link PermissionCallback#onGranted()}.
     * Otherwise, shows a message that some permissions were denied.
     *
     * @param callback       callback to notify when all permissions are granted
     * @param permissions    array of permission strings requested
     * @param grantResults   corresponding grant results (PERMISSION_GRANTED or PERMISSION_DENIED)
     */
    public void onAllPermissionsResult(PermissionCallback callback, final String[] permissions, final int[] grantResults) {
        // Every permission is seeded as granted, so any permission left out of this request counts
        // as granted and only an explicit denial in grantResults fails the check.
        Map<String, Integer> perm = new HashMap<>();
        perm.put(Manifest.permission.WAKE_LOCK, PackageManager.PERMISSION_GRANTED);
        perm.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        perm.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        perm.put(Manifest.permission.VIBRATE, PackageManager.PERMISSION_GRANTED);
        perm.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
        perm.put(Manifest.permission.RECEIVE_BOOT_COMPLETED, PackageManager.PERMISSION_GRANTED);

        // Assumes grantResults is at least as long as permissions; a shorter array throws. An
        // empty result, as after a cancelled dialog, leaves every seed as granted.
        for (int i = 0; i < permissions.length; i++)
            perm.put(permissions[i], grantResults[i]);

        // All six entries must be granted; one denial shows the toast and skips the callback.
        if (perm.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && perm.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && perm.get(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
                && perm.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && perm.get(Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED
                && perm.get(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
                ) {
            // all permissions were granted
            callback.onGranted();
        } else {
            Toast.makeText(App.getContext(), Helpers.getStringResource(R.string.some_permissions_were_denied), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called after requesting the calendar permission.
     * <p>
     * If {@link Manifest.permission#READ_CALENDAR} was granted, notifies the
     * {@link DismissListener} callback. Otherwise, shows a denial message.
     *
     * @param listener     listener to fire when calendar permission is granted
     * @param permissions  array of permission strings requested (expected: READ_CALENDAR)
     * @param grantResults corresponding grant results
     */
    public void onCalendarPermissionResult(DismissListener listener, final String[] permissions, final int[] grantResults) {
        // READ_CALENDAR is seeded as granted, so an empty or unrelated result array still reaches
        // onDismiss.
        Map<String, Integer> perm = new HashMap<>();
        perm.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);

        for (int i = 0; i < permissions.length; i++)
            perm.put(permissions[i], grantResults[i]);

        if (perm.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // the permission was granted
            listener.onDismiss();

        } else {
            Toast.makeText(App.getContext(), Helpers.getStringResource(R.string.some_permissions_were_denied), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called after requesting storage permissions.
     * <p>
     * If READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are both granted, shows
     * {@link R.string#file_access_granted}. Otherwise shows denial message.
     *
     * @param listener     unused
     * @param permissions  array of permission strings requested (expected: storage permissions)
     * @param grantResults corresponding grant results
     */
    public void onStoragePermissionResult(DismissListener listener, final String[] permissions, final int[] grantResults) {
        // Both storage permissions are seeded as granted; the listener is never called here,
        // success only shows a toast.
        Map<String, Integer> perm = new HashMap<>();
        perm.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        perm.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

        for (int i = 0; i < permissions.length; i++)
            perm.put(permissions[i], grantResults[i]);

        if (perm.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && perm.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
            // all permissions were granted
            Toast.makeText(App.getContext(), R.string.file_access_granted, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(App.getContext(), Helpers.getStringResource(R.string.some_permissions_were_denied), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Checks and requests boot-related permissions:
     * <ul>
     *   <li>{@link Manifest.permission#VIBRATE}</li>
     *   <li>{@link Manifest.permission#RECEIVE_BOOT_COMPLETED}</li>
     * </ul>
     * <p>
     * If permissions are missing, they are requested via activity callback.
     * If all are already granted, {@code listener.onDismiss()} is invoked immediately.
     *
     * @param listener callback to run when all permissions are granted
     */
    public void requestBootPermissions(DismissListener listener) {
        List<String> permissionsList = new ArrayList<>();

        // The rationale return values are ignored; only whether the list became non-empty matters.
        addPermissionIfMissing(permissionsList, Manifest.permission.VIBRATE);
        addPermissionIfMissing(permissionsList, Manifest.permission.RECEIVE_BOOT_COMPLETED);

        if (permissionsList.size() > 0) {
            // The list can only be non-empty on API 23 or above, so this check always passes here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 124 must match what the Activity checks in its permission-result
                // handler; the listener is not kept and is not called on this path.
                activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        124);
            }
        } else {
            listener.onDismiss();
        }
    }

    /**
     * Requests read and write external storage permissions if not yet granted.
     * <p>
     * On API &gt;= M, triggers a runtime permission request; otherwise assumes permissions are granted.
     *
     * @param listener listener to notify when storage permissions are available
     */
    public void requestStoragePermissions(DismissListener listener) {
        List<String> permissionsList = new ArrayList<>();

        addPermissionIfMissing(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE);
        addPermissionIfMissing(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionsList.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Request code 567 must match the Activity's result handling; the listener fires
                // only when nothing was missing.
                activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        567);
            }
        } else {
            listener.onDismiss();
        }

    }

    /**
     * Requests the {@link Manifest.permission#READ_CALENDAR} permission if needed.
     * <p>
     * On API &gt;= M, triggers a runtime request; otherwise assumes permission is granted.
     *
     * @param listener listener to call once the permission is available
     */
    public void requestCalendarPermission(DismissListener listener) {
        List<String> permissionsList = new ArrayList<>();

        addPermissionIfMissing(permissionsList, Manifest.permission.READ_CALENDAR);


        if (permissionsList.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 234 must match the Activity's result handling; the listener is not
                // called after the request.
                activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        234);
            }
        } else {
            listener.onDismiss();
        }
    }


    /**
     * Callback interface for permission workflows.
     */
    public interface PermissionCallback {
        /**
         * Called when the requested set of permissions has been granted.
         */
        void onGranted();
    }

    /**
     * Kinds of permission requests.
     */
    public enum PermissionRequestCode {
        /** Storage permissions (READ/WRITE external). */
        REQUEST_READ_AND_WRITE_FILE_PERMISSION,

        /** Calendar permission (READ_CALENDAR). */
        REQUEST_READ_CALENDAR_PERMISSION,

    }

}
