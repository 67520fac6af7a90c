package cip.setg;

import app.comp.ComponentBase2;
import app.comp.ComponentView;
import cip.callui.ChildManager;
import cip.pages.KeyRelay;
import cip.pages.ScreenManager;

/**
 * The child manager the Settings application hands to its menus: the screen manager of every
 * application, through which the Settings application also hears of the screens its items and
 * pages present.
 */
final class SettingsManager extends ScreenManager
{
	private final Settings owner;

	SettingsManager(Settings owner, ChildManager target, KeyRelay keys)
	{
		super(owner, target, keys);
		this.owner = owner;
	}

	/**
	 * An item presents its screen.
	 */
	void present(EditPanel view)
	{
		owner.present(view);
	}

	/**
	 * A page presents its own screen.
	 */
	void present(ComponentBase2 page, ComponentView view)
	{
		owner.present(page, view);
	}

	/**
	 * An item takes its screen down.
	 */
	void dismiss(EditPanel view)
	{
		owner.dismiss(view);
	}

	/**
	 * A navigation key moves through the rows of the screen shown.
	 */
	void navigate(int code)
	{
		owner.navigate(code);
	}
}
