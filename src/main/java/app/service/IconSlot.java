package app.service;

import app.http.HttpResponse;
import cip.appstatus.AppStatusInfo;
import cip.pages.ImageFactory;

/**
 * The image of one icon of an icon file menu, loaded from the file an HTTP response brought.
 */
final class IconSlot {

    private Object image;

    /**
     * The response's file becomes the icon; true once the icon holds its image.
     */
    boolean load(HttpResponse response) {
        image = ImageFactory.createImage(response.getResult(), false);
        // A file is one whole image: the first response completes the icon.
        return true;
    }

    /**
     * The icon's image, placed at x, y.
     */
    AppStatusInfo getFrame(int x, int y) {
        return new AppStatusInfo(image, x, y);
    }
}
