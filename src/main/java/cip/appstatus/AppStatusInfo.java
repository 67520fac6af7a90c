package cip.appstatus;

/**
 * The status an application shows on its screen: an image and where it goes. A position of -1
 * centres the image on that axis.
 */
public final class AppStatusInfo
{
    /**
     * The image, as the image factory makes it.
     */
    public final Object image;

    /**
     * The position of the image's top left corner.
     */
    public final int x;
    public final int y;

    public AppStatusInfo(Object image, int x, int y)
    {
        this.image = image;
        this.x = x;
        this.y = y;
    }
}
