/*
 * Defines a camera-change listener and its message family; createProxy wraps a sink in _Proxy. The
 * proxy forwards onCameraChanged as an ExtendedMessage carrying FAMILY, itself, id 1 and the
 * event, which the matching dispatcher unpacks.
 */
package cip.mmgr;

import app.MediaEvent;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public
interface IMediaCameraListener extends SysListener {

  MessageFamily FAMILY = new MessageFamily() {
    public short getID() {
      return 2568;
    }

    public Proxy createProxy( MessageSink2 sink ) {
      return new _Proxy(sink);
    }
  };


  void onCameraChanged( MediaEvent evt );

  final
  class _Proxy extends Proxy implements IMediaCameraListener {
    /**
     * Must match case 1 in the dispatcher's switch.
     */
    private static final short ID_CAMERA = 0x0001;

    public _Proxy( MessageSink2 sink ) {
      super( sink );
    }

    public
    void onCameraChanged( MediaEvent evt ) {
      getSink().sinkMessage(
        new ExtendedMessage( FAMILY, this, ID_CAMERA, evt )
      );
    }
  }
}
