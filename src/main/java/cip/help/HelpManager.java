package cip.help;

import app.sys.Module;
import app.sys.SystemManager;

/**
 * Keeps the phone's help mode. While it is on, pressing a feature presents its help instead of
 * running it. Registered with SystemManager when preloaded.
 */
public class HelpManager extends Module {
    private boolean helpMode = false;

    protected boolean onPreload() {
        boolean result = super.onPreload();

        if (result) {
            SystemManager.setHelpManager(this);
        }
        return result;
    }

    protected void onUnload() {
        SystemManager.setHelpManager(null);
        super.onUnload();
    }

    public synchronized boolean isHelpMode() {
        return helpMode;
    }

    public synchronized void setHelpMode(boolean helpMode) {
        this.helpMode = helpMode;
    }
}
