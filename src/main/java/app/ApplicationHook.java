/*
 * Callback interface that Application.onLoad and onUnload use to register and unregister each
 * application.
 */
package app;

import cip.help.HelpLauncher;
import app.sys.ListenerRegistryApi;

/**
 * Notified as applications are loaded and unloaded.
 */
public interface ApplicationHook extends ListenerRegistryApi {

    public abstract void registerApplication(HelpLauncher app);
    
    public abstract void unregisterApplication(HelpLauncher app);
    
    public abstract boolean isEnabled();
    
    public abstract void refresh();


}
