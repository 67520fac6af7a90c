/*
 * Builds the device's network configuration page by reading a fixed list of device properties,
 * turning each into display text and writing the results as XML. load() looks up each name in
 * propertyNames through the system property services and stores its text in values at the same
 * index. Booleans become localized text, call manager entries come from the call manager list
 * property, and VLAN ids outside 0..4094 become empty. toXml() writes an XML version header, then
 * an array element named NetworkConfiguration whose items pair labels[i] with values[i]. The
 * constructor runs load() first, so values is filled before any toXml() call, and load() can be
 * called again to refresh it.
 */
package cip.webdiag;

import cip.callagent.CallAgentListProperty;
import cip.io.FileSystemWriter;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import app.sys.SystemManager;
import cip.xml.XmlArrayWriter;
import cip.xml.XmlElement;
import cip.xml.XmlVersionString;
import cip.xml.XmlWritable;

class NetworkConfigSummary implements XmlWritable
{
  /**
   * Property names to read, in display order; entry i lines up with labels[i], keys[i] and
   * values[i], so inserting or reordering one entry means doing the same in every array (each now
   * has 58 entries).
   */
  private static final String[] propertyNames =
  {
    "device.settings.network.dhcpserver",
    "device.settings.network.bootp",
    "device.settings.network.macAddress",
    "device.settings.network.hostname",
    "device.settings.network.domainname",
    "device.settings.network.hostipaddress",
    "device.settings.network.subnetmask",
    "device.settings.network.tftpaddress1",
    "device.settings.network.defaultgateway1",
    "device.settings.network.defaultgateway2",
    "device.settings.network.defaultgateway3",
    "device.settings.network.defaultgateway4",
    "device.settings.network.defaultgateway5",
    "device.settings.network.dnsserver1",
    "device.settings.network.dnsserver2",
    "device.settings.network.dnsserver3",
    "device.settings.network.dnsserver4",
    "device.settings.network.dnsserver5",
    "device.settings.network.opvlan",
    "device.settings.network.adminvlan",
    "device.settings.config.callmanager.callmanager1.address",
    "device.settings.config.callmanager.callmanager2.address",
    "device.settings.config.callmanager.callmanager3.address",
    "device.settings.config.callmanager.callmanager4.address",
    "device.settings.config.callmanager.callmanager5.address",
    "device.settings.config.informationurl",
    "device.settings.config.directoriesurl",
    "device.settings.config.messagesurl",
    "device.settings.config.servicesurl",
    "device.settings.network.dhcpenabled",
    "device.settings.network.dhcpaddressreleased",
    "device.settings.network.alternatetftp",
    "device.settings.config.forwardingdelay",
    "device.settings.config.idleurl",
    "device.settings.config.idletimer",
    "device.settings.config.proxyserverurl",
    "device.settings.config.authenticationurl",
    "device.settings.network.swportconfig",
    "device.settings.network.pcportconfig",
    "device.settings.network.tftpaddress2",
    "device.settings.config.localization.userlocale.name",
    "device.settings.config.localization.networklocale.name",
    "device.settings.config.vendorconfig.headsetenable",
    "device.settings.config.localization.userlocale.version",
    "device.settings.config.localization.networklocale.version",
    "device.settings.config.pcportdisabled2",
    "device.settings.config.vendorconfig.speakerenable",
    "device.settings.config.vendorconfig.garpenable2",
    "device.settings.config.vendorconfig.videoenable",
    "device.settings.config.vendorconfig.voicevlanaccess2",
    "device.settings.config.vendorconfig.autoselectline",
    "device.config.io.dscp.connections",
    "device.config.io.dscp.config",
    "device.config.io.dscp.services",
    "device.settings.security.securityMode2",
    "device.settings.config.vendorconfig.webaccess",
    "device.settings.config.vendorconfig.spantopcport",
    "device.settings.network.pcvlan"
  };
  /**
   * XML element names for the output, handed to the array writer through getElementNames(); the
   * name at index i tags the text stored in values[i].
   */
  private final String[] labels =
  {
    "DHCPServer",
    "BOOTPServer",
    "MACAddress",
    "HostName",
    "DomainName",
    "IPAddress",
    "SubNetMask",
    "TFTPServer1",
    "DefaultRouter1",
    "DefaultRouter2",
    "DefaultRouter3",
    "DefaultRouter4",
    "DefaultRouter5",
    "DNSServer1",
    "DNSServer2",
    "DNSServer3",
    "DNSServer4",
    "DNSServer5",
    "VLANId",
    "AdminVLANId",
    "CallManager1",
    "CallManager2",
    "CallManager3",
    "CallManager4",
    "CallManager5",
    "InformationURL",
    "DirectoriesURL",
    "MessagesURL",
    "ServicesURL",
    "DHCPEnabled",
    "DHCPAddressReleased",
    "AltTFTP",
    "ForwardingDelay",
    "IdleURL",
    "IdleURLTime",
    "ProxyServerURL",
    "AuthenticationURL",
    "SWPortCfg",
    "PCPortCfg",
    "TFTPServer2",
    "UserLocale",
    "NetworkLocale",
    "HeadsetEnable",
    "UserLocaleVersion",
    "NetworkLocaleVersion",
    "PCPortDisable",
    "SpeakerEnable",
    "GARP",
    "VideoCapability",
    "VoiceVlanAccess",
    "AutoSelectLine",
    "DscpForCallControl",
    "DscpForConfiguration",
    "DscpForServices",
    "SecurityMode",
    "WebAccess",
    "SpanPcPort",
    "PCVlan"
  };
  /**
   * One localized phrase per property, in the same order as propertyNames, looked up once when the
   * class is initialized.
   */
  private static final String[] keys =
  {
    Phrases.getPhrase(603),
    Phrases.getPhrase(604),
    Phrases.getPhrase(201),
    Phrases.getPhrase(202),
    Phrases.getPhrase(203),
    Phrases.getPhrase(204),
    Phrases.getPhrase(205),
    Phrases.getPhrase(206),
    Phrases.getPhrase(207),
    Phrases.getPhrase(208),
    Phrases.getPhrase(209),
    Phrases.getPhrase(210),
    Phrases.getPhrase(211),
    Phrases.getPhrase(212),
    Phrases.getPhrase(213),
    Phrases.getPhrase(214),
    Phrases.getPhrase(215),
    Phrases.getPhrase(216),
    Phrases.getPhrase(217),
    Phrases.getPhrase(218),
    Phrases.getPhrase(219),
    Phrases.getPhrase(220),
    Phrases.getPhrase(221),
    Phrases.getPhrase(222),
    Phrases.getPhrase(223),
    Phrases.getPhrase(224),
    Phrases.getPhrase(225),
    Phrases.getPhrase(226),
    Phrases.getPhrase(227),
    Phrases.getPhrase(481),
    Phrases.getPhrase(482),
    Phrases.getPhrase(483),
    Phrases.getPhrase(485),
    Phrases.getPhrase(228),
    Phrases.getPhrase(229),
    Phrases.getPhrase(534),
    Phrases.getPhrase(533),
    Phrases.getPhrase(559),
    Phrases.getPhrase(558),
    Phrases.getPhrase(562),
    Phrases.getPhrase(566),
    Phrases.getPhrase(567),
    Phrases.getPhrase(637),
    Phrases.getPhrase(632),
    Phrases.getPhrase(633),
    Phrases.getPhrase(557),
    Phrases.getPhrase(638),
    Phrases.getPhrase(678),
    Phrases.getPhrase(681),
    Phrases.getPhrase(679),
    Phrases.getPhrase(680),
    Phrases.getPhrase(711),
    Phrases.getPhrase(712),
    Phrases.getPhrase(713),
    Phrases.getPhrase(696),
    Phrases.getPhrase(695),
    Phrases.getPhrase(774),
    Phrases.getPhrase(834)
  };
  /**
   * Static, so every instance reads and overwrites the same texts; sized from propertyNames, and a
   * slot stays null until a load() stores text in it.
   */
  private static final String[] values = new String[propertyNames.length];

