/*
 * Pumps native input events on a dedicated thread and routes each one by kind. Depending on the
 * kind, an event goes to a listener callback, a per-kind handler, the R2d display or a call-agent
 * action. onPreload builds and starts the thread, whose loop hands each NativeEvent through
 * dispatchNativeEvent to routeEvent; it also registers the inner pattern, tone and input-kind
 * services with SystemManager, which onUnload undoes. onLoad subscribes to the
 * device.system.systemstate property, and that listener writes the state field that routeEvent
 * checks, so no native event is routed while state is not 3. Listener slots are filled and cleared
 * through addListener and removeListener, keyed by listener interface class.
 */
package cip.input.userio;

import app.KeyPressEvent;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.DialFeature;
import cip.display.r2d.R2d;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.push.PendingUriRequest;
import cip.push.p;
import cip.push.UriRegistration;
import app.sys.HasInterfaces;
import app.sys.ListenerRegistry;
import app.sys.Module;
import app.sys.SysListener;
import app.sys.SystemManager;
import app.sys.SystemThread;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.ElementCursor;
import cip.collections.util.Sequence;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Turns native input events into listener callbacks. Each input category holds at most one
 * listener, and a later set replaces the earlier one; only the function keys are heard by every
 * listener set, as each application owns a function key of its own.
 */
public final class InputManager extends Module implements InputEventListener13, InputEventListener1, InputEventListener12, InputEventListener9, InputEventListener6, InputEventListener3, InputEventListener2, InputEventListener14, InputEventListener11, p, SysListener {
   /**
    * Pump thread created in onPreload; onUnload shuts it down and drops the reference.
    */
   private SystemThread eventThread;
   private NavigationListener navigationListener;
   private KeyPadListener keyListener;
   /**
    * Unlike the single-listener slots, this holds any number of function-key listeners in
    * registration order, which is also their notification order; setFunctionListener skips one
    * already present by equals.
    */
   private final Vector functionListeners = new Vector();
   private AuxKeyListener auxListener;
   private LineKeyListener lineKeyListener;
   private PowerListener powerListener;
   private TextListener textListener;
   private SoftKeyListener softKeyListener;
   private MiscListener miscListener;
   /**
    * Maps an Integer event kind to the InputHandler that routeEvent calls for kinds with no
    * dedicated case; a kind missing here is dropped.
    */
   private final Hashtable handlersById = new Hashtable();
   /**
    * Sees each keypad action before the keypad listener does, and only while a keypad listener is
    * set, through notifyKeyPressed.
    */
   private final KeyPatternDispatcher keyPatternDispatcher = new KeyPatternDispatcher();
   private final SystemStateDispatcher systemStateDispatcher = new SystemStateDispatcher();
   private final LampController lampDispatcher = new LampController();
   /**
    * Maps each keypad label to its KeyPadKey; the labels are also the URIs that onLoad registers
    * and uriFired looks up, so one table serves both.
    */
   private static final Hashtable keyCodes = new Hashtable();
   /**
    * Last value of the system-state property, written by systemStateListener; it is 0 until the
    * first change, and routeEvent drops every native event unless it equals 3.
    */
   private int state = 0;
   /**
    * Mirrors the property into state; the property must be an IntegerProperty or the cast throws.
    * Every change that leaves the value at 3 calls initInput again, not only the first one.
    */
   private final IPropertyListener systemStateListener = new IPropertyListener() {
      public void propertyChanged(Property property) {
         InputManager.setState(InputManager.this, ((IntegerProperty) property).getValue());
         if (InputManager.getState(InputManager.this) == 3) {
            NativeInputManager.initInput();
         }
      }

      // Adding or removing the property leaves state at its last value.
      public void propertyRemoved(Property property) {
      }

      public void propertyAdded(Property property) {
      }
   };

   /**
    * Passes all four arguments straight to native code and returns its answer unchanged.
    */
   public boolean lightLamp(int state, int id, int on, int off) {
      return NativeInputManager.lightLamp(state, id, on, off);
   }

   /**
    * Unpacks the event in routeEvent's parameter order: modifiers lands in itemIndex and index in
    * item, which only the kind-9 route reads.
    */
   private void dispatchNativeEvent(NativeEvent nativeEvent) {
      this.routeEvent(nativeEvent.getKind(), nativeEvent.getCode(), nativeEvent.getValue(), nativeEvent.getData(), nativeEvent.getModifiers(), nativeEvent.getIndex());
   }

