package cip.collections.util;

// class ObjectFactory implements a generic mechanism for object
// instantiation by class or class name. Failures are reported on
// System.out and yield a null result.
public final class ObjectFactory {
	private ObjectFactory() {}

	/**
	 *  Creates an object of the specified class, checking that the specified class's type matches the specified
	 *  expected type.
	 * 
	 * @param className    name of the object to be instantiated.
	 * @param expectedType type that must be assignable from the class being instantiated.
	 * @return           Object instantiated object, or <code>null</code> if instantiation could not be performed successfully.
	 */
	public static Object createFromName(String className, Class expectedType) {
		Object retval = null;
		try {
			// Besides a missing class, every failure in createAssignable also yields null rather
			// than an exception.
			retval = createAssignable( Class.forName( className), expectedType);
		}
		catch (ClassNotFoundException cnfe) {
			System.out.println( "ObjectFactory.create: ClassNotFoundException while instantiating an object of type \"" + className + "\".");
		}
		return retval;
	}

	/**
	 *  Creates an object of the specified type.
	 * 
	 * @param type  class to be instantiated.
	 * @return      Object instantiated object, or <code>null</code> if instantiation was unsuccessful.
	 */
	public static Object create(Class type) {
		// Passing type as expectedType makes the assignability check always pass.
		return createAssignable(type, type);
	}
	
	/**
	 *  Creates an object of the specified type if expectedType is assignable from it;
	 *  otherwise, the result is a null value.
	 * 
	 * @param type         class to be instantiated.
	 * @param expectedType type that must be assignable from the type being instantiated.
	 * @return             Object instantiated object, or <code>null</code> if instantiation was unsuccessful.
	 */
	public static Object createAssignable(Class type, Class expectedType) {
		Object retval = null;
		// The type is checked before instantiation, so a class of the wrong type is never
		// constructed.
		if (expectedType.isAssignableFrom( type))
			try
			{
				// Class.newInstance needs an accessible no-argument constructor. Exceptions thrown
				// by that constructor land in the catch for Exception, while Errors propagate.
				retval = type.newInstance();
			}
			catch (InstantiationException ie) {
				System.out.println( "ObjectFactory.create: InstantiationException while instantiating an object of type \"" + type.getName() + "\": " + ie.toString());
			}
			catch (IllegalAccessException iae) {
				System.out.println( "ObjectFactory.create: IllegalAccessException while instantiating an object of type \"" + type.getName() + "\"; the class and constructor must both be declared \"public\".");
			}
			catch (Exception e) {
				System.out.println( "ObjectFactory.create: exception while instantiating an object of type \"" + type.getName() + "\": " + e.toString());
			}
		else
			System.out.println( "ObjectFactory.create: specified type \"" + type.getName() + "\" cannot be converted to expected type \"" + expectedType + "\"");
			
		return retval;
	}
}
