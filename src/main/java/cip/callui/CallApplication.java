package cip.callui;

import app.AppWindowItem;
import app.comp.ComponentApplication;
import app.comp.ComponentBase;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.sys.HasInterfaces;
import app.sys.SystemManager;
import cip.callagent.FeatureSink;
import cip.input.userio.InputManager;
import cip.input.userio.LineKeyListener;

/**
 * The call screens as an application: the desktop with the keys the call agent defines, a
 * presenter for each line and a screen for each of its calls, and, while it is in front, the
 * phone's keypad, soft keys and line keys. Loaded, it asks to come to the front; the first time it
 * does, it builds its presenter from the call view, the desktop and the label view, and shows it.
 */
public final class CallApplication extends ComponentApplication
{
	private static final String NAME = "CallUI";

	private CallItemSource desktop = null;

	private boolean shown = false;

	/**
	 * The line keys' listener, a proxy on this application's router.
	 */
	private LineKeyListener lineKeys = null;

	protected boolean onApplicationLoad()
	{
		focus();
		return true;
	}

	protected void onApplicationUnload()
	{
		if (lineKeys != null)
		{
			releaseKeys();
		}
		if (controller != null)
		{
			controller.onDetach();
		}
		super.onApplicationUnload();
	}

	/**
	 * The call view takes the call agent's FeatureSink when the call agent offers one.
	 */
	protected void prepare()
	{
		if (controller == null)
		{
			desktop = new CallItemSource();
			HasInterfaces sinkProvider = SystemManager.getService(FeatureSink.class);
			FeatureSink sink = sinkProvider != null ? (FeatureSink) sinkProvider.getInterface(FeatureSink.class) : null;
			controller = new ComponentBase(ComponentFactory.createCallView(sink, new DrawParams(NAME, true, 0, null)),
				ComponentFactory.createCallPanel(new ComponentProxy(new DesktopPanel(R2dFactoryThree.INSTANCE, new DrawParams(
					"Desktop", true, 0, null))), desktop), ComponentFactory.createLabelView(NAME), this, R2dFactory.INSTANCE)
			{
			};
		}
	}

	/**
	 * In front: the presenter is shown, the first time with all it holds, and the keys are taken.
	 */
	protected void restoreState(AppWindowItem item)
	{
		if (!shown)
		{
			shown = true;
			controller.onShow();
		}
		controller.onResume();
		if (lineKeys == null)
		{
			CallUiController.start(desktop.getKeyMap(), controller.getEventSink());
			lineKeys = (LineKeyListener) getManager().subscribe(new LineKeyMessageSink(desktop), LineKeyListener.FAMILY);
			inputManager().addListener(lineKeys, LineKeyListener.class);
		}
	}

	/**
	 * Leaving the front: the keys are let go, the presenter hides and the switch may go on.
	 */
	protected void applyStateFlag(AppWindowItem item, boolean enable)
	{
		if (lineKeys != null)
		{
			releaseKeys();
		}
		if (controller != null)
		{
			controller.onPause();
		}
		releaseHandle();
	}

	private void releaseKeys()
	{
		CallUiController.stop();
		inputManager().clearLineKeyListener(lineKeys);
		getManager().unsubscribe((app.sys.Proxy) lineKeys);
		lineKeys = null;
	}

	private static InputManager inputManager()
	{
		return (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
	}

	/**
	 * The soft keys are drawn in the style of the call screens.
	 */
	protected Object createMessageHandler()
	{
		return R2dFactoryTwo.INSTANCE.fetchThird();
	}

	public int getBundleId()
	{
		return R2dFactory.INSTANCE.getIndex();
	}
}