   /**
    * Parameter nativeEvent is the event kind and selects the route. code names the key, button or
    * character within that kind. value is turned into a KeyAction for every kind before the
    * switch, even for kinds 9 and 16, which pass the raw value on instead. Each case returns, so
    * one event reaches exactly one route.
    */
   private void routeEvent(int nativeEvent, int code, int value, Object object, int itemIndex, int item) {
      // Input is ignored until the system state property reports 3.
      if (this.state != 3) {
         return;
      }

      // Announced before routing, so InputTypeListeners hear of every accepted event even when no
      // listener handles its kind.
      this.systemStateDispatcher.dispatchState(new Integer(nativeEvent));
      KeyAction keyState = ButtonEventFactory.fromCode(value);
      KeyPadKey key;

      switch(nativeEvent) {
         // Keypad: code is the key index; the key handles the action itself first, then the
         // pattern matcher and the keypad listener hear of it.
         case 1:
            key = KeyPadKey.fromIndex(code);
            key.handleEvent(keyState);
            this.notifyKeyPressed(key, keyState);
            return;
         case 2:
            this.dispatchNavigation(code, keyState);
            return;
         // Line keys get the raw code rather than the 1-based switch that the other key groups
         // use.
         case 3:
            if (this.lineKeyListener != null) {
               this.lineKeyListener.processLineKey(code, keyState);
            }

            return;
         case 4:
            this.dispatchAux(code, keyState);
            return;
         // Function keys are the one broadcast route: every registered function listener is
         // called.
         case 5:
            this.notifyFunctionKey(code, keyState);

            return;
         case 6:
            this.dispatchSoftKey(code, keyState);
            return;
         case 7:
            this.dispatchPower(code, keyState);
            return;
         // Kinds 8, 11, 12, 14, 15 and 17, and any unlisted kind, go to the InputHandler stored
         // under that kind, if there is one.
         case 8:
         case 11:
         case 12:
         case 14:
         case 15:
         case 17:
         default:
            Integer handler = new Integer(nativeEvent);
            if (this.handlersById.containsKey(handler)) {
               ((InputHandler)this.handlersById.get(handler)).handleInput(nativeEvent, code, keyState);
            }

            return;
         // Display events bypass the listeners and pass value, data, modifiers and index to R2d;
         // the computed KeyAction is unused.
         case 9:
            R2d.notifyEvent(value, object, itemIndex, item);
            return;
         // The misc listener gets only the action; code is dropped.
         case 10:
            if (this.miscListener != null) {
               this.miscListener.onKeyAction(keyState);
            }

            return;
         // Text: code is the character; a backspace, char 8, deletes instead of typing.
         case 13:
            if (this.textListener != null) {
               if ((char)code == '\b') {
                  this.textListener.deleteLastChar();
               } else {
                  this.textListener.typeChar((char)code);
               }
            } else {
               // Without a text listener the character is replayed as a keypad key.
               try {
                  KeyPressEvent pressed = KeyPressEvent.fromChar((char)code);
                  if (pressed != null) {
                     // The KeyPressEvent's text is parsed as the keypad index that kind-1 events
                     // carry in code.
                     key = KeyPadKey.fromIndex(Integer.parseInt(pressed.toString()));
                     // A keypad tap is synthesised as action code 2 followed by action code 1,
                     // each sent to the key and to notifyKeyPressed as a kind-1 event would be.
                     KeyAction firstAction = ButtonEventFactory.fromCode(2);
                     key.handleEvent(firstAction);
                     this.notifyKeyPressed(key, firstAction);
                     KeyAction secondAction = ButtonEventFactory.fromCode(1);
                     key.handleEvent(secondAction);
                     this.notifyKeyPressed(key, secondAction);
                     // Sleeps the pump thread for 10 ms, delaying every later native event by that
                     // much.
                     Thread.sleep(10L);
                  }
               } catch (Exception ignored) {
                  ;
               }

               // textListener was null on entry, so this runs only if one was set during the
               // replay; with ToggleFlag set, it then replaces the last character with this one.
               if (ToggleFlag.isSet() && this.textListener != null) {
                  this.textListener.deleteLastChar();
                  this.textListener.typeChar((char)code);
               }
            }

            return;
         // System events pass the raw value, not the KeyAction, as handleSystemEvent's second
         // argument.
         case 16:
            this.handleSystemEvent(code, value);
            return;
      }
   }

