/*
 * Builds a TraceMessage whose text is a localized status line: the id picks a phrase, the host
 * name and version id come from device properties read once in the static block, and optional
 * caller text follows after a colon. The primary code goes into the base class, while the
 * secondary code and detail stay here and are 0 in the shorter constructors. Tracer.trace writes
 * the finished text to the status channel.
 */
package cip.trace;

import cip.l10n.Phrases;
import cip.props.PropertyException;
import cip.props.StringProperty;
import app.sys.SystemManager;

/**
 * Status Message
 *
 * <p/>
 * Each status message is built from a message id, which selects a localized
 * description, a primary code, a secondary code and an additional detail value.
 * </p>
 */

public class StatusMessage extends TraceMessage
{
	/**
	 * Message ids passed to the constructors; describe also has cases for ids that have no
	 * constant here.
	 */
	public static final int ID_0 = 0;
	public static final int ID_1 = 1;
	public static final int ID_2 = 2;
	public static final int ID_4 = 4;
	public static final int ID_7 = 7;
	public static final int ID_8 = 8;
	public static final int ID_10 = 10;
	public static final int ID_20 = 20;

	/**
	 * Sub-status constants.
	 */

	public static final int SUB_0 = 0;
	public static final int SUB_1 = 1;
	public static final int SUB_2 = 2;
	public static final int SUB_3 = 3;
	public static final int SUB_4 = 4;
	public static final int SUB_5 = 5;
	public static final int SUB_6 = 6;
	public static final int SUB_7 = 7;
	public static final int SUB_8 = 8;
	public static final int SUB_9 = 9;
	public static final int SUB_10 = 10;
	public static final int SUB_11 = 11;
	public static final int SUB_12 = 12;
	public static final int SUB_13 = 13;
	public static final int SUB_14 = 14;
	public static final int SUB_15 = 15;
	public static final int SUB_16 = 16;
	public static final int SUB_17 = 17;
	public static final int SUB_18 = 18;
	public static final int SUB_19 = 19;
	public static final int SUB_20 = 20;
	public static final int SUB_21 = 21;
	public static final int SUB_22 = 22;
	public static final int SUB_23 = 23;
	public static final int SUB_24 = 24;
	public static final int SUB_25 = 25;
	public static final int SUB_26 = 26;
	public static final int SUB_27 = 27;
	public static final int SUB_28 = 28;
	public static final int SUB_29 = 29;
	public static final int SUB_30 = 30;
	public static final int SUB_31 = 31;
	public static final int SUB_32 = 32;
	public static final int SUB_33 = 33;
	public static final int SUB_34 = 34;
	public static final int SUB_35 = 35;

	private int code2 = 0; // secondary status code
	private int detail = 0; // additional integer detail

	/**
	 * Looked up once in the static block and shared by all instances; describe prints both into
	 * every message header.
	 */
	private static StringProperty versionIdProperty;
	private static StringProperty hostnameProperty;
	private static String versionLabel;
	private static String prefix;

	/**
	 * If either lookup throws PropertyException, both become single-space properties, even one
	 * that was found, so describe always has values to print; the phrase lookups run in either
	 * case.
	 */
	static
	{
		try
		{
			versionIdProperty = (StringProperty) SystemManager.getPropertyServices().
					getProperty("device.settings.versionid");
			hostnameProperty = (StringProperty) SystemManager.getPropertyServices().
					getProperty("device.settings.network.hostname");
		}
		catch (PropertyException ex)
		{
			versionIdProperty = new StringProperty(" ");
			hostnameProperty = new StringProperty(" ");
		}

		// The label goes before the version id, and the prefix goes before the phrase for ids 10
		// to 26 and 30; both are fetched once, not per message.
		versionLabel = Phrases.getPhrase(459);
		prefix = Phrases.getPhrase(525);
	}

	/**
	 * Stores the code in TraceMessage and replaces its empty default text with describe(id, null),
	 * so no caller text is appended.
	 */
	public StatusMessage(int id, int code, int code2, int detail)
	{
		super();
		super.setCode(code);
		super.setText(describe(id, null));
		this.code2 = code2;
		this.detail = detail;
	}

	/**
	 * Secondary code and detail both 0.
	 */
	public StatusMessage(int id, int code)
	{
		this(id, code, 0, 0);
	}

