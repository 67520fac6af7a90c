/*
 * Collects a fixed set of device settings from the property store into one string list and writes
 * them out as a DeviceInformation XML element. initSettings picks one of two parallel key and
 * label tables depending on ConfigLimits.isCompatible, and the constructor sizes the value list to
 * match. update fills each slot from the property whose key has the same index. toXml pairs each
 * label with the value at the same position, so the two tables must keep the same length and
 * order.
 */
package cip.props;

import cip.callagent.LineProperty;
import cip.callagent.MessageProperty;
import cip.config.ConfigLimits;
import cip.io.FileSystemWriter;
import app.sys.SystemManager;
import cip.xml.XmlArrayWriter;
import cip.xml.XmlElement;
import cip.xml.XmlVersionString;
import cip.xml.XmlWritable;

public class NativeDevInfoProperty
  extends StringListProperty
  implements XmlWritable
{
  public static int settingCount = 3;

  /**
   * These tables are static, so each construction replaces them for every instance; settingKeys[i]
   * supplies the value written under the XML name settingLabels[i].
   */
  private static String[] settingKeys;
  private static String[] settingLabels;

  private void initSettings() {
    // The compatible table has 12 entries, which adds the two add-on module load ids; the other
    // has 10. In both, a null key marks the hardwareRevision slot, which has no property to read.
    if( ConfigLimits.isCompatible() ) {
      settingKeys = new String[] {
        "device.settings.network.macAddress",
        "device.settings.network.hostname",
        LineProperty.createPropertyName( 1 ),
        "device.settings.appload",
        "device.settings.bootload",
        "device.settings.versionid",
        "device.settings.sidecar.addonmodule1.loadId",
        "device.settings.sidecar.addonmodule2.loadId",
        null,
        "device.settings.serialnumber",
        "device.settings.modelnumber",
        MessageProperty.createPropertyName( 0 )
      };
      settingLabels = new String[] {
        "MACAddress",
        "HostName",
        "phoneDN",
        "appLoadID",
        "bootLoadID",
        "versionID",
        "addonModule1",
        "addonModule2",
        "hardwareRevision",
        "serialNumber",
        "modelNumber",
        "MessageWaiting"
      };
    } else {
      settingKeys = new String[] {
        "device.settings.network.macAddress",
        "device.settings.network.hostname",
        LineProperty.createPropertyName( 1 ),
        "device.settings.appload",
        "device.settings.bootload",
        "device.settings.versionid",
        null,
        "device.settings.serialnumber",
        "device.settings.modelnumber",
        MessageProperty.createPropertyName( 0 )
      };
      settingLabels = new String[] {
        "MACAddress",
        "HostName",
        "phoneDN",
        "appLoadID",
        "bootLoadID",
        "versionID",
        "hardwareRevision",
        "serialNumber",
        "modelNumber",
        "MessageWaiting"
      };
    }
  }

  public NativeDevInfoProperty() {
    initSettings();
    // The value array must exist with one slot per key before update stores into it by index.
    setValue( new String[settingKeys.length] );
    update();
  }

  public void update() {
    PropertyManagerServices services=SystemManager.getPropertyServices();
    for ( int i=0; i<settingKeys.length; i++ ) {
      // A null key stores a single space instead of reading a property.
      if(settingKeys[i]!=null) {
        try {
          Property property = services.getProperty( settingKeys[i] );
          // Matches exact classes only: a LineProperty contributes its getDn result and a
          // MessageProperty its localized text, while any other property, including a subclass of
          // either, falls back to toString.
          if(property.getClass() == (lineClass == null ? lineClass = classForName("cip.callagent.LineProperty") : lineClass))
            setValue(i, ((LineProperty)property).getDn());
          else if (property.getClass() == (messageClass == null ? messageClass = classForName("cip.callagent.MessageProperty") : messageClass))
            setValue(i,((MessageProperty)property).toLocalizedString().toString());
          else
            setValue(i, property.toString());
        } catch ( PropertyException pe ) {
          // A failing setting becomes an empty string, and the loop goes on to fill the remaining
          // slots.
          setValue( i, "" );
          System.out.println( "Error updating DevInfoProperty" );
        }
      }
      else
        setValue( i, " " );
    }
  }

  public void checkPropertyStore() {
    setPropertyChanged();
  }

  /**
   * Writes the version string first and then the array element, whose names come from
   * settingLabels and whose values are read by index at write time. toXml does not call update
   * itself, so it writes whatever values the last update stored.
   */
  public void toXml( final FileSystemWriter writer ) {
    XmlElement element = new XmlArrayWriter() {
      private static final String ELEMENT_NAME = "DeviceInformation";

      /**
       * Return the names of the elements in this group or array.
       *
       * @return the names of the elements in this group or array.
       */
      protected String[] getElementNames() {
        return NativeDevInfoProperty.getSettingLabels();
      }

      /**
       * Write the value of the element at the given index.
       *
       * @param  writer the writer that will store the element value
       * @param  which the index of the element
       */
      protected void writeItem( FileSystemWriter writer, int which ) {
        writer.writeString( owner.getValue( which ) );
      }

      /**
       * Write any name that should be associated
       * with the array or group.
       *
       * @param  writer the writer that will store the name
       */
      protected void writeName( FileSystemWriter writer ) {
        writer.writeString( ELEMENT_NAME );
      }

      // Captures the enclosing property so that writeItem reads its values.
      private final NativeDevInfoProperty owner = NativeDevInfoProperty.this;
    };

    // output version string
    writer.writeString( new XmlVersionString().xmlToString() );

    // output the property values
    element.toXml( writer );
  }
  
  /**
   * Resolved in update on first use and then reused for each later class comparison.
   */
  static Class lineClass;

  static Class messageClass;
  
  /**
   * Rethrows a missing class as the unchecked NoClassDefFoundError, so the inline ternaries in
   * update need no try block.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  static String[] getSettingLabels() {
    return settingLabels;
  }
}
