package com.bravavex.hmvc;

public class ViewTriad implements ControllerHolder {
  protected PageHandler pageHandler;
  protected ViewHandler viewHandler;
  protected Controller controller;

  /**
   * Links each given handler with the controller in both directions.
   */
  public ViewTriad(PageHandler pageHandler, ViewHandler viewHandler, Controller controller) {
    this.pageHandler = pageHandler;
    this.viewHandler = viewHandler;
    this.controller = controller;
    // Null handlers or a null controller are allowed here; each link is made in both directions.
    if(this.pageHandler != null) this.pageHandler.addChild(controller);
    if(this.viewHandler != null) this.viewHandler.addChild(controller);
    if(this.controller != null) {
      this.controller.addChild(this.pageHandler);
      this.controller.addChild(this.viewHandler);
    }
  }
  public Controller getController() { return controller; }

  public PageHandler getPageHandler() {
    return pageHandler;
  }

  public ViewHandler getViewHandler() {
    return viewHandler;
  }

  /**
   * Unlinks the current page handler from the controller and links the new one.
   */
  public void setPageHandler(PageHandler ph) {
    // Needs a non-null controller and argument; unlinking first stops the old handler from still
    // getting events.
    if( pageHandler != null ) {
      controller.removeChild(pageHandler);
      pageHandler.removeChild(controller);
    }
    pageHandler = ph;
    pageHandler.addChild(controller);
    controller.addChild(pageHandler);
  }

  /**
   * Unlinks the current view handler from the controller and links the new one.
   */
  public void setViewHandler(ViewHandler vh) {
    // Same rules as setPageHandler: controller and argument must not be null.
    if(viewHandler != null) {
      controller.removeChild(viewHandler);
      viewHandler.removeChild(controller);
    }
    viewHandler = vh;
    viewHandler.addChild(controller);
    controller.addChild(viewHandler);
  }
}
