package cip.callagent;

import app.MessageBox;
import app.MessageQueue;
import cip.config.ConfigLimits;
import cip.io.FileSystemWriter;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import app.sys.SystemManager;
import cip.webdiag.QAServlet;
import cip.xml.XmlLineInfoObject;

import java.util.Enumeration;

/**
 * Dumps to a text stream the line information of all configured lines.
 *
 *
 */
public class LineInfoServlet extends QAServlet {

    /**
     * Builds one XML row per position from the speed dial, line, URI and dynamic feature
     * properties, then prints the document.
     */
    public void writeContent(FileSystemWriter fsWriter) {

        LineRingProperty lineRings = null;
        RingListProperty ringsInfo = null;
        SpeedDialProperty speedDials = null;
        LineProperty lineProps = null;
        UriProperty uriProps = null;
        DynamicFeatureProperty dynamicProps = null;

        // get the line ringer props
        PropertyManagerServices propsManager = SystemManager
                .getPropertyServices();
        // A lookup failure is printed and processing continues.
        try {
            // find the ringer props
            lineRings = (LineRingProperty) propsManager
                    .getProperty("device.settings.rings.lines");
            ringsInfo = (RingListProperty) propsManager
                    .getProperty("device.settings.rings.info");
        } catch (PropertyException e) {
            e.printStackTrace();
        }

        // Rows are the slot count, plus 28 when ConfigLimits reports compatible mode; 12 slots
        // give 40 rows.
        int numRows = ConfigLimits.getSlotCount();
        if (ConfigLimits.isCompatible()) {
            numRows += (14 * 2);
        }

        XmlLineInfoObject xmlLineInfo = new XmlLineInfoObject(numRows);
        xmlLineInfo.setStatus(CallAgent.getInstance().getStatus());
        // Display the notifications properties
        MessageBox[] msgBoxes = ((MessageQueue) SystemManager.getService(MessageQueue.class).getInterface(MessageQueue.class)).getBoxes();
        // The first box holds the prompt and the remaining boxes hold notifications.
        MessageBox prompt = msgBoxes[0];
        if (prompt != null) {
            xmlLineInfo.setPrompt(prompt.getText());
        }
        // Scanning starts at index 1 and stops at the first non-null box.
        for (int i = 1; i < msgBoxes.length; ++i) {
            // only the first notification is reported
            if (msgBoxes[i] != null) {
                xmlLineInfo.setNotifty(msgBoxes[i].getText());
                break;
            }
        }

        // Ringers are indexed by position, so positions past the end of this array get no ringer
        // value.
        RingListProperty.RingInfo[] ringers = (ringsInfo != null) ? ringsInfo.getValue()
                : new RingListProperty.RingInfo[0];

        if (lineRings != null) {
            lineRings.get();
        }

        // get the ringer information for the speed dials.
        try {
            // All four families write into the same position-indexed rows; a family processed
            // later overwrites label and type at a shared position. If enumeration fails, that
            // family is skipped and the others still run.
            Enumeration sp = propsManager
                    .getProperties("device.callagent.speeddials.*");
            while (sp.hasMoreElements()) {
                // process just the configured lines
                speedDials = (SpeedDialProperty) sp.nextElement();

                int position = speedDials.getPosition();
                String lineLabel = speedDials.getSpeedDialFeature()
                        .getLabel();

                xmlLineInfo.setLineLabel(position, lineLabel);
                // Type code per family: 2 for speed dials, 9 for lines, 20 for URIs, 19 for
                // dynamic features.
                xmlLineInfo.setLineType(position, 2);

                // Message waiting is reported as "NO" for every row, whatever the family.
                xmlLineInfo.setLineMessageWaiting(position, "NO");
                // set the range for the ringers info.
                if (position < ringers.length) {
                    // find the ringer (APP layer index) for the speed dials
                    xmlLineInfo.setLineRinger(position, String
                            .valueOf(ringers[position].getRingerId()));
                }
            }
        } catch (PropertyException ex) {
        }

        // get the line ringers line properties
        try {
            Enumeration sp = propsManager
                    .getProperties("device.callagent.lines.*");
            while (sp.hasMoreElements()) {
                // process just the configured lines
                lineProps = (LineProperty) sp.nextElement();
                int position = lineProps.getPosition();

                // DN for lines
                String lineDn = lineProps.getDn();
                // Lines are labelled with getDn, which returns the alias, not a feature label.
                xmlLineInfo.setLineLabel(position, lineDn);
                xmlLineInfo.setLineType(position, 9);

                xmlLineInfo.setLineMessageWaiting(position, "NO");
                if (position < ringers.length) {
                    // find the ringer (APP layer index) for the line
                    xmlLineInfo.setLineRinger(position, String
                            .valueOf(ringers[position].getRingerId()));
                }
            }
        } catch (PropertyException ex) {
        }

        // get the line ringers for the URI properties
        try {
            Enumeration sp = propsManager
                    .getProperties("device.callagent.uri.*"); 
            while (sp.hasMoreElements()) {
                // process just the configured URIs
                uriProps = (UriProperty) sp.nextElement();
                int position = uriProps.getPosition();

                // label for URIs
                String lineDn = uriProps.getUriFeature().getLabel();
                xmlLineInfo.setLineLabel(position, lineDn);
                xmlLineInfo.setLineType(position, 20);
                xmlLineInfo.setLineMessageWaiting(position, "NO");
                if (position < ringers.length) {
                    // find the ringer (APP layer index) for the URI
                    xmlLineInfo.setLineRinger(position, String
                            .valueOf(ringers[position].getRingerId()));
                }
            }
        } catch (PropertyException ex) {
        }

        // get the line ringer props for dynamic features (softkeys)
        try {
            Enumeration sp = propsManager
                .getProperties("device.callagent.dynamicfeatures.*");
            while (sp.hasMoreElements()) {
                // Process just the configured lines.
                dynamicProps = (DynamicFeatureProperty) sp.nextElement();

                int position = dynamicProps.getPosition();
                String lineLabel = dynamicProps.getDynamicFeature()
                    .getLabel();

                xmlLineInfo.setLineLabel(position, lineLabel);
                xmlLineInfo.setLineType(position, 19);

                xmlLineInfo.setLineMessageWaiting(position, "NO");
                // Set the range for the ringers info.
                if (position < ringers.length) {
                    // Find the ringer (APP layer index) for the dynamic feature.
                    xmlLineInfo.setLineRinger(position,
                        String.valueOf(ringers[position].getRingerId()));
                }
            }
        } catch (PropertyException ex) {
        }
        // send the xml nodes
        fsWriter.writeString(xmlLineInfo.toXmlString());
    }
}
