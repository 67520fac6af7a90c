/*
 * A dial-pad UI component that links a call agent with its host view, which it casts to
 * CallInfoHolder. Agent notifications come in as CallAgentSink-family messages through a sink
 * built in initState, which turns them into this class's CallAgentSink callbacks. Key presses add
 * symbols to a shared digit buffer, idle notifications remove the last one, and each change is
 * pushed to the host. notifyStart clears the buffer and binds CallUiController, and notifyStop
 * pauses and unbinds it. The sink proxy is registered with the agent in initState and removed in
 * releaseResources before the sink is released.
 */
package cip.callui;

import app.Feature;
import app.FeatureListener2;
import app.KeyPressEvent;
import app.comp.ComponentBase2;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysMessage;
import cip.callagent.CallAgentSink;
import cip.callagent.CallFeature;
import cip.callagent.CallState;
import cip.callagent.FeatureCallbacks;
import com.bravavex.hmvc.Event;

/**
 * @see FeatureCallbacks
 * @see CallAgentSink
 * @see FeatureListener2
 * @see CallUiController
 */
final class DialPadFeature extends ComponentBase2 implements CallAgentSink, FeatureListener2
{
    /**
     * Receives invoked features and the registration and removal of this component's sink proxy.
     */
    private FeatureCallbacks callAgent;
    /**
     * Set in initState and used again in releaseResources, so it is null until initState has run.
     */
    private Proxy featureProxy;
    /**
     * Dialed symbols in entry order; the starting capacity of 24 grows if more are typed.
     */
    private StringBuffer digits;

    DialPadFeature(String name, FeatureCallbacks callAgent, Feature feature)
    {
        super(name, feature);

        this.digits = new StringBuffer(24);
        this.callAgent = callAgent;

        // Three events are queued to this component, and each has a matching case in onUnhandled.
        sendToSelf(3145752);
        sendToSelf(3145753);
        sendToSelf(3145763);
    }

    // implementation of FeatureListener2 interface
    public void featureInvoked(Feature feature, int param)
    {
        // The incoming param is ignored, and 0 is always passed on to the agent.
        callAgent.featureInvoked(feature, 0);
    }

    // implementation of CallAgentSink interface
    public void notifyFeature(Feature feature)
    {
        // Label and state are applied before the call state is refreshed, and the host is redrawn
        // only after the feature itself is set.
        setValue(feature.getLabel(), false);
        setState(feature.getGroup(), false);

        // The call state is refreshed from the host's group code only while this component is
        // active.
        if (active)
        {
            CallUiController.setCallState(CallState.fromCode(getHost().getGroup()));
        }

        setValue(feature, false);

        getHost().notifyChanged();
    }

    public void notifyEnabled(boolean bEnabled)
    {
        if (bEnabled)
        {
            // The application is enabled before the target is told the feature is enabled.
            getManager().enable();
            // Both branches tell the target about this component by its getName2 value; only the
            // message code depends on the flag.
            sendToTarget(3145737, getName2());
        }
        else
        {
            sendToTarget(3145744, getName2());
        }
    }

    public void notifyMessage(String msg)
    {
        // The message is looked up with findResource before it is applied; releaseResources passes
        // an empty string here.
        applyValue(findResource(msg));
    }

    public void notifyFeatures(Feature[] features)
    {
        setFeatures(features);
    }

    public void notifyStart()
    {
        // The buffer and the host's dialed text are both cleared before the controller is bound,
        // so a new session never shows digits from an earlier one.
        digits.setLength(0);
        ((CallInfoHolder) getHost()).setDialed("", false);

        // The agent is attached before the controller is activated.
        CallUiController.attachAgent(callAgent);
        CallUiController.activate();

        next();
    }

    public void notifyStop()
    {
        // Pauses the controller and then unbinds it, undoing notifyStart in reverse order.
        CallUiController.pause();
        CallUiController.unbind();
    }

