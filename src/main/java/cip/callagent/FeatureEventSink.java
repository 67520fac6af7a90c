/*
 * Dispatches CallAgentControl family messages to the target. Ids 1 and 2 start and stop a session
 * for the proxy in P1. Ids 3 and 4 dial the number in P1, and 4 also passes an event kind. Ids 5
 * and 6 transfer using the two strings in P1 and P2, and 6 also passes an event kind from P3.
 * Other families and ids are ignored.
 */
package cip.callagent;

import app.sys.MessageSink2;
import app.sys.SysMessage;
import app.sys.ExtendedMessage;

public final class FeatureEventSink implements MessageSink2 {
    private final CallAgentControl target;

    public FeatureEventSink(final CallAgentControl target) {
        this.target = target;
    }

    public void sinkMessage(final SysMessage o) {
        dispatchMessage(target, o);
    }

    private static void dispatchMessage(final CallAgentControl target,
            final SysMessage o) {
        // Only the family ID is compared, and the cast below relies on every message of this
        // family being an ExtendedMessage.
        if (o.getFamily().getID() != CallAgentControl.FAMILY.getID()) {
            return;
        }
        final ExtendedMessage message = (ExtendedMessage) o;
        switch (message.getMessageId()) {
        case 1: {
            target.startSession((SessionListener.SessionListenerProxy) message.getP1());
            break;
        }

        case 2: {
            target.stopSession((SessionListener.SessionListenerProxy) message.getP1());
            break;
        }

        case 3: {
            target.dialNumber((String) message.getP1());
            break;
        }

        case 4: {
            target.dialWithListener((String) message.getP1(),
                (CallEventKind) message.getP2());
            break;
        }

        case 5: {
            target.transferCall((String) message.getP1(),
                (String) message.getP2());
            break;
        }

        case 6: {
            target.transferWithListener((String) message
                    .getP1(), (String) message.getP2(),
                    (CallEventKind) message.getP3());
            break;
        }
        }
    }
}
