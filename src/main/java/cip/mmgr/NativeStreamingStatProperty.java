/*
 * Holds 23 streaming-statistics strings for one media id, refreshes them from the media manager
 * model and writes them out as XML. The constructor sizes the list from TAG_TABLE and then calls
 * update. update fills a 47-int array through getStreamingStats and turns chosen Pegs slots into
 * text at the positions named by the int constants. toXml pairs each position with the TAG_TABLE
 * name at the same index, so the constants, the TAG_TABLE order and the list size must stay in
 * step.
 */
package cip.mmgr;

import app.sys.SystemManager;
import cip.collections.util.TimeFormatter;
import cip.io.FileSystemWriter;
import cip.io.IpAddresses;
import cip.l10n.Phrases;
import cip.props.StringListProperty;
import cip.xml.XmlArrayWriter;
import cip.xml.XmlElement;
import cip.xml.XmlVersionString;
import cip.xml.XmlWritable;

public class NativeStreamingStatProperty extends StringListProperty implements XmlWritable
{
  /**
   * Passed to getStreamingStats on every update, so it selects which stream's figures this object
   * shows.
   */
  private int mediaId;
  /**
   * Advanced once per update that gets past the stats call. Both SENDER_REPORTS and RCVR_REPORTS
   * show this count, so the two fields always hold the same number.
   */
  private int reportCount = 0;

  private static XmlVersionString version = new XmlVersionString();

  /**
   * Each constant is an index into the value list and into TAG_TABLE; for example, ROW_STATUS = 7
   * pairs with "RowStatus".
   */
  static public int DOMAIN           =  0;
  static public int REMOTE_ADDR      =  1;
  static public int LOCAL_ADDR       =  2;
  static public int SENDER_JOINS     =  3;
  static public int RCVR_JOINS       =  4;
  static public int BYES             =  5;
  static public int START_TIME       =  6;
  static public int ROW_STATUS       =  7;
  static public int NAME             =  8;
  static public int SENDER_PKTS      =  9;
  static public int SENDER_OCTETS    = 10;
  static public int SENDER_TOOL      = 11;
  static public int SENDER_REPORTS   = 12;
  static public int SENDER_REPORT_TIME = 13;
  static public int SENDER_START_TIME = 14;
  static public int RCVR_LOST_PKTS   = 15;
  static public int RCVR_JITTER      = 16;
  static public int RCVR_TOOLS       = 17;
  static public int RCVR_REPORTS     = 18;
  static public int RCVR_REPORT_TIME = 19;
  static public int RCVR_PKTS        = 20;
  static public int RCVR_OCTETS      = 21;
  static public int RCVR_START_TIME  = 22;

  /**
   * XML element names in the same order as the index constants; its length (23) also sets the size
   * of the value list.
   */
  private static final String[] TAG_TABLE =
  {
    "Domain",
    "RemoteAddr",
    "LocalAddr",
    "SenderJoins",
    "ReceiverJoins",
    "Byes",
    "StartTime",
    "RowStatus",
    "Name",
    "SenderPackets",
    "SenderOctets",
    "SenderTool",
    "SenderReports",
    "SenderReportTime",
    "SenderStartTime",
    "RcvrLostPackets",
    "RcvrJitter",
    "ReceiverTool",
    "RcvrReports",
    "RcvrReportTime",
    "RcvrPackets",
    "RcvrOctets",
    "RcvrStartTime"
  };

   public NativeStreamingStatProperty(int mediaId)
   {
     super(new String[TAG_TABLE.length]);
     this.mediaId = mediaId;
     update();
   }

