package cip.display.r2d;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

/**
 * Listener for touch events on selectable items
 */
public interface SelectorListener extends SysListener
{
   /**
     * Defines a message family for this listener.
     */
    MessageFamily FAMILY = new MessageFamily()
    {
        public short getID()
        {  
            // Every message built by SelectorProxy carries this family, so receivers can tell
            // selector events apart.
            return 2304;
        }
        
        public Proxy createProxy(MessageSink2 sink)
        {
            return new SelectorProxy(sink);
        }
    };
    
    /**
     * @param buttonID The ID of the button
     * @param point The point of the touch
     */
    void onTouchDown(int buttonID, Point point);
    
    /**
     * @param buttonID The ID of the button
     * @param point The point of the touch
     */
    void onTouchMove(int buttonID, Point point);
    
    /**
     * @param point The point of the touch
     */
    void onTouchUp(Point point);
    
    /**
     * Proxy that posts the listener calls as messages into a sink.
     */
    final class SelectorProxy extends Proxy implements SelectorListener
    {
        /** Event IDs for a listener object that has been proxied */
        private final static short EVENT_DOWN = 0;
        /**
         * These codes tell the three listener calls apart inside a message, so changing them
         * changes how messages decode.
         */
        private final static short EVENT_MOVE = 1;
        private final static short EVENT_UP = 2;
    
        /**
         * Create a new Proxy of this listener, mailing all received events
         * into the specified sink. 
         * 
         * @param sink The output sink for this proxy
         */
        public SelectorProxy(MessageSink2 sink)
        {
            super(sink);
        }
        
        /**
         * Called by TouchGroup when another proxy becomes active; nothing needs releasing here.
         */
        public void onReleased()
        {
        }
        
        public void onTouchDown(int buttonID, Point point)
        {
            // The button ID is boxed because the message carries objects.
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, EVENT_DOWN, new Integer(buttonID), point));
        }

        public void onTouchMove(int buttonID, Point point)
        {
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, EVENT_MOVE, new Integer(buttonID), point));
        }

        public void onTouchUp(Point point)
        {
            // A touch-up carries no button ID, only the point.
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, EVENT_UP, point));
        }
    }
}
