package app;

import app.sys.SysListener;

/**
 * Hosts the task bars: each TaskBar registers itself when built and leaves when disposed.
 */
public interface h extends SysListener {
  void addTaskBar(TaskBarOps taskBar);

  void removeTaskBar(TaskBarOps taskBar);
}
