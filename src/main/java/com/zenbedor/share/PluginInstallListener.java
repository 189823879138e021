/*
 * Click handler for the plugin install dialog: only the positive button starts the plugin download
 * through ShareHelper.openPluginInstall, and any other button does nothing.
 */
package com.zenbedor.share;

import android.content.DialogInterface;

class PluginInstallListener implements DialogInterface.OnClickListener {
    final ShareHelper owner;

    PluginInstallListener(ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                owner.openPluginInstall();
                break;
            default:
                break;
        }
    }
}
