/*
 * Stand-in for the EasyPermissions library, which no registry serves: a dialog that explains
 * why permissions are needed and opens this app's system settings page. Builder.a sets the
 * title and Builder.b the rationale (the names the callers use).
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {
    private final Activity activity;
    private final String title;
    private final String rationale;

    private AppSettingsDialog(Activity activity, String title, String rationale) {
        this.activity = activity;
        this.title = title;
        this.rationale = rationale;
    }

    /**
     * Settings opens with startActivity, so the host gets no onActivityResult afterwards, unlike
     * EasyPermissions, which starts it for a result.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Object host;
        private String title;
        private String rationale;

        public Builder(Activity activity) {
            host = activity;
        }

        public Builder(Fragment fragment) {
            host = fragment;
        }

        public Builder a(String title) {
            this.title = title;
            return this;
        }

        public Builder b(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /**
         * An unset title or rationale stays null here, whereas EasyPermissions falls back to its
         * default strings.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(EasyPermissions.activityOf(host), title, rationale);
        }
    }
}