   /**
    * Here keyState is the navigation button number, 1 to 8, and func is the action; any other
    * number, or a missing listener, does nothing.
    */
   private void dispatchNavigation(int keyState, KeyAction func) {
      if (this.navigationListener == null) {
         return;
      }

      switch(keyState) {
         case 1:
            this.navigationListener.onFirstNavigationKey(func);
            return;
         case 2:
            this.navigationListener.onSecondNavigationKey(func);
            return;
         case 3:
            this.navigationListener.onThirdNavigationKey(func);
            return;
         case 4:
            this.navigationListener.onFourthNavigationKey(func);
            return;
         case 5:
            this.navigationListener.onFifthNavigationKey(func);
            return;
         case 6:
            this.navigationListener.onSixthNavigationKey(func);
            return;
         case 7:
            this.navigationListener.onSeventhNavigationKey(func);
            return;
         case 8:
            this.navigationListener.onEighthNavigationKey(func);
            return;
         default:
      }
   }

   /**
    * Buttons 1 to 5 map to the five aux callbacks; any other button, or a missing listener, is
    * ignored.
    */
   private void dispatchAux(int button, KeyAction keyState) {
      if (this.auxListener == null) {
         return;
      }

      switch(button) {
         case 1:
            this.auxListener.onFirstAuxKey(keyState);
            return;
         case 2:
            this.auxListener.onSecondAuxKey(keyState);
            return;
         case 3:
            this.auxListener.onThirdAuxKey(keyState);
            return;
         case 4:
            this.auxListener.onFourthAuxKey(keyState);
            return;
         case 5:
            this.auxListener.onFifthAuxKey(keyState);
            return;
         default:
      }
   }

   /**
    * Uses the same 1 to 5 mapping as dispatchAux, onto the soft-key callbacks.
    */
   private void dispatchSoftKey(int button, KeyAction keyState) {
      if (this.softKeyListener == null) {
         return;
      }

      switch(button) {
         case 1:
            this.softKeyListener.onFirstSoftKey(keyState);
            return;
         case 2:
            this.softKeyListener.onSecondSoftKey(keyState);
            return;
         case 3:
            this.softKeyListener.onThirdSoftKey(keyState);
            return;
         case 4:
            this.softKeyListener.onFourthSoftKey(keyState);
            return;
         case 5:
            this.softKeyListener.onFifthSoftKey(keyState);
            return;
         default:
      }
   }

   /**
    * keyState carries the code: 7 means power down and 6 power up. The action is unused, and other
    * codes are ignored.
    */
   private void dispatchPower(int keyState, KeyAction code) {
      if (this.powerListener == null) {
         return;
      }
      if (keyState == 7) {
         this.powerListener.onPowerDown();
      } else if (keyState == 6) {
         this.powerListener.onPowerUp();
      }

   }

   /**
    * Pattern matching runs only while a keypad listener is set, and it runs first. A pattern
    * callback therefore fires ahead of the listener's own callback for the key that completes the
    * pattern.
    */
   private void notifyKeyPressed(KeyPadKey key, KeyAction action) {
      if (this.keyListener != null) {
         this.keyPatternDispatcher.onKeyPressed(action, key);
         this.keyListener.onKeyPressed(action, key);
      }

   }

   /**
    * The indexed form of the URI callback ignores all its arguments.
    */
   public void uriFired(String uri, int id, PendingUriRequest request) {
   }

   /**
    * Answers only URIs that start with Key:KeyPad; any other URI gets no recordResult call. A URI
    * equal to a known label is replayed as REPEAT then PRESS without calling the key's own
    * handleEvent. Unlike routeEvent, this ignores the system state.
    */
   public void uriFired(String uri, PendingUriRequest request) {
      boolean handled = true;
      if (uri.startsWith("Key:KeyPad")) {
         KeyPadKey key = (KeyPadKey)keyCodes.get(uri);
         // A URI with the prefix but no table entry records Invalid URI with code 1; a known one
         // records Success with 0.
         if (key == null) {
            handled = false;
         } else {
            // Only the PRESS advances the key patterns, since KeyPatternDispatcher ignores other
            // actions.
            this.notifyKeyPressed(key, KeyAction.REPEAT);
            this.notifyKeyPressed(key, KeyAction.PRESS);
         }

         request.recordResult(uri, handled ? "Success" : "Invalid URI", handled ? 0 : 1);
      }

   }

