/*
 * Handles the privacy dialog's buttons for the launcher: cancel closes the activity, the user item
 * opens a web page in a viewer, terms does nothing, and confirm stores true under P_KEY.
 */
package com.zalvovan.tenday.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class TipDialogListener implements PrivateDialog.OnTipItemClickListener {

    final AndroidLauncher launcher;
    final SharedPreferences preferences;

    TipDialogListener(AndroidLauncher launcher, SharedPreferences preferences) {
        this.launcher = launcher;
        this.preferences = preferences;
    }

    public void cancleClick() {
        launcher.finish();
    }

    public void termsClick() {
    }

    public void userClick() {
        Uri uri = Uri.parse("https://profile.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        launcher.startActivity(intent);
    }

    public void sureClick() {
        // commit writes synchronously, so the flag is saved before this returns.
        preferences.edit().putBoolean(AndroidLauncher.P_KEY, true).commit();
    }
}
