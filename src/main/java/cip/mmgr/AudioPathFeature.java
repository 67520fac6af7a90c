/*
 * Declares five shared CallRecord state constants and a final DrawParams subclass. Its three
 * constructors add nothing of their own; each passes its arguments unchanged to the DrawParams
 * constructor with the same parameter list.
 */
package cip.mmgr;

import app.CallRecord;
import app.comp.DrawParams;

final public 
class AudioPathFeature
extends DrawParams
{
	/**
	 * Each constant comes from its own create() call, made once when the class is initialized, and
	 * all code that reads the field shares that instance.
	 */
	public static final CallRecord HANDSET_STATE = CallRecord.create();
	public static final CallRecord MUTE_STATE = CallRecord.create();
	public static final CallRecord HEADSET_STATE = CallRecord.create();
	public static final CallRecord SPEAKER_STATE = CallRecord.create();
	public static final CallRecord EXT_SPEAKER_STATE = CallRecord.create();

            public AudioPathFeature(String s, boolean flag, int i, Object obj)
            {
                super(s, flag, i, obj);
            }

            public AudioPathFeature(String s, boolean flag, int i, Object obj, int j)
            {
                super(s, flag, i, obj, j);
            }

            public AudioPathFeature(String s, boolean flag, int i, Object obj, int j, int k)
            {
                super(s, flag, i, obj, j, k);
            }
}
