package cip.xml;

/**
 * A configuration file: the device type and vendor settings, which the config sections apply,
 * and the time zone and date template for the clock.
 */
public class XmlConfigObject extends XmlBaseObject
{
  /**
   * The numbers as the file gives them; a byte keeps its sign, so 255 reads back as -1.
   */
  public static final class ConfigData
  {
    public final int deviceType;
    public final byte autoSelect;
    public final byte restriction;
    public final byte videoEnable;

    ConfigData(int deviceType, byte autoSelect, byte restriction, byte videoEnable)
    {
      this.deviceType = deviceType;
      this.autoSelect = autoSelect;
      this.restriction = restriction;
      this.videoEnable = videoEnable;
    }
  }

  public final ConfigData data;
  /** A display name of TimeDateProperty's zone table, or "" when the file names none. */
  public final String timeZone;
  /** A template such as "M/D/YA" for TimeDateProperty.setDateTemplate, or "". */
  public final String dateTemplate;
  /** The device security mode, 1 to 3 as SecurityModeProperty takes it, or 0 when none is named. */
  public final int securityMode;
  /** The CAPF server: its address ("" when the file names none), port and authentication mode. */
  public final String capfAddress;
  public final int capfPort;
  public final int capfAuthMode;
  /** The user locale to install, such as "fr_FR", or "". */
  public final String userLocale;

  //================================================
  XmlConfigObject(int deviceType, byte autoSelect, byte restriction, byte videoEnable,
                  String timeZone, String dateTemplate, int securityMode, String capfAddress,
                  int capfPort, int capfAuthMode, String userLocale)
  {
    data = new ConfigData(deviceType, autoSelect, restriction, videoEnable);
    this.timeZone = timeZone;
    this.dateTemplate = dateTemplate;
    this.securityMode = securityMode;
    this.capfAddress = capfAddress;
    this.capfPort = capfPort;
    this.capfAuthMode = capfAuthMode;
    this.userLocale = userLocale;
  }
}
