/*
 * A ComponentFactory that builds a Presenter for call statistics. It joins a CallStatsModel, a
 * CallStatsView wrapping a CallStatsFullDisplay in a ComponentProxy, and a MediaManagerController,
 * all keyed by the name "CallStats".
 */
package cip.mmgr;

import cip.callui.ChildManager;
import app.comp.ComponentFactory;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.IndexedSource;
import app.comp.Presenter;

public
final class CallStatsItem extends ComponentFactory
{
  protected String getName() {
    return "CallStats";
  }


  public Presenter create(
    Object context,
    String tagged,
    ChildManager parent,
    DrawParams parms )
  {
    // The full display reads from the same IndexedSource as the parent ChildManager.
    IndexedSource itemSource = parent.getSource();
    CallStatsView view = new CallStatsView(
      new ComponentProxy(
        new CallStatsFullDisplay(
          itemSource,
          parms
        ) ) );

    CallStatsModel model = new CallStatsModel( getName(), parms, tagged );
    MediaManagerController controller = new MediaManagerController( getName() );
    // An empty anonymous subclass of Presenter is created; it adds no behaviour of its own.
    Presenter presenter = new Presenter(
      model,
      view,
      controller,
      parent
    ) {
    };
    return presenter;
  }
}
