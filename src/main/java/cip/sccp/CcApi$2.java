/*
 * Listens for SCCP events and keeps two arrays that later events index into: the phone's button
 * template and its subscriber feature list. handleButtonTemplate fills buttons one part at a time
 * and registers each recognised button with the owner's button manager. findIndex then turns an
 * event's id plus button type into a template position for the notifier calls.
 * handleSubscriberList fills subscribers, which handleDialPeerList reads through 1-based indexes
 * to build handler tables. When the owner's status state is 0, template, line and speed dial data
 * are also written to the SRST property.
 */
package cip.sccp;

import app.CallRecord;
import app.Feature;
import cip.callagent.CallForwardType;
import cip.props.LongProperty;
import cip.props.Property;

final class CcApi$2 implements SccpEventListener {

	private String hostName;

	private int timeout;

	private int retries;

	private int mode;

	private String userName;

	private String password;

	/**
	 * Button template indexed by template position; it starts empty, so findIndex returns -1 until
	 * a template arrives.
	 */
	private ButtonDefinition[] buttons;

	/**
	 * Subscriber features indexed by position, filled by handleSubscriberList and read by
	 * handleDialPeerList.
	 */
	private Feature subscribers[];

	private final CcApi owner;

	private CcApi$2(CcApi ccapi)
	{

		super();
		owner = ccapi;
		buttons = new ButtonDefinition[0];
		subscribers = new Feature[0];
	}

	/**
	 * Counts type-9 buttons, the type handleButtonTemplate registers as lines, among the first
	 * count slots. The loop also stops at the array's end, so a count larger than the template
	 * causes no error, and null slots left by a partial template are skipped.
	 */
	public int countAvailableLines(int count)
	{

		System.out.println((new StringBuffer("CcApi available lines=")).append(count).append("        ").toString());
		int lineCount = 0;
		int index = 0;
		do
		{

			if(index >= count || index == buttons.length)
				break;
			if(buttons[index] != null && buttons[index].buttonType == 9)
				lineCount++;
			index++;
		} while(true);
		return lineCount;
	}

	public void handleSubscriberList(int base, int partSize, Feature array[])
	{

		// A part that would not fit is dropped: with base 2, three features and partSize 5, the
		// check 2 <= 5 - 3 passes and the copy fills slots 2 to 4.
		if(!fitsWithin(base, array.length, partSize))
			return;
		// Grows to partSize and keeps earlier parts. A larger existing array is reused, and the
		// check above keeps base plus length within partSize.
		if(subscribers.length < partSize)
		{
			Feature source[] = new Feature[partSize];
			if(subscribers.length > 0)
				System.arraycopy(subscribers, 0, source, 0, subscribers.length);
			subscribers = source;
		}
		System.arraycopy(array, 0, subscribers, base, array.length);
	}

	public void handleDialPeerList(int base, int partSize, SoftKeySet lists[])
	{

		for(int x = 0; x < lists.length; x++)
		{
			byte indexes[] = lists[x].indexes;
			short helpIds[] = lists[x].helpIds;
			Feature fa[] = new Feature[indexes.length];
			for(int y = 0; y < indexes.length; y++)
			{
				int index;
				Feature feature;
				feature = null;
				// Dial peer indexes are 1-based. A 0, a negative byte value or an index past the
				// subscriber count yields a null entry rather than an exception.
				index = indexes[y] - 1;
				if(index >= 0 && index < subscribers.length)
				{
					feature = subscribers[index];
					// A help id is applied only when one exists at the same position as the index.
					if(feature != null && y < helpIds.length)
						feature.setHelpId(helpIds[y]);
				}
				fa[y] = feature;
			}

			// Soft key set x becomes handler table base + x.
			HandlerTables.getInstance().setTable(base + x, partSize, fa);
		}

	}

	public void handleRegistration(int line, String minimumMediaTimeout, String ringTone, String alertingName, boolean filterNotify, boolean dstc, boolean recall, boolean hLog)
	{

		// Notifies only for a line that is in the template and has a non-empty timeout or alerting
		// name. The SRST storage below happens whether or not the line was found.
		int index = findIndex(line, 9);
		if(index != -1 && (!minimumMediaTimeout.equals("") || !alertingName.equals("")))
			CcApi.getNotifier(owner).newLineNotify(line, index, ringTone, minimumMediaTimeout, alertingName, filterNotify, dstc, recall, hLog, true);
		if(CcApi.getStatus(owner).getState() == 0)
			CcApi.getSrstProperty(owner).addLine(line, minimumMediaTimeout, ringTone, alertingName);
	}

	public void handleNotice(int speedIndex, String string, String label)
	{

		int index = findIndex(speedIndex, 2);
		if(index != -1)
		{
			if(!string.equals(""))
			{
				CcApi.getNotifier(owner).newSpeedNotify(speedIndex, index, string, label);
			}
		}
		if(CcApi.getStatus(owner).getState() == 0)
		{
			CcApi.getSrstProperty(owner).addSpeedDial(speedIndex, string, label);
		}
	}