   /**
    * Registers a URI for every keypad label, then subscribes to the system-state property. A
    * failed subscription is only printed and load still reports success, but state then stays 0
    * and every native event is dropped.
    */
   protected boolean onLoad() {
      // The body is empty: each UriRegistration is built in the update clause and not kept.
      for(Enumeration sys = keyCodes.keys(); sys.hasMoreElements(); new UriRegistration(this, (String)sys.nextElement())) {
         ;
      }

      try {
         SystemManager.getPropertyServices().addListener(this.systemStateListener, "device.system.systemstate");
      } catch (PropertyException e) {
         System.out.println(e.getMessage());
      }

      return true;
   }

   /**
    * Undoes onPreload and onLoad. It stops the pump thread, releases the pattern and input-kind
    * dispatchers and drops the property listener. It then unregisters this module and its three
    * services before the superclass unload.
    */
   protected void onUnload() {
      if (this.eventThread != null) {
         this.eventThread.shutdown();
         this.eventThread = null;
      }

      if (this.keyPatternDispatcher != null) {
         this.keyPatternDispatcher.release();
      }

      if (this.systemStateDispatcher != null) {
         this.systemStateDispatcher.release();
      }

      try {
         SystemManager.getPropertyServices().removeListener(this.systemStateListener, "device.system.systemstate");
      } catch (PropertyException e) {
         System.out.println(e.getMessage());
      }

      SystemManager.unregister(this.getClass());
      SystemManager.unregister(cachedAClass == null ? (cachedAClass = loadClass("cip.input.userio.KeyPatternService")) : cachedAClass);
      SystemManager.unregister(cachedBfClass == null ? (cachedBfClass = loadClass("cip.input.userio.KeyToneControl")) : cachedBfClass);
      SystemManager.unregister(cachedAfClass == null ? (cachedAfClass = loadClass("cip.input.userio.InputTypeNotifier")) : cachedAfClass);
      super.onUnload();
   }

   /**
    * Hands out this instance only when asked for the InputManager class; any other type goes to
    * Module.
    */
   public SysListener getInterface(Class type) {
      return type.equals(cachedInputManagerClass == null ? (cachedInputManagerClass = loadClass("cip.input.userio.InputManager")) : cachedInputManagerClass) ? this : super.getInterface(type);
   }

   /**
    * Does its work only if the superclass preload succeeded. The thread starts before the services
    * are registered, but routeEvent drops events until systemStateListener has set state to 3.
    */
   protected boolean onPreload() {
      boolean result = super.onPreload();
      if (result) {
         this.eventThread = new SystemThread(this, "NativeUserInput") {
            protected boolean onInitialize() {
               NativeInputManager.initOutput();
               return true;
            }

            protected void execute() {
               // Raises the thread to priority 10 before it starts pulling events.
               this.setPriority(10);

               while(this.isRunning()) {
                  NativeEvent event = (NativeEvent) NativeInputManager.getEvent();
                  // A null event ends the loop, and this thread routes no further native events.
                  if (event == null) {
                     System.out.println("Native code returned null event - exiting");
                     break;
                  }

                  InputManager.this.dispatchNativeEvent(event);
               }

            }

            protected void stopWork() {
               NativeInputManager.shutDown();
            }
         };
         // The thread is started first, then each service is registered under its interface class.
         // The pattern dispatcher becomes KeyPatternService, the lamp controller KeyToneControl
         // and the state dispatcher InputTypeNotifier.
         this.eventThread.start();
         this.keyPatternDispatcher.prepare();
         SystemManager.register(this.getClass(), this);
         SystemManager.register(cachedAClass == null ? (cachedAClass = loadClass("cip.input.userio.KeyPatternService")) : cachedAClass, this.keyPatternDispatcher);
         SystemManager.register(cachedBfClass == null ? (cachedBfClass = loadClass("cip.input.userio.KeyToneControl")) : cachedBfClass, this.lampDispatcher);
         SystemManager.register(cachedAfClass == null ? (cachedAfClass = loadClass("cip.input.userio.InputTypeNotifier")) : cachedAfClass, this.systemStateDispatcher);
      }

      return result;
   }

