/*
 * Base for parsed XML objects: it keeps a version and a character encoding, both chosen at
 * construction, and turns raw byte text into strings with that encoding. An empty or unsupported
 * encoding falls back to a class-wide default, and setEncoding replaces that default for objects
 * built later.
 */
package cip.xml;

import java.io.UnsupportedEncodingException;

public class XmlBaseObject {
    private final String version;
    private final String encoding;

    /**
     * Shared by all instances but read only in the constructor, so changing it leaves existing
     * objects unchanged.
     */
    private static String defaultEncoding = "iso8859-1";
    
    XmlBaseObject() {
        this("1.0", "");
    }

    XmlBaseObject(String pi_Version, String pi_Encoding) {
        version = pi_Version;
        if (pi_Encoding.equals("")) {
            pi_Encoding = defaultEncoding;
        } else {
            // validate the supplied encoding, falling back to the default
            String j_Encoding = pi_Encoding;
            try {
                // Encoding a string only probes whether the runtime supports the named charset;
                // the bytes are thrown away.
                j_Encoding.getBytes(pi_Encoding);
            } catch (UnsupportedEncodingException uee) {
                pi_Encoding = defaultEncoding;
            }
        }
        encoding = pi_Encoding;
    }

    final String decode(byte[] bytearray) {
        return decode(bytearray, 0, bytearray.length);
    }
    /**
     * Instead of throwing, this returns a fixed marker string when the stored encoding is
     * unsupported.
     */
    final String decode(byte[] bytearray, int pi_Offset, int pi_Len) {
        try {
            return new String(bytearray, pi_Offset, pi_Len, encoding);
        } catch (UnsupportedEncodingException e) {
            return "ENC-ERR?";
        }
    }
    
    /**
     * Checks the name the same way as the constructor, but throws IllegalArgumentException instead
     * of falling back, so the default never becomes an unsupported charset.
     */
    static void setEncoding(String encoding)
    {
        try{
            String j_Encoding = encoding;
            j_Encoding.getBytes(encoding);
            defaultEncoding = encoding;
        }catch (UnsupportedEncodingException uee){
            throw new IllegalArgumentException("The Encoding "+encoding+
                " is invalid");
        }
    }
}
