package cip.props;

import cip.io.FileSystemWriter;
import cip.xml.XmlArrayWriter;
import cip.xml.XmlElement;
import cip.xml.XmlVersionString;
import cip.xml.XmlWritable;

/**
 * Ethernet counters read from native stat id ethernetStatId. Slots follow the order of statNames.
 */
public class NativeEthernetInfoProperty
  extends StringListProperty
  implements XmlWritable
{
  public static final int ethernetStatId = 0;
  public static final int portStatId = 4;
  public static final int baseStatId = 0;
  public static final int lastStatId = 5;

  private final String[] statNames = new String[] {
    "TxFrames",
    "TxBroadcasts",
    "TxMulticasts",
    "TxUnicasts",
    "RxFrames",
    "RxMulticasts",
    "RxBroadcasts",
    "RxUnicasts",
    "RxPacketNoDes"
  };

  public NativeEthernetInfoProperty() {
    // one slot per entry of statNames
    super(new String[9]);
  }

  /**
   * Clears the native counters. This method does not touch the values held in this list.
   */
  public void clear() {
    NativePropertyManager.clearNativeStatProperty(ethernetStatId);
  }

  /**
   * The native call must return a NativeEthernetInfoProperty for this id, or the cast throws
   * ClassCastException. Its values replace this list.
   */
  public void update() {
    setValue(((NativeEthernetInfoProperty)NativePropertyManager
      .getNativeStatProperty(ethernetStatId)).getValue());
  }

  public void checkPropertyStore() {
    setPropertyChanged();
  }

  /**
   * index must fall within the 9 slots.
   */
  public void initItem(int index, String item) {
    setValue(index, item);
  }

  public void toXml(final FileSystemWriter writer) {
    XmlElement element = new XmlArrayWriter() {
      private static final String ELEMENT_NAME = "EthernetInformation";

      /**
       * Return the names of the elements in this group or array.
       *
       * @return the names of the elements in this group or array.
       */
      protected String[] getElementNames() {
        return NativeEthernetInfoProperty.getStatNames(owner);
      }

      /**
       * Write the value of the element at the given index.
       *
       * @param  writer the writer that will store the element value
       * @param  which the index of the element
       */
      protected void writeItem(FileSystemWriter writer, int which) {
        writer.writeString(owner.getValue(which));
      }

      /**
       * Write any name that should be associated
       * with the array or group.
       *
       * @param  writer the writer that will store the name
       */
      protected void writeName(FileSystemWriter writer)
      {
        writer.writeString(ELEMENT_NAME);
      }

      private final NativeEthernetInfoProperty owner = NativeEthernetInfoProperty.this;
    };

    // output version string
    writer.writeString(new XmlVersionString().xmlToString());

    // output the property values
    element.toXml(writer);
  }

  /**
   * statNames is an instance field, so the anonymous writer passes its owner to reach it.
   */
  static String[] getStatNames(NativeEthernetInfoProperty property) {
    return property.statNames;
  }
}