   /**
    * Each single-slot setter replaces the current listener without notice; passing null empties
    * the slot.
    */
   public void setNavigationListener(NavigationListener listener) {
      this.navigationListener = listener;
   }

   public void setKeyListener(KeyPadListener listener) {
      this.keyListener = listener;
   }

   /**
    * Appends unless an equal listener is already present, so repeated calls do not double the
    * notifications.
    */
   public void setFunctionListener(FunctionKeyListener listener) {
      if (!this.functionListeners.contains(listener)) {
         this.functionListeners.addElement(listener);
      }
   }

   private void notifyFunctionKey(int code, KeyAction action) {
      // Copies the vector first, so a listener that adds or removes function listeners during its
      // callback does not disturb this pass.
      Object[] listeners = this.functionListeners.toArray();
      for (int i = 0; i < listeners.length; i++) {
         ((FunctionKeyListener) listeners[i]).onFunctionKey(code, action);
      }
   }

   public void setAuxListener(AuxKeyListener listener) {
      this.auxListener = listener;
   }

   public void setSoftKeyListener(SoftKeyListener listener) {
      this.softKeyListener = listener;
   }

   public void setPowerListener(PowerListener listener) {
      this.powerListener = listener;
   }

   public void setLineKeyListener(LineKeyListener listener) {
      this.lineKeyListener = listener;
   }

   public void setTextListener(TextListener listener) {
      this.textListener = listener;
   }

   public void setMiscListener(MiscListener listener) {
      this.miscListener = listener;
   }

   /**
    * Each single-slot clear empties the slot only if it still holds this exact instance, so a
    * listener that was already replaced cannot remove its successor.
    */
   public void clearNavigationListener(NavigationListener listener) {
      if (this.navigationListener == listener) {
         this.navigationListener = null;
      }

   }

   public void clearKeyListener(KeyPadListener listener) {
      if (this.keyListener == listener) {
         this.keyListener = null;
      }

   }

   /**
    * Removes the first equal entry; an absent listener is a no-op.
    */
   public void clearFunctionListener(FunctionKeyListener listener) {
      this.functionListeners.removeElement(listener);

   }

   public void clearAuxListener(AuxKeyListener listener) {
      if (this.auxListener == listener) {
         this.auxListener = null;
      }

   }

   public void clearLineKeyListener(LineKeyListener listener) {
      if (this.lineKeyListener == listener) {
         this.lineKeyListener = null;
      }

   }

   public void clearSoftKeyListener(SoftKeyListener listener) {
      if (this.softKeyListener == listener) {
         this.softKeyListener = null;
      }

   }

   public void clearPowerListener(PowerListener listener) {
      if (this.powerListener == listener) {
         this.powerListener = null;
      }

   }

   public void clearTextListener(TextListener listener) {
      if (this.textListener == listener) {
         this.textListener = null;
      }

   }

   public void clearMiscListener(MiscListener listener) {
      if (this.miscListener == listener) {
         this.miscListener = null;
      }

   }

   /**
    * Picks the slot by comparing var with each listener interface class in turn, loading and
    * caching each class on first use. The first match wins, and an unknown class is ignored. The
    * object must implement that interface or the cast throws ClassCastException.
    */
   public void addListener(SysListener to, Class var) {
      if (var.equals(cachedAgClass == null ? (cachedAgClass = loadClass("cip.input.userio.NavigationListener")) : cachedAgClass)) {
         this.setNavigationListener((NavigationListener)to);
      } else if (var.equals(cachedBiClass == null ? (cachedBiClass = loadClass("cip.input.userio.KeyPadListener")) : cachedBiClass)) {
         this.setKeyListener((KeyPadListener)to);
      } else if (var.equals(cachedYClass == null ? (cachedYClass = loadClass("cip.input.userio.FunctionKeyListener")) : cachedYClass)) {
         this.setFunctionListener((FunctionKeyListener)to);
      } else if (var.equals(cachedQClass == null ? (cachedQClass = loadClass("cip.input.userio.AuxKeyListener")) : cachedQClass)) {
         this.setAuxListener((AuxKeyListener)to);
      } else if (var.equals(cachedAqClass == null ? (cachedAqClass = loadClass("cip.input.userio.LineKeyListener")) : cachedAqClass)) {
         this.setLineKeyListener((LineKeyListener)to);
      } else if (var.equals(cachedOClass == null ? (cachedOClass = loadClass("cip.input.userio.SoftKeyListener")) : cachedOClass)) {
         this.setSoftKeyListener((SoftKeyListener)to);
      } else if (var.equals(cachedAeClass == null ? (cachedAeClass = loadClass("cip.input.userio.PowerListener")) : cachedAeClass)) {
         this.setPowerListener((PowerListener)to);
      } else if (var.equals(cachedBbClass == null ? (cachedBbClass = loadClass("cip.input.userio.TextListener")) : cachedBbClass)) {
         this.setTextListener((TextListener)to);
      } else if (var.equals(cachedMiscClass == null ? (cachedMiscClass = loadClass("cip.input.userio.MiscListener")) : cachedMiscClass)) {
         this.setMiscListener((MiscListener)to);
      }

   }

