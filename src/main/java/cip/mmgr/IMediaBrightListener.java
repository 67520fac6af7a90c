/*
 * Defines a listener with one brightness callback and its message family, whose getID value is
 * what the dispatcher compares against. _Proxy implements the listener by wrapping each call, with
 * id 1 and the event, as an ExtendedMessage and sending it to its sink.
 */
package cip.mmgr;

import app.MediaEvent;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public
interface IMediaBrightListener extends SysListener
{
  MessageFamily FAMILY = new MessageFamily()
  {
    public short getID()
    {
      return 2569;
    }

    public Proxy createProxy(MessageSink2 sink)
    {
      return new IMediaBrightListener._Proxy(sink);
    }
  };

  void onBrightnessChanged(MediaEvent evt);

  final
  class _Proxy extends Proxy implements IMediaBrightListener
  {
    /**
     * Must stay equal to the case label in the dispatcher's switch, or the callback is never
     * delivered.
     */
    private static final short ID_BRIGHT = 1;

    public _Proxy(MessageSink2 arg0)
    {
      super(arg0);
    }

    public void onBrightnessChanged(MediaEvent evt)
    {
      getSink().sinkMessage(
        new ExtendedMessage(FAMILY, this, ID_BRIGHT, evt)
      );
    }
  }
}
