package app.comp;

import app.Feature;

/**
 * Base class for the startup Component of a presentation component.
 */
public abstract class ComponentItem extends ComponentBase2
{
//------------------------------------------------------------------------------
  /**
   * @param name The name.
   * @param feature The associated Feature.
   */
  public ComponentItem(String name, Feature feature)
  {
    // Both arguments pass unchanged to ComponentBase2.
    super(name, feature);
  }

//------------------------------------------------------------------------------
  /**
   * @param pageTitle The name.
   */
  public ComponentItem(String pageTitle)
  {
    // This overload supplies no Feature to ComponentBase2.
    super(pageTitle);
  }
}
