package cip.sidecar;

import cip.io.StoragePaths;
import cip.l10n.FontProperty;
import cip.trace.Tracer;

import java.io.File;

/**
 * Stores the currently used font for a sidecar display.
 */
public final class SidecarFontProperty extends FontProperty {

    /**
     * The font property name.
     */
    public static final String FONT_PROPERTY_NAME = "device.localization.sidecar.font";

    /**
     * The font file name.
     */
    private static final String FONT_FILE_NAME = "sc-font.xml";

    /**
     * A directory to all possible fonts.
     */
    private static final String FONT_DIR = "/resources/fonts/";

    /**
     * Verifies the given object is the valid font class.
     * 
     * @param  fileName Font file name to load.
     * @return true if object is a font class
     */
    protected boolean validateFont(String fileName) {
        boolean result = false;
        String fileLocation = StoragePaths.toPhysicalPath(fileName);

        File file = new File(fileLocation);

        // A missing or empty file fails without attempting to load it.
        if (file.exists() && file.length() > 0) {

            Object testFont = parseXml(fileName);

            // Requires the exact class; a subclass of the glyph class does not count as valid.
            if (testFont.getClass() == 
                ((glyphObjectClass == null)? (glyphObjectClass = classForName("cip.xml.XmlGlyphObject")) : glyphObjectClass)) {
                result = true;
            }
        }

        // Every failure, missing file or wrong type, raises the same alarm.
        if (!result) {
            Tracer.alarm("Sidecar Font File is missing or bad!");
        }
 
        return result;
    }

    /**
     * Returns the font name to the current font.
     *
     * @return The font filename.
     */
    protected String getFileName() {
        // Matches SidecarTrace.FONT_FILE_NAME, which startSidecar() resolves and passes to the
        // native init; change both together.
        return FONT_FILE_NAME;
    }

    /**
     * Returns the font resource directory.
     *
     * @return The font directory.
     */
    protected String getResourceDirectory() {
        return FONT_DIR;
    }


    /**
     * Determines the class for the given name
     *
     * @param theName The class name to be converted
     */
    static Class classForName(String theName) {
        
        Class result = null;

        try {
            result = Class.forName(theName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    
        return result;
    }

    /**
     * Cached class of the XML glyph object.
     */
    static Class glyphObjectClass;
}
