package cip.display.r2d;

/**
 * Loads and frees native image resource handles
 * and provides access to the handles or draws the resource
 */
public class ImageResource implements Painter
{
    /**
     * A handle of 0 means no native resource is held; ensureHandle and release both use 0 as that
     * test.
     */
    private int handle = 0;
    private String name;
    private Size size;
    private Rect bounds;
    private boolean small = false;
    /**
     * True while handle is borrowed from SkinManager.imgBadImage rather than loaded here, so
     * release must not destroy it.
     */
    private boolean fallback = false;
    
    private ImageResource() {}

    /**
     * Construct a new image from the named resource using the image cache
     * @param name The resource name to load
     */
    public ImageResource(String name)
    {
        this(name, true);
    }

    /**
     * Construct a new image from the named resource with optional image caching
     * @param name The resource name to load
     * @param cached Whether or not to load the resource through the image cache
     */
    public ImageResource(String name, boolean cached)
    {
        this.name = name;
        
        if (cached){
            handle = R2d.loadCachedResource(name);
        }else{
            handle = R2d.loadResource(name);
        }
        
        // ensureHandle may swap in the bad-image handle, so size is read from whichever handle
        // ends up held. With no handle at all, size and bounds become zero-sized rather than null,
        // so the getters always return an object.
        if(ensureHandle()){
            size = R2d.getResourceSize(handle);
            bounds = new Rect(Point.ORIGIN, size);
        }else{
            size = Size.ZERO;
            bounds = new Rect(Point.ORIGIN, size);
        }
    }

    /**
     * Construct a new image from the named resource using the image cache
     * @param name The resource name to load
     * @param frame The initial frame for this resource if it is a multi-frame resource
     */
    public ImageResource(String name, int frame)
    {
        this(name);
        // Runs after loading, so the frame is applied to whatever handle the load or the fallback
        // left; with handle 0 it does nothing.
        setFrame(frame);
    }

    /**
     * Construct a new image with the given pixel data.<br>
     * A depth of 2 uses a four-level grey palette, any other depth a black and white palette.
     * @param width The number of pixels horizontally
     * @param height The number of pixels vertically
     * @param pixels The pixel data
     * @param depth The bit depth of the pixel data
     */
    public ImageResource(int width, int height, byte[] pixels, int depth)
    {
        int[] palette;
        // Index 0 is white and the last entry black. Depth 2 steps the grey down by 85 each time:
        // 255, 170, 85, 0.
        if (depth==2)
        {
            palette = new int[] {
                new Color(255, 255, 255, 255).getArgb(),
                new Color(255, 170, 170, 170).getArgb(),
                new Color(255, 85, 85, 85).getArgb(),
                new Color(255, 0, 0, 0).getArgb()
            };
        }
        else
        {
            palette = new int[] {
                new Color(255, 255, 255, 255).getArgb(),
                new Color(255, 0, 0, 0).getArgb()
            };
        }
        name = "CIPImage";
        // Small means a height of at most 65, so 65 counts as small and 66 does not. The same flag
        // is passed to createImage and reported by isSmall.
        small = (height<=65);
        handle = R2d.createImage(width, height, palette, pixels, small);
        // Same fallback handling as the named-resource constructor, so a failed create still
        // yields non-null size and bounds.
        if(ensureHandle()){
            size = R2d.getResourceSize(handle);
            bounds = new Rect(Point.ORIGIN, size);
        }else{
            size = Size.ZERO;
            bounds = new Rect(Point.ORIGIN, size);
        }
    }
    
    /**
     * Get the size of this resource
     * @return The size of this resource
     */
    public Size getSize(){
        return size;
    }
    
    /**
     * Get the bounds of this resource
     * @return The bounds of this resource
     */
    public Rect getBounds(){
        return bounds;
    }
    
    /**
     * Get the width of this resource
     * @return The width of this resource
     */
    public int getHandle(){
        // Returns the width, not the native handle, which comes from getHandle3.
        // ShapeView.updateFit reads this value as the foreground width.
        return size.getWidth();
    }
    
    /**
     * Get the height of this resource
     * @return The height of this resource
     */
    public int getState()
    {
        // Returns the height; ShapeView.updateFit reads it as the foreground height.
        return size.getHeight();
    }
    
    /**
     * Paints if this image has a valid handle
     * @param target The surface to paint on
     * @param position The location to paint at
     */
    public void drawIfValid(Surface target, Point position){
        // Valid includes the bad-image fallback, so this still paints when the resource failed to
        // load but a bad image exists.
        if (ensureHandle()){
            drawAt(target, position, 0);
        }
    }
    
    /**
     * Paints this image with the given mode flags
     * @param target The surface to paint on
     * @param position The location to paint at
     * @param flags The mode flags to interpret
     */
    public void drawAt(Surface target, Point position, int flags){
        if (ensureHandle()){
            // Right and bottom are passed plus one. For example, bounds 0..9 by 0..4 send 0, 0,
            // 10, 5 as the source region.
            R2d.drawImage(handle, bounds.getLeft(), bounds.getTop(),bounds.getRight() + 1, bounds.getBottom() + 1, target.getHandle2(), position.getX(), position.getY(), flags);
        }
    }

