/*
 * Holds a URI and its push request together as one event payload for postUri.
 */
package app.service;

import cip.push.PendingUriRequest;

final class PendingUri {

    final String uri;
    final PendingUriRequest request;

    PendingUri(String uri, PendingUriRequest request) {
        this.uri = uri;
        this.request = request;
    }

}
