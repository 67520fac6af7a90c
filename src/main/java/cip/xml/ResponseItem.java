/*
 * Holds the url, data and status of one response item, each passed through StringEscaper.escape
 * once in the constructor, so the public fields already hold the escaped text.
 */
package cip.xml;

import cip.collections.util.StringEscaper;

/**
 * Class containing an <CiscoIPPhoneResponse> item.
 */
public final class ResponseItem {
    public final String url;
    public final String data;
    public final String status;

    /**
     * Constructor.
     */
    public ResponseItem(String url, String data, String status) {
        this.url = StringEscaper.escape(url);
        this.data = StringEscaper.escape(data);
        this.status = StringEscaper.escape(status);
    }
}
