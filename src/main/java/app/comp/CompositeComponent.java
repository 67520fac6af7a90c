/*
 * Module controller that routes incoming events by type along three paths built in the
 * constructor. Some types go through the shared ChildListener, some go to the parent through the
 * shared ForwardListener, and the rest reach handleMessage through an anonymous dispatcher.
 * handleMessage adds, attaches and removes children, and flips a type bit before passing some
 * events to the ChildManager given to setHandler. attachChildren, detachChildren, pauseChildren
 * and release share the subscribed flag, so teardown does nothing until attachChildren has run.
 */
package app.comp;

import cip.callui.ChildManager;
import com.bravavex.hmvc.EventDispatcher;
import com.bravavex.hmvc.Event;
import com.bravavex.hmvc.ModuleController;
import com.bravavex.hmvc.PageEvent;
import com.bravavex.hmvc.ViewEvent;

public abstract class CompositeComponent extends ModuleController {
	private final EventDispatcher dispatchListener;

	private final EventDispatcher childListener;
	private final EventDispatcher forwardListener;

	/**
	 * Starts null; dispatchToHandler and sendTo call it directly, so setHandler must come before
	 * any event that reaches them.
	 */
	private ChildManager handler = null;

	protected String name;

	/**
	 * Set by attachChildren and cleared by detachChildren, pauseChildren and release; each checks
	 * it first, so repeated calls do nothing.
	 */
	private boolean subscribed = false;

	public CompositeComponent(String name) {
		this.name = name;
		childListener = new ChildListener();

		subscribe(1048585);
		subscribe(1048583);
		subscribe(2097176);
		subscribe(2097177);
		subscribe(2097181);

		subscribe(2097184);
		subscribe(2097182);
		subscribe(2097183);
		subscribe(2097185);
		subscribe(2097186);
		subscribe(2097189);
		subscribe(2097193);
		subscribe(2097195);
		subscribe(2097196);
		subscribe(2097194);
		subscribe(2097202);
		subscribe(2097197);
		subscribe(2097198);
		subscribe(2097200);
		subscribe(2097199);
		subscribe(2097201);
		subscribe(2097203);
		subscribe(2097204);
		subscribe(2097206);
		subscribe(2097208);
		subscribe(2101308);
		subscribe(2101310);
		subscribe(2101311);
		subscribe(2101313);
		subscribe(2101314);
		subscribe(2097166);
		subscribe(2097167);
		
		forwardListener = new ForwardListener();

		subscribeForward(2097158);
		subscribeForward(2097162);
		subscribeForward(2097163);
		subscribeForward(2097180);
		subscribeForward(2097190);
		subscribeForward(2097191);
		subscribeForward(2097192);
		subscribeForward(2097205);
		subscribeForward(2101303);
		subscribeForward(2101305);
		subscribeForward(2101309);
		subscribeForward(2101312);
		subscribeForward(2097154);
		subscribeForward(2097178);
		subscribeForward(2097155);
		subscribeForward(2097188);
		

		// Receives the types routed below and reaches the private handleMessage through the static
		// dispatch helper, with owner fixed to this component.
		dispatchListener = new EventDispatcher() {
			private final CompositeComponent owner = CompositeComponent.this;

			public void handleEvent(Event m) {
				CompositeComponent.dispatch(owner, m);
			}
		};
		addRoute(2101307, dispatchListener);
		addRoute(2097211, dispatchListener);
		addRoute(2097164, dispatchListener);
		addRoute(2097179, dispatchListener);
		addRoute(2097165, dispatchListener);
		addRoute(2097173, dispatchListener);
		addRoute(2101269, dispatchListener);
		addRoute(2105402, dispatchListener);
		addRoute(2097210, dispatchListener);
	}


	protected final void subscribe(int messageType) {
		addRoute(messageType, childListener);
	}


	protected final void subscribeForward(int messageType) {
		addRoute(messageType, forwardListener);
	}

	/**
	 * An event of this type from the page goes to the view, and one from the view to the page.
	 */
	protected final void addHandledEvent(int messageType) {
		subscribe(messageType);
	}

	/**
	 * An event of this type is passed up to the parent controller.
	 */
	protected final void addFiredEvent(int messageType) {
		// Unlike subscribeForward, each call makes a new dispatcher, and it forwards through this
		// component's forward and so through forwardToParent.
		addRoute(messageType, new EventDispatcher() {
			private final CompositeComponent owner = CompositeComponent.this;

			public void handleEvent(Event m) {
				owner.forward(m);
			}
		});
	}


	private final void dispatchToHandler(Event m) {
		handler.routeEvent(m, this);
	}
	public final void setHandler(ChildManager childManager) {
		handler = childManager;
	}