    public void notifyEvent(KeyPressEvent event)
    {
        // The host gets the whole buffer after each key; for example, keys 1 then 2 show "12".
        digits.append(event.symbol);
        ((CallInfoHolder) getHost()).setDialed(digits.toString(), true);
    }

    public void notifyIdle()
    {
        // The guard keeps setLength from getting -1, which would throw; "123" becomes "12", and an
        // empty buffer is left as it is.
        if (digits.length() > 0)
        {
            digits.setLength(digits.length()-1);
            ((CallInfoHolder) getHost()).setDialed(digits.toString(), true);
        }
    }

    /**
     * @see ComponentBase2
     */
    protected void initState()
    {
        // Builds a sink in the CallAgentSink family whose messages are handed to this component's
        // callbacks.
        featureProxy = getManager().createSink(CallAgentSink.FAMILY, new MessageSink2()
        {
            private final CallAgentSink sink;

            {
                sink = (CallAgentSink) DialPadFeature.this;
            }

            public void sinkMessage(SysMessage msg)
            {
                dispatch(sink, msg);
            }

            // routes a message of the CallAgentSink family to the matching callback
            private void dispatch(CallAgentSink callee, SysMessage msg)
            {
                // Messages from any other family are dropped.
                if (msg.getFamily().getID() == CallAgentSink.FAMILY.getID())
                {
                    ExtendedMessage message = (ExtendedMessage) msg;
                    // Message ids 1 to 8 each pick one callback, and the payload from getP1 is
                    // cast to the type that callback takes; any other id does nothing.
                    switch (msg.getMessageId())
                    {
                        case 1:
                            callee.notifyMessage((String) message.getP1());
                            break;
                        case 2:
                            callee.notifyFeatures((Feature[]) message.getP1());
                            break;
                        case 3:
                            callee.notifyStart();
                            break;
                        case 4:
                            callee.notifyStop();
                            break;
                        case 5:
                            callee.notifyIdle();
                            break;
                        case 6:
                            callee.notifyEvent((KeyPressEvent) message.getP1());
                            break;
                        case 7:
                            callee.notifyFeature((Feature) message.getP1());
                            break;
                        case 8:
                            callee.notifyEnabled(((Boolean) message.getP1()).booleanValue());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Gives the agent the proxy so it can send notifications back through the sink.
        callAgent.featureAdded((CallAgentSink.CallAgentSinkStub)featureProxy);
    }

    protected void releaseResources()
    {
        // The agent drops the proxy before the sink is released, and then the feature list and the
        // message are cleared.
        callAgent.featureRemoved((CallAgentSink.CallAgentSinkStub)featureProxy);
        getManager().releaseSink(featureProxy);

        setFeatures(new Feature[0]);
        notifyMessage("");
    }

    /**
     * Pausing and resuming have no effect on this component.
     */
    public void pauseMe()
    {
    }

    public void resumeMe()
    {
    }

    /**
     * @see ComponentBase2
     */
    protected void activate(String transition)
    {
        // Runs after the base activation and refreshes the call state every time, not only when
        // active as in notifyFeature.
        super.activate(transition);
        CallUiController.setCallState(CallState.fromCode(getHost().getGroup()));
    }

    protected void onRefresh()
    {
        requestRefresh();
    }

    protected void onUnhandled(Event event)
    {
        // Only three event types are handled; any other type is ignored.
        switch (event.getType())
        {
            case 3145752:

                // The four CallFlags fields go to the host in order, and then the host is told it
                // has changed.
                CallFlags cf = (CallFlags)event.getData();
                ((CallInfoHolder) getHost()).setFlags(cf.first, cf.second, cf.third, cf.fourth);
                ((CallInfoHolder) getHost()).notifyChanged();

                break;

            case 3145763:

                CallFeature feature = (CallFeature)event.getData();
                // Invokes the feature carried by the event with param 0, then asks for a refresh.
                callAgent.featureInvoked(feature, 0);

                onRefresh();

                break;

            case 3145753:

                // Answers this event by sending a different event code.
                sendEvent(3145760);
                break;
        }
    }
}
