/*
 * Message interface for presenting a component as help. HelpPresenterProxy sends each call as an
 * ExtendedMessage of family 4097 to its sink, with id 1 for present and id 2 for presentWithFlag,
 * so a receiver tells them apart by message id.
 */
package cip.help;

import app.comp.BaseComponent;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface HelpPresenter extends SysListener {
    /**
     * KEY_DEFAULT and KEY_NONE share the value 0.
     */
    public static final int KEY_DEFAULT = 0;
    public static final int KEY_NONE = 0;
    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 4097;
        }

        public Proxy createProxy(final MessageSink2 messageSink) {
            return new HelpPresenterProxy(messageSink);
        }
    };

    void present(final BaseComponent p0);

    void presentWithFlag(final BaseComponent p0, final boolean p1);

    public final class HelpPresenterProxy extends Proxy implements HelpPresenter {
        private static final short PRESENT_ID = 1;
        private static final short PRESENT_FLAG_ID = 2;

        public HelpPresenterProxy(final MessageSink2 messageSink) {
            super(messageSink);
        }

        public void present(final BaseComponent baseComponent) {
            getSink().sinkMessage(new ExtendedMessage(HelpPresenter.FAMILY, this, (short) 1, baseComponent));
        }

        public void presentWithFlag(final BaseComponent baseComponent, final boolean b) {
            // The flag travels boxed as the message's second argument, after the component.
            getSink().sinkMessage(new ExtendedMessage(HelpPresenter.FAMILY, this, (short) 2, baseComponent, new Boolean(b)));
        }
    }
}
