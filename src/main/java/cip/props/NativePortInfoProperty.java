package cip.props;

import cip.io.FileSystemWriter;
import cip.xml.XmlArrayWriter;
import cip.xml.XmlElement;
import cip.xml.XmlVersionString;
import cip.xml.XmlWritable;

/**
 * Per-port counters and neighbor details, one slot for each of the 27 statNames entries. portIndex
 * is the native stat id used by clear and update.
 */
public final class NativePortInfoProperty extends StringListProperty
  implements XmlWritable
{
  public static final int defaultPort = 4;
  public static final int extraPort = 5;

  private final int portIndex;
  
  private static final String[] statNames = new String[] {
    "RxtotalPkt",
    "RxcrcErr",
    "RxalignErr",
    "Rxmulticast",
    "Rxbroadcast",
    "Rxunicast",
    "RxshortErr",
    "RxshortGood",
    "RxlongGood",
    "RxlongErr",
    "Rxsize64",
    "Rxsize65to127",
    "Rxsize128to255",
    "Rxsize256to511",
    "Rxsize512to1023",
    "Rxsize1024to1518",
    "RxtokenDrop",
    "TxexcessDefer",
    "TxlateCollision",
    "TxtotalGoodPkt",
    "Txcollisions",
    "TxexcessLength",
    "Txbroadcast",
    "Txmulticast",
    "NeighborDeviceId",
    "NeighborIP",
    "NeighborPort"
  };

  public NativePortInfoProperty() {
    // defaultPort is 4, the same id as NativeEthernetInfoProperty.portStatId.
    this(defaultPort);
  }

  public NativePortInfoProperty(int which) {
    // Sizing from statNames keeps the slots and element names aligned when names are added.
    super(new String[statNames.length]);
    portIndex = which;
  }

  public void clear() {
    NativePropertyManager.clearNativeStatProperty(portIndex);
  }

  /**
   * The native result for portIndex must be a NativePortInfoProperty, or the cast throws
   * ClassCastException. Its values replace this list.
   */
  public void update() {
    setValue(((NativePortInfoProperty)NativePropertyManager
      .getNativeStatProperty(portIndex)).getValue());
  }
  
  public void initItem(int index, String item)  {
    setValue(index, item);
  }

  public void checkPropertyStore() {
    setPropertyChanged();
  }
  
  public void toXml( final FileSystemWriter writer ) {
    XmlElement element = new XmlArrayWriter() {
      private static final String ELEMENT_NAME = "PortInformation";

      /**
       * Return the names of the elements in this group or array.
       *
       * @return the names of the elements in this group or array.
       */
      protected String[] getElementNames() {
        // statNames is static, so every port writes the same element names.
        return NativePortInfoProperty.getStatNames();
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

      private final NativePortInfoProperty owner = NativePortInfoProperty.this;
    };

    // output version string
    writer.writeString( new XmlVersionString().xmlToString() );

    // output the property values
    element.toXml( writer );
  }

  static String[] getStatNames() {
    return statNames;
  }
}
