/*
 * Callbacks a directory screen offers: create and release message sinks, start a chosen presenter,
 * show or hide call progress.
 */
package ui.dir;

import app.comp.Presenter;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;

public interface DirectoryView
    {
    public Proxy createView(MessageFamily flyNotice, MessageSink2 poster);
    public void showView(Proxy presenter);

    public void selectAction(Presenter view);

    public void showProgress();
    public void hideProgress();
    } // interface DirectoryView
