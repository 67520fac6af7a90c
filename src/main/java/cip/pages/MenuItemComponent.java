package cip.pages;

import app.Feature;
import app.comp.BaseComponent;
import app.comp.ComponentBase2;
import app.comp.ScreenListener2;
import cip.collections.util.Cursor;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.Sequence;
import com.bravavex.hmvc.Event;

/**
 * Menu component whose child items are built from the menu data.
 */
public class MenuItemComponent extends ComponentBase2
{
   protected String name;
   protected ScreenListener2 pageModel;
   /** The menu data */
   protected MenuData menuData;
   private DelegatingWidget currentItem;
   private int featureIndex;
   private int closeFeatureIndex;
   private boolean checkMirror;

   /**
    * Constructor
    */
   public MenuItemComponent(String componentId, MenuData menuData, String pageId, ScreenListener2 pageModel, Feature item)
   {
      // Both feature indexes default to 0, and the mirror check is on.
      this(componentId, menuData, pageId, pageModel, item, 0, 0);
   }

   /**
    * Constructor
    */
    public MenuItemComponent(String componentId, MenuData menuData, String pageId, ScreenListener2 pageModel, Feature item,
         int specifyIndex, int closeIndex)
    {
      // The mirror check defaults to true, so activate keeps the OPEN feature in step with the
      // activated child.
      this(componentId, menuData, pageId, pageModel, item, specifyIndex, closeIndex, true);
    }


   /**
    * Constructor
    */
   public MenuItemComponent(String componentId, MenuData menuData, String pageId, ScreenListener2 pageModel, Feature item,
         int specifyIndex, int closeIndex, boolean checkOnMirror)
    {
      super(componentId, item);

      // Initialize component state
      this.setText(item.getLabel());
      this.menuData = menuData;
      this.name = pageId;
      this.pageModel = pageModel;
      this.featureIndex = specifyIndex;
      this.closeFeatureIndex = closeIndex;
      checkMirror = checkOnMirror;
   }


   /**
    * responds to childRemoved event
    * @param e
    */
   public void childRemoved(Event e)
   {
      // The event data must be the child's name as a String. When no child matches, nothing is
      // cleared, but save still runs.
      String childName = (String) e.getData();
      BaseComponent child = findItem2(childName);
      if (child != null)
         child.clearComponent();
      save();
   }


   /**
    * invoked when a feature is invoked from the app
    * @param feature
    * @param position
    */
    protected void featureInvoked(Feature feature, int position)
    {
      // Only OPEN and CLOSE are handled here. Every other command goes to invokeFeature with its
      // position.
      if (feature.getData().equals(MenuAction.OPEN))
      {
         Object item = findItem(statusText);
         // A null selection, or one that is not a DelegatingWidget, is ignored.
         if (item != null && item instanceof DelegatingWidget)
   		   {
            rebuild(indexOfItem(statusText));
   		   }
      }
      else if (feature.getData().equals(MenuAction.CLOSE))
         requestClose();
      else
         invokeFeature(feature, position);
   }


   /**
    * responds to childUpdate event
    * @param e
    */
    public void childUpdate(Event e)
    {
   }


    /**
     * initialize the component
     */
    protected void initState()
    {
      // Features are set before the resource is looked up by the page name.
      setFeatures(buildFeatureItems());
      setResource(findResource(name));
    }


    /**
     * Finds the child item with the given name.
     * @param name the child name
     * @return the child item, or null if none matches
     */
    protected final DelegatingWidget findItem2(String name)
    {
      // Only the list itemList holds is searched, and the first child whose name matches
      // wins.
      Sequence stack = itemList.getList();
      for (Cursor i = stack.iterator();  i.hasNext();) {
	    	 // Every entry must be a DelegatingWidget, or this cast throws ClassCastException.
	    	 DelegatingWidget child = (DelegatingWidget) i.next();
	      if (child.getName().equals(name))
            return child;
      }

      return null;
    }

   /**
    * release component resources
    */
   protected void releaseResources()
    {
      this.clearItems();
    }


    protected void clearItems()
    {
	    // Each DelegatingWidget is released before the list is emptied. Other entries are skipped.
	    Sequence stack = itemList.getList();
	    for (Cursor i = stack.iterator();  i.hasNext();) {
	       Object selectedChild = i.next();

	       if (selectedChild instanceof DelegatingWidget)
	          ((DelegatingWidget) selectedChild).disposeComponent();
	    }
      itemList.getList().clear();
    }

    protected void clearSuspended()
    {
       // Items are released before the superclass handles the suspend.
       clearItems();
       super.clearSuspended();
    }


   /**
    * detach component view
    */
   protected void detachView()
    {
      // Children and features are rebuilt before the superclass detaches the view.
      this.buildChildren();
      setFeatures(buildFeatureItems());
      super.detachView();
    }


    /**
     * Builds the child items from the menu data.
     */
    protected void buildChildren()
    {
      Cursor i = menuData.entries.iterator();

      Sequence stack = new DoublyLinkedList();
      int position = 0;
      while (i.hasNext())
      {
	      // Menu data entries must be DelegatingWidget instances. Each is bound to this
	      // component's context, owner and page listener.
	      DelegatingWidget item = (DelegatingWidget) i.next();
	      item.setChildManager(getManager());
	      item.setParentComponent(this);
	      item.setScreenListener(pageModel);

	      stack.addLast(item);
	      position++;
      }

      // Every call replaces the items with a fresh sequence, but it holds the same widget objects
      // as the menu data.
      setModel(stack);
   }


   protected void rebuild(int index)
   {
      Sequence stack = itemList.getList();
      // An index outside the list is ignored.
      if (index >= 0 && index < stack.size())
      {
         currentItem = (DelegatingWidget) stack.get(index);
         ag p = (ag) currentItem.getModel();
         // A presenter is created and shown only when the item's factory does not accept the
         // item's data.
         if (!p.accepts(currentItem.value))
            postEvent(currentItem.createPresenter(getManager()).getSource().getAction());
      }
   }


   /**
   * handle pause processing for this component, if any.
   */
   protected void pauseMe()
   {
   }


   /**
   * handle resume processing for this component, if any.
   */
   protected void resumeMe()
   {
   }


   protected void activate(String key)
   {
      super.activate(key);
      if (checkMirror)
      {
         // Find the activated form
         DelegatingWidget child = findItem2(key);
         if (child != null)
         {
            // features[0] is the OPEN item from buildFeatureItems and mirrors whether the child's
            // feature is enabled. With no matching child it keeps its previous state.
            if (child.getSettings().isEnabled())
  		      {
               features[0].setEnabled(true);
	         }
            else
               features[0].setEnabled(false);
         }
      }
      // Features are reapplied even when the mirror check is off.
      setFeatures(features);
   }


  /**
   * Instantiate and return set of triggerItem feature items
   * @return the input item features
   */
   protected Feature[] buildFeatureItems()
   {
      // Slot 1 stays empty. CLOSE is always active, and OPEN's state is left to activate.
      Feature[] items = new Feature[3];

      items[0] = MenuAction.createItem(MenuAction.OPEN, featureIndex);
      items[1] = null;
      items[2] = MenuAction.createItem(MenuAction.CLOSE, closeFeatureIndex);
      items[2].setEnabled(true);

      return items;
   }
}
