/*
 * Timer callback for HelpManager: firing posts a HelpRequest with code 4003, and cancellation
 * clears the manager's timer through HelpManager.setTimer.
 */
package cip.help;

import app.sys.Timer;
import app.sys.TimerProvider;

class HelpManagerTimerListener implements TimerProvider {
    private final HelpManager manager;

    HelpManagerTimerListener(final HelpManager manager) {
        this.manager = manager;
    }

    public void timerFired(final Timer timer) {
        manager.post(new HelpRequest(4003));
    }

    public void timerCanceled(final Timer timer) {
        HelpManager.setTimer(manager, null);
    }
}
