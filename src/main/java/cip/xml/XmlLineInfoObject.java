/*
 * Holds line status for the phone display and renders it as an XML string. Callers set the prompt,
 * notify and status texts and then per-line type, label, message waiting and ringer values by
 * 0-based line number. toXmlString() writes a version header and a root element, then the three
 * texts, then one lines block per entry in index order. The line count is fixed when the object is
 * built, at 32 by default, and every entry is written, even one never set.
 */
package cip.xml;

import java.util.Vector;

public final class XmlLineInfoObject extends XmlBaseObject
{
  private String prompt = "";
  private String notify = "";
  private String status = "";
  private Vector lines;
  /**
   * A single version header object, created in the static initializer and shared by every
   * instance.
   */
  private static XmlVersionString versionHeader;

  static {versionHeader = new XmlVersionString();}

  /**
   * State of one line; values start as type 255 and empty strings and are written unchanged by
   * toXmlString().
   */
  private static class LineInfoEntry
  {
    protected int lineType;
    protected String lineDirNum;
    protected String messageWaiting;
    protected String ringerName;

    protected LineInfoEntry ()
    {
      // 0xff is 255, which toXmlString() writes as "255" for a line whose type was never set.
      lineType = 0xff;
      lineDirNum = messageWaiting = ringerName = "";
    }
  }

  //================================================
  public XmlLineInfoObject (int numLines)
  {
    // numLines entries are created now; lines cannot be added later, so setters need lineNum below
    // numLines.
    initLines (numLines);
  }

  //================================================
  public XmlLineInfoObject ()
  {
    // Without an argument, 32 lines are prepared.
    initLines (32);
  }

  //================================================
  private void initLines (int numlines)
  {
    // Every slot gets a default entry, so the setters and toXmlString() never meet a null element.
    lines = new Vector (numlines);
    for (int i=0; i<numlines; ++i)
      lines.addElement(new LineInfoEntry());
  }

  //================================================
  public void setPrompt (String s)
  {
    prompt = s;
  }

  //================================================
  public void setNotifty (String s)
  {
    // Sets the text written in the Notify element.
    notify = s;
  }

  //================================================
  public void setStatus (String s)
  {
    status = s;
  }

  //================================================
  public void setLineType (int lineNum, int lineType)
  {
    // lineNum is 0-based; a value of the line count or more throws ArrayIndexOutOfBoundsException
    // from elementAt.
    LineInfoEntry e = (LineInfoEntry) lines.elementAt(lineNum);
    e.lineType = lineType;
  }

  //================================================
  public void setLineLabel (int lineNum, String string)
  {
    // Stores the label as the line's directory number, written in the lineDirNum element.
    LineInfoEntry e = (LineInfoEntry) lines.elementAt(lineNum);
    e.lineDirNum = string;
  }

  //================================================
  public void setLineMessageWaiting (int lineNum, String string)
  {
    LineInfoEntry e = (LineInfoEntry) lines.elementAt(lineNum);
    e.messageWaiting = string;
  }

  //================================================
  public void setLineRinger (int lineNum, String string)
  {
    LineInfoEntry e = (LineInfoEntry) lines.elementAt(lineNum);
    e.ringerName = string;
  }

  /**
   * Tag names for the output; the lineDirNum tag starts with a lowercase letter, unlike the
   * others.
   */
  private static final String keys_CiscoIPPhoneLineInfo = "CiscoIPPhoneLineInfo";
  private static final String keys_Prompt = "Prompt";
  private static final String keys_Notify = "Notify";
  private static final String keys_Status = "Status";
  private static final String keys_CiscoIPPhoneLines = "CiscoIPPhoneLines";
  private static final String keys_LineType = "LineType";
  private static final String keys_lineDirNum = "lineDirNum";
  private static final String keys_MessageWaiting = "MessageWaiting";
  private static final String keys_RingerName = "RingerName";

  //================================================
  public String toXmlString ()
  {
    // The texts are inserted exactly as stored, so any markup characters in them go into the
    // output unchanged.
    StringBuffer buf = new StringBuffer();
    // The version header comes first, before the root element opens.
    buf.append(versionHeader.xmlToString());
    buf.append('<').append(keys_CiscoIPPhoneLineInfo).append(">\n");
    buf.append(new StringBuffer("\t<").append(keys_Prompt)
           .append('>').append(prompt)
           .append("</").append(keys_Prompt).append(">\n"));
    buf.append(new StringBuffer("\t<").append(keys_Notify)
           .append('>').append(notify)
           .append("</").append(keys_Notify).append(">\n"));
    buf.append(new StringBuffer("\t<").append(keys_Status)
           .append('>').append(status)
           .append("</").append(keys_Status).append(">\n"));
    for (int i=0; i<lines.size(); ++i)
    {
      buf.append("\t<").append(keys_CiscoIPPhoneLines).append(">\n");
      buf.append(new StringBuffer("\t\t<").append(keys_LineType)
             .append('>').append(((LineInfoEntry) lines.elementAt(i)).lineType)
             .append("</").append(keys_LineType).append(">\n"));
      buf.append(new StringBuffer("\t\t<").append(keys_lineDirNum)
             .append('>').append(((LineInfoEntry) lines.elementAt(i)).lineDirNum)
             .append("</").append(keys_lineDirNum).append(">\n"));
      buf.append(new StringBuffer("\t\t<").append(keys_MessageWaiting)
             .append('>').append(((LineInfoEntry) lines.elementAt(i)).messageWaiting)
             .append("</").append(keys_MessageWaiting).append(">\n"));
      buf.append(new StringBuffer("\t\t<").append(keys_RingerName)
             .append('>').append(((LineInfoEntry) lines.elementAt(i)).ringerName)
             .append("</").append(keys_RingerName).append(">\n"));
      buf.append("\t</").append(keys_CiscoIPPhoneLines).append(">\n");
    }
    // The root is closed after the last line block, and the string ends with a newline.
    buf.append("</").append(keys_CiscoIPPhoneLineInfo).append(">\n");
    return buf.toString();
  }
}