   /**
    * Mirrors addListener, routing to the matching clear method.
    */
   public void removeListener(SysListener listener, Class var) {
      if (var.equals(cachedAgClass == null ? (cachedAgClass = loadClass("cip.input.userio.NavigationListener")) : cachedAgClass)) {
         this.clearNavigationListener((NavigationListener)listener);
      } else if (var.equals(cachedBiClass == null ? (cachedBiClass = loadClass("cip.input.userio.KeyPadListener")) : cachedBiClass)) {
         this.clearKeyListener((KeyPadListener)listener);
      } else if (var.equals(cachedYClass == null ? (cachedYClass = loadClass("cip.input.userio.FunctionKeyListener")) : cachedYClass)) {
         this.clearFunctionListener((FunctionKeyListener)listener);
      } else if (var.equals(cachedQClass == null ? (cachedQClass = loadClass("cip.input.userio.AuxKeyListener")) : cachedQClass)) {
         this.clearAuxListener((AuxKeyListener)listener);
      } else if (var.equals(cachedAqClass == null ? (cachedAqClass = loadClass("cip.input.userio.LineKeyListener")) : cachedAqClass)) {
         this.clearLineKeyListener((LineKeyListener)listener);
      } else if (var.equals(cachedOClass == null ? (cachedOClass = loadClass("cip.input.userio.SoftKeyListener")) : cachedOClass)) {
         this.clearSoftKeyListener((SoftKeyListener)listener);
      } else if (var.equals(cachedAeClass == null ? (cachedAeClass = loadClass("cip.input.userio.PowerListener")) : cachedAeClass)) {
         this.clearPowerListener((PowerListener)listener);
      } else if (var.equals(cachedBbClass == null ? (cachedBbClass = loadClass("cip.input.userio.TextListener")) : cachedBbClass)) {
         this.clearTextListener((TextListener)listener);
      } else if (var.equals(cachedMiscClass == null ? (cachedMiscClass = loadClass("cip.input.userio.MiscListener")) : cachedMiscClass)) {
         this.clearMiscListener((MiscListener)listener);
      }

   }

   /**
    * flags is the system event's code and telephoneState its raw value. Code 13 answers every call
    * whose line id equals the value, and also resumes it when more than one call exists. Code 14
    * replays function key 1 with the value as its action, but only when ToggleFlag is set. Code 15
    * ends via the call agent, 16 dials the value's decimal digits and 18 redials. Other codes do
    * nothing.
    */
   void handleSystemEvent(int flags, int telephoneState) {
      CallHandle[] calls;
      Call call;
      if (flags == 13) {
         calls = CallAgent.getInstance().getCalls();
         // A null array counts as no calls; every handle is cast to Call.
         if (calls != null && calls.length > 0) {
            for(int i = 0; i < calls.length; ++i) {
               call = (Call)calls[i];
               if (call.getLineId() == telephoneState) {
                  call.featureInvoked(CallFeature.ANSWER, 1);
                  if (calls.length > 1) {
                     call.featureInvoked(CallFeature.RESUME, 1);
                  }
               }
            }
         }

         return;
      }

      if (flags == 14) {
         if (ToggleFlag.isSet()) {
            this.notifyFunctionKey(1, ButtonEventFactory.fromCode(telephoneState));
         }

         return;
      }

      if (flags == 15) {
         CallAgent.getInstance().featureInvoked(CallFeature.END, 0);
         return;
      }

      if (flags == 16) {
         // For example, value 42 builds a DialFeature from "42", 42 and "42".
         DialFeature dialData = new DialFeature(String.valueOf(telephoneState), telephoneState, String.valueOf(telephoneState));
         CallAgent.getInstance().featureInvoked(dialData, 0);
         return;
      }

      if (flags == 18) {
         CallAgent.getInstance().featureInvoked(CallFeature.REDIAL, 0);
      }

   }

