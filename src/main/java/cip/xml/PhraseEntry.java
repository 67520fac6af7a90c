/*
 * Package-private immutable pair of an integer key and its text.
 */
package cip.xml;

final class PhraseEntry {

    final int key;
    final String text;

    public PhraseEntry(int key, String text) {
        this.key = key;
        this.text = text;
    }
}