	/**
	 * Like the first constructor, but the text is passed to describe, which appends it after a
	 * colon when it is not null.
	 */
	public StatusMessage(int id, String text, int code, int code2, int detail)
	{
		super();
		super.setCode(code);
		super.setText(describe(id, text));
		this.code2 = code2;
		this.detail = detail;
	}

	public StatusMessage(int id, String text, int code)
	{
		this(id, text, code, 0, 0);
	}

	/**
	 * Formats the string description of the status: id, host name,
	 * version and the localized description with optional text.
	 */

	private String describe(int xid, String text)
	{
		// Stays empty when no case matches, for example id 32 or a negative id, so the line then
		// carries only the header and any caller text.
		String result = "";
		switch (xid)
		{

			case 0:
				result = Phrases.getPhrase(524);
				break;

			case 1:
				result = Phrases.getPhrase(500);
				break;

			case 2:
				result = Phrases.getPhrase(429);
				break;

			case 3:
				result = Phrases.getPhrase(427);
				break;

			case 4:
				result = Phrases.getPhrase(426);
				break;

			// Id 5 gives a single space rather than a phrase.
			case 5:
				result = " ";
				break;

			case 6:
				result = Phrases.getPhrase(467);
				break;

			case 7:
				result = Phrases.getPhrase(403);
				break;

			case 8:
				result = Phrases.getPhrase(468);
				break;

			case 9:
				result = Phrases.getPhrase(469);
				break;

			case 10:
				result = prefix + Phrases.getPhrase(464);
				break;

			case 11:
				result = prefix + Phrases.getPhrase(512);
				break;

			case 12:
				result = prefix + Phrases.getPhrase(513);
				break;

			case 13:
				result = prefix + Phrases.getPhrase(514);
				break;

			case 14:
				result = prefix + Phrases.getPhrase(465);
				break;

			case 15:
				result = prefix + Phrases.getPhrase(536);
				break;

			case 16:
				result = prefix + Phrases.getPhrase(515);
				break;

			case 17:
				result = prefix + Phrases.getPhrase(516);
				break;

			case 18:
				result = prefix + Phrases.getPhrase(517);
				break;

			case 19:
				result = prefix + Phrases.getPhrase(518);
				break;

			case 20:
				result = prefix + Phrases.getPhrase(519);
				break;

			case 21:
				result = prefix + Phrases.getPhrase(520);
				break;

			case 22:
				result = prefix + Phrases.getPhrase(521);
				break;

			case 23:
				result = prefix + Phrases.getPhrase(522);
				break;

			case 24:
				result = prefix + Phrases.getPhrase(523);
				break;

			case 25:
				result = prefix + Phrases.getPhrase(463);
				break;

			case 26:
				result = prefix + Phrases.getPhrase(466);
				break;

			case 27:
				// Ids 27 and 28 fill the shared formats with placeholder values instead of looking
				// up one phrase.
				result = Phrases.generalFormat.format(" ", " ");
				break;

			case 28:
				result = Phrases.indexFormat.format(0, " ");
				break;

			case 29:
				result = Phrases.getPhrase(421);
				break;

			case 30:
				result = prefix + Phrases.getPhrase(514);
				break;

			case 31:
				result = Phrases.getPhrase(710);
				break;

			case 33:
				result = Phrases.getPhrase(413);
				break;

			case 34:
				result = Phrases.getPhrase(755);
				break;

			case 35:
				result = Phrases.getPhrase(860);
				break;


		} //switch

		// For example, id 0 with text "x" ends with the id 0 phrase followed by ": x".
		if (text != null)
			result += ": " + text;

		// Header order: the id and ": ", the formatted host name, the version label and a space,
		// the version id, then a space and the description.
		StringBuffer buffer = new StringBuffer();
		buffer.append(xid);
		buffer.append(": ");

		buffer.append(Phrases.hostnameFormat.format(hostnameProperty.toString()));
		buffer.append(versionLabel + " ");
		// Appends the property object itself, which StringBuffer turns into text with toString.
		buffer.append(versionIdProperty);
		buffer.append(" " + result);

		return buffer.toString();
	}

	/**
	 * getCode2 : Returns the secondary status code
	 *
	 * @return secondary status code
	 */

	public int getCode2()
	{
		return code2;
	}

	/**
	 * getDetail : Returns the additional detail code
	 *
	 * @return additional detail code
	 */

	public int getDetail()
	{
		return detail;
	}

} // class StatusMessage
