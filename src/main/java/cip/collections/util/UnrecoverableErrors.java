package cip.collections.util;

// <p>Central registry of those classes the program considers
// "unrecoverable" error classes; errors of these classes are
// rethrown rather than handled.</p>
//
public final class UnrecoverableErrors
{

  /**
   * Built at class initialization; a class that cannot be loaded makes loadClass throw
   * NoClassDefFoundError.
   */
  private static Class[] unrecoverableErrorClasses =
			new Class [] { UnrecoverableErrors.virtualMachineErrorClass == null ? (UnrecoverableErrors.virtualMachineErrorClass = loadClass( "java.lang.VirtualMachineError")) : UnrecoverableErrors.virtualMachineErrorClass,
			UnrecoverableErrors.outOfMemoryErrorClass == null ? (UnrecoverableErrors.outOfMemoryErrorClass = loadClass( "java.lang.OutOfMemoryError")) : UnrecoverableErrors.outOfMemoryErrorClass} ;
  
  /**
   * If throwable is an instance of one of the unrecoverable error classes,
   * prints a message and rethrows it as an Error. <br>
   * Otherwise, function is a no-op.
   */
  public static final void rethrowIfUnrecoverable(Throwable throwable, String threadName) throws Error
  {
	  for (int i=0; i<unrecoverableErrorClasses.length; i++)
	  {
		  // OutOfMemoryError extends VirtualMachineError and the latter is tested first, so the
		  // message names java.lang.VirtualMachineError for both. A null throwable matches
		  // nothing, so the call is a no-op.
		  if (unrecoverableErrorClasses[i].isInstance(throwable)) {
			  System.out.println(threadName + ": unrecoverable error (" +
				  unrecoverableErrorClasses[i].getName() + ") occurred: " + throwable);
			  // Both listed classes extend Error, so the cast cannot fail.
			  throw (Error)throwable;
		  }
	  }
  }
  
  /**
   * Loads the named class, failing with NoClassDefFoundError if it cannot be found.
   */
  static Class loadClass(String classToLoad)
  {
	try {
	  return Class.forName( classToLoad);
	}
	catch( ClassNotFoundException cnfe)
	{
		// it is always a bug if this method fails, and
		// if it does fail, the class is unusable,
		// therefore we absolutely cannot proceed.
	  throw new NoClassDefFoundError(cnfe.getMessage());
	}
}
  
  /**
   * These have no initializers, so the classes cached while building the array above are not reset
   * when these declarations are reached.
   */
  static Class outOfMemoryErrorClass;
  static Class virtualMachineErrorClass;
  
}
