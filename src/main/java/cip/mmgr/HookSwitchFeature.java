/*
 * A MediaFeature subclass that adds three shared CallRecord constants and one constructor passing
 * its five arguments unchanged to MediaFeature.
 */
package cip.mmgr;

import app.CallRecord;

/**
 * The actual Feature class for Hookswitch Features
 */
public class HookSwitchFeature
    extends MediaFeature
{
    public static final CallRecord ON_HOOK = CallRecord.create();
    public static final CallRecord OFF_HOOK = CallRecord.create();
    public static final CallRecord FLASH_HOOK = CallRecord.create();

    public HookSwitchFeature(
        String s,
        boolean flag,
        int i,
        Object obj,
        String s1
    )
    {
        super(s, flag, i, obj, s1);
    }
}
