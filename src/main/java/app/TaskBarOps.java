package app;

/**
 * What the application manager tells the task bar about its windows.
 */
public interface TaskBarOps {
  void addItem(AppWindowItem e);

  void removeItem(AppWindowItem e);

  void changeActive(AppWindowItem O, AppWindowItem N);

  void setFocused(AppWindowItem e, boolean focused);

  void setShown(AppWindowItem e, int shown);

  void dispose();
}