  NetworkConfigSummary()
  {
    // Loading here means getValue() and toXml() see current texts right after construction.
    load();
  }

  /**
   * Refreshes every slot of values from the current property values; a property whose lookup or
   * conversion throws PropertyException keeps its previous text (null if never loaded), and the
   * loop goes on with the next index.
   */
  void load()
  {
    PropertyManagerServices services = SystemManager.getPropertyServices();
    // The call manager list is fetched once before the loop; the five callmanager entries read
    // their address and description from it rather than from their own property value.
    CallAgentListProperty props = (CallAgentListProperty) SystemManager.getPropertyServices().getProperty("device.settings.ccmlist");

    for (int i = 0; i < propertyNames.length; i++)
      try
      {
        // Can throw PropertyException, which ends this iteration through the empty catch below.
        Property property = services.getProperty(propertyNames[i]);
        // Checked before the name tests, so a boolean property is always shown with its localized
        // text, whatever its name.
        if (property instanceof BooleanProperty)
        {
          setValue(i, ((BooleanProperty) property).toLocalizedString().toString());
        }
        else if (property.getName().startsWith("device.settings.config.callmanager.callmanager"))
        {
          // the digit after the prefix is the 1-based call manager number
          CallAgentListProperty.CallAgentListItem item = props.getCcmItem(Integer.parseInt(property.getName().substring("device.settings.config.callmanager.callmanager".length(), "device.settings.config.callmanager.callmanager".length() + 1))-1);
          // The name's digit picks the list slot, e.g. "...callmanager3.address" gives "3", then
          // index 2; a missing item shows as empty, otherwise the text is address, two spaces,
          // description, e.g. "A  D".
          if (item != null) 
            setValue(i, "" + item.getAddress() + "  " + item.getDescription());
          else
            setValue(i, "");
        }
        else if (property.getName().startsWith("device.settings.network.opvlan") ||
                 property.getName().startsWith("device.settings.network.adminvlan") ||
                 property.getName().startsWith("device.settings.network.pcvlan"))
        {
          // The VLAN text is parsed to check its range, e.g. "100" is kept as "100" and "4095" or
          // "-1" becomes empty; a non-numeric text makes parseInt throw NumberFormatException,
          // which the PropertyException catch does not handle, so it leaves load().
          int vlan = Integer.parseInt(property.toString());
          if (vlan >= 0 && vlan <= 4094)
            setValue(i, property.toString());
          else
            setValue(i, "");
        }
        else
          setValue(i, property.toString());
      }
      catch (PropertyException e)
      {
      }
  }

