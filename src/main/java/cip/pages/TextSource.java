package cip.pages;

/**
 * The TextSource interface identifies an object which can provide text.
 */
public interface TextSource {

    /**
     * This method retrieves the text from the source.
     * 
     * @return The current text held by the source.
     */
    String getText();
    
}