	protected final void forward(Event m) {
		forwardToParent(m);
	}

	protected final void sendTo(Event m, String name) {
		handler.routeEvent(m, name, this);
	}

	public final void receiveFrom(Event m, String name) {
		sendToChild(name, m);
	}

	/**
	 * Dispatches type 2097171 once, first as a view event carrying the name, then as a page event.
	 */
	final void attachChildren() {
		if (!subscribed){
			dispatch(new ViewEvent(2097171, this, name));
			dispatch(new PageEvent(2097171, this));
			subscribed = true;
		}
	}


	private final void detachChildren() {
		if (subscribed) {
			Object[] c = getChildren();
			for (int i = 0; i < c.length; i++) {
				CompositeComponent m = (CompositeComponent) c[i];
				removeChild(m.getName());
			}

			dispatch(new PageEvent(2097172, this));
			dispatch(new ViewEvent(2097172, this));
			subscribed = false;
		}
	}

	/**
	 * Acts only after attachChildren: it detaches the children, sends the parent a 2097188 page
	 * event with this name, then drops all routes, so later events of any routed type go
	 * unhandled.
	 */
	public final void release() {
		if (subscribed) {
			detachChildren();
			forwardToParent(new PageEvent(2097188, this, getName()));
			clearRoutes();
			subscribed = false;
		}
	}


	/**
	 * Depth first: each child pauses its own children before it is removed; this component then
	 * dispatches 2097172 and clears its routes, like release but without telling the parent.
	 */
	final void pauseChildren() {
		if (subscribed) {
			Object[] c = getChildren();
			for (int i = 0; i < c.length; i++) {
				CompositeComponent m = (CompositeComponent) c[i];
				m.pauseChildren();
				removeChild(m.getName());
			}
			dispatch(new PageEvent(2097172, this));
			dispatch(new ViewEvent(2097172, this));
			clearRoutes();
			subscribed = false;
		}

	}

	/**
	 * Linear scan by name; returns null when no child matches.
	 */
	protected final Object findChild(String name) {
		Object[] c = getChildren();
		for (int i = 0; i < c.length; i++) {
			CompositeComponent m = (CompositeComponent) c[i];
			if (m.getName().equals(name))
				return m;
		}
		return null;
	}


	private final void handleMessage(Event m) {
		switch (m.getType()) {
		case 2097165:
		case 2097173: {
			// The data must be the child's name; nothing happens when no child has that name.
			String childName = (String) m.getData();
			if (hasChild(childName)) {
				CompositeComponent child = (CompositeComponent) findChild(childName);
				child.detachChildren();
				child.clearRoutes();
				removeChild(childName);
				// only the 2097173 variant announces the removal
				if (m.getType() != 2097165) {
					dispatch(new PageEvent(2097188, this, childName));
				}
			}
			break;
		}
		
		case 2097210:
			dispatch(((Binding)m.getData()).target);
			break;
		case 2097211:
			dispatch(((ComponentRef)m.getData()).frame);

			break;
		
		case 2101307: {
			ComponentRef p = (ComponentRef) m.getData();

			// Flipping bit 0x1000 turns 2101307 into 2097211 before the ChildManager routes it on.
			m.setType(m.getType() ^ 0x1000);

			dispatchToHandler(m);

			break;
		}
		case 2101269:
			// Same flip: 2101269 becomes 2097173.
			m.setType(m.getType() ^ 0x1000);
			dispatchToHandler(m);
			break;
		case 2105402: {
			Binding b = (Binding) m.getData();

			// Flipping 0x2000 turns 2105402 into 2097210, which is then sent to the component
			// named by the binding's key.
			m.setType(m.getType() ^ 0x2000);

			sendTo(m, b.key);

			break;
		}
		case 2097164: 
			if (m.getType() == 2097164) {
				Presenter ma = (Presenter) m.getData();
				addChild(ma.getName(), ma);
				ma.attach();
			}
			break;
			
		case 2097179: {
			// Presenters are added under their own names and attached in array order; only the
			// first one's page handler is refreshed afterwards, and an empty array adds and
			// refreshes nothing.
			Presenter[] comps = (Presenter[]) m.getData();
			for(int i = 0; i < comps.length; i++){
				addChild(comps[i].getName(), comps[i]);
				comps[i].attach();
			}
			if(comps.length > 0){
				((ComponentBase2)comps[0].getPageHandler()).refresh();
			}
			break;
		}

		default:
			break;
		}

	}

	public final String getName() {
		return name;
	}

	/**
	 * Package-level entry to the private handleMessage, used by the anonymous route dispatcher.
	 */
	static void dispatch(CompositeComponent c, Event m) {
		c.handleMessage(m);
	}

}
