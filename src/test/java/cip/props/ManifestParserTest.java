/*
 * Each test gives a new PropertyManager an empty store and no defaults file, installs it as the
 * system's property services with the XML parser running, and checks what parsing a manifest
 * resource declares.
 */
package cip.props;

import app.sys.SystemManager;
import cip.xml.XmlFramerParserService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class ManifestParserTest
{
  private PropertyManager manager;

  @Before
  public void startParser() throws Exception
  {
    File store = File.createTempFile("phone", ".properties");
    // Only the unique temporary path is kept; deleting the file makes the store start absent.
    store.delete();
    System.setProperty("device.properties.file", store.getPath());
    // System properties are shared by the whole JVM, so a defaults file set by another test class
    // is cleared here.
    System.clearProperty("device.properties.defaults");
    manager = new PropertyManager();
    SystemManager.setPropertyServices(manager);
    assertTrue(SystemManager.start(new XmlFramerParserService(), "xmlparser", "system"));
  }

  @After
  public void stop()
  {
    SystemManager.shutdown();
  }

  @Test
  public void manifestDeclaresTypedPropertiesWithDefaultsAndRejectsBadEntries()
  {
    // Declared before parsing; after the manifest is parsed it no longer exists, as the check
    // below shows.
    manager.addProperty(new StringProperty("gone"), "device.test.old");

    new ManifestParser("test-manifest.xml", false);

    IntegerProperty volume = (IntegerProperty)manager.getProperty("device.test.volume");
    assertEquals(4, volume.getValue());
    assertEquals("front desk", ((StringProperty)manager.getProperty("device.test.label")).getValue());
    assertFalse(manager.propertyExists("device.test.old"));
    assertFalse(manager.propertyExists("device.test.unknown"));
    assertFalse(manager.propertyExists("device.test.number"));

    volume.setValue(9);
    volume.getDefaultableIF().revertToDefault();
    assertEquals(4, volume.getValue());
  }

  @Test
  public void malformedManifestDeclaresNothing()
  {
    new ManifestParser("broken-manifest.xml", false);
    assertFalse(manager.propertyExists("device.test.volume"));
  }
}
