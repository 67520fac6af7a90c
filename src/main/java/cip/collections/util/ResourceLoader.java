package cip.collections.util;

import cip.io.FileSystemReader;
import cip.io.StoragePaths;
import cip.io.TempFiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Singleton loader class to extract a resource stored in the Java application jar to
 * a user temp file.
 */

public class ResourceLoader 		// Singleton class.
{

		/** DEBUG switch */
	private static final boolean DEBUG = false;

	    /** Prefix for names of extracted temporary resource files.
	     */
  private static final String TEMP_FILE_PREFIX = "jartempfile";

    /** BUFFER_SIZE. */
	private static final int BUFFER_SIZE = 1000;

     /**
	 * Singleton instance.
	 */
	private static ResourceLoader instance = null;

    /**
	 *	Private constructor of the singleton.
	 */
	private ResourceLoader( )
	{
	}

    /**
	 * Accessor for the singleton instance, which is created on first use.
	 * @return the ResourceLoader instance.
	 */
	public static synchronized ResourceLoader getInstance( )
	{
		// Creation is lazy; the synchronized accessor keeps it to one instance across threads.
		if ( instance == null)
			instance = new ResourceLoader( );

		return instance;
	}

    /**
     * Method extractToTemp extracts the named resource to a temporary file
     * whose name is obtained from TempFiles.scratchpadTempName( TEMP_FILE_PREFIX ).
     *
     * @param resourceFileName name of the resource to extract.
     * @return String path to temporary file, or an empty String on failure.
     */
	public String extractToTemp( String resourceFileName )
    {       
		// With the default no-overwrite mode, a file already present under the generated name is
		// returned without copying.
		return extractResource( TempFiles.scratchpadTempName( TEMP_FILE_PREFIX ), 
				resourceFileName);
    }
	
    /**
     * Method extractUnderBase installs a resource underneath a given relative base
     * directory in StoragePaths.RAM_PREFIX.
     *
     * @param relativeBase  base directory to install root directory of temp files
     * @param resourceFileName name of resource to be extracted.
     * @return String physical path to temporary file.
     * 
     */
	public String extractUnderBase( String relativeBase, String resourceFileName)
    {
		// The prefix and relativeBase are joined with no separator added. On failure the empty
		// String from extractResource is what gets converted.
		return StoragePaths.toPhysicalPath( extractResource( StoragePaths.RAM_PREFIX  + relativeBase,
													         resourceFileName));
    }

    /**
     * Method extractUnderRoot installs a resource underneath a given relative base
     * directory, beneath StoragePaths.SCRATCHPAD_PREFIX.
     *
     * @param relativeBase  base directory to install root directory of temp files
     * @param resourceFileName name of resource to be extracted.
     * @return String physical path to temporary file.
     * 
     */
	public String extractUnderRoot( String relativeBase, String resourceFileName)
    {
		// Same as extractUnderBase, but under SCRATCHPAD_PREFIX.
		return StoragePaths.toPhysicalPath( extractResource( StoragePaths.SCRATCHPAD_PREFIX + relativeBase,
				                                             resourceFileName));
    }

    /**
     * Method extractRelative installs a resource at the given relativeBase path.
     *
     * @param relativeBase  base directory to install root directory of temp files
     * @param resourceFileName name of resource to be extracted.
     * @return String physical path to temporary file.
     * 
     */
	public String extractRelative( String relativeBase, String resourceFileName)
    {
		return StoragePaths.toPhysicalPath( extractResource( "" + relativeBase,
				                                             resourceFileName));
    }
    
    /**
     * Method extractResource extracts a resource to resourcePath, unless a
     * file already exists there.
     *
     * @param resourcePath path to extract the resource to.
     * @param resourceFileName resource file name.
     * @return String resourcePath, or an empty String on failure.
     * 
     * @see StoragePaths
     * 
     */
    public String extractResource( String resourcePath, String resourceFileName )
    {
       return extractResourceTo( resourcePath, resourceFileName, false);
    }
    
    /**
     * Method extractResourceTo extracts a resource to resourcePath. Unless
     * overwrite is set, an existing file at resourcePath is used as is.
     *
     * @param resourcePath path to extract the resource to.
     * @param resourceFileName resource file name.
     * @param overwrite whether an existing file is replaced.
     * @return String resourcePath, or an empty String on failure.
     * 
     * @see StoragePaths
     * 
     */
    public String extractResourceTo( String resourcePath, String resourceFileName, boolean overwrite)
    {
    	if (!overwrite)
    	{
	    	try {
	            // Constructing the reader only probes for an existing file at resourcePath as
	            // given; the copy below writes to its physical path instead.
	            new FileSystemReader( resourcePath);
	            return resourcePath;
	        }
	        catch( FileNotFoundException fnf)
	        {
	        	// No file present yet; extract the resource below.
	        }
    	}
        
        InputStream in = null;
        FileOutputStream out = null;

        try
        {
            in = getInstance( ).getClass( ).getResourceAsStream( resourceFileName);
            
			// getResourceAsStream returns null for a missing resource. A name without a leading
			// '/' is looked up relative to this class's package.
			if (in == null)
				return ""; // resource unavailable

            // FileOutputStream creates or truncates the file but not missing parent directories;
            // that case throws FileNotFoundException, an IOException handled below.
            out = new FileOutputStream( StoragePaths.toPhysicalPath( resourcePath));
            
			byte[] buf = new byte[ BUFFER_SIZE];
            int len;
            // read returns -1 only at end of stream, so the copy runs in chunks of up to
            // BUFFER_SIZE bytes until then.
            while ((len = in.read( buf)) >= 0)
			{
				out.write( buf, 0, len);
			}

            in.close( );
            out.close( );
        }
		catch( IOException ioe)
		{
			ioe.printStackTrace( );

			try
			{
				if (in != null)
					in.close( );
			}
			catch( IOException closeFailure)
			{
			}
			try
			{
				if (out != null)
					out.close( );
			}
			catch( IOException closeFailure)
			{
			}
				
			// Every IOException ends as an empty String after its stack trace is printed.
			return "";
		}

        return resourcePath;
    }

    /**
     * Method deleteTempFile deletes the file under StoragePaths.RAM_PREFIX that
     * has the same file name as the passed path.
     *
     * @param resourcePath path whose file name identifies the temporary file.
     * 
     * @see StoragePaths
     */
    
    public void deleteTempFile( String resourcePath )
    {
        int pathLength = resourcePath.length();

        // Only the text after the last separator is kept: with separator "/", "a/b/x.tmp" maps to
        // RAM_PREFIX + "x.tmp". With no separator, lastIndexOf gives -1 and the whole string is
        // used.
        String realPath = StoragePaths.toPhysicalPath( StoragePaths.RAM_PREFIX + 
        		resourcePath.substring( 
        				resourcePath.lastIndexOf( StoragePaths.getSeparator().charAt( 0 ) )+1,
        				pathLength ) );
        
        File realFile = new File( realPath);
        
        // The boolean result of delete is ignored, so a missing file passes silently.
        realFile.delete( );
    }
}
