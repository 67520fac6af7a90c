/*
 * Each test writes a seed defaults file and points the store at a fresh absent file, both through
 * JVM-wide system properties, then builds a PropertyManager from them. Persistence is checked by
 * building another PropertyManager, which reads the same store and defaults, so only what was
 * saved shows in it.
 */
package cip.props;

import app.sys.SysListener;
import app.sys.SystemManager;
import app.sys.TimerManager;

import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class PropertyManagerTest
{
  private PropertyManager manager;

  @Before
  public void loadSeededStore() throws Exception
  {
    File seed = File.createTempFile("seed", ".properties");
    FileWriter out = new FileWriter(seed);
    // Each line is tab-separated: a name, a number, a class name or -, and the default value;
    // device.w.list names StringListProperty and has an empty value.
    out.write("device.x.name\t4\t-\tlobby\n"
        + "device.x.count\t0\t-\t5\n"
        + "device.xy.other\t7\t-\ttrue\n"
        + "device.y\t4\t-\tother\n"
        + "device.w.list\t4\tcip.props.StringListProperty\t\n"
        + "device.settings.network.hostipaddress\t4\t-\t127.0.0.1\n"
        + "device.settings.network.eraseconfiguration\t7\t-\tfalse\n");
    out.close();
    File store = File.createTempFile("phone", ".properties");
    // Deleted so the store starts absent and only the seed supplies values.
    store.delete();
    System.setProperty("device.properties.defaults", seed.getPath());
    System.setProperty("device.properties.file", store.getPath());
    manager = new PropertyManager();
    SystemManager.setPropertyServices(manager);
  }

  @After
  public void stop()
  {
    SystemManager.shutdown();
  }

  @Test
  public void committedValuesSurviveANewManager() throws Exception
  {
    ((StringProperty)manager.getProperty("device.x.name")).setValue("desk");
    manager.getProperty("device.x.name").commit();
    ((BooleanProperty)manager.getProperty("device.xy.other")).setValue(false);

    // The reloaded manager sees the committed name but the seed's true for device.xy.other, whose
    // false was set and never committed.
    PropertyManager reloaded = new PropertyManager();
    assertEquals("desk", ((StringProperty)reloaded.getProperty("device.x.name")).getValue());
    assertTrue(((BooleanProperty)reloaded.getProperty("device.xy.other")).getValue());
  }

  @Test
  public void anErasedNetworkComesBackFromTheTableAtTheNextStartWithTheFlagCleared() throws Exception
  {
    StringProperty address = (StringProperty)manager.getProperty("device.settings.network.hostipaddress");
    address.setValue("127.0.0.5");
    address.commit();
    ((StringProperty)manager.getProperty("device.x.name")).setValue("desk");
    manager.getProperty("device.x.name").commit();
    BooleanProperty erase = (BooleanProperty)manager.getProperty("device.settings.network.eraseconfiguration");
    erase.setValue(true);
    erase.commit();

    PropertyManager restarted = new PropertyManager();
    assertEquals("127.0.0.1", ((StringProperty)restarted.getProperty("device.settings.network.hostipaddress")).getValue());
    assertFalse(((BooleanProperty)restarted.getProperty("device.settings.network.eraseconfiguration")).getValue());
    assertEquals("desk", ((StringProperty)restarted.getProperty("device.x.name")).getValue());
  }

  @Test
  public void aPropertyAddedUnderItsStoredEntryKeepsWhatItCommits() throws Exception
  {
    StringListProperty rings = new StringListProperty(new String[] { "default" });
    // Added under a name the seed already lists; the committed two-element list is what a new
    // manager's property of that name reads, not its own default.
    manager.addProperty(rings, "device.w.list");
    rings.setValue(new String[] { "chirp", "pulse" });
    rings.commit();

    StringListProperty reloaded = new StringListProperty(new String[] { "default" });
    new PropertyManager().addProperty(reloaded, "device.w.list");
    assertEquals(2, reloaded.getValue().length);
    assertEquals("pulse", reloaded.getValue(1));
  }

  @Test
  public void delayedCommitSavesWhenTheTimerFires() throws Exception
  {
    // The delayed commit needs the timer service, started only in this test.
    SystemManager.start(new TimerManager(), "TimerManager", "system");
    IntegerProperty count = (IntegerProperty)manager.getProperty("device.x.count");
    count.setValue(7);
    count.commit(300);
    // Right after commit(300) the store still holds the seed's 5.
    assertEquals(5, ((IntegerProperty)new PropertyManager().getProperty("device.x.count")).getValue());

    long end = System.currentTimeMillis() + 5000;
    // hasChanged turning false is taken as the save having happened; the loop gives up after 5 s.
    while (count.hasChanged() && System.currentTimeMillis() < end)
      Thread.sleep(20);
    assertEquals(7, ((IntegerProperty)new PropertyManager().getProperty("device.x.count")).getValue());
  }

  @Test
  public void provisionalValuesAreValidatedAndReverted()
  {
    StringProperty name = (StringProperty)manager.getProperty("device.x.name");
    name.setValidator(new ValidatorIF() {
      public boolean isValid(Property source, Object val)
      {
        return !"bad".equals(val);
      }
    });
    Provisional provisional = name.getProvisionalIF();

    // A value the validator rejects is refused and leaves no provisional value; revert drops an
    // accepted one, leaving the seed's lobby, and commit makes one the value.
    assertFalse(provisional.setProvisionalValue("bad"));
    assertFalse(provisional.hasProvisionalValue());
    assertTrue(provisional.setProvisionalValue("hall"));
    name.revert();
    assertFalse(provisional.hasProvisionalValue());
    assertEquals("lobby", name.getValue());

    assertTrue(provisional.setProvisionalValue("hall"));
    name.commit();
    assertEquals("hall", name.getValue());
  }

  @Test
  public void revertToDefaultRestoresTheValueAddedWith()
  {
    // The value given to the constructor, 3, is the default revertToDefault restores.
    IntegerProperty level = new IntegerProperty(3);
    manager.addProperty(level, "device.z.level");
    level.setValue(9);
    level.getDefaultableIF().revertToDefault();
    assertEquals(3, level.getValue());
  }

  @Test
  public void listenerByNameHearsAChangeOnce()
  {
    final Vector heard = new Vector();
    SysListener listener = new IPropertyListener() {
      public void propertyChanged(Property p) { heard.addElement(p); }
      public void propertyAdded(Property p) {}
      public void propertyRemoved(Property p) {}
    };
    // Registered under a name cased differently from the stored device.x.count, the listener still
    // hears its change, while the change to device.x.name does not reach it.
    manager.addListener(listener, "Device.X.Count");
    ((IntegerProperty)manager.getProperty("device.x.count")).setValue(6);
    ((StringProperty)manager.getProperty("device.x.name")).setValue("desk");
    assertEquals(1, heard.size());

    manager.removeListener(listener, "Device.X.Count");
    ((IntegerProperty)manager.getProperty("device.x.count")).setValue(8);
    assertEquals(1, heard.size());
  }

  @Test
  public void patternsMatchExactlyTheirNames()
  {
    Vector names = new Vector();
    // device.x.* matches the names under device.x. but not device.xy.other or device.y.
    for (Enumeration e = manager.getProperties("device.x.*"); e.hasMoreElements(); )
      names.addElement(((Property)e.nextElement()).getName());
    assertEquals(2, names.size());
    assertTrue(names.contains("device.x.name"));
    assertTrue(names.contains("device.x.count"));

    manager.removeProperties("device.x.*");
    assertFalse(manager.propertyExists("device.x.name"));
    assertTrue(manager.propertyExists("device.xy.other"));
    try
    {
      // A pattern that matches nothing left throws NoSuchPropertyException.
      manager.removeProperties("device.x.*");
      fail("nothing left to remove");
    }
    catch (NoSuchPropertyException expected)
    {
    }
  }
}
