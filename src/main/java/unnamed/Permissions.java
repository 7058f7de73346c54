package unnamed;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

/**
 * Floating-window permission helpers for vendors (Meizu) that keep it in their own security app.
 */
public final class Permissions {

	/**
	 * Opens the vendor's permission screen for this app; without it, the app details page.
	 */
	public static void openPermissionSettings(Context context) {
		// A vendor screen; where it does not exist, startActivity throws and the details page
		// opens instead.
		Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("packageName", context.getPackageName());
		// The context may not be an activity, so a new task is needed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
			details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(details);
		}
	}

	/**
	 * True when the system-alert-window operation is allowed for this app.
	 */
	public static boolean isPermissionGranted(Context context) {
		AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// Any mode other than allowed, such as default or ignored, counts as not granted.
		return manager.checkOpNoThrow("android:system_alert_window", Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
	}
}
