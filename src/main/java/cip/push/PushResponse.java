/*
 * Accumulates per-URI result items in an XML response object, or holds an error instead.
 * toXmlString renders the error when one is set and the items otherwise.
 */
package cip.push;

import cip.xml.XmlErrorObject;
import cip.xml.XmlResponseObject;

public class PushResponse
{
	/**
	 * Set only by the constructor.
	 */
	protected int status;
	protected XmlResponseObject response = new XmlResponseObject();
	private XmlErrorObject error;
	public PushResponse(int status)
	{
		this.status = status;
	}
	public final int getStatus()
	{
		return status;
	}
	public final void setError(XmlErrorObject anError)
	{
		error = anError;
	}
	public final void addItem(int index, String uri, String message, String code)
	{
		response.createItem(index, uri, message, code);
	}
	public final String toXmlString()
	{
		if(error == null)
			return response.xmlToString();
		else
			return error.xmlToString();
	}
}
