package app;

/**
 * A piece of content an application window shows, found again by its URL.
 */
public class ContentEntry {
  private final String url;

  public ContentEntry(String url) {
    this.url = url;
  }

  public final String getUrl() {
    return url;
  }
}
