/*
 * Persists one SRST line as an instance number, directory number, name and label, stored under a
 * name built from the instance. readAttributes reads the fields in the order writeAttributes
 * writes them: an int, then three UTF strings. Loading goes through setValues, so a load also
 * marks the property changed.
 */
package cip.sccp;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public final class SrstLineProperty extends Property {

  public static final String LINES_PREFIX = "device.srst.lines.";
  public static final String LINES_WILDCARD = "device.srst.lines.*";

  private int instance = 0;

  private String dn = "";

  private String dnName = "";

  private String dnLabel = "";

  /**
   * Creates a new instance of SrstLineProperty
   */
  public SrstLineProperty() {
  }

  public SrstLineProperty(int instance, String dn, String dnName, String dnLabel) {
    this.instance = instance;
    this.dn = dn;
    this.dnName = dnName;
    this.dnLabel = dnLabel;
  }

  /**
   * Sets line data for one instance
   *
   * @param instance the Instance of the line
   * @param dn        Directory Number
   * @param dnName    Directory Name
   * @param dnLabel   Directory Label
   */

  public void setValues(int instance, String dn, String dnName, String dnLabel) {

    this.instance = instance;

    this.dn = dn;

    this.dnName = dnName;

    this.dnLabel = dnLabel;

    // Marked changed only after all four fields are set.
    setPropertyChanged();

  }

  /**
   * Instance 3 gives device.srst.lines.3. getPropertyName uses the stored instance, so setValues
   * with a new instance also changes the name.
   */
  public static String createPropertyName(int instance) {

    return LINES_PREFIX + Integer.toString(instance);

  }

  public String getPropertyName() {

    return createPropertyName(instance);

  }


  public int getInstance() {

    return instance;

  }


  public String getDn() {

    return dn;

  }


  public String getDnName() {

    return dnName;

  }
  public String getDnlabel() {
    return dnLabel;
  }


  /*------------------------- Persistent Property methods -------------------------*/

  public final void readAttributes(DataInput din) throws IOException, EOFException {

    setValues(din.readInt(),din.readUTF(), din.readUTF(), din.readUTF());

  }


  public final void writeAttributes(DataOutput dos) throws IOException {

    dos.writeInt(instance);

    dos.writeUTF(dn);

    dos.writeUTF(dnName);
    dos.writeUTF(dnLabel);
  }


  public int getClassVersion() {

    return 1;

  }

  /**
   * Returns a single space whatever the fields hold.
   */
  public final String toString() {

    return " ";

  }

}