    /**
     * Paints the given region of this image
     * @param rect The draw region
     * @param target The surface to paint on
     * @param position The location to paint at
     * @param flags The mode flags to interpret
     */
    public void drawInRect(Rect rect, Surface target, Point position, int flags){
        if (ensureHandle()){
            // Same plus-one on the right and bottom edges as drawAt, applied to the caller's
            // region instead of the full bounds.
            R2d.drawImage(handle, rect.getLeft(), rect.getTop(),rect.getRight() + 1, rect.getBottom() + 1, target.getHandle2(), position.getX(), position.getY(), flags);
        }
    }

    /**
     * Paints the given region of this image at an offset from the normal position
     * @param rect The draw region
     * @param target The surface to paint on
     * @param position The location to paint at
     * @param offset The offset to which to apply to the position
     * @param flags The mode flags to interpret
     */
    public void drawInRectOffset(Rect rect, Surface target, Point position, Point offset, int flags){
        if (ensureHandle()){
            // The offset is added to the position here, so the painter sees one combined
            // destination point.
            R2d.drawImage(handle, rect.getLeft(), rect.getTop(),rect.getRight() + 1, rect.getBottom() + 1, target.getHandle2(), position.getX() + offset.getX(), position.getY() + offset.getY(), flags);
        }
    }

    /**
     * Paints the given region of this image at an offset, clipped to a rect
     * @param rect The draw region
     * @param target The surface to paint on
     * @param position The location to paint at
     * @param offset The offset to which to apply to the position
     * @param clip The rect to clip to
     * @param flags The mode flags to interpret
     */
    public void drawMasked(Rect rect, Surface target, Point position, Point offset, Rect clip, int flags){
        if (ensureHandle()){
            // The clip rect gets the same plus-one on its right and bottom edges as the source
            // region.
            R2d.drawImageMasked(
            handle,
            rect.getLeft(),
            rect.getTop(),
            rect.getRight() + 1,
            rect.getBottom() + 1,
            target.getHandle2(),
            position.getX() + offset.getX(),
            position.getY() + offset.getY(),
            clip.getLeft(),
            clip.getTop(),
            clip.getRight() + 1,
            clip.getBottom() + 1,
            flags
            );
        }
    }

    /**
     * Paints this image
     * @param surface The surface to paint on
     * @param position The location to paint at
     */
    public void paint(Surface surface, Point position)
    {
        drawAt(surface, position, 0);
    }

    /**
     * Paints a region of this image
     * @param rect The draw region
     * @param surface The surface to paint on
     * @param position The location to paint at
     * @param flags The mode flags to interpret
     */
    public void paintRect(Rect rect, Surface surface, Point position, int flags)
    {
        drawInRect(rect, surface, position, flags);
    }

    /**
     * Paints a region of this image at an offset
     * @param rect The draw region
     * @param surface The surface to paint on
     * @param position The location to paint at
     * @param offset The offset to which to apply to the position
     * @param flags The mode flags to interpret
     */
    public void paintLine(Rect rect, Surface surface, Point position, Point offset, int flags)
    {
        drawInRectOffset(rect, surface, position, offset, flags);
    }

    /**
     * Paints a clipped region of this image at an offset
     * @param rect The draw region
     * @param surface The surface to paint on
     * @param position The location to paint at
     * @param offset The offset to which to apply to the position
     * @param clip The rect to clip to
     * @param flags The mode flags to interpret
     */
    public void paintBox(Rect rect, Surface surface, Point position, Point offset, Rect clip, int flags)
    {
        drawMasked(rect, surface, position, offset, clip, flags);
    }

    /**
     * Destroy the native resource handle; a fallback handle is only dropped, not destroyed
     */
    public void release()
    {
        // Does nothing once the handle is 0, so calling release twice is harmless.
        if (handle != 0)
        {
            if (fallback)
            {
                // The borrowed handle belongs to SkinManager.imgBadImage; only the reference is
                // dropped so that shared image stays usable.
                handle = 0;
                fallback = false;
                return;
            }
            R2d.resourceDestroy(handle);
            handle = 0;
        }
    }

    /**
     * Clear the fallback state and release the handle
     */
    public void reset()
    {
        // A handle borrowed as a fallback is only dropped, as release does.
        release();
        fallback = false;
    }

    private void setFrame(int frame)
    {
        if(handle!=0)
            R2d.setResourceFrame(handle, frame);
    }
    
    /**
     * Determine if this image was created with a height of at most 65 pixels
     * @return The resource is small
     */
    public boolean isSmall(){
        return small;
    }

    /**
     * Get the native handle of this image
     * @return The native image handle of this image
     */
    public int getHandle3(){
        return handle;
    }
    
    // Falls back to the skin's bad-image handle when no valid handle was obtained
    private boolean ensureHandle(){
        // Runs on every draw. While no handle and no bad image exist, the message prints on each
        // call. Once a fallback is taken the handle is non-zero and it stops.
        if (handle == 0){
            System.out.println("R2d Resource handle not valid for resource: (" + name + ")");
            if (SkinManager.imgBadImage!=null)
            {
                // Shares the bad image's handle instead of copying it. The fallback flag marks it
                // as not owned.
                handle = SkinManager.imgBadImage.getHandle3();
                size = R2d.getResourceSize(handle);
                bounds = new Rect(Point.ORIGIN, size);
                fallback = true;
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Pixel-built images report "CIPImage".
     */
    public String toString(){
        return name;
    }
}
