package cip.setg;

import cip.display.r2d.ImageResource;
import cip.pages.ImageFactory;
import cip.io.StoragePaths;
import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Desktop background image */
public class DesktopProperty
	extends Property
{
	/** Default image filename. */
	public static final String DEFAULT_IMAGE = "/images/Desktop.png";

	/** Thumbnail image filename. */
	public static final String THUMBNAIL_IMAGE = "/images/TN-Desktop.png";
	
	/**
	 * Fixed name for background images.
	 * Stored background images are renamed
	 * to this name when written.
	 * The original filename is always stored
	 * as a property.
	 */
	private static final String DESKTOP_NAME = "Desktop";

	/**
	 * Original filename.
	 */
	private String filename;

	/**
	 * Name of the stored background image.
	 */
	private String storedPath;

	/**
	 * Previous name of the stored background image.
	 * Assigned when a new image is set on an unchanged property.
	 */
	private String previousPath;

	/**
	 * The background image as an ImageResource.
	 */
	private Object resource;

	/** Not used. */
	private int reserved;

	/** The name of the property. */
	public static final String PROPERTY_NAME = "device.settings.desktop";

	public DesktopProperty()
	{
		this(DesktopProperty.DEFAULT_IMAGE, DesktopProperty.DEFAULT_IMAGE);
	}

	/**
	 * Constructor.
	 * The arguments are not used.
	 */
	public DesktopProperty(String filename, String key)
	{
		// The arguments are ignored and all paths start empty. init must run to pick the stored
		// image or the default before a resource exists.
		this.filename = "";
		this.storedPath = "";
		this.previousPath = "";
		reserved = 0;
	}

	/**
	 * Sets the filename.
	 * Loads the associated image.
	 * Deletes the previous background image, if a new path
	 * is given.
	 */
	public void setFilename(String filename, String path)
	{
		// If the property has already changed, delete the image stored by that change.
		if( hasChanged() )
		{
			// The property already holds an unsaved image from an earlier set. That file is
			// deleted so only the latest pending image stays on storage. previousPath still names
			// the last saved image.
			if (!this.storedPath.equals(""))
			{
				new File(StoragePaths.toPhysicalPath(storedPath)).delete();
			}
		}
		else
		{
			// On the first assignment of a new image, save the old image name.
			previousPath = storedPath;
		}

		// The image path is the second argument; the first is only kept as the original name.
		this.filename = filename;
		this.storedPath = path;
		
		// if the image being set is the default image then set the storedpath to the default image
		// no physical image is present for the default image
		if(filename.equals(DesktopProperty.DEFAULT_IMAGE))
			this.storedPath = filename;

		// if the resource is not null release the current resource.
		if(resource != null)
			((ImageResource)resource).release();

		// The old resource is released before loading so only one image is held.
		loadResource(storedPath);
		setPropertyChanged();
	}

	/** Returns the filename of the original image. */
	public String getFilename() { return filename; }

	public void init()
	{
		try
		{
			// The stream is opened only to test that the file exists. If it is missing, both names
			// fall back to DEFAULT_IMAGE.
			FileInputStream fis = new FileInputStream(StoragePaths.toPhysicalPath(storedPath));
			try { fis.close(); } catch(IOException ioe) {}
		}
		catch(FileNotFoundException fnfe)
		{
			// If we did not find a stored background then use the default image
			storedPath = DesktopProperty.DEFAULT_IMAGE;
			filename = DesktopProperty.DEFAULT_IMAGE;
		}
		loadResource(storedPath);
	}

	/** Release resources. */
	public void dispose()
	{
		// Releases the resource set by init, setFilename or readAttributes.
		super.dispose();

		// Release the image resource.
		((ImageResource)resource).release();
	}

	private void createResource(String path, boolean internal)
	{
 		resource = ImageFactory.createImage(path, internal);
	}

	/** Loads the associated image */
	private void loadResource(String key)
	{
		// Only the default image is loaded as an internal resource; every other path is loaded
		// from storage.
		if(key.equals(DesktopProperty.DEFAULT_IMAGE))
			createResource(key, true);
		else
			createResource(key, false);
	}

	/**
	 * Returns the background image.
	 * @return <code>ImageResource</code> containing the background image
	 */
	public Object getResource()
	{
		return resource;
	}

	/** Write the attributes */
	public void writeAttributes(DataOutput output)
    	throws IOException
	{
		// If previousPath was not assigned => first time => don't check
		// Compare the names, if the names are not the same, then delete old file
		if(!previousPath.equals("") && !previousPath.equals(storedPath))
			new File(StoragePaths.toPhysicalPath(previousPath)).delete();

		// Rename the stored bitmap to the internal name. If we <i>do</i> have a saved
		// bitmap that is. The default image will not get saved as desktop.
		if(!storedPath.equals("") && !storedPath.equals(DesktopProperty.DESKTOP_NAME)
			&& !storedPath.equals(DesktopProperty.DEFAULT_IMAGE))
		{
			// The pending image is moved to the fixed name "Desktop", so storage keeps one saved
			// background. storedPath becomes that name only when renameTo succeeds.
			File phys = new File(StoragePaths.toPhysicalPath(storedPath));
			if( phys.renameTo( new File(StoragePaths.toPhysicalPath(DesktopProperty.DESKTOP_NAME)) ) )
			{
				phys.delete();

				storedPath = DesktopProperty.DESKTOP_NAME;
			}
		}

		// The field order must match readAttributes: filename first, then the stored path.
		output.writeUTF(filename);
		output.writeUTF(storedPath);
	}

	/** Reads the attributes */
	public void readAttributes(DataInput input)
		throws IOException, EOFException
	{
		boolean isChanging = false;
		// Only a property that has already changed is reloaded here. Its current file (unless it
		// is the default image) is deleted and its resource released. Otherwise the fields are
		// just read and init loads the image.
		if( hasChanged() )
		{
			isChanging = true;
			if(!storedPath.equals(DesktopProperty.DEFAULT_IMAGE))	// the default image is never deleted
			{

				// When reloading, delete old file.
				new File(StoragePaths.toPhysicalPath(storedPath)).delete();
			}

			((ImageResource)resource).release();
		}

		// Read in the same order writeAttributes writes.
		filename = input.readUTF();
		storedPath = input.readUTF();

		if( isChanging )
		{
			try
			{
				FileInputStream fis = new FileInputStream(StoragePaths.toPhysicalPath(storedPath));
				try { fis.close(); } catch(IOException ioe) {}
			}
			catch(FileNotFoundException fnfe)
			{
				// If we did not find a stored background then use the default image
				storedPath = DesktopProperty.DEFAULT_IMAGE;
				filename = DesktopProperty.DEFAULT_IMAGE;
			}
			loadResource(storedPath);
		}
	}

	/** Returns the current version of the attributes */
	public int getClassVersion() { return 2; }

	/** Returns a string representation */
	public String toString() { return filename; }

	/** Parses the string representation */
	public void fromString(String string)
		throws PropertyFormatException
	{
		// An empty path is passed, so storedPath stays empty unless the string equals
		// DEFAULT_IMAGE.
		try	{ setFilename(string, ""); }
		catch(NumberFormatException e)
			{ throw new PropertyFormatException(e.getMessage()); }
	}
}
