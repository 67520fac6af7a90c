/*
 * Pairs a copyable drawable with a target object and tags each new instance with a serial number
 * that toString shows. Cloning copies the drawable through its own clone and keeps the serial.
 * Equality compares the target by identity and the drawable by equals, and ignores the serial.
 */
package app.comp;

public final class DrawInformation
implements Cloneable
{
	private static int nextSerial = 0;
	private int serial;
	public final Copyable drawable;
	public final Object target;
	
	private DrawInformation(DrawInformation info)
		throws CloneNotSupportedException
	{
		if ( info.drawable != null ) {
			if ( !(info.drawable instanceof Cloneable ) ) {
				throw new CloneNotSupportedException();
			}
			drawable = (Copyable) info.drawable.clone();
		} else {
			drawable = info.drawable;
		}
		target = info.target;
		// A clone shares its source's serial, so serials identify construction, not copies.
		serial = info.serial;
	}

	
	public DrawInformation(Copyable data, Object slot) {
		drawable = data;
		target = slot;
		
		// The pre-increment gives the first instance serial 1 and the second serial 2.
		serial = ++nextSerial;
	}
	
	public Object clone() throws CloneNotSupportedException {
		return new DrawInformation(this);
	}

	public boolean equals(Object other) {
		
		boolean result = false;
		
		if ( other instanceof DrawInformation ) {
			DrawInformation info = (DrawInformation) other;
			result = info.target == target
				&& (info.drawable == null ? drawable == null : info.drawable.equals(drawable));
				
		}
		
		return result;
	}
	
	public String toString() {
		
		StringBuffer buffy = new StringBuffer("DrawInformation( ").append(serial);
		buffy.append(", ").append(drawable).append(')');
		
		return buffy.toString();
		
	}

}
