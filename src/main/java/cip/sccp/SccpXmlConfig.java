/*
 * Collects XML configuration text into a scratch temp file and parses it into the inherited
 * xmlObject. The constructor opens a writer on that file, writeText appends text to it, and
 * reloadConfig closes the writer and parses the file through the XmlParser service. All text must
 * therefore be written before reloading. Buffer size, timeout, retry limit and priority are stored
 * as final fields for subclasses.
 */
package cip.sccp;

import cip.io.FileSystemWriter;
import cip.io.StoragePaths;
import cip.io.TempFiles;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.PushRequestData;
import app.sys.SystemManager;
import cip.xml.XmlParseException;
import cip.xml.XmlParser;

import java.io.IOException;

class SccpXmlConfig extends PushRequestData {
    
    protected final int bufferSize;
    protected final int timeout;
    protected final int retryLimit;
    protected final int priority;
    
    private final String xmlPrefix;
    private FileSystemWriter writer = null;
    
    /** The cached XmlParser class object. */
    static Class xmlHandlerClass;
    
    SccpXmlConfig(int bufferSize, int timeout, int retryLimit, int priority, boolean useUTF8) {
        
        this.bufferSize = bufferSize;
        this.timeout = timeout;
        this.retryLimit = retryLimit;
        this.priority = priority;
        
        xmlPrefix = TempFiles.scratchpadTempName("sccpXml.");
        // utf-8 stays in effect when useUTF8 is true or when the locale property lookup fails.
        String charset = "utf-8";
        if (!useUTF8) {
            try {
                charset = ((StringProperty) Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
            }
            catch (PropertyException e) {
                e.printStackTrace();
            }
        }
        try {
            writer = new FileSystemWriter(xmlPrefix, charset);
        }
        catch (Exception e) {
            e.printStackTrace();
            try {
                // This fallback writer targets the physical path without the chosen charset; if it
                // also fails, writer stays null.
                writer = new FileSystemWriter(StoragePaths.toPhysicalPath(xmlPrefix));
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    final void writeText(String config) {
        try {
            this.writer.write(config);
        }
        catch (IOException e) {
            // A write failure is only printed, so the caller is not told that text was lost.
            e.printStackTrace();
        }
    }
    
    final void reloadConfig() {
        try {
            this.writer.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared before parsing, so a parse failure leaves xmlObject null rather than holding the
        // previous result.
        super.xmlObject = null;
        // The parser service is looked up by the cached XmlParser Class, which is loaded on the
        // first reload.
        XmlParser parser = (XmlParser) SystemManager.getService(SccpXmlConfig.xmlHandlerClass == null ? (SccpXmlConfig.xmlHandlerClass = SccpXmlConfig.loadClass("cip.xml.XmlParser")) : SccpXmlConfig.xmlHandlerClass).getInterface(
	SccpXmlConfig.xmlHandlerClass == null ? (SccpXmlConfig.xmlHandlerClass = SccpXmlConfig.loadClass("cip.xml.XmlParser")) : SccpXmlConfig.xmlHandlerClass);
        try {
            super.xmlObject = parser.parse(this.xmlPrefix);
        }
        catch (XmlParseException ex) {
            System.out.println(ex.getMessage());
        }
    }
    
    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class loadClass(String name) {
        // Class.forName also initialises the class on its first load.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
