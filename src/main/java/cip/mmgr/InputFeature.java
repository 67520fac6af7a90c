/*
 * A MediaFeature subclass that holds two shared CallRecord state constants, active and inactive,
 * and has one constructor forwarding its six arguments to MediaFeature in the same order.
 */
package cip.mmgr;

import app.CallRecord;

/**
 * The actual Feature class for Input/Output Features
 */
public
class InputFeature
    extends MediaFeature
{

    public static final CallRecord STATE_ACTIVE = CallRecord.create();
    public static final CallRecord STATE_INACTIVE = CallRecord.create();

            public InputFeature(String s, boolean flag, int i, int j, Object obj, String s1)
            {
                super(s, flag, i, j, obj, s1);
            }

}
