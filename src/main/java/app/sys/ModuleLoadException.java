package app.sys;

/**
 * ModuleLoadException is thrown when a module fails to load.
 */
class ModuleLoadException extends Exception {

   /**
    * Constructs a ModuleLoadException with the specified detail message.
    * @param msg The detailed message.
    */
   ModuleLoadException(String msg) {
      super(msg);
   }

   /**
    * Constructs a ModuleLoadException with a default detail message
    * @param module The module that we failed to load
    */
   ModuleLoadException(Module module) {
      // Uses the module's string form, so a null module gives "error loading module null".
      this("error loading module "+module);
   }
}
