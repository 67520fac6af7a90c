/*
 * Hands a finished push request back to its FileWriteTask, which writes the file using the
 * response status, request status and priority.
 */
package app.http;

import cip.push.PushRequest;
import cip.push.PushRequestReceiver;

class CgiCallback implements PushRequestReceiver {
    public void receive(final PushRequest pushRequest) {
        ((FileWriteTask) pushRequest.getResponse()).writeFile(pushRequest.getResponse().getStatus(), pushRequest.getStatus(), pushRequest.getPriority());
    }
}
