/*
 * Holds one input event as six plain fields that InputManager unpacks in dispatchNativeEvent. Each
 * constructor first zeroes every field, then sets the ones it takes; the Object form sets data and
 * leaves code at 0.
 */
package cip.input.userio;

public class NativeEvent {
   /**
    * Selects the route in InputManager.routeEvent.
    */
   int kind;
   int code;
   /**
    * Only the kind-9 display route reads this, passing it to R2d.
    */
   Object data;
   /**
    * Turned into a KeyAction by routeEvent; kinds 9 and 16 also pass the raw number on.
    */
   int value;
   /**
    * Modifiers and index are read only by the kind-9 route.
    */
   int modifiers;
   int index;

   public NativeEvent() {
      this.kind = 0;
      this.code = 0;
      this.data = null;
      this.value = 0;
      this.modifiers = 0;
      this.index = 0;
   }

   public NativeEvent(int kind, int code, int value) {
      this.kind = 0;
      this.code = 0;
      this.data = null;
      this.value = 0;
      this.modifiers = 0;
      this.index = 0;
      this.kind = kind;
      this.code = code;
      this.value = value;
   }

   public NativeEvent(int kind, int code, int value, int modifiers) {
      this.kind = 0;
      this.code = 0;
      this.data = null;
      this.value = 0;
      this.modifiers = 0;
      this.index = 0;
      this.kind = kind;
      this.code = code;
      this.value = value;
      this.modifiers = modifiers;
   }

   public NativeEvent(int kind, int code, int value, int modifiers, int index) {
      this.kind = 0;
      this.code = 0;
      this.data = null;
      this.value = 0;
      this.modifiers = 0;
      this.index = 0;
      this.kind = kind;
      this.code = code;
      this.value = value;
      this.modifiers = modifiers;
      this.index = index;
   }

   public NativeEvent(int kind, Object data, int value, int modifiers, int index) {
      this.kind = 0;
      this.code = 0;
      this.data = null;
      this.value = 0;
      this.modifiers = 0;
      this.index = 0;
      this.kind = kind;
      this.data = data;
      this.value = value;
      this.modifiers = modifiers;
      this.index = index;
   }

   public int getKind() {
      return this.kind;
   }

   public int getCode() {
      return this.code;
   }

   public Object getData() {
      return this.data;
   }

   public int getValue() {
      return this.value;
   }

   public int getModifiers() {
      return this.modifiers;
   }

   public int getIndex() {
      return this.index;
   }
}
