package cip.display.r2d;

/**
 * Exposes a SelectorListener.SelectorProxy as the model of the implementing object.
 */
public interface ModelProvider 
{
	public SelectorListener.SelectorProxy getModel();
}
