package cip.mmgr;

import cip.io.FileSystemWriter;
import cip.xml.XmlWritable;

/**
 * MediaManagerInfoXml
 *
 */
public final class MediaManagerInfoXml
    implements XmlWritable
{
    /*-------------------------------------------------------------------------
                                 PUBLIC INTERFACE
     -------------------------------------------------------------------------*/

    /** {@inheritDoc} */
    public void toXml(FileSystemWriter writer)
    {
        // get the model and let it write itself out
        MediaManager.getMediaManagerModel().toXml(writer);
    }
}