   /**
    * These static accessors let the anonymous property listener read and write state; setState
    * returns the value it stored.
    */
   static int setState(InputManager manager, int newState) {
      manager.state = newState;
      return newState;
   }

   static int getState(InputManager manager) {
      return manager.state;
   }

   /**
    * Pushes an event through the same path that the pump thread uses.
    */
   static void forwardEvent(InputManager manager, NativeEvent event) {
      manager.dispatchNativeEvent(event);
   }

   /**
    * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, so the lazy cache
    * lookups need no handling.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // Fills keyCodes with the twelve keypad keys, keyed by label, before any instance exists.
      KeyPadKey[] keys = new KeyPadKey[]{KeyPadKey.KEY_1, KeyPadKey.KEY_2, KeyPadKey.KEY_3, KeyPadKey.KEY_4, KeyPadKey.KEY_5, KeyPadKey.KEY_6, KeyPadKey.KEY_7, KeyPadKey.KEY_8, KeyPadKey.KEY_9, KeyPadKey.KEY_0, KeyPadKey.KEY_STAR, KeyPadKey.KEY_POUND};
      for(int i = 0; i < keys.length; ++i) {
         keyCodes.put(keys[i].label, keys[i]);
      }
   }
   //
   // Static class cache fields
   //
   static Class cachedAfClass;
   /**
    * These Class objects are filled on first use by the lookups above; null just means not yet
    * loaded, and a repeat load yields the same class.
    */
   static Class cachedVClass;
   static Class cachedBfClass;
   static Class cachedAClass;
   static Class cachedBbClass;
   static Class cachedQClass;
   static Class cachedAeClass;
   static Class cachedBiClass;
   static Class cachedAqClass;
   static Class cachedOClass;
   static Class cachedAgClass;
   static Class cachedMiscClass;
   static Class cachedYClass;
   static Class cachedInputManagerClass;
   /**
    * Registered as KeyToneControl: lampOn enables keypad tones and lampOff disables them, and it
    * answers any interface request with itself.
    */
   private final class LampController implements KeyToneControl, HasInterfaces {
      private LampController() {
      }

      public void lampOn() {
         KeyPadKey.enableTones();
      }

      public void lampOff() {
         KeyPadKey.disableTones();
      }

      public SysListener getInterface(Class type) {
         return this;
      }
   }

   /**
    * Tells listeners registered for InputTypeListener which kind of input arrived. Kinds 1 to 6
    * and 10 map to constants, and every other kind reports 0.
    */
   private final class SystemStateDispatcher implements InputTypeNotifier, HasInterfaces {
      /**
       * Registry typed to InputTypeListener; listeners added through the InputTypeNotifier service
       * are kept here.
       */
      private final ListenerRegistry valueNotifier;

      private SystemStateDispatcher() {
         this.valueNotifier = new ListenerRegistry(cachedVClass == null ? (cachedVClass = loadClass("cip.input.userio.InputTypeListener")) : cachedVClass);
      }

      void release() {
         this.valueNotifier.unregisterType(cachedVClass == null ? (cachedVClass = loadClass("cip.input.userio.InputTypeListener")) : cachedVClass);
      }

      public SysListener getInterface(Class v) {
         return this;
      }

      public void addListener(SysListener listener, Class sourceType) {
         this.valueNotifier.addListener(listener, sourceType);
      }

      public void removeListener(SysListener listener, Class sourceType) {
         this.valueNotifier.removeListener(listener, sourceType);
      }

