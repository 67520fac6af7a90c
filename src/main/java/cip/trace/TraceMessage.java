package cip.trace;

/**
 * Each TraceMessage is made up of two parts, the text that is output for a
 * user to read and an integral code for identifying specific conditions.
 */

public class TraceMessage
{

	public static final int CODE_NONE = 0;

	private String text;
	private int code;

	/**
	 * Text may be null; publishAlarm then only drains its queue and never stores the message.
	 */
	public TraceMessage(String text, int code)
	{
		this.text = text;
		this.code = code;
	}

	public TraceMessage()
	{
		this.text = "";
		this.code = CODE_NONE;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public int getCode()
	{
		return code;
	}

	public String getText()
	{
		return text;
	}

}
