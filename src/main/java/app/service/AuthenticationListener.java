/*
 * Declares one callback that takes a service URI and a message text.
 */
package app.service;

public interface AuthenticationListener {
    void onAuthenticationRequest(ServiceUri uri, String message);
}
