/*
 * Writes the settings info XML element named by TAG_NAME, whose body is the media manager info
 * followed by the prompt, notify and status items, in that order.
 */
package cip.setg;

import cip.io.FileSystemWriter;
import cip.mmgr.MediaManagerInfoXml;
import cip.webdiag.NotifyItem;
import cip.webdiag.PromptItem;
import cip.webdiag.StatusItem;
import cip.xml.XmlElement;

class SettingsInfoElement extends XmlElement
{
    private static final String TAG_NAME = "CiscoIPPhoneSettingsInfo";

    protected void writeBody(FileSystemWriter out)
    {
        (new MediaManagerInfoXml()).toXml(out);
        (new PromptItem()).toXml(out);
        (new NotifyItem()).toXml(out);
        (new StatusItem()).toXml(out);
    }

    protected void writeName(FileSystemWriter out)
    {
        out.writeString(TAG_NAME);
    }
}
