/*
 * Message interface for showing help: HelpLauncherProxy turns show into an ExtendedMessage of
 * family 4098 with message id 4 and passes it to its sink, and the family creates such proxies for
 * a given sink.
 */
package cip.help;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface HelpLauncher extends SysListener {
    public static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 4098;
        }

        public Proxy createProxy(final MessageSink2 messageSink) {
            return new HelpLauncherProxy(messageSink);
        }
    };

    void show();

    public final class HelpLauncherProxy extends Proxy implements HelpLauncher {
        private static final short MESSAGE_ID = 4;

        public HelpLauncherProxy(final MessageSink2 messageSink) {
            super(messageSink);
        }

        public void show() {
            getSink().sinkMessage(new ExtendedMessage(HelpLauncher.FAMILY, this, (short) 4));
        }
    }
}
