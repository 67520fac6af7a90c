/*
 * Message family 0x0300, whose proxy turns dispatch and sendTo calls into ExtendedMessage objects
 * for a sink. Each message carries a command id: 1 for a plain event with its sender, and 2 when a
 * string key is included. These ids distinguish the two forms.
 */
package app.comp;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import com.bravavex.hmvc.Event;

public interface Messenger
{


	public static final MessageFamily FAMILY = new MessageFamily() {

		public Proxy createProxy(MessageSink2 sink) {
			// A new proxy is created for each sink passed in.
			return new MessengerProxy(sink);
		}

		public short getID() {
			return 0x0300;
		}
	};




	public static final class MessengerProxy
	extends Proxy implements Messenger
	{
		private static final short ID_PAIR = 1;
		private static final short ID_NAMED = 2;
		
		public MessengerProxy(MessageSink2 sink)
		{
			super(sink);
		}

		public void dispatch(Event data, CompositeComponent sender) {
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, ID_PAIR, data, sender));
		}
		
		public void sendTo(Event data, String key, CompositeComponent sender) {
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, ID_NAMED, data, key, sender));
		}
	}


	void dispatch(Event data, CompositeComponent sender) ;
	
	
	void sendTo(Event data, String key, CompositeComponent sender);
	

}