	public void handleCallInfo(int index, int info1, int info2, String info3, CallRecord record)
	{

		int line = findIndex(index, 19);
		if(line != -1 && !info3.equals(""))
		{
			CcApi.getNotifier(owner).newFeatureStatNotify(index, line, info3, info1, info2, record);
		}
	}

	public void handleStatus(int index, String status, String alt)
	{

		int line = findIndex(index, 20);
		if(line != -1 && !alt.equals(""))
		{
			CcApi.getNotifier(owner).newUriStatNotify(index, line, status, alt);
		}
	}

	/**
	 * Returns the template position of the first button with this id and type, or -1 when there is
	 * none. The type is compared as a byte.
	 */
	private int findIndex(int line, int id)
	{

		int index1 = 0;
		do
		{
			if(index1 >= buttons.length)
				break;
			if(buttons[index1] != null && buttons[index1].buttonId == line && buttons[index1].buttonType == (byte)id)
				return index1;
			index1++;
		} while(true);
		return -1;
	}

	public void handleAddress(String address, int total, int index, int port, String mask, String strExtension)
	{

		hostName = address;
		timeout = total;
		retries = index;
		mode = port;
		userName = mask;
		password = strExtension;
	}

	public void handleButtonTemplate(int index, int total, ButtonDefinition array[])
	{

		// A part that overruns total is ignored before any SRST or button manager state is
		// touched.
		if(!fitsWithin(index, array.length, total))
			return;
		// The SRST copy is cleared, refilled with this part and then committed, so it holds only
		// the latest part.
		if(CcApi.getStatus(owner).getState() == 0)
		{
			CcApi.getSrstProperty(owner).clearValues();
			CcApi.getSrstProperty(owner).addButtonTemplate(index, array.length, total, array);
			CcApi.getSrstProperty(owner).commit();
		}
		owner.setTemplateTime(System.currentTimeMillis());
		if(buttons.length < total)
			buttons = new ButtonDefinition[total];
		System.arraycopy(array, 0, buttons, index, array.length);
		// Types other than 2, 9, 19 and 20 stay in buttons but are not registered with the button
		// manager.
		for(int x = 0; x < array.length; x++)
			switch(array[x].buttonType)
			{
			case 2: // '\002'
				CcApi.getButtonManager(owner).addSpeedDial(array[x].buttonId);
				break;

			case 9: // '\t'
				CcApi.getButtonManager(owner).addLine(array[x].buttonId);
				CcApi.getButtonManager(owner).registerLine(array[x].buttonId);
				break;

			case 19: // '\023'
				CcApi.getButtonManager(owner).addPrivacy(array[x].buttonId);
				break;

			case 20: // '\024'
				CcApi.getButtonManager(owner).addServiceUrl(array[x].buttonId);
				break;
			}

		// The received flag is written only while it is still false.
		if(!CcApi.getTemplateReceivedProperty(owner).getValue())
			CcApi.getTemplateReceivedProperty(owner).setValue(true);
		CcApi.getButtonManager(owner).templateComplete();
	}

	public void handleConfigUpdate(boolean localVersion, int version, boolean runtimeGigaColor, String config, boolean routerVersion, String urlsUpdates, boolean enableUpdates, String mark)
	{

		// Each forward type gets its target string only when its flag is set; otherwise it gets an
		// empty string.
		CcApi.getNotifier(owner).lineForwardNotify(version, CallForwardType.CF_ALL, runtimeGigaColor ? config : "");
		CcApi.getNotifier(owner).lineForwardNotify(version, CallForwardType.CF_BUSY, routerVersion ? urlsUpdates : "");
		CcApi.getNotifier(owner).lineForwardNotify(version, CallForwardType.CF_NO_ANS, enableUpdates ? mark : "");
	}

	public void handleTimers(int index, int year, int month, int day, int hour, int min, int sec, long sysTime)
	{

		// A zero system time leaves the clock unchanged and only logs.
		if(sysTime != 0L)
		{
			// The connected interval is measured before the clock is set, and the connected time
			// is rebased on the time read afterwards, which keeps the interval. For example,
			// connected at 1000 and now 5000 gives 4000, so a reading of 90000 after the set
			// stores 86000.
			long deviceTime = ((LongProperty)Property.getProperty("device.status.connectedtime")).getValue();
			long cpuTime = System.currentTimeMillis() - deviceTime;
			CcApi.getClock(owner).setTime(sysTime);
			((LongProperty)Property.getProperty("device.status.connectedtime")).setValue(System.currentTimeMillis() - cpuTime);
		} else
		{
			System.out.println((new StringBuffer("SystemEpoch is ZERO! Year: ")).append(index).append(" Month: ").append(year).append(" Day: ").append(month).append(" Hour: ").append(day).append(" Minute: ").append(hour).append(" Second: ").append(min).append(" Milli: ").append(sec).toString());
		}
	}

	private static boolean fitsWithin(int offset, int length, int total)
	{
		// Written as offset <= total - length instead of offset + length <= total. Since length <=
		// total and total >= 0, the subtraction cannot overflow.
		return offset >= 0 && total >= 0 && length <= total && offset <= total - length;
	}

	CcApi$2(CcApi ccapi, CcApiAccess access)
	{
		this(ccapi);
	}
}
