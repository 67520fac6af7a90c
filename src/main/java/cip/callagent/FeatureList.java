/*
 * Holds the current feature messages, which start as an empty array and clear() resets to one.
 * toXml writes them as a FeatureList element containing the XML of each non-null message in array
 * order.
 */
package cip.callagent;

import app.Message;
import cip.io.FileSystemWriter;
import cip.xml.XmlElement;
import cip.xml.XmlWritable;

final class FeatureList implements XmlWritable
{	private Message[] features = new Message[0];

	/**
	 * The caller's array is stored as given, with no copy, and must not be null because writeBody
	 * reads its length.
	 */
	void setFeatures(Message[] f) { features = f; }
	Message[] getFeatures() { return features; }
	void reset() { }
	void clear() { setFeatures(new Message[0]); }

	public void toXml(FileSystemWriter fsw)
	{	new XmlElement()
	 {	private static final String TAG = "FeatureList";
		private final FeatureList list = FeatureList.this;
		protected void writeBody(FileSystemWriter sink)
		{	for (int i = 0; i < list.features.length; i++)
			if (list.features[i] != null)
		list.features[i].toXml(sink); }
		protected void writeName(FileSystemWriter sink) { sink.writeString(TAG); }
	}.toXml(fsw);
	}
}
