/*
 * A ComponentView that starts disabled and does nothing on initialize or clear; on resume it
 * commits its model before the base resume runs.
 */
package cip.mmgr;

import app.comp.ComponentListener;
import app.comp.ComponentView;

public
class CallStatsView extends ComponentView {

  public CallStatsView( ComponentListener childMgr ) {
    super( childMgr );
    setEnabled( false );
  }

  protected final void onInitialize() {
  }

  protected void clear() {
  }

  protected void onResume() {
    model.commit();
    super.onResume();
  }

}
