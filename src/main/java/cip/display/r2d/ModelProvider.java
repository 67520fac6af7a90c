package cip.display.r2d;

/**
 * Exposes a Selector.Proxy as the model of the implementing object.
 */
public interface ModelProvider 
{
	public Selector.Proxy getModel();
}
