package app.comp;

import app.KeyPressEvent;
import cip.collections.util.Condition;

/**
 * Null object: methods do nothing and return 0, false, "" or null. getItems, getSelected, getData
 * and getAction return null, so callers still need null checks.
 */
class NullComponentListener implements ComponentListener
{

	/**
	 * INSTANCE is the only instance.
	 */
	private NullComponentListener() {/* non-instantiable singleton */}

	static NullComponentListener INSTANCE = new NullComponentListener();

	public int getCount() {
		return 0;
	}

	public void reset() {
		/* empty default */
	}

	public void open() {
		/* empty default */
	}

	public void onMount() { }
	public void onUnmount() { }
	public void refresh() { }
	public void show() { }
	public void close() { }
	public void setTitle(String title) { }
	public boolean hasKey(String key) { return false; }
	public void addItem(Object item) {	}
	public void clearAll() { }
	public void onClose() { }
	

	public void onPause() { }

	public void onResume() { }

	public String getLabel() {
		return "";
	}

	public void setName(String label) {
		/*no op default */
	}

	public void setLayout(ScreenListener2 comp) {
		//no op default
	}

	public void update() {
		//no op default		
	}

	public void save() {
		//no op default
	}

	public void clear() {
		//no op default
	}


	public void setData(DrawableItem data) {
		//no op default		
	}


	public DrawableItem getData() {
		return null;
	}

	public void setAction(ScreenComponent comp) {
		//no op default				
	}

	public ScreenComponent getAction() {		
		return null;
	}

	public void setVisible(boolean visible) {
		//no op default
	}

	public void setEnabled(boolean enable) {
		//no op default
	}

	/**
	 * Conditional setters never apply anything and always report false.
	 */
	public boolean setEnabled(boolean enable, Condition condition) {
		//no op default
		return false;
	}

	public boolean setVisible(boolean visible, Condition condition) {
		//no op default
		return false;
	}

	public boolean setActive(boolean active, Condition condition) {
		//no op default
		return false;
	}

	public void setModified(boolean dirty) {
		//no op default
	}

	public boolean detach(Condition done) {
		//no op default
		return false;
	}

	public boolean attach(Condition done) {
		//no op default
		return false;	
	}

	public void handleMessage(KeyPressEvent event) {
		//no op default
	}

	public void handleRequest(KeyPressEvent event) {
		//no op default		
	}

	public void handleNotice(KeyPressEvent event) {
		//no op default			
	}


	public void onShow() {
		//no op default
	}


	public void onHide() {
		//no op default
	}


	public void commit() {
		//no op default
	}

	/**
	 * Returns null, not an empty array.
	 */
	public Renderable[] getItems() {
		return null;
	}


	public int size() {
		return 0;
	}


	public Renderable getSelected() {
		return null;
	}

}
