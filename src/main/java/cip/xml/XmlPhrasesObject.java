package cip.xml;

import java.util.Vector;

/**
 * Holds the key/text phrase entries of a phrases document.
 */
public final class XmlPhrasesObject extends XmlBaseObject {

    private final Vector phrases = new Vector();

    XmlPhrasesObject(String version, String encoding) {
        super(version, encoding);
    }

    /**
     * Entries are appended in call order and id is not stored, so getPhraseKey and getPhraseText
     * index by arrival order.
     */
    void initPhraseItem(int id, int key, byte[] text) {
        phrases.addElement(new PhraseEntry(key, decode(text)));
    }

    /**
         * clean up when this toolkit is done with this object.
         */
    public void dispose() {
        // Afterwards the count is 0 and every index lookup throws.
        phrases.removeAllElements();
    }

    /**
     * get phrase count.
     * @return count of phrases
     */
    public int getPhraseCount() {
        return phrases.size();
    }

    /**
     * returns key at specified index
     */
    public int getPhraseKey(int index) {
        // An index outside 0 to count minus 1 throws ArrayIndexOutOfBoundsException. The same
        // holds for getPhraseText.
        return ((PhraseEntry) phrases.elementAt(index)).key;
    }

    /**
     * returns text at specified index
     */
    public String getPhraseText(int index) {
        return ((PhraseEntry) phrases.elementAt(index)).text;
    }
}
