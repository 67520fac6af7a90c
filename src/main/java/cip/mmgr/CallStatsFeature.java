/*
 * A Feature whose help tip is a CallStats component built around itself. getPegs reads 47 counters
 * for the active media channel, or for the default channel when none is active.
 */
package cip.mmgr;

import app.Feature;

public
class CallStatsFeature extends Feature {
    public CallStatsFeature() {
        super ("", 1, true, 0, null);
        setHelpTip(new CallStats(this));
    }
    
    public void onFlagAction(int flag) {
    }

    final int[] getPegs () {
        int ix = MediaManager.getMediaManagerModel().getActiveChannel();
        // A result of -1 from getActiveChannel falls back to the default channel.
        ix = (ix == -1 ? MediaManager.getMediaManagerModel().getDefaultChannel() : ix);

        int [] pegs = new int[47];

        // On failure the stack trace is printed and the array is still returned; its entries stay
        // zero unless readPegs filled some of them first.
        try {
            MediaManager.getMediaManagerModel().readPegs(ix, pegs);
        } catch ( MediaManagerException exc ) {
            exc.printStackTrace();
        }
        return pegs;
    }
}
