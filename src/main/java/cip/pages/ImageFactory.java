package cip.pages;

import cip.display.r2d.ImageResource;

/**
 * Image factory used to generate images.
 */
public final class ImageFactory
{
   /**
    * Not instantiable.
    */
   private ImageFactory()
   {
   }

   /**
    * Retrieves an image from its name.
    * @param name the name of the image to search for
    * @param localized true if the image name is localized text; otherwise false
    * @return an image based on the name
    */
   public static Object createImage(String name, boolean localized)
   {
      // The localized flag is passed through unchanged.
      return new ImageResource(name, localized);
   }

   /**
    * Creates an image based on the specified image array data.
    * @param isIcon the image kind
    * @param width the width of the image
    * @param height the height of the image
    * @param dataArray an array of pixel data representing the image to be created
    * @return an image based on the specified dimensions and data passed
    */
   public static Object createImage(int isIcon, int width, int height, byte[] dataArray)
   {
      // The argument order differs here: the kind goes last, after the pixel data.
      return new ImageResource(width, height, dataArray, isIcon);
   }
}
