/*
 * Defines a pan-change listener plus the message family that creates its proxy. _Proxy stands in
 * for a real listener: each onPanChanged becomes an ExtendedMessage with FAMILY, the proxy, id 1
 * and the event, handed to the wrapped sink.
 */
package cip.mmgr;

import app.MediaEvent;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public
interface IMediaPanListener extends SysListener {
    MessageFamily FAMILY = new MessageFamily() {

       public short getID() {
          return 2571;
       }

       public Proxy createProxy(MessageSink2 sink){
          return new _Proxy( sink );
       }
    };

    void onPanChanged(MediaEvent evt);

    final
    class _Proxy extends Proxy implements IMediaPanListener {
        /**
         * The dispatcher treats id 1 as onPanChanged; both sides must agree.
         */
        private static final short ID_PAN = 0x0001;

        public _Proxy( MessageSink2 sink ) {
            super( sink );
        }

        public void onPanChanged( MediaEvent evt ) {
            getSink().sinkMessage(
                new ExtendedMessage( FAMILY, this, ID_PAN, evt )
                );
        }
    }
}