   public void update()
   {
     // The length 47 equals Pegs.MAX_PEG_ID, so every Pegs index up to BYES = 46 fits.
     int stats[] = new int[47];
     try
     {
       MediaManager.getMediaManagerModel().getStreamingStats(mediaId, stats);
     }
     catch (MediaManagerException e)
     {
       e.printStackTrace();
       // On failure every entry becomes null, and toXml writes nulls as empty strings; reportCount
       // is not advanced because of the early return.
       setValue(new String[TAG_TABLE.length]);
       return;
     }

     // Convert RowStatus to a phrase.
     if(stats[Pegs.CHANNEL_STATE] == 0)
     {
        // State 0 shows "None" for both tools and state 1 shows the codec names; any other state
        // leaves ROW_STATUS and both tool fields at their earlier values.
        setValue(ROW_STATUS,Phrases.getPhrase(258));
        setValue(SENDER_TOOL, "None");
        setValue(RCVR_TOOLS, "None");
     }
     else if(stats[Pegs.CHANNEL_STATE] == 1)
     {
        setValue(ROW_STATUS,Phrases.getPhrase(415));
        setValue(SENDER_TOOL, CallStats.getCodec(stats[Pegs.TX_CODEC]));
        setValue(RCVR_TOOLS, CallStats.getCodec(stats[Pegs.RX_CODEC]));
     }
     setValue(DOMAIN, "snmpUDPDomain");
     // The host name is read again on each update, so a change to the setting shows up on the next
     // refresh.
     String hostName = (SystemManager.getPropertyServices().getProperty("device.settings.network.hostname")).toString();
     setValue(NAME, hostName);
     // Addresses are formatted as the ipToString text, then "/", then the port number.
     setValue(REMOTE_ADDR, IpAddresses.ipToString(stats[Pegs.REMOTE_IP])  + "/" +
                           stats[Pegs.REMOTE_PORT]);
     setValue(SENDER_JOINS, String.valueOf(stats[Pegs.TX_JOINS]));
     setValue(RCVR_JOINS, String.valueOf(stats[Pegs.RX_JOINS]));
     setValue(BYES, String.valueOf(stats[Pegs.BYES]));
     // The stats hold whole seconds. Each is widened to long before the multiply by 1000, so
     // 1,000,000,000 s becomes 1,000,000,000,000 ms without overflowing an int.
     setValue(START_TIME, TimeFormatter.formatTimestamp(
       new Integer(stats[Pegs.START_TIME]).longValue()*1000));
     setValue(LOCAL_ADDR, IpAddresses.ipToString(stats[Pegs.LOCAL_IP]) + "/" +
       stats[Pegs.LOCAL_PORT]);
     // Both report-time fields come from the same REPORT_TIME slot.
     setValue(RCVR_REPORT_TIME, TimeFormatter.formatTimestamp(
       new Integer(stats[Pegs.REPORT_TIME]).longValue()*1000));
     setValue(SENDER_REPORT_TIME, TimeFormatter.formatTimestamp(
       new Integer(stats[Pegs.REPORT_TIME]).longValue()*1000));
     setValue(SENDER_PKTS, String.valueOf(stats[Pegs.TX_COUNT]));
     setValue(SENDER_OCTETS, String.valueOf(stats[Pegs.TX_OCTETS]));
     setValue(SENDER_REPORTS, String.valueOf(++reportCount));
     setValue(SENDER_START_TIME, TimeFormatter.formatTimestamp(
       new Integer(stats[Pegs.TX_START_TIME]).longValue()*1000));
     setValue(RCVR_LOST_PKTS, String.valueOf(stats[Pegs.RX_LOST]));
     setValue(RCVR_JITTER, String.valueOf(stats[Pegs.MAX_JITTER]));
     setValue(RCVR_REPORTS, String.valueOf(reportCount));
     setValue(RCVR_PKTS, String.valueOf(stats[Pegs.RX_COUNT]));
     setValue(RCVR_OCTETS, String.valueOf(stats[Pegs.RX_OCTETS]));
     setValue(RCVR_START_TIME, TimeFormatter.formatTimestamp(
       new Integer(stats[Pegs.RX_START_TIME]).longValue()*1000));
   }

   public void dispose()
   {
   }

   public void toXml(FileSystemWriter w)
   {
     // The anonymous writer takes element names from TAG_TABLE, values from this object by index,
     // and MY_TAG as the wrapping name.
     XmlElement xml = new XmlArrayWriter()
     {
       private final static String MY_TAG = "StreamingStatistics";

       private final NativeStreamingStatProperty owner =
         NativeStreamingStatProperty.this;

       protected String[] getElementNames()
       {
         return TAG_TABLE;
       }

       protected void writeItem(FileSystemWriter w, int index)
       {
         String value = owner.getValue(index);
         // Entries that are null, such as after a failed update, are written as empty strings.
         if(value==null)
         {
           value = "";
         }
         w.writeString(value);
       }

       protected void writeName(FileSystemWriter w)
       {
         w.writeString(MY_TAG);
       }
     };

     // The XML version header is written before the element.
     w.writeString(new XmlVersionString().xmlToString());
     xml.toXml(w);
   }
}
