/*
 * Abstract base for a screen that draws through a DrawTarget and is driven by package-level
 * lifecycle calls. attach makes it active with fresh history and back-stack holders and binds the
 * model; open and show run the opening hooks; close and goBack run the closing ones; reset
 * deactivates it again. open and close do nothing while the screen is inactive. The presenter
 * starts as the shared null target and is replaced by a real one on the first setValues, and most
 * other final methods only delegate to it. onFeatureChanged reads the DrawParams model and pushes
 * its name, mode, list and value into abstract hooks.
 */
package app.comp;

import app.FeatureListener;
import app.Feature;
import app.KeyPressEvent;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import cip.collections.util.Condition;
import cip.collections.util.IntegerHolder;
import cip.collections.util.StringHolder;

public abstract class ScreenComponent implements DrawHandler, FeatureListener{
	/**
	 * Set by open and cleared by close, or by reset with a transition; close fires onClosed only
	 * while it is true, and a reopen calls onOpened only if keepAlive.
	 */
	protected boolean opened;
	/**
	 * True from open until detach, close or reset; setValues and setTitle pass it to the
	 * presenter.
	 */
	protected boolean transitioning;
	/**
	 * Shared null target until setValues creates a real one; isLoaded compares against it.
	 */
	protected DrawTarget presenter = DrawTargetImpl.NULL_TARGET;
	/**
	 * attach replaces both holders and reset sets them to null, so hasHistory and hasBackStack
	 * need attach to have run since the last reset.
	 */
	protected IntegerHolder backStack = new IntegerHolder();
	protected StringHolder history = new StringHolder();
	protected boolean loaded = false;
	protected Provider parent;
	protected DrawInformation childViews[] = new DrawInformation[0];
	private boolean active = false;
	private DrawParams model;
	protected Condition flags = new Condition(true);
	protected int layer;

	/**
	 * First entry of the parent provider; open and close skip their view work when it is null.
	 */
	protected final  DrawInformation getView(){
		return (DrawInformation)parent.fetchFirst();
	}

	public void setListener(ScreenListener listener){
		this.listener = listener;
	}

	protected ScreenListener listener;

	protected final String getName(){
		return model.getText();
	}
	protected final boolean hasHistory(){
		return history.isChanged();
	}

	protected boolean hasBackStack(){
		return backStack.getInt() != 0;
	}

	/**
	 * Only NULL_SCREEN uses this constructor, so its parent and model stay null.
	 */
	private ScreenComponent(){
	}

	public ScreenComponent(Provider parent, Feature model, int layer){
		this.parent = parent;
		this.model = (DrawParams)model;
		//TODO check if model really produces DrawParams (I guess this cast will handle it -- or crash and burn.)
		this.layer = layer;
	}
	public ScreenComponent(Provider parent, Feature model){
		this(parent, model, DEFAULT_LAYER);
	}

	public static final int DEFAULT_LAYER = 1;

	/**
	 * Shared no-op screen: its hooks do nothing, canDraw and isReady answer true, supportsTouch
	 * answers false and split returns null.
	 */
	public static final ScreenComponent NULL_SCREEN = new ScreenComponent(){

		protected void fullOpen() {}

		protected void fullClose() {}

		protected void onReset() {}

		protected void onVisibilityChanged(boolean visible) {
		}


		protected void onCreateView() {	
		}

		protected void onOpened() {}

		protected void onClosed() {}

		protected void onEnter() {}

		protected void onExit() {}

		protected void onResumeScreen() {
		}



		protected void onSuspend() {
		}


		protected void onRelease() {
		}

		protected boolean onBackPressed(Condition flags) {
			return false;
		}

		public void setListener(ScreenListener listener) {
		}

		public void onSelected(int index) {
		}

		public void onNameChanged(String s) {
		}

		public void addInputListener(KeyPressEvent listener) {

		}

		public void removeInputListener(KeyPressEvent listener) {
		}

		public void clearInputListener(KeyPressEvent listener) {
		}

		protected void onBackUnhandled() {
		}

		public void onFeatureChanged(Feature model) {
		}

		public void onShown() {
		}

		public void setFullData(Object value) {
		}

		public boolean supportsTouch() {
			return false;
		}

		public boolean canDraw(DrawInformation data) {
			return true;
			
		}

		public boolean isReady(DrawInformation data) {
			return true;
			
		}
		public void listDrawComplete(DrawInformation data) {
			
		}

		public DrawInformation[] split(DrawInformation view, int skip) {
			return null;
		}

		
	};