      /**
       * Unboxes the kind, so a null argument would throw; routeEvent always passes a fresh
       * Integer. For example, kind 13, a text event, reports 0.
       */
      public void dispatchState(Integer state) {
         Integer stateValue;
         switch(state) {
            case 1:
               stateValue = new Integer(InputTypeListener.KEYPAD.intValue());
               break;
            case 2:
               stateValue = new Integer(InputTypeListener.NAVIGATION.intValue());
               break;
            case 3:
               stateValue = new Integer(InputTypeListener.LINE_KEY.intValue());
               break;
            case 4:
               stateValue = new Integer(InputTypeListener.AUX.intValue());
               break;
            case 5:
               stateValue = new Integer(InputTypeListener.FUNCTION.intValue());
               break;
            case 6:
               stateValue = new Integer(InputTypeListener.SOFT_KEY.intValue());
               break;
            case 10:
               stateValue = new Integer(InputTypeListener.MISC.intValue());
               break;
            default:
               stateValue = new Integer(0);
         }

         // Each listener gets the same Integer; null slots in the returned array are skipped.
         SysListener[] listeners = this.valueNotifier.getListeners(cachedVClass == null ? (cachedVClass = loadClass("cip.input.userio.InputTypeListener")) : cachedVClass);

         for(int i = 0; i < listeners.length; ++i) {
            InputTypeListener listener = (InputTypeListener)listeners[i];
            if (listener != null) {
               listener.inputReceived(stateValue);
            }
         }

      }

      SystemStateDispatcher(SyntheticAccess access) {
         this();
      }
   }

   /**
    * Registered as KeyPatternService, it keeps a list of KeySequenceMatcher entries and feeds them
    * keypad presses from notifyKeyPressed.
    */
   private final class KeyPatternDispatcher implements KeyPadListener, HasInterfaces, KeyPatternService {
      private static final long timeoutMillis = 2000L;
      private final Sequence patterns;
      /**
       * Time of the last counted press. Because it starts at 0, the first press always exceeds the
       * gap and resets every matcher.
       */
      private long lastPressTime;
      /**
       * When false, presses are ignored, but matchers keep their progress and the press time is
       * not updated.
       */
      private boolean enabled;

      private KeyPatternDispatcher() {
         this.patterns = new DoublyLinkedList();
         this.enabled = true;
      }

      void prepare() {
      }

      void release() {
         this.patterns.clear();
      }

      public SysListener getInterface(Class v) {
         return this;
      }

      /**
       * Appends a new matcher; adding the same pattern and listener twice gives two matchers and
       * two callbacks per match.
       */
      public void addPattern(String guard, PatternListener listener) {
         this.patterns.addLast(new KeySequenceMatcher(guard, listener, null));
      }

      /**
       * Removes every matcher that has this exact listener instance and an equal pattern string.
       */
      public void removePattern(String guard, PatternListener listener) {
         ElementCursor cursor = this.patterns.iterator();

         while(cursor.hasNext()) {
            KeySequenceMatcher matcher = (KeySequenceMatcher)cursor.next();
            if (KeySequenceMatcher.getCallback(matcher) == listener && KeySequenceMatcher.getPattern(matcher).equals(guard)) {
               cursor.remove();
            }
         }

      }

      public void setActive(boolean enabled) {
         this.enabled = enabled;
      }

      public boolean isActive() {
         return this.enabled;
      }

      /**
       * Only PRESS actions count. For example, with the previous press at 1000 ms and this one at
       * 3500 ms, the 2500 ms gap exceeds 2000, so all matchers restart before this key is applied.
       */
      public void onKeyPressed(KeyAction keyState, KeyPadKey key) {
         if (this.enabled && keyState == KeyAction.PRESS) {
            long itemIndex = System.currentTimeMillis();
            // A pause of more than two seconds restarts every pattern.
            if (itemIndex - this.lastPressTime > 2000L) {
               this.clearPatterns();
            }

            this.advancePatterns(key);
            // Updated after advancing, so the gap is always measured between consecutive counted
            // presses.
            this.lastPressTime = itemIndex;
         }
      }

      private void clearPatterns() {
         ElementCursor cursor = this.patterns.iterator();

         while(cursor.hasNext()) {
            KeySequenceMatcher.resetMatch((KeySequenceMatcher)cursor.next());
         }

      }

      /**
       * Every matcher sees the key, and a completed match fires its callback inside this loop.
       */
      private void advancePatterns(KeyPadKey key) {
         ElementCursor cursor = this.patterns.iterator();

         while(cursor.hasNext()) {
            KeySequenceMatcher.advanceMatch((KeySequenceMatcher)cursor.next(), key);
         }

      }

      KeyPatternDispatcher(SyntheticAccess access) {
         this();
      }
   }
}
