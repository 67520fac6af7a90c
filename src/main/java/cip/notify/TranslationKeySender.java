/*
 * Splits a Hashtable into key and value String arrays and passes both to the native side, printing
 * and swallowing any exception.
 */
package cip.notify;

import java.util.Hashtable;

/**
 * Send translation keys and values to the native side
 */
public class TranslationKeySender {
	
	@SuppressWarnings("unchecked")
	public static void sendTranslationKeys (Hashtable translationKeys)
	{
		try {
			String[] stringArray = new String[0];
			String[] valueArray = new String[0];
		
			// A non-String key or value makes toArray throw ArrayStoreException, which is caught
			// below.
			String[] keys = (String[]) translationKeys.keySet().toArray(stringArray);
			String[] values = (String[]) translationKeys.values().toArray(valueArray);		
		
			NativeTranslationKeyNotification.sendTranslationKeys (keys, values);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
