/*
 * Two constructor-built menu entry parameter sets, which hand a label, a selected flag, a label
 * key, data and optionally an index and a dialog id straight to DrawParams. Two style records are
 * shared by every instance.
 */
package cip.pages;

import app.CallRecord;
import app.comp.DrawParams;

public final class ActionItem
    extends DrawParams
{
    /**
     * Created once, when the class loads, and shared by all instances alongside SELECTED_STYLE.
     */
    public static final CallRecord NORMAL_STYLE = CallRecord.create();

    public static final CallRecord SELECTED_STYLE = CallRecord.create();

    public ActionItem(String label, boolean selected, int labelKey, Object data)
    {
        super(label, selected, labelKey, data);
    }

    public ActionItem(String label,
                      boolean selected,
                      int labelKey,
                      Object data,
                      int index)
    {
        super(label, selected, labelKey, data, index);
    }

    public ActionItem(String label,
                      boolean selected,
                      int labelKey,
                      Object data,
                      int index,
                      int dialogId)
    {
        super(label, selected, labelKey, data, index, dialogId);
    }
}
