package cip.display.r2d;

import app.sys.Resource;

/**
* An OwnedItem is a named resource that belongs to a TouchGroup.
* It is enabled only while it has an owner.
*/
public class OwnedItem extends Resource
{
    private TouchGroup owner;


/**
* Create an OwnedItem belonging to the supplied owner.
*
* @param name name of the OwnedItem.
* @param owner the owning TouchGroup of the OwnedItem.
*/
    public OwnedItem( String name, TouchGroup owner )
    {
        // Resource receives the enabled state, and setOwner sets it again; both follow owner !=
        // null.
        super( name, owner != null );
        this.setOwner( owner );
    }


/**
* Get the owner of this OwnedItem.
*
* @return the owning TouchGroup
*/
    public TouchGroup getOwner()
    {
        return( this.owner );
    }

/**
* Set the owner of this OwnedItem; the item is enabled
* only when the owner is not null.
*
* @param owner the owning TouchGroup
*/
    public void setOwner( TouchGroup owner )
    {
        this.owner = owner;

        this.setEnabled( owner != null );
    }


    /**
     * Empty override: releasing an OwnedItem does nothing extra.
     */
    protected void onReleased()
    {}
}
