package app;

/**
 * Switching between applications, as Application asks the manager for it.
 */
public interface ApplicationControl {
  void activateApplication(Application app, boolean activate, int priority);

  void moveApplication(Application app, boolean moveToBottom);

  Application getActiveApplication();

  Application[] getApplications();
}
