/*
 * Holds the XML object to push and a trusted flag that lets PushQueueThread fire non-public URIs.
 */
package cip.push;

import cip.xml.XmlErrorObject;
import cip.xml.XmlBaseObject;

public class PushRequestData
{
	protected XmlBaseObject xmlObject;
	boolean trusted = false;
	public PushRequestData(XmlBaseObject object, boolean anIntegerBoolean)
	{
		xmlObject = object;
		trusted = anIntegerBoolean;
	}
	/**
	 * Stores an error object built with code 4; trusted stays false.
	 */
	protected PushRequestData()
	{
		xmlObject = new XmlErrorObject(4);
	}
	public XmlBaseObject getXmlObject()
	{
		return xmlObject;
	}
}
