package cip.xml;

/**
 * Marker interface for XML tags.
 *
 */

public interface XmlTag {
}
