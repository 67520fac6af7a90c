/*
 * Declares the lifecycle, display and item-access callbacks a component model supports, on top of
 * the ComponentHandler contract.
 */
package app.comp;

public interface ComponentListener 
	extends ComponentHandler
{
	void reset();
	void open();
	void close();
	void update();
	void onClose();
	void onMount();
	void onUnmount();
	void refresh();
	int size() ;
	void show();
	void clearAll();
	void setTitle(String title);
	boolean hasKey(String key);
	void addItem(Object item) ;
	Renderable[] getItems();
	int getCount();
	Renderable getSelected();

}