  /**
   * Single write point for values; num must be a valid index into propertyNames.
   */
  private void setValue(int num, String val)
  {
    values[num] = val;
  }

  String[] getValues()
  {
    // Returns the shared static array itself, so callers see later load() results and any change
    // they make to it.
    return values;
  }

  String getValue(int num)
  {
    // num ranges over 0..57; anything else throws ArrayIndexOutOfBoundsException.
    return values[num];
  }

  /**
   * Writes the whole summary to fsw using whatever values the last load() left.
   */
  @Override
  public void toXml(FileSystemWriter fsw)
  {
    // Anonymous array writer that supplies the element names, the text of item n and the array
    // name from this summary.
    XmlElement onl = new XmlArrayWriter()
    {
      private static final String keys_NetworkConfiguration = "NetworkConfiguration";
      private final NetworkConfigSummary summary;

      {
        // Keeps the enclosing summary so the callbacks below can reach its labels and values.
        summary = NetworkConfigSummary.this;
      }

      protected String[] getElementNames()
      {
        // The labels array itself is handed over, so element i is named by labels[i].
        return summary.labels;
      }

      protected void writeItem(FileSystemWriter io, int n)
      {
        // Item n is the stored text for property n, matching the label at the same index.
        io.writeString(summary.getValue(n));
      }

      protected void writeName(FileSystemWriter io)
      {
        io.writeString(keys_NetworkConfiguration);
      }
    };
    // The version header is written before the element so it comes first in the document.
    fsw.writeString(new XmlVersionString().xmlToString());
    onl.toXml(fsw);
  }
}
