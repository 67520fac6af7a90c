/*
 * Defines a listener told when a MediaRingerRequest completes, along with its message family,
 * whose createProxy yields a _Proxy. The proxy sends each call on to its sink as an
 * ExtendedMessage carrying id 1 and the request itself.
 */
package cip.mmgr;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public
interface IMediaRingerRequestListener extends SysListener
{
  MessageFamily FAMILY = new MessageFamily()
  {
    public short getID()
    {
      return 2563;
    }

    public Proxy createProxy(MessageSink2 sink)
    {
      return new IMediaRingerRequestListener._Proxy(sink);
    }
  };

  void onRingerCompleted(MediaRingerRequest request);

  final
  class _Proxy extends Proxy implements IMediaRingerRequestListener
  {
    /**
     * The id the receiving side uses to tell this callback apart within the family.
     */
    private static final short ID_RINGER_COMPLETED = 1;

    public _Proxy(MessageSink2 arg0)
    {
      super(arg0);
    }

    public void onRingerCompleted(MediaRingerRequest request)
    {
      getSink().sinkMessage(
        new ExtendedMessage(FAMILY, this, ID_RINGER_COMPLETED, request)
      );
    }
  }
}
