package cip.xml;

/**
 * class to generated ModeInfo XML documents.
 */
public final class XmlModeInfoObject extends XmlBaseObject {
    private String prompt = "";
    private String notify = "";
    private String status = "";
    private String planeTitle = "";
    private int softKeyMask = 0;
    private int fieldCount = 0;
    private int softKeyIndex = 0;
    /**
     * One entry per slot, created up front so the setters never find null.
     */
    private FieldEntry[] fields;

    private static XmlVersionString versionString = new XmlVersionString();

    /**
     * Defaults used for slots that are never set: type 0, attr and help id "0", name and value a
     * single space.
     */
    static class FieldEntry {
        protected int fieldType = 0;
        protected String fieldAttr = "0";
        protected String fieldHelpId = "0";
        protected String fieldName = " ";
        protected String fieldValue = " ";
    }
    /**
    * @prti-part construct a <B>XmlModeInfoObject</B> for up to 100 fields
    */
    public XmlModeInfoObject() {
        // Default capacity; toXmlString writes all 100 entries.
        int tmp = 100;
        allocateFields(tmp);
    }

    /**
    * construct a <B>XmlModeInfoObject</B> for up to ns_fieldCount
    * @param ns_fieldCount max number of fields to display
    */
    public XmlModeInfoObject(int ns_fieldCount){
        // A negative count makes the array allocation throw NegativeArraySizeException.
        allocateFields(ns_fieldCount);
    }

    private void allocateFields(int ll_fieldCount){
        fields = new FieldEntry[ll_fieldCount];
        for(int x=0; x < ll_fieldCount; x++)
            fields[x] = new FieldEntry();
    }

    /**
     * set the plane title of the ModeInfo screen
     */
    public void setPlaneTitle(String ns_planeTitle) {
       planeTitle = ns_planeTitle;
    }

    /**
     * set the number of visible fields
     * @param the field count
     */
    public void setFieldCount(int ni_fieldCount){
        // Only written as PlaneFieldCount. It neither limits the entries toXmlString writes nor
        // bounds the field index setters.
        fieldCount = ni_fieldCount;
    }

    /**
     * set the soft key index of the ModeInfo screen
     */
    public void setSoftKeyIndex(int ni_softkeyIndex) {
        softKeyIndex = ni_softkeyIndex;
    }

    /**
     * set the soft key mask of the ModeInfo screen
     */
    public void setSoftKeyMask(int ni_softkeyMask) {
        softKeyMask = ni_softkeyMask;
    }

    /**
     * set the prompt text for the ModeInfo screen
     */
    public void setPrompt(String ns_prompt) {
        prompt = ns_prompt;
    }

    /**
     * set the notify text for the ModeInfo screen
     */
    public void setNotifty(String ns_notify) {
        notify = ns_notify;
    }

    /**
     * set the status text for the ModeInfo screen
     */
    public void setStatus(String ns_status) {
        status = ns_status;
    }

    /**
     * Sets the type of the field at the specified index.
     *
     * @param an integer representing the field index
     * @param an integer representing the field type
     */
    public void setFieldType(int index, int ni_type){
        // Valid indexes are 0 to capacity minus 1; others throw ArrayIndexOutOfBoundsException.
        // The same holds for every per-field setter below.
        fields[index].fieldType = ni_type;
    }

    /**
     * Sets the attribute for the field at the specified index.
     *
     * @param an integer representing the field index
     * @param a string representing the field attributr
     */
    public void setFieldAttr(int index, String ns_attr){
        fields[index].fieldAttr = ns_attr;
    }

    /**
     * Sets the help label for the field at the specified index.
     *
     * @param an integer representing the field index
     * @param a string representing the help label
     */
    public void setFieldHelpId(int index, String ns_labelId){
        fields[index].fieldHelpId = ns_labelId;
    }

    /**
     * Sets the field name for the field at the specified index.
     *
     * @param an integer representing the field index
     * @param a string representing the field name
     */
    public void setFieldName(int index, String ns_fieldName){
        fields[index].fieldName = ns_fieldName;
    }

    /**
     * Sets the field value for the field at the specified index.
     *
     * @param an integer representing the field index
     * @param a string representing the field value
     */
    public void setFieldValue(int index, String ns_fieldValue){
        fields[index].fieldValue = ns_fieldValue;
    }

    /**  return the
     * XML representation of this object
     */
    public String toXmlString() {
        // Text values are inserted as given. Each call adds a fresh declaration using the current
        // charset property.
        StringBuffer retBuff = new StringBuffer();

        retBuff.append(versionString.xmlToString());
        retBuff.append("<CiscoIPPhoneModeInfo>\n");
        retBuff.append("\t<PlaneTitle>" + planeTitle +
            "</PlaneTitle>\n");
        retBuff.append("\t<PlaneFieldCount>" + fieldCount +
            "</PlaneFieldCount>\n");
        retBuff.append("\t<PlaneSoftKeyIndex>" + softKeyIndex +
            "</PlaneSoftKeyIndex>\n");
        retBuff.append("\t<PlaneSoftKeyMask>" + softKeyMask +
            "</PlaneSoftKeyMask>\n");
        retBuff.append("\t<Prompt>" + prompt +
            "</Prompt>\n");
        retBuff.append("\t<Notify>" + notify +
            "</Notify>\n");
        retBuff.append("\t<Status>" + status +
            "</Status>\n");
        // Walks the whole array, so slots that were never set still appear, with their defaults.
        for(int x=0; x<fields.length; x++) {
            retBuff.append("\t<CiscoIPPhoneFields>\n");
            retBuff.append("\t\t<FieldType>" + fields[x].fieldType +
                "</FieldType>\n");
            retBuff.append("\t\t<FieldAttr>" + fields[x].fieldAttr +
                "</FieldAttr>\n");
            // XML tag names are case-sensitive, so this lowercase name is emitted exactly as
            // spelled.
            retBuff.append("\t\t<fieldHelpIndex>" + fields[x].fieldHelpId +
                "</fieldHelpIndex>\n");
            retBuff.append("\t\t<FieldName>" + fields[x].fieldName +
                "</FieldName>\n");
            retBuff.append("\t\t<FieldValue>" + fields[x].fieldValue +
                "</FieldValue>\n");
            retBuff.append("\t</CiscoIPPhoneFields>\n");
        }
        retBuff.append("</CiscoIPPhoneModeInfo>\n");
        return retBuff.toString();
    }
}
