/*
 * Ties a phone number to a DirectoryController and passes that controller's view, action and dial
 * requests back to the owning ServiceHandler. A non-empty number creates and starts the controller
 * once; an empty one disposes it and forgets the number.
 */
package app.service;

import app.comp.Presenter;
import ui.dir.DirectoryController;
import ui.dir.DirectoryView;
import cip.l10n.Phrases;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;

final class DirectoryCallback implements DirectoryView {

    private DirectoryController view;
    private String phoneNumber;
    private final ServiceHandler owner;

    DirectoryCallback(ServiceHandler owner) {
        this.owner = owner;
    }

    /**
     * The number reaches any existing view before the empty check; a null number fails at equals.
     */
    void setPhoneNumber(String number) {
        phoneNumber = number;

        if (view != null) {
            view.setNumber(phoneNumber);
        }

        if (!number.equals("")) {
            ensureView();
        } else {
            clearView();
        }
    }

    /**
     * Builds the controller only when none exists and a non-empty number is held, so repeated
     * calls reuse it.
     */
    void ensureView() {
        if (view == null && phoneNumber != null && !phoneNumber.equals("")) {
            view = new DirectoryController(this, owner.getHost());
            view.start();
            view.setNumber(phoneNumber);
        }
    }

    void clearView() {
        if (view != null) {
            view.dispose();
            view = null;
        }

        phoneNumber = null;
    }

    void refreshView() {
        if (view != null) {
            view.refresh();
        }
    }

    void updateView() {
        if (phoneNumber != null && view != null) {
            view.update();
        }
    }

    public Proxy createView(MessageFamily presentation, MessageSink2 result) {
        return owner.createView(presentation, result);
    }

    public void showView(Proxy view) {
        owner.showView(view);
    }

    public void selectAction(Presenter actions) {
        owner.selectAction(actions);
        owner.updateTitle(actions.getName());
    }

    public void dialCurrent() {
        if (view != null) {
            view.dial(phoneNumber);
        }
    }

    /**
     * Needs a live view: unlike dialCurrent, it has no null check.
     */
    public void dialWith(String extension) {
        view.dial(phoneNumber, extension);
    }

    /**
     * Ends the call flow by disposing the controller, clearing the number and detaching from the
     * host.
     */
    public void hideProgress() {
        System.out.println("Call complete");
        clearView();
        owner.getHost().detachController();
    }

    public void showProgress() {
        owner.getHost().printText(Phrases.getPhrase(532), 3000, 5);
        owner.getHost().setBusy(false);
    }

}
