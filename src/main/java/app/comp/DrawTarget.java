/*
 * Declares what a drawing target exposes: pushing values and flags, binding draw information,
 * reading its root, children and sizes, lifecycle callbacks, key handler registration, and flush
 * and clear.
 */
package app.comp;

import app.KeyPressEvent;

public interface DrawTarget
{
	void setValues(Object[] input, boolean force);

	void setFlag(String key, boolean value);
	


	void bindDraw(DrawInformation info);

	/**
	 * Array form of bindDraw, for several draw informations at once.
	 */
	void bindDraws(DrawInformation[] input);
	
	Renderable getRoot();


	Renderable[] getChildren();
	
	void addValue(Object key);
	
	void setValue(Object key);

	void removeValue(Object key);
	

	boolean hasName(String key);

	
	int getSlotCount();

	int getLength();

	int getWidth();

	int getRevision();
	
	void onRefresh();

	Object valueAt(int index);

	boolean isEmpty();


	void onInit();
	
	void onEnter();
	
	void onExit();


	void onFocus();

	void onDetach();
	
	void onAttach();

	void onUpdate();
	

	void onNotify();
	
	void onEnable();
	
	void onHide();

	

	
	void addHandler(KeyPressEvent handler);
	
	void removeHandler(KeyPressEvent handler);
	
	void replaceHandler(KeyPressEvent handler);

	
	void flush();
	
	void clear();


	void onLayout();



}
