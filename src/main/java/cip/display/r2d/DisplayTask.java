package cip.display.r2d;

import app.comp.ValueStore;
import app.sys.Module;
import app.sys.SysListener;
import app.sys.SystemManager;

/**
 * The display module. Preloading starts the renderer, so the display settings declared after it
 * reach the panel; loading builds the skin (its images, animations and fonts, then the root and
 * group windows) and paints the default desktop. Unloading frees the skin and stops the renderer.
 * The module also publishes the table of drawn values (ValueStore) that drawables share.
 */
public class DisplayTask extends Module
{
	private static final int BATCH = 1 << 29;

	private final ObjectTable values = new ObjectTable();

	protected boolean onPreload()
	{
		R2d.init();
		SystemManager.register(ValueStore.class, this);
		return true;
	}

	public SysListener getInterface(Class f)
	{
		return f.equals(ValueStore.class) ? values : super.getInterface(f);
	}

	/**
	 * A skin that cannot be built, such as one without device.localization.skin, stops the module.
	 */
	protected boolean onLoad()
	{
		ImageResource desktop = new ImageResource(SkinManager.IMG_DESKTOP);
		// One batch, so the screen is shown once it is whole.
		R2d.batchBegin(BATCH);
		try
		{
			SkinManager.init(desktop);
		}
		catch (RuntimeException e)
		{
			Trace.logger.error("DisplayTask: " + e.getMessage());
			return false;
		}
		finally
		{
			desktop.release();
			R2d.batchEnd(BATCH);
		}
		return true;
	}

	protected void onUnload()
	{
		SkinManager.release();
		values.disposeAll();
		SystemManager.unregister(ValueStore.class);
		R2d.destroy();
		super.onUnload();
	}
}