	/**
	 * Ends any transition, flushes the presenter, then runs onEnter and onExit in that order.
	 */
	final void detach() {
		transitioning = false;
		presenter.flush();
		onEnter();
		onExit();
	}
	final void open(boolean useTransition) {
		if(!active){
			return;
		}
		DrawInformation view = getView();
		if (view != null) {
			backStack.reset();
			loaded = true;
			history.reset();
			transitioning = true;

			// The first opening always calls onOpened; after that come onResumeScreen, onSuspend,
			// fullOpen and onShown in that order.
			if (!opened) {
				onOpened();
			} else {
				if (keepAlive()) {
					onOpened();
				}

			}
			opened = true;
			onResumeScreen();
			onSuspend();
			fullOpen();
			onShown();

		}
	}

	protected final void show(boolean useTransition){
		open(useTransition);
		onVisibilityChanged(useTransition);
	}
	
	final void activate(boolean useTransition){
		// A screen that cannot resume is not shown; onRelease runs and the renderer is told of the
		// change instead.
		if(canResume()){
			show(useTransition);
		}else{
			onRelease();
			renderer.onChanged();
		}
	}


	final boolean goBack(Condition flags){
		if(canResume()){
			onClosed();
			return onBackPressed(flags);
		}
		onBackUnhandled();
		return false;//false = no back from here
	}

	/**
	 * Returns false at once while inactive; otherwise transitioning is cleared even when there is
	 * no view.
	 */
	final boolean close(boolean useTransition, Condition flags) {
		if(!active){
			return false;
		}
		transitioning = false;
		DrawInformation view = getView();
		if (view != null) {
			// Only an open screen clears its presenter and gets onClosed, but fullClose runs
			// whenever a view exists; the back result is asked for only with a transition.
			if (opened) {
				presenter.clear();
				opened = false;
				onClosed();
			}
			fullClose();
		}
		if(useTransition)
			return onBackPressed(flags);
		return false;
	}

	public void addInputListener(KeyPressEvent listener){
		presenter.addHandler(listener);
	}
	public void removeInputListener(KeyPressEvent listener){
		presenter.removeHandler(listener);
	}
	public void clearInputListener(KeyPressEvent listener){
		presenter.replaceHandler(listener);
	}
	
	
	public final void setValues(Object[] values) {
		if(presenter == DrawTargetImpl.NULL_TARGET){
			presenter = new DrawTargetImpl(this, layer); 
		}
		// renderables are passed as they are, wrapped sources are unwrapped to their value
		Object newValues[] = new Object[values.length];
		// Entries that are neither Renderable nor HasSource stay null, and Renderable wins when
		// both apply: [r, s, "x"] becomes [r, s.getSource().getData(), null].
		for (int i = 0; i < values.length; i++) {
			if(values[i] instanceof Renderable){
				newValues[i] = values[i];
			}else if(values[i] instanceof HasSource){
				newValues[i] = ((HasSource)values[i]).getSource().getData();
			}
		}
		presenter.setValues(newValues, transitioning);
		loaded = true;
		onShown();
	}

	/**
	 * Each of these final methods forwards to a single presenter call and reaches the null target
	 * until setValues has run.
	 */
	final void pause(){
		presenter.onDetach();
	}

	final void resume(){
		presenter.onInit();
	}

	
	final void hide(){
		presenter.onEnter();
	}

	final void clearState(){
		presenter.onExit();
	}


	final void reloadView() {
		presenter.onUpdate();
	}

	final void dismiss(){
		presenter.getRevision();
	}

	final void finish(){
		presenter.onAttach();
	}

	final void refresh(){
		presenter.onFocus();
	}

	final int getBackStackSize(){
		return presenter.getSlotCount();
	}

	final Renderable getCurrentHistoryItem(){
		return presenter.getRoot();
	}

	final void setTitle(String title){
		presenter.setFlag(title, transitioning);
	}

	final int getHistorySize() {
		return  presenter.getLength();
	}
	

	final void release(){
		model.setValue(null);
		presenter.clear();
	}
	
	/**
	 * Starts as Drawable.NO_LISTENER; activate, createSink and releaseSink go through it, and
	 * copyStateTo passes it on.
	 */
	protected ScreenListener2 renderer = Drawable.NO_LISTENER;

