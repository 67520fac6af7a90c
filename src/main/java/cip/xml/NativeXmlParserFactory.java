/*
 * Static-only factory that returns a new ag on each call.
 */
package cip.xml;

class NativeXmlParserFactory {
    static NativeXmlParserBase create() {
        return new ag();
    }

    private NativeXmlParserFactory() { }
}
