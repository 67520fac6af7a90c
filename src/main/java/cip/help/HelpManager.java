package cip.help;

import app.Feature;
import app.comp.BaseComponent;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Module;
import app.sys.Proxy;
import app.sys.SysListener;
import app.sys.SysMessage;
import app.sys.SystemManager;
import app.sys.Timer;
import app.sys.TimerMessage;
import app.sys.TimerProvider;
import cip.callagent.CallAgent;
import cip.callagent.CallAgentService;
import cip.input.userio.FunctionKeyListener;
import cip.input.userio.InputManager;
import cip.input.userio.KeyAction;
import cip.pages.HostRegistry;

/**
 * Keeps the phone's help mode. While it is on, pressing a feature presents its help instead of
 * running it. Registered with SystemManager when preloaded.
 *
 * The help key, the function key of the help style index, turns help mode on; the next feature
 * pressed presents its help page, through the HelpPresenter the manager publishes, on the
 * application that hosts service screens, and help mode ends. When no feature is pressed within
 * HELP_TIMEOUT the help key's own page (4003) is presented instead. The help key pressed again
 * turns help mode off; during a call it first presses the call's feature, which presents the
 * call's statistics.
 */
public class HelpManager extends Module {
    /**
     * How long help mode waits for a feature.
     */
    private static final long HELP_TIMEOUT = 10000;

    private static final short HELP_KEY = 1;
    private static final short REQUEST = 2;

    private static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 0x0D06;
        }

        public Proxy createProxy(final MessageSink2 sink) {
            return new HelpKey(sink);
        }
    };

    private boolean helpMode = false;
    private Timer timer;
    private HelpKey helpKey;
    private HelpPresenter presenter;
    private TimerProvider.TimerHandle timerHandle;

    protected boolean onPreload() {
        boolean result = super.onPreload();

        if (result) {
            helpKey = (HelpKey) getManager().subscribe(new MessageSink2() {
                public void sinkMessage(final SysMessage message) {
                    handle((ExtendedMessage) message);
                    message.release();
                }
            }, FAMILY);
            presenter = (HelpPresenter) getManager().subscribe(new MessageSink2() {
                public void sinkMessage(final SysMessage message) {
                    if (message.getMessageId() == 1 || message.getMessageId() == 2) {
                        present((BaseComponent) ((ExtendedMessage) message).getP1());
                    }
                    message.release();
                }
            }, HelpPresenter.FAMILY);
            final HelpManagerTimerListener listener = new HelpManagerTimerListener(this);
            timerHandle = (TimerProvider.TimerHandle) getManager().subscribe(new MessageSink2() {
                public void sinkMessage(final SysMessage message) {
                    if (message.getMessageId() == 1) {
                        listener.timerFired(TimerMessage.getTimer((TimerMessage) message));
                    } else {
                        listener.timerCanceled(TimerMessage.getTimer((TimerMessage) message));
                    }
                    message.release();
                }
            }, TimerProvider.FAMILY);
            SystemManager.setHelpManager(this);
            SystemManager.register(HelpPresenter.class, this);
        }
        return result;
    }

    /**
     * The help key is heard once the input manager runs.
     */
    protected boolean onLoad() {
        getInput().addListener(helpKey, FunctionKeyListener.class);
        return super.onLoad();
    }

    protected void onUnload() {
        getInput().removeListener(helpKey, FunctionKeyListener.class);
        SystemManager.unregister(HelpPresenter.class);
        SystemManager.setHelpManager(null);
        super.onUnload();
    }

    public SysListener getInterface(final Class f) {
        if (f.equals(HelpPresenter.class)) {
            return presenter;
        }
        return super.getInterface(f);
    }

    private static InputManager getInput() {
        return (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
    }

    public synchronized boolean isHelpMode() {
        return helpMode;
    }

    public synchronized void setHelpMode(boolean helpMode) {
        this.helpMode = helpMode;
    }

    /**
     * Asks for the request's help page, on the manager's thread.
     */
    void post(final HelpRequest request) {
        helpKey.post(REQUEST, request);
    }

    static Timer setTimer(final HelpManager manager, final Timer timer) {
        return manager.timer = timer;
    }

    private void handle(final ExtendedMessage message) {
        switch (message.getMessageId()) {
            case HELP_KEY:
                if (((Integer) message.getP1()).intValue() == HelpFactory.INSTANCE.getIndex()) {
                    helpKeyPressed();
                }
                break;
            case REQUEST:
                present(new HelpTip(((HelpRequest) message.getP1()).helpId));
                break;
            default:
                break;
        }
    }

    /**
     * Help mode turns on and waits for a feature, or turns off.
     */
    private void helpKeyPressed() {
        if (isHelpMode()) {
            final Feature call = SystemManager.getService(CallAgentService.class) != null
                    ? CallAgent.getInstance().getCallFeature() : null;
            if (call != null) {
                call.onPress();
            }
            endHelpMode();
        } else {
            setHelpMode(true);
            timer = new Timer(timerHandle, HELP_TIMEOUT, 1, "Help");
        }
    }

    private void endHelpMode() {
        setHelpMode(false);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Help mode ends and the application that hosts service screens shows the help.
     */
    private void present(final BaseComponent help) {
        endHelpMode();
        if (HostRegistry.getHost() != null) {
            HostRegistry.getHost().present(help);
        }
    }

    /**
     * The help key and the requests of the manager, as messages to its thread.
     */
    static final class HelpKey extends Proxy implements FunctionKeyListener {
        HelpKey(final MessageSink2 sink) {
            super(sink);
        }

        void post(final short id, final Object p1) {
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, id, p1));
        }

        public void onFunctionKey(final int code, final KeyAction action) {
            if (action == KeyAction.PRESS) {
                post(HELP_KEY, new Integer(code));
            }
        }
    }
}
