/*
 * Keeps two lists of entries, notifications and prompts, each pairing a MessageBox with a Timer,
 * or with none when the box stays until removed. Posting or adding a command first takes out any
 * earlier entry of the same box, then starts a timer when the duration is positive. A timer firing
 * reaches the sink subscribed in onPreload, and that sink removes the entry holding that timer.
 * Every public read and write locks the service itself, and the reads choose a box by top: highest
 * priority, with the latest winning a tie.
 */
package app;

import app.sys.MessageSink2;
import app.sys.Module;
import app.sys.SysListener;
import app.sys.SysMessage;
import app.sys.SystemManager;
import app.sys.Timer;
import app.sys.TimerMessage;
import app.sys.TimerProvider;

import java.util.Vector;

/**
 * The module that keeps the message queue: posted notifications, each until its time runs out or
 * it is removed, and the prompts set as key commands. Published as MessageQueue when preloaded, so
 * the TimerManager must be up first.
 */
public class MessageQueueService extends Module implements MessageQueue {
  /**
   * Shown notifications and prompts, each as an Entry, most recent last.
   */
  private final Vector notifications = new Vector();
  private final Vector prompts = new Vector();
  /**
   * Set only when preload succeeds; every Timer that add creates is bound to it.
   */
  private TimerProvider.TimerHandle timerHandle;

  protected boolean onPreload() {
    boolean result = super.onPreload();

    if (result) {
      timerHandle = (TimerProvider.TimerHandle) getManager().subscribe(new MessageSink2() {
        public void sinkMessage(SysMessage msg) {
          // Only firings matter: a cancelled timer belongs to an entry already taken down.
          if (msg.getFamily().getID() == TimerProvider.FAMILY.getID() && msg.getMessageId() == 1) {
            expire(TimerMessage.getTimer((TimerMessage) msg));
          }
          // Every message is released, whether it was handled or not.
          msg.release();
        }
      }, TimerProvider.FAMILY);
      SystemManager.register(MessageQueue.class, this);
    }

    return result;
  }

  protected void onUnload() {
    SystemManager.unregister(MessageQueue.class);
    // Holding the lock keeps a firing from removing entries while they are cleared.
    synchronized (this) {
      clear(notifications);
      clear(prompts);
    }
    super.onUnload();
  }

  public SysListener getInterface(Class f) {
    if (f == MessageQueue.class) {
      return this;
    }
    return super.getInterface(f);
  }

  public synchronized void post(MessageBox box, long duration) {
    add(notifications, box, duration);
  }

  public synchronized void remove(MessageBox box) {
    take(notifications, box);
  }

  public synchronized void addCommand(MessageBox box) {
    // The box's own int delay is widened to the long duration that add takes.
    add(prompts, box, box.getDelay());
  }

  public synchronized void addCommand(MessageBox box, int delay) {
    add(prompts, box, delay);
  }

  public synchronized void removeCommand(MessageBox box) {
    take(prompts, box);
  }

  public synchronized String getPrompt() {
    MessageBox box = top(prompts);
    return box != null && box.getText() != null ? box.getText() : "";
  }

  public synchronized String getNotify() {
    MessageBox box = top(notifications);
    return box != null && box.getText() != null ? box.getText() : "";
  }

  public synchronized MessageBox[] getBoxes() {
    Vector shown = new Vector();
    for (int i = 0; i < notifications.size(); i++) {
      shown.addElement(((Entry) notifications.elementAt(i)).box);
    }

    // One slot more than the notifications, for the prompt, which may be null. Notifications of
    // priorities 1, 3 and 3, added A, B, C, come out C, B, A. Removing by identity is exact here,
    // because each box appears at most once.
    MessageBox[] boxes = new MessageBox[shown.size() + 1];
    boxes[0] = top(prompts);
    for (int i = 1; i < boxes.length; i++) {
      MessageBox next = top(shown);
      shown.removeElement(next);
      boxes[i] = next;
    }
    return boxes;
  }

  /**
   * A box shown again replaces its earlier entry and starts its time anew.
   */
  private void add(Vector entries, MessageBox box, long duration) {
    // Taking the earlier entry first keeps each box at most once per list.
    take(entries, box);
    Timer timer = null;
    // A duration of 0 or less makes no timer, so the box stays until it is taken down.
    if (duration > 0) {
      timer = new Timer(timerHandle, duration, 1, box, "MessageQueue.expire");
    }
    entries.addElement(new Entry(box, timer));
  }

  private void take(Vector entries, MessageBox box) {
    for (int i = 0; i < entries.size(); i++) {
      Entry entry = (Entry) entries.elementAt(i);
      if (entry.box == box) {
        entries.removeElementAt(i);
        if (entry.timer != null) {
          entry.timer.suppressCallback();
          entry.timer.cancel();
        }
        return;
      }
    }
  }

  /**
   * Takes the same lock as the public methods, since firings arrive through the sink rather than
   * through them.
   */
  private synchronized void expire(Timer timer) {
    // A timer belongs to at most one entry, so at most one list changes; a timer whose entry is
    // already gone matches nothing.
    expire(notifications, timer);
    expire(prompts, timer);
  }

  private static void expire(Vector entries, Timer timer) {
    for (int i = 0; i < entries.size(); i++) {
      if (((Entry) entries.elementAt(i)).timer == timer) {
        entries.removeElementAt(i);
        return;
      }
    }
  }

  private static void clear(Vector entries) {
    for (int i = 0; i < entries.size(); i++) {
      Entry entry = (Entry) entries.elementAt(i);
      if (entry.timer != null) {
        entry.timer.suppressCallback();
        entry.timer.cancel();
      }
    }
    entries.removeAllElements();
  }

  /**
   * The box of highest priority; of equal ones, the latest. Takes Entries or MessageBoxes.
   */
  private static MessageBox top(Vector items) {
    MessageBox best = null;
    for (int i = 0; i < items.size(); i++) {
      Object item = items.elementAt(i);
      MessageBox box = item instanceof Entry ? ((Entry) item).box : (MessageBox) item;
      // With >=, the later of equal priorities wins: priorities 2 then 2 pick the second, while 5
      // then 2 pick the first.
      if (best == null || box.getPriority() >= best.getPriority()) {
        best = box;
      }
    }
    return best;
  }

  /**
   * The timer is null for a box kept until it is removed.
   */
  private static final class Entry {
    final MessageBox box;
    final Timer timer;

    Entry(MessageBox box, Timer timer) {
      this.box = box;
      this.timer = timer;
    }
  }
}
