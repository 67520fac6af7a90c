/*
 * Callback interface for HTTP connection results, with a message family whose proxy turns each
 * callback into an ExtendedMessage. Each message is sent to a message sink instead of calling a
 * listener directly.
 */
package app.http;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface ResponseListener extends SysListener
{
  public final static MessageFamily FAMILY = new MessageFamily()
  {
    // Id 1024 tags the messages of this family; createProxy builds the proxy below for a given
    // sink.
    private static final short FAMILY_ID = 1024;

    public short getID()
    {
      return FAMILY_ID;
    }

    public Proxy createProxy(MessageSink2 sink)
    {
      return new ListenerProxy(sink);
    }
  };

  public void onFailure(int state);

  public void onSuccess(HttpResponse response);

  public void onReply(HttpResponse response);

  public void onCancel();

  public final static class ListenerProxy extends Proxy implements ResponseListener
  {
    /**
     * Each ExtendedMessage carries one of these codes to tell which callback was made.
     */
    private final static short MSG_FAILURE = 0;
    private final static short MSG_SUCCESS = 1;
    private final static short MSG_CANCEL  = 2;
    private final static short MSG_REPLY   = 3;

    public ListenerProxy(MessageSink2 sink)
    {
      super(sink);
    }

    public void onFailure(int state)
    {
      // The state is boxed because the message payload is an object; onCancel sends no payload.
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_FAILURE, new Integer(state)));
    }

    public void onSuccess(HttpResponse response)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_SUCCESS, response));
    }

    public void onReply(HttpResponse response)
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_REPLY, response));
    }

    public void onCancel()
    {
      getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_CANCEL));
    }
  }
}
