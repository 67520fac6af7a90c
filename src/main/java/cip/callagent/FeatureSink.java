/*
 * Defines the feature callbacks together with a message family (ID 257). The family's FeatureStub
 * proxy turns activate, deactivate and invoke calls into ExtendedMessages with codes 1, 2 and 3
 * and sends them to the proxy's sink. Before sending, activateFeature also requires the UI object
 * to be exactly the CallAgentUi.CallAgentUiProxy class. That class is resolved once by name
 * through ClassLookup and cached in its shared field.
 */
package cip.callagent;

import app.Feature;
import app.FeatureListener2;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface FeatureSink extends SysListener, FeatureListener2
{

    static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 257;
        }

        public Proxy createProxy(MessageSink2 messagesink) {
            return new FeatureStub(messagesink);
        }
    };

    public abstract void activateFeature(CallAgentUi.CallAgentUiProxy ui);

    public abstract void deactivateFeature(CallAgentUi.CallAgentUiProxy uiproxy);

    public abstract void featureInvoked(Feature feature, int featureId);

    final class FeatureStub extends Proxy
            implements FeatureSink {
        private static final short ACTIVATE_MSG = 1;
        private static final short DEACTIVATE_MSG = 2;
        private static final short INVOKED_MSG = 3;

        public FeatureStub(MessageSink2 p_sink) {
            super(p_sink);
        }

        /**
         * The check compares classes for equality, so a subclass instance throws
         * IllegalArgumentException, and a null ui throws NullPointerException from getClass;
         * deactivateFeature makes no such check.
         */
        public void activateFeature(CallAgentUi.CallAgentUiProxy ui) {
            // Only the proxy implementation looked up by name is accepted
            if (ui.getClass() != (ClassLookup.cachedClass == null
                    ? (ClassLookup.cachedClass = ClassLookup.classForName("cip.callagent.CallAgentUi$CallAgentUiProxy"))
                    : ClassLookup.cachedClass))
                throw new IllegalArgumentException();

            getSink().sinkMessage(new ExtendedMessage(FeatureSink.FAMILY,
                    this,
                    ACTIVATE_MSG,
                    ui));
        }

        public void deactivateFeature(CallAgentUi.CallAgentUiProxy ui) {
            getSink().sinkMessage(new ExtendedMessage(FeatureSink.FAMILY,
                    this,
                    DEACTIVATE_MSG,
                    ui));
        }

        /**
         * Sends two payloads under code 3: the feature, and its ID boxed as an Integer.
         */
        public void featureInvoked(Feature feature, int i_featureId) {
            getSink().sinkMessage(new ExtendedMessage(FeatureSink.FAMILY,
                    this,
                    INVOKED_MSG,
                    feature,
                    new Integer(i_featureId)));
        }
    }
}