	final void setRenderer(ScreenListener2 listener){
		this.renderer = listener;
	}
	
	protected boolean canGoBack(){
		return false;
	}

	protected boolean hasMenu(){
		return false;
	}

	/**
	 * True once setValues has replaced the null target, whatever the loaded flag says.
	 */
	protected boolean isLoaded(){
		return (presenter != DrawTargetImpl.NULL_TARGET);
	}

	protected boolean keepAlive(){
		return true;
	}

	public boolean containsName(String name) {
		return presenter.hasName(name);
	}
	protected void onEvent(Object arg) {
		presenter.onNotify();
	}


	/**
	 * flags is read only in the transition branch, so copyStateTo can pass null; without a
	 * transition the result is false and opened stays as it was.
	 */
	public boolean reset(boolean transition, Condition flags) {
		active = false;
		transitioning = false;
		history = null;
		backStack = null;
		if(model != null)
			model.clearParent();
		presenter.onEnable();
		onReset();
		if(opened){
			if(transition){
				opened = false;
				return onBackPressed(flags);
			}
		}
		return false;
	}
	protected abstract void onVisibilityChanged(boolean useTransition);
	protected abstract boolean onBackPressed(Condition flags);
	protected abstract void fullOpen();
	protected abstract void fullClose();
	protected abstract void onEnter();
	protected abstract void onExit();
	protected abstract void onResumeScreen();
	protected abstract void onSuspend();
	public abstract void onShown();
	protected abstract void setFullData(Object value);

	protected abstract void onCreateView();
	protected abstract void onReset();

	public abstract boolean canDraw(DrawInformation data);
	public abstract boolean isReady(DrawInformation data);
	public abstract void listDrawComplete(DrawInformation data);
	
	protected abstract void onOpened();
	protected abstract void onClosed();
	protected abstract void onRelease();
	protected abstract void onBackUnhandled();
	protected abstract void onNameChanged(String text);
	protected abstract void onSelected(int index);
	
	protected final boolean isActive(){
		return active;
	}
	public void attach() {
		// Does nothing while already active; active is set last, after onCreateView.
		if(!isActive()){
			backStack = new IntegerHolder();
			history = new StringHolder();
			if(model != null)
				model.setParent(this);
			presenter.onHide();
			onCreateView();
			active = true;
		}
	}
	protected boolean canResume(){
		return true;
	}

	public void copyStateTo(ScreenComponent component){
		component.opened = this.opened;
		component.transitioning = this.transitioning;
		// Kept aside because attach below gives an inactive target a new IntegerHolder; the saved
		// holder is put back afterwards, while history is not carried over.
		IntegerHolder copiedBackStack = this.backStack;
		component.backStack = this.backStack;
		component.loaded = this.loaded;
		component.childViews = this.childViews;
		component.renderer = this.renderer;
		component.model = this.model;
		// reset must run before attach, because its clearParent on the shared model would
		// otherwise undo the setParent that attach makes for the target.
		this.reset(false, null);
		component.attach();
		component.backStack = copiedBackStack;
		if(component.opened && component.transitioning){
			component.onOpened();
		}
		// The model is shared, so clearing its value here clears it for the target too.
		this.model.setValue(null);
	}
	
	public Renderable[] getHistoryArray(){
		return presenter.getChildren();
	}
	
	public void onStart() {
	}
	public void onStop() {
	}
	public void onTitleChanged(String label) {
	}
	public void onDestroy() {
	}
	public void onPause() {
	}
	public void onFeatureChanged(Feature model) {
		onNameChanged(this.model.getText());
		onSelected(this.model.getMode());
		// Without a style list, the list is taken and the presenter cleared; otherwise a changed
		// style calls onSelected again with the size of the taken list.
		if(this.model.getStyle().getList() == null){
			this.model.getStyle().takeList();
			presenter.clear();
		}else if(this.model.getStyle().isChanged()){
			onSelected(this.model.getStyle().takeList().size());
		}
		// setFullData runs only for a non-null value, and onShown always ends the update.
		if(this.model.getValue() != null){
			setFullData(this.model.getValue());
		}
		onShown();
	}


	public Proxy createSink(MessageFamily family, MessageSink2 listener) {
		return renderer.createSink(family, listener);
	}

	public void releaseSink(Proxy proxy) {
		renderer.releaseSink(proxy);
	}
	
	public abstract boolean supportsTouch();
	public abstract DrawInformation[] split(DrawInformation view, int id);
}
