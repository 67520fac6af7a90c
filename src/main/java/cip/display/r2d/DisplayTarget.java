package cip.display.r2d;

/**
 * A named resource that shows an image node in a TouchGroup's window. Whoever holds it attaches
 * the node and sets the animation it plays; once no one holds it, what lies behind the node is
 * drawn back over it.
 */
public class DisplayTarget extends OwnedItem
{
    private final ImageNode content;


/**
* Create a DisplayTarget showing the supplied node, owned by the node's group.
*
* @param name name of the resource.
* @param content the node the holder draws with.
*/
    public DisplayTarget( String name, ImageNode content )
    {
        super( name, content.getGroup() );
        this.content = content;
    }


/**
* Get the node the holder draws with.
*
* @return the ImageNode of this target
*/
    public ImageNode getContent()
    {
        return( this.content );
    }


    /**
     * The last holder has let go: the node, detached, only puts back what lies behind its bounds.
     */
    protected void onReleased()
    {
        this.content.render( true );
    }
}
