/*
 * Unpacks system messages of the FeatureSink family and turns each one into the matching
 * FeatureSink call on the target given at construction. Messages of other families are dropped,
 * and message ids other than 1 to 3 fall through the switch with no effect.
 */
package cip.callagent;

import app.Feature;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import app.sys.ExtendedMessage;
import cip.callagent.CallAgentUi.CallAgentUiProxy;

public final class CallAgentEventSink implements MessageSink2 {

    private final FeatureSink target;

    public CallAgentEventSink(final FeatureSink target) {
        this.target = target;
    }

    public void sinkMessage(final SysMessage message) {
        dispatchMessage(target, message);
    }

    private static void dispatchMessage(final FeatureSink target,
            final SysMessage o) {
        // Only the family ID is compared, so any message whose family carries this ID is accepted,
        // and the cast below relies on it being an ExtendedMessage.
        if (o.getFamily().getID() != FeatureSink.FAMILY.getID()) {
            return;
        }
        ExtendedMessage message = (ExtendedMessage) o;
        switch (message.getMessageId()) {
        case 1: {
            target.activateFeature((CallAgentUiProxy) message.getP1());
            break;
        }
        case 2: {
            target
                    .deactivateFeature((CallAgentUiProxy) message.getP1());
            break;
        }
        case 3: {
            // P2 must hold a non-null Integer, which is unboxed to the int argument.
            target.featureInvoked((Feature) message.getP1(),
                ((Integer) message.getP2()).intValue());
            break;
        }
        }
    }
}
