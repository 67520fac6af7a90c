package app.service;

import cip.appstatus.AppStatusInfo;
import cip.pages.ImageFactory;
import cip.pages.StatusProvider;
import cip.xml.GraphicData;

/**
 * The packed pixels of a graphic object and where the object places them. Each status asked for
 * carries an image of its own, which the screen that shows it releases.
 */
final class GraphicStatus implements StatusProvider {

    private final int x;
    private final int y;
    private final GraphicData graphic;

    GraphicStatus(int x, int y, GraphicData graphic) {
        this.x = x;
        this.y = y;
        this.graphic = graphic;
    }

    public AppStatusInfo getStatus() {
        return new AppStatusInfo(ImageFactory.createImage(graphic.depth, graphic.width, graphic.height, graphic.bitmap), x, y);
    }
}
