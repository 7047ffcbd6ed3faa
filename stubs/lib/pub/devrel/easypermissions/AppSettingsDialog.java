// Stand-in for EasyPermissions (pub.devrel.easypermissions): the dialog that sends the user to this
// app's page in the system settings to grant permissions that were refused for good.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    /**
     * The request code of the settings screen, seen in the host's onActivityResult.
     */
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity mActivity;
    private final String mRationale;
    private final String mPositiveButton;
    private final String mNegativeButton;

    private AppSettingsDialog(Activity activity, String rationale, String positiveButton, String negativeButton) {
        this.mActivity = activity;
        this.mRationale = rationale;
        this.mPositiveButton = positiveButton;
        this.mNegativeButton = negativeButton;
    }

    /**
     * The positive button opens the settings; the negative one only closes the dialog.
     */
    public void show() {
        // The title is fixed in this stub and the Builder has no way to change it, unlike
        // EasyPermissions, whose Builder offers setTitle.
        new AlertDialog.Builder(mActivity)
                .setTitle("需要权限")
                .setMessage(mRationale)
                .setCancelable(false)
                .setPositiveButton(mPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton(mNegativeButton, null)
                .show();
    }

    public static class Builder {

        private final Activity mActivity;
        private String mRationale;
        private String mPositiveButton;
        private String mNegativeButton;

        public Builder(Activity activity) {
            this.mActivity = activity;
            this.mPositiveButton = activity.getString(android.R.string.ok);
            this.mNegativeButton = activity.getString(android.R.string.cancel);
        }

        public Builder setRationale(String rationale) {
            this.mRationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.mPositiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.mNegativeButton = text;
            return this;
        }

        /**
         * A rationale that was never set stays null in this stub, so the dialog shows no message;
         * EasyPermissions substitutes its own default text.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(mActivity, mRationale, mPositiveButton, mNegativeButton);
        }
    }
}
