/*
 * A Feature that hands each onFlagAction parameter unchanged to handleFlag on the DisplayTask it
 * was built with.
 */
package cip.display.r2d;

import app.Feature;

class DisplayTask$3 extends Feature
{
	private final DisplayTask task;

	protected DisplayTask$3(DisplayTask task)
	{
		super("", 6, true, 0, null, 9014, 0);
		this.task = task;
	}
	
	public void onFlagAction(int param)
	{
		task.handleFlag(param);
	}
}
