/*
 * Translates IntEvents family messages into calls on the target. Id 1 reports an index change and
 * id 2 reports an index selection, and each unboxes the Integer in P1 to an int. Messages of other
 * families or with other ids are ignored.
 */
package cip.callagent;

import app.sys.MessageSink2;
import app.sys.SysMessage;
import app.sys.ExtendedMessage;

public final class ConnectionEventSink implements MessageSink2 {

    private final IntEvents target;

    public ConnectionEventSink(final IntEvents target) {
        this.target = target;
    }

    public void sinkMessage(final SysMessage message) {
        dispatchMessage(target, message);
    }

    private static void dispatchMessage(final IntEvents target,
            final SysMessage o) {
        if (o.getFamily().getID() != IntEvents.FAMILY.getID()) {
            return;
        }
        ExtendedMessage message = (ExtendedMessage) o;
        switch (message.getMessageId()) {
        case 1: {
            target.onIndexChanged(((Integer) message.getP1()).intValue());
            break;
        }
        case 2: {
            target.onIndexSelected(((Integer) message.getP1()).intValue());
            break;
        }
        }
    }
}
