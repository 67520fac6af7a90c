package cip.trace;

import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.xml.XmlVersionString;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** The underlying class used to support tracing for a system/application. 
        A TraceProperty is a Property holding a fixed-size ring of trace lines.
*/
public class TraceProperty extends Property
{
	/**
	 * A ring of rows lines: index is the next slot to write, and filled turns true on the first
	 * wrap. It stays null until a sized constructor or readAttributes runs.
	 */
	private String[] values = null;
	private int index       = 0;
	private boolean filled  = false;
	private boolean scroll  = true;
	public boolean registered = false;

	protected boolean persist;

	protected int rows;
	protected String name;

  private static XmlVersionString xmlVersion = new XmlVersionString();

/** Sets the scrolling style of the trace window.
    "true" implies a scrolling window, "false" implies a
    non-scrolling window.  For scrolling windows, data is continuously updated  
    into the trace category.  In non-scrolling mode, the data is displayed
    and further updates are ignored until the clearValue is called.
 
     @param flag Flag to indicate scrolling status
 */
	public void setScroll(boolean flag)
	{
		scroll = flag;
	}

/** Returns the scroll mode
         @return boolean indicating scrolling mode
	*/
	public boolean getScroll()
	{
		return scroll;
	}

/** Clears the trace category */
	public synchronized void clearValue()
	{
		// values must already exist; the default constructor leaves it null until readAttributes.
		for( int i = 0; i < values.length; i++ ) 
			values[i] = null;
		index = 0;
		filled = false;
		setPropertyChanged();
	}

/** Sets the trace value.
    @param value the String to send into the category
*/
	public synchronized void setValue(String value)
	{
		// If the buffer is in scrolling mode... 
		if( scroll )
		{
			values[index] = value;
			setPropertyChanged();
		}
		// ... else, the buffer is in non-scrolling mode...
		else if( !filled ) // not filled with data. 
		{
			// Non-scrolling mode keeps the first rows lines; after the wrap, later values are
			// dropped and index stays put.
			values[index] = value;
			setPropertyChanged();
 	         }
		else return;
		// Increment the index
		index++;
		// If the index equals the number of rows in the list...
 	     	if( index >= rows )
 	     	{
			filled = true;
			index = 0;						
 	     	}
	}

/** Returns the entire list. (Once the list has wrapped, an ordered copy is returned.)
    @return String[] of the contents of the category 
*/
	public synchronized String[] getValue()
	{
		// If the list is filled with contents...
		if( filled ) // if list is filled with contents
		{
			// Return a copy of the list
			String[] tempValues = new String[rows];
			// Once wrapped, an oldest-first copy is built: with rows 5 and index 2, slots 2..4 go
			// first (low 3), then slots 0..1 (high 2). Before the wrap the live array is returned,
			// with null slots from index on.
			int low = rows - index;
			int high = rows - low;
			System.arraycopy(values, index, tempValues, 0, low);
			System.arraycopy(values, 0, tempValues, low, high);
			return tempValues ;
		}
		else return values;
	}

   	public int getIndex( ) {
   		return index ;
   	}

	public int getRows( ){
		return rows ;
	}

	public boolean getFilled( ){
		return filled ;
	}

/** Default constructor for the TraceProperty which is used by the system for unmarshalling.
       This constructor does no initialization.
*/	
	public TraceProperty( )
	{
	}

/** Constructor that initializes contents and configuration.
     @param size The maximum number of items contained in the underlying String list
     @param name The property/category name
     @param persist The flag indicating whether or not the contents should be persisted
*/
	public TraceProperty( int size, String name, boolean persist )
	{
		index = 0;
		this.rows = size;
		this.name = name;
		this.persist = persist;
		// size must be at least 1, since setValue stores into values[index] before checking
		// against rows.
		values = new String[rows];
	}
    public void readAttributes( DataInput inStream ) throws IOException {
		int temp;

		// Stream layout is rows, count, then count UTF lines oldest first, as writeAttributes
		// writes them; count must not exceed rows.
		rows = inStream.readInt( );
		temp = inStream.readInt( );

		values = new String[rows];
		index = 0;

		for( int i = 0; i < temp; i++ ) {
			values[i] = inStream.readUTF( );
			index++;
		}

		// A full count marks the ring filled with index 0; otherwise index is left at count.
		if( index >= rows ) {
			filled = true;
			index = 0;
		}

		persist = true ;
		registered = true ;
    }

    public void writeAttributes( DataOutput outStream ) throws IOException
    {
		int temp;

		outStream.writeInt( rows );
		if( filled ) outStream.writeInt( temp = values.length );
		else outStream.writeInt( temp = index );

		String u[] = getValue( );
		for( int i = 0; i < temp; i++ ) outStream.writeUTF( u[i] );
    }
        
    public int getClassVersion( ) {
        return 3;
    }
    
	public String xmlToString()
	{
  	    StringBuffer result = new StringBuffer();

            result.append( xmlVersion.xmlToString() );

	    result.append( "<DeviceLog>" );
						
	    String tempString[] = getValue();
	    // Only stored entries are emitted, oldest first, one status element each; a null entry
	    // prints as the text null.
	    int count = filled ? rows : index;
	    for( int i = 0; i < count; i++ )
	    {
		result.append("<status>" + escapeXml(tempString[i]) + "</status>");
            }

	    result.append( "</DeviceLog>" );
	
	    return result.toString();
        }

	// Escapes markup characters so trace text cannot break the XML document
	private static String escapeXml(String text)
	{
		// Only &, < and > are replaced, which is enough for element text.
		if (text == null) return text;
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if (ch == '&') escaped.append("&amp;");
			else if (ch == '<') escaped.append("&lt;");
			else if (ch == '>') escaped.append("&gt;");
			else escaped.append(ch);
		}
		return escaped.toString();
	}


    public void fromString(String xml) throws PropertyFormatException
    {
        throw new PropertyFormatException("fromString not supported");

    }


} // class TraceProperty
