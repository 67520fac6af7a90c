/*
 * Stand-in for the call-control server that the phone's call-control link (cip.sccp) registers
 * with. It listens on 127.0.0.1, at the TCP port given as the only argument (default 2000; the
 * phone's code names no port of its own, it takes the port from its server list), and speaks the
 * framing and message ids as cip.sccp reads and writes them: it acknowledges registration, token
 * requests, keepalives and unregistration, sends the time and date, the button template with the
 * texts of its lines and speed dials, the soft-key template and sets, and, from commands typed on
 * standard input (one per line, "help" lists them), rings the phone, answers, holds, resumes and
 * hangs up calls and opens and closes their video. It follows the calls the phone places (off hook, digits or a whole number, soft
 * keys, on hook). Every message received and sent is printed on standard output, one line each.
 *
 *     java stubs/callcontrol/CallControlServer.java [port [lines [speeddials]]]
 *
 * The button template holds 2 lines (2001, 2002) and 3 speed dials (3001-3003), or as many as
 * given: further lines are 2003, 2004, ..., further speed dials 3004, 3005, ... Lines come first,
 * then speed dials, so with more than the phone's 8 slots the rest go to its key expansion modules.
 *
 * Framing, both ways: [u32 LE length][u32 LE 0][u32 LE message id][body], length = 4 + body
 * length, a multiple of 4 below 4096 (SccpRequestWriter.writeHeader, SccpMessageReader
 * .readMessage). The reader skips what a handler leaves unread, so bodies are padded with zeros
 * and every message is sent in its longest form (protocol version 6): a phone at a lower version
 * reads the front part. Ints and shorts are little-endian, booleans 4-byte ints, IP addresses in
 * network byte order, a call id two ints (line instance, call reference). sN is a string of N
 * bytes, zero padded; z is a string ended by a zero byte (readVariableString).
 *
 * Phone -> server, as SccpRequestWriter writes them (SccpConnection method in brackets):
 *   0    keepalive, empty: sendClear [flushOutput]                         answered by 256
 *   1    register, 68: s16 name, int 0, int device type, IP, int user, int instance,
 *        int max streams, int options, int 1, int 0, 12 bytes: sendNamedConfig's layout, the
 *        one [sendSetup] fills through the missing sendRegister        answered by 129 (or 157),
 *        then 148, 151, 146 per line, 145 per speed dial, 264, 265, 272
 *   41   token request: s16 name, int 0, int id, IP, int user: sendOpenRoute [sendQuery]
 *                                                                       answered by 282
 *   39   unregister, empty: sendEnableFlag [sendRelease]                   answered by 280
 *   6    call id: sendDelete [sendBuffer, called sendOffHook by CallStateMessage]: off hook
 *   7    call id: sendCreate [sendBufferAck], the pair of 6: taken as on hook
 *   3    int key, call id: sendCallRef [sendTo]: a digit (0-9 or 10 for 0, 14 *, 15 #)
 *   5    int stimulus, int index: sendPair [ButtonManager.buttonChanged]: a button pressed;
 *        stimulus 2 is speed dial index, whose number the stand-in dials on line 1
 *   32   int line, s80 number, int, int: sendStartCall [sendMessage]: dial a whole number
 *   38   int soft key, call id: sendBind [sendWithBm]; the key is the info int of the soft-key
 *        template entry (FeatureSetMessage), its low 16 bits the feature 1-21
 *   34   int status (0 open, 1 failed), IP, short port, short 0, int pass-through id, int call
 *        reference: sendChannelConfig [sendAddress]: the phone's receive channel, opened by 261
 *                                                                       answered by 138
 *   the rest is printed only: 2, 9, 10, 11, 43, 45, 51, 52 (one int), 12, 13,
 *   14, 37, 40, 256 (empty), 16 (audio capabilities), 33 (three ints), 49 (channel, IP, short
 *   port), 35 (statistics), 46, 47, 65, 66 (texts), 48 (capability list), 145, 146, 151,
 *   158 (the fallback copies), 308, 309 (ints).
 *
 * Server -> phone, as the handlers in cip.sccp read them (handler class in brackets):
 *   129  register ack: int (the stand-in's keepalive, 30 s; the handler names it deviceId),
 *        s6 date template "M/D/YA" (TimeDateProperty.setDateTemplate's form), short 0,
 *        int version, then, when the phone asked for version 4 or more, int flags: low byte the
 *        version (capped at 6), bit 24 unicode, bit 31 extended mode [DeviceCapabilitiesMessage]
 *   157  register reject: s32 text [StringNotifyMessage]
 *   256  keepalive ack, empty [MediaEventForwardMessage]
 *   282  token ack, empty [MediaEventCancelMessage]
 *   280  unregister ack: int [ValueSetOneMessage]
 *   159  reset: int [ValueSetMessage]
 *   148  time and date: int year, month, day of week (skipped), day, hour, minute, second,
 *        millisecond, seconds since 1970 (the phone sets its clock from this one)
 *        [ConnectionStatsMessage]
 *   151  button template: int offset, int count, int total, count x (byte id, byte type); type
 *        9 line, 2 speed dial [SrstListMessage, CcApi$2.handleButtonTemplate]
 *   146  line: int line, s24 number, s40 name, s40 label, int display options (bits 0-3: calling
 *        line id, redirected number, original dialed number, label) [LineStatMessage,
 *        CcApi$2.handleRegistration]; 145 speed dial: int index, s24 number, s40 label
 *        [SpeedDialStatMessage, CcApi$2.handleNotice]
 *   264  soft-key template: int offset, int count, int total, count x (s16 label, int info: low
 *        16 bits the feature 1-21, bits 16-23 availability) [FeatureSetMessage]
 *   265  soft-key sets: int offset, int count, int total, count x (16 bytes of 1-based template
 *        positions, 16 shorts) [SoftKeySetMessage]
 *   272  select soft-key set: call id, int set, int mask, one bit per key [FeatureSetSelectMessage]
 *   273  call state: int state (1 off hook, 2 inactive, 3 ring in, 4 proceeding, 5 connected,
 *        12 local hold), call id, bool, int precedence (4 routine), bool [CallStateMessage]
 *   330  call info: call id, int call type (1 inbound, 2 outbound, the order of CallType), int,
 *        int (redirect reasons), int call instance (0-200), int security, int restrictions,
 *        then 12 z strings: calling, alternate calling, called, original called, last
 *        redirecting, 4 voice mailboxes, calling name, called name, original called name
 *        [CallInfoMessage]
 *   133  ringer: int mode (1 off, 2 on), int sub-mode 1, call id [ToneModeMessage]
 *   130  start tone: int tone (33 inside dial, 36 alerting), int 0, call id [StartToneMessage]
 *   131  stop tone: call id [StartMediaMessage]
 *   285  dialed number: s24 number, call id [DialedNumberMessage]
 *   281  remove last digit: call id [RemoveLastDigitMessage]
 *   326  prompt: int timeout, int line, int call reference, z text [RtpStreamSetupMessage]
 *   134  lamp: int stimulus (15 message waiting), int line, int mode (1 off, 2 on) [LampMessage]
 *   144  forward status: bool active, int line, then 3 x (bool, s24 number): all, busy, no
 *        answer [SecurityStatusMessage, CcApi$2.handleConfigUpdate]
 *   261  open receive channel, when a call becomes connected: int conference id, int pass-through
 *        id (both the call reference), int packet ms (20), int media type (4 G.711 u-law), bool
 *        echo cancel, int bit rate, then (version 5 on) int call reference, int encryption (0
 *        none), short, short key lengths, 2 x 16 key bytes [OpenEgressChannelMessage]
 *   138  start transmission, on the phone's 34: int conference id, int pass-through id, IP
 *        remote address (127.0.0.1), int remote port, int packet ms, int media type, int
 *        precedence (TOS), bool silence suppression, short frames per packet, int bit rate, then
 *        (version 5 on) short, int call reference, int encryption, short, short key lengths,
 *        2 x 16 key bytes [OpenIngressMessage]
 *   262  close receive channel and 139 stop transmission, when the call leaves the connected
 *        state or ends: int conference id, int pass-through id, (version 5 on) int call
 *        reference [CloseEgressChannelMessage, CloseIngressEncryptedMessage]
 *   305  open video receive channel, on "video": int conference id, int pass-through id (both the
 *        call reference), int codec (31 H.263), call id, int max payload (1500), int payload type
 *        (97), int RTCP mask, 15 ints of codec options [OpenMultiMediaEgressMessage]; the phone
 *        answers with its port (49)
 *   306  open video send channel: int conference id, int pass-through id, int codec, IP remote
 *        address (127.0.0.1), int remote port, int call reference, int frame rate (30), int max
 *        block size, int payload type, 15 ints of codec options [OpenMultiMediaIngressMessage]
 *   310  close video receive channel and 307 close video send channel, on "novideo" or when the
 *        call leaves the connected state: int conference id, int pass-through id, int call
 *        reference [CloseMultiMediaEgressMessage, CloseMultiMediaIngressMessage]
 */

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class CallControlServer
{
	static final int DEFAULT_PORT = 2000;
	static final int MAX_VERSION = 6;
	static final int KEEPALIVE_SECONDS = 30;
	static final String DATE_TEMPLATE = "M/D/YA";
	static final int DIAL_TIMEOUT_MS = 3000;

	// call states as CallStateMessage reads them
	static final int OFFHOOK = 1;
	static final int INACTIVE = 2;
	static final int RINGIN = 3;
	static final int PROCEEDING = 4;
	static final int CONNECTED = 5;
	static final int LOCAL_HOLD = 12;

	// tones as StartToneMessage reads them
	static final int TONE_INSIDE_DIAL = 33;
	static final int TONE_ALERTING = 36;

	// media of a connected call: G.711 u-law (MediaManagerDefinitions) in 20 ms packets, sent to a
	// far end that is not there
	static final int MEDIA_G711_ULAW = 4;
	static final int PACKET_MS = 20;
	static final String FAR_ADDRESS = "127.0.0.1";
	static final int FAR_PORT = 24000;
	static final int PRECEDENCE = 184;

	// video of a connected call: H.263 (MediaManagerDefinitions) in packets of up to 1500 bytes,
	// payload type 97, 30 frames a second, sent to a far end that is not there
	static final int MEDIA_H263 = 31;
	static final int VIDEO_PAYLOAD = 1500;
	static final int VIDEO_PAYLOAD_TYPE = 97;
	static final int VIDEO_FRAME_RATE = 30;
	static final int FAR_VIDEO_PORT = 24002;

	// soft-key features 1-21 as FeatureSetMessage maps them; the template holds them in this
	// order, so a feature's template position is its id
	static final String[] SOFT_KEYS = { "Redial", "NewCall", "Hold", "Trnsfer", "CFwdAll",
			"CFwdBusy", "CFwdNoAns", "<<", "EndCall", "Resume", "Answer", "Info", "Confrn", "Park",
			"Join", "MeetMe", "PickUp", "GPickUp", "RmLstC", "CallBack", "Barge" };

	// soft-key sets sent in 265 and chosen by 272
	static final int SET_ON_HOOK = 0;
	static final int SET_CONNECTED = 1;
	static final int SET_ON_HOLD = 2;
	static final int SET_RING_IN = 3;
	static final int SET_OFF_HOOK = 4;
	static final int SET_DIGITS = 5;
	static final int SET_RING_OUT = 6;
	static final String[] SET_NAMES = { "on hook", "connected", "on hold", "ring in", "off hook",
			"digits", "ring out" };
	static final int[][] SETS = { { 1, 2, 5 }, { 3, 9, 4, 13 }, { 10, 2, 9 }, { 11, 9 }, { 1, 9 },
			{ 8, 9 }, { 9 } };

	// lines (number, name, label) and speed dials (number, label) of the button template
	static String[][] LINES = { { "2001", "Desk 2001", "2001" }, { "2002", "Desk 2002", "2002" } };
	static String[][] SPEED_DIALS = { { "3001", "Reception" }, { "3002", "Help Desk" },
			{ "3003", "Voice Mail" } };

	static final Object lock = new Object();
	static final Vector phones = new Vector();
	static final Vector calls = new Vector();
	static final Hashtable lastNumbers = new Hashtable();
	static final Timer timer = new Timer(true);
	static Phone current = null;
	static int nextPhone = 1;
	static int nextReference = 1001;
	static int nextInstance = 1;
	static String rejectText = null;
	static int autoAnswerSeconds = 0;

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		if (args.length > 1)
			LINES = buttons(LINES, Integer.parseInt(args[1]), 2001, "Desk ");
		if (args.length > 2)
			SPEED_DIALS = buttons(SPEED_DIALS, Integer.parseInt(args[2]), 3001, "Speed ");
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		log("call-control stand-in listening on 127.0.0.1:" + port + " (type help)");

		Thread acceptor = new Thread("accept")
		{
			public void run()
			{
				while (true)
				{
					try
					{
						Socket socket = server.accept();
						Phone phone;
						synchronized (lock)
						{
							phone = new Phone(nextPhone++, socket);
							phones.addElement(phone);
						}
						log("phone#" + phone.number + " connected from "
								+ socket.getInetAddress().getHostAddress() + ":" + socket.getPort());
						phone.start();
					}
					catch (IOException e)
					{
						log("accept failed: " + e);
						return;
					}
				}
			}
		};
		acceptor.start();

		// without a terminal (standard input at its end) the stand-in goes on serving
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			if (line.length() > 0)
			{
				try
				{
					command(line);
				}
				catch (RuntimeException e)
				{
					log("command failed: " + e);
				}
			}
		}
	}

	/**
	 * The first count entries of the list, numbered on from first past its end; a line's label is
	 * its number.
	 */
	static String[][] buttons(String[][] list, int count, int first, String name)
	{
		String[][] result = new String[count][];
		for (int i = 0; i < count; i++)
		{
			String number = String.valueOf(first + i);
			result[i] = i < list.length ? list[i] : list[0].length == 3 ? new String[] { number, name + number, number }
					: new String[] { number, name + number };
		}
		return result;
	}

	static void log(String text)
	{
		System.out.println(text);
		System.out.flush();
	}

	// ---------------------------------------------------------------- commands

	static final String HELP =
			"commands:\n"
			+ "  ring <line> [number [name...]]  ring the phone on a line with a caller\n"
			+ "  answer [ref]                    connect a ringing call (the far end answers one the phone placed)\n"
			+ "  hold [ref] / resume [ref]       put a call on hold / take it back\n"
			+ "  hangup [ref]                    end a call\n"
			+ "  video [ref] / novideo [ref]     open a connected call's video channels (305, 306) / close them (310, 307)\n"
			+ "  calls                           list the calls\n"
			+ "  autoanswer <seconds>|off        connect the phone's own calls by themselves\n"
			+ "  mwi <line> on|off               message-waiting lamp\n"
			+ "  fwd <line> <number>|off         forward-all status of a line\n"
			+ "  time / templates                send the time and date / the templates again\n"
			+ "  reject [text] / accept          reject registrations from now on / accept them\n"
			+ "  reset [n]                       send a reset (159)\n"
			+ "  phones                          list the connections\n"
			+ "  quit";

	static void command(String text)
	{
		StringTokenizer st = new StringTokenizer(text);
		String word = st.nextToken().toLowerCase();
		Vector argv = new Vector();
		while (st.hasMoreTokens())
			argv.addElement(st.nextToken());

		synchronized (lock)
		{
			if (word.equals("help"))
				log(HELP);
			else if (word.equals("quit") || word.equals("exit"))
				System.exit(0);
			else if (word.equals("phones"))
			{
				for (int i = 0; i < phones.size(); i++)
				{
					Phone p = (Phone) phones.elementAt(i);
					log("phone#" + p.number + " " + (p.registered ? "registered as " + p.deviceName : "not registered")
							+ (p == current ? " (current)" : ""));
				}
			}
			else if (word.equals("calls"))
			{
				if (calls.size() == 0)
					log("no calls");
				for (int i = 0; i < calls.size(); i++)
					log(((Call) calls.elementAt(i)).toString());
			}
			else if (word.equals("reject"))
			{
				rejectText = argv.size() > 0 ? join(argv, 0) : "Rejected by stand-in";
				log("registrations are now rejected with \"" + rejectText + "\"");
			}
			else if (word.equals("accept"))
			{
				rejectText = null;
				log("registrations are now accepted");
			}
			else if (word.equals("autoanswer"))
			{
				autoAnswerSeconds = argv.size() > 0 && !"off".equals(argv.elementAt(0))
						? Integer.parseInt((String) argv.elementAt(0)) : 0;
				log(autoAnswerSeconds > 0 ? "calls the phone places connect after " + autoAnswerSeconds + " s"
						: "calls the phone places wait for answer");
			}
			else
			{
				Phone phone = current;
				if (phone == null)
				{
					log("no phone registered");
					return;
				}
				if (word.equals("ring"))
				{
					int line = argv.size() > 0 ? Integer.parseInt((String) argv.elementAt(0)) : 1;
					String number = argv.size() > 1 ? (String) argv.elementAt(1) : "5550100";
					String name = argv.size() > 2 ? join(argv, 2) : "Caller " + number;
					ring(phone, line, number, name);
				}
				else if (word.equals("answer"))
					answer(pick(phone, argv, new int[] { RINGIN, PROCEEDING }));
				else if (word.equals("hold"))
					hold(pick(phone, argv, new int[] { CONNECTED }));
				else if (word.equals("resume"))
					resume(pick(phone, argv, new int[] { LOCAL_HOLD }));
				else if (word.equals("video"))
					openVideo(pick(phone, argv, new int[] { CONNECTED }));
				else if (word.equals("novideo"))
					closeVideo(pick(phone, argv, new int[] { CONNECTED, LOCAL_HOLD }));
				else if (word.equals("hangup"))
					hangup(pick(phone, argv, new int[] { CONNECTED, PROCEEDING, OFFHOOK, RINGIN, LOCAL_HOLD }));
				else if (word.equals("mwi") && argv.size() > 1)
					phone.send(134, new Out().i(15).i(number(argv, 0)).i("on".equals(argv.elementAt(1)) ? 2 : 1),
							"lamp stimulus=15 (message waiting) line=" + argv.elementAt(0) + " " + argv.elementAt(1));
				else if (word.equals("fwd") && argv.size() > 1)
				{
					String target = (String) argv.elementAt(1);
					boolean on = !target.equals("off");
					phone.send(144, new Out().i(on ? 1 : 0).i(number(argv, 0)).i(on ? 1 : 0).s(on ? target : "", 24)
							.i(0).s("", 24).i(0).s("", 24), "forward status line=" + argv.elementAt(0)
							+ " all=" + (on ? target : "off"));
				}
				else if (word.equals("time"))
					sendTime(phone);
				else if (word.equals("templates"))
					sendTemplates(phone);
				else if (word.equals("reset"))
				{
					int type = argv.size() > 0 ? number(argv, 0) : 1;
					phone.send(159, new Out().i(type), "reset type=" + type);
				}
				else
					log("unknown command: " + text + " (type help)");
			}
		}
	}

	static String join(Vector words, int from)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = from; i < words.size(); i++)
		{
			if (i > from)
				sb.append(' ');
			sb.append(words.elementAt(i));
		}
		return sb.toString();
	}

	static int number(Vector words, int index)
	{
		return Integer.parseInt((String) words.elementAt(index));
	}

	/**
	 * The call named by its reference, or else the latest call of the phone in one of the states.
	 */
	static Call pick(Phone phone, Vector argv, int[] states)
	{
		if (argv.size() > 0)
		{
			Call call = find(number(argv, 0));
			if (call == null)
				log("no call " + argv.elementAt(0));
			return call;
		}
		for (int s = 0; s < states.length; s++)
			for (int i = calls.size() - 1; i >= 0; i--)
			{
				Call call = (Call) calls.elementAt(i);
				if (call.phone == phone && call.state == states[s])
					return call;
			}
		log("no call in a fitting state");
		return null;
	}

	static Call find(int reference)
	{
		for (int i = 0; i < calls.size(); i++)
		{
			Call call = (Call) calls.elementAt(i);
			if (call.reference == reference)
				return call;
		}
		return null;
	}

	static Call findOnLine(Phone phone, int line, int state)
	{
		for (int i = calls.size() - 1; i >= 0; i--)
		{
			Call call = (Call) calls.elementAt(i);
			if (call.phone == phone && (line == 0 || call.line == line) && call.state == state)
				return call;
		}
		return null;
	}

	// ---------------------------------------------------------------- calls

	static final class Call
	{
		Phone phone;
		int line;
		int reference;
		int instance;
		int state;
		boolean inbound;
		String number = "";
		String name = "";
		StringBuffer digits = new StringBuffer();
		TimerTask pending;
		boolean receiving;
		boolean transmitting;
		boolean video;

		public String toString()
		{
			return "call " + reference + " line " + line + " " + stateName(state) + " "
					+ (inbound ? "from " : "to ") + number + (name.length() > 0 ? " (" + name + ")" : "")
					+ " phone#" + phone.number;
		}
	}

	static String stateName(int state)
	{
		switch (state)
		{
		case OFFHOOK: return "OFFHOOK";
		case INACTIVE: return "INACTIVE";
		case RINGIN: return "RINGIN";
		case PROCEEDING: return "PROCEEDING";
		case CONNECTED: return "CONNECTED";
		case LOCAL_HOLD: return "LOCAL_HOLD";
		default: return String.valueOf(state);
		}
	}

	static Call newCall(Phone phone, int line, boolean inbound)
	{
		Call call = new Call();
		call.phone = phone;
		call.line = line > 0 ? line : 1;
		call.reference = nextReference++;
		call.instance = nextInstance;
		nextInstance = nextInstance % 200 + 1;
		call.inbound = inbound;
		calls.addElement(call);
		return call;
	}

	static String[] lineOf(int line)
	{
		return line >= 1 && line <= LINES.length ? LINES[line - 1] : new String[] { "", "", "" };
	}

	static void ring(Phone phone, int line, String number, String name)
	{
		Call call = newCall(phone, line, true);
		call.number = number;
		call.name = name;
		setState(call, RINGIN);
		callInfo(call);
		phone.send(133, new Out().i(2).i(1).call(call.line, call.reference),
				"ringer mode=2 (on) sub=1 call=" + call.line + "/" + call.reference);
		select(phone, call, SET_RING_IN);
		prompt(call, "From " + name);
	}

	static void answer(Call call)
	{
		if (call == null)
			return;
		Phone phone = call.phone;
		if (call.state == RINGIN)
		{
			phone.send(133, new Out().i(1).i(1).call(call.line, call.reference),
					"ringer mode=1 (off) call=" + call.line + "/" + call.reference);
		}
		else if (call.state == PROCEEDING)
			stopTone(call);
		else
		{
			log(call + " is not ringing");
			return;
		}
		holdOthers(call);
		setState(call, CONNECTED);
		select(phone, call, SET_CONNECTED);
		prompt(call, "Connected");
	}

	static void holdOthers(Call except)
	{
		for (int i = 0; i < calls.size(); i++)
		{
			Call other = (Call) calls.elementAt(i);
			if (other != except && other.phone == except.phone && other.state == CONNECTED)
				hold(other);
		}
	}

	static void hold(Call call)
	{
		if (call == null)
			return;
		if (call.state != CONNECTED)
		{
			log(call + " is not connected");
			return;
		}
		setState(call, LOCAL_HOLD);
		select(call.phone, call, SET_ON_HOLD);
		prompt(call, "Hold");
	}

	static void resume(Call call)
	{
		if (call == null)
			return;
		if (call.state != LOCAL_HOLD)
		{
			log(call + " is not on hold");
			return;
		}
		holdOthers(call);
		setState(call, CONNECTED);
		select(call.phone, call, SET_CONNECTED);
		prompt(call, "Connected");
	}

	static void hangup(Call call)
	{
		if (call == null)
			return;
		if (call.pending != null)
			call.pending.cancel();
		if (call.state == RINGIN)
			call.phone.send(133, new Out().i(1).i(1).call(call.line, call.reference),
					"ringer mode=1 (off) call=" + call.line + "/" + call.reference);
		else if (call.state == OFFHOOK || call.state == PROCEEDING)
			stopTone(call);
		setState(call, INACTIVE);
		calls.removeElement(call);
		boolean left = false;
		for (int i = 0; i < calls.size(); i++)
			left |= ((Call) calls.elementAt(i)).phone == call.phone;
		if (!left)
			select(call.phone, null, SET_ON_HOOK);
	}

	/**
	 * A new call the phone places: off hook with the inside dial tone, waiting for digits.
	 */
	static Call offHook(Phone phone, int line)
	{
		for (int i = 0; i < calls.size(); i++)
		{
			Call other = (Call) calls.elementAt(i);
			if (other.phone == phone && other.state == CONNECTED)
				hold(other);
		}
		Call call = newCall(phone, line, false);
		String[] own = lineOf(call.line);
		call.name = "";
		setState(call, OFFHOOK);
		phone.send(130, new Out().i(TONE_INSIDE_DIAL).i(0).call(call.line, call.reference),
				"start tone=" + TONE_INSIDE_DIAL + " (inside dial) call=" + call.line + "/" + call.reference);
		select(phone, call, SET_OFF_HOOK);
		prompt(call, "Enter number (line " + (own[0].length() > 0 ? own[0] : String.valueOf(call.line)) + ")");
		return call;
	}

	static void digit(final Call call, char c)
	{
		if (call.pending != null)
			call.pending.cancel();
		if (c == '#')
		{
			route(call);
			return;
		}
		if (call.digits.length() == 0)
		{
			stopTone(call);
			select(call.phone, call, SET_DIGITS);
		}
		call.digits.append(c);
		call.pending = new TimerTask()
		{
			public void run()
			{
				synchronized (lock)
				{
					if (calls.contains(call) && call.state == OFFHOOK)
						route(call);
				}
			}
		};
		timer.schedule(call.pending, DIAL_TIMEOUT_MS);
	}

	/**
	 * The phone's call rings out at the number dialed; "answer" (or autoanswer) connects it.
	 */
	static void route(final Call call)
	{
		String number = call.digits.toString();
		if (number.length() == 0)
			return;
		Phone phone = call.phone;
		call.number = number;
		call.name = "";
		for (int i = 0; i < SPEED_DIALS.length; i++)
			if (SPEED_DIALS[i][0].equals(number))
				call.name = SPEED_DIALS[i][1];
		for (int i = 0; i < LINES.length; i++)
			if (LINES[i][0].equals(number))
				call.name = LINES[i][1];
		lastNumbers.put(Integer.valueOf(call.line), number);
		phone.send(285, new Out().s(number, 24).call(call.line, call.reference),
				"dialed number=" + number + " call=" + call.line + "/" + call.reference);
		setState(call, PROCEEDING);
		callInfo(call);
		phone.send(130, new Out().i(TONE_ALERTING).i(0).call(call.line, call.reference),
				"start tone=" + TONE_ALERTING + " (alerting) call=" + call.line + "/" + call.reference);
		select(phone, call, SET_RING_OUT);
		prompt(call, "Ring Out");
		if (autoAnswerSeconds > 0)
		{
			call.pending = new TimerTask()
			{
				public void run()
				{
					synchronized (lock)
					{
						if (calls.contains(call) && call.state == PROCEEDING)
							answer(call);
					}
				}
			};
			timer.schedule(call.pending, autoAnswerSeconds * 1000L);
		}
	}

	/**
	 * A call that leaves the connected state closes its media first; one that reaches it opens
	 * the phone's receive channel after the state.
	 */
	static void setState(Call call, int state)
	{
		int old = call.state;
		if (old == CONNECTED && state != CONNECTED)
			closeMedia(call);
		call.state = state;
		call.phone.send(273, new Out().i(state).call(call.line, call.reference).i(0).i(4).i(0),
				"call state=" + state + " (" + stateName(state) + ") call=" + call.line + "/" + call.reference);
		if (state == CONNECTED && old != CONNECTED)
		{
			call.receiving = true;
			call.phone.send(261, new Out().i(call.reference).i(call.reference).i(PACKET_MS).i(MEDIA_G711_ULAW).i(1)
					.i(0).i(call.reference).i(0).h(0).h(0).zeros(32), "open receive channel conference="
					+ call.reference + " passthrough=" + call.reference + " packet=" + PACKET_MS + " ms codec="
					+ MEDIA_G711_ULAW + " (G.711 u-law) call=" + call.reference);
		}
	}

	/**
	 * The phone's answer to 261: its receive channel is open at address:port, so it starts
	 * sending to the far end.
	 */
	static void transmit(Phone phone, int status, int passThrough)
	{
		Call call = find(passThrough);
		if (call == null || call.phone != phone || !call.receiving || call.transmitting)
			return;
		if (status != 0)
		{
			call.receiving = false;
			log("phone#" + phone.number + " could not open the receive channel of call " + passThrough);
			return;
		}
		call.transmitting = true;
		phone.send(138, new Out().i(call.reference).i(call.reference).ip(FAR_ADDRESS).i(FAR_PORT).i(PACKET_MS)
				.i(MEDIA_G711_ULAW).i(PRECEDENCE).i(0).h(0).i(0).h(0).i(call.reference).i(0).h(0).h(0).zeros(32),
				"start transmission conference=" + call.reference + " passthrough=" + call.reference + " to "
						+ FAR_ADDRESS + ":" + FAR_PORT + " packet=" + PACKET_MS + " ms codec=" + MEDIA_G711_ULAW
						+ " (G.711 u-law) precedence=" + PRECEDENCE + " call=" + call.reference);
	}

	static void closeMedia(Call call)
	{
		if (call.receiving)
			call.phone.send(262, new Out().i(call.reference).i(call.reference).i(call.reference),
					"close receive channel conference=" + call.reference + " passthrough=" + call.reference
							+ " call=" + call.reference);
		if (call.transmitting)
			call.phone.send(139, new Out().i(call.reference).i(call.reference).i(call.reference),
					"stop transmission conference=" + call.reference + " passthrough=" + call.reference
							+ " call=" + call.reference);
		call.receiving = false;
		call.transmitting = false;
		if (call.video)
			closeVideo(call);
	}

	/**
	 * Opens a connected call's video: the phone's receive channel (305), whose port the phone
	 * answers, and its send channel to the far end (306).
	 */
	static void openVideo(Call call)
	{
		if (call == null)
			return;
		if (call.state != CONNECTED || call.video)
		{
			log(call + (call.video ? " has video already" : " is not connected"));
			return;
		}
		call.video = true;
		call.phone.send(305, new Out().i(call.reference).i(call.reference).i(MEDIA_H263).call(call.line, call.reference)
				.i(VIDEO_PAYLOAD).i(VIDEO_PAYLOAD_TYPE).i(0).zeros(60), "open video receive channel conference="
				+ call.reference + " passthrough=" + call.reference + " codec=" + MEDIA_H263 + " (H.263) payload="
				+ VIDEO_PAYLOAD + " type=" + VIDEO_PAYLOAD_TYPE + " call=" + call.line + "/" + call.reference);
		call.phone.send(306, new Out().i(call.reference).i(call.reference).i(MEDIA_H263).ip(FAR_ADDRESS)
				.i(FAR_VIDEO_PORT).i(call.reference).i(VIDEO_FRAME_RATE).i(VIDEO_PAYLOAD).i(VIDEO_PAYLOAD_TYPE)
				.zeros(60), "open video send channel conference=" + call.reference + " passthrough=" + call.reference
				+ " to " + FAR_ADDRESS + ":" + FAR_VIDEO_PORT + " codec=" + MEDIA_H263 + " (H.263) " + VIDEO_FRAME_RATE
				+ " frames/s call=" + call.reference);
	}

	static void closeVideo(Call call)
	{
		if (call == null)
			return;
		if (!call.video)
		{
			log(call + " has no video");
			return;
		}
		call.video = false;
		call.phone.send(310, new Out().i(call.reference).i(call.reference).i(call.reference),
				"close video receive channel conference=" + call.reference + " passthrough=" + call.reference
						+ " call=" + call.reference);
		call.phone.send(307, new Out().i(call.reference).i(call.reference).i(call.reference),
				"close video send channel conference=" + call.reference + " passthrough=" + call.reference
						+ " call=" + call.reference);
	}

	static void callInfo(Call call)
	{
		String[] own = lineOf(call.line);
		String calling = call.inbound ? call.number : own[0];
		String callingName = call.inbound ? call.name : own[1];
		String called = call.inbound ? own[0] : call.number;
		String calledName = call.inbound ? own[1] : call.name;
		Out out = new Out().call(call.line, call.reference).i(call.inbound ? 1 : 2).i(0).i(0)
				.i(call.instance).i(0).i(0);
		out.z(calling).z("").z(called).z(called).z("").z("").z("").z("").z("");
		out.z(callingName).z(calledName).z(calledName);
		call.phone.send(330, out, "call info call=" + call.line + "/" + call.reference + " type="
				+ (call.inbound ? "1 (inbound)" : "2 (outbound)") + " instance=" + call.instance + " calling="
				+ calling + " \"" + callingName + "\" called=" + called + " \"" + calledName + "\"");
	}

	static void stopTone(Call call)
	{
		call.phone.send(131, new Out().call(call.line, call.reference),
				"stop tone call=" + call.line + "/" + call.reference);
	}

	static void prompt(Call call, String text)
	{
		call.phone.send(326, new Out().i(0).i(call.line).i(call.reference).z(text),
				"prompt timeout=0 line=" + call.line + " ref=" + call.reference + " text=\"" + text + "\"");
	}

	static void select(Phone phone, Call call, int set)
	{
		int line = call != null ? call.line : 0;
		int reference = call != null ? call.reference : 0;
		phone.send(272, new Out().call(line, reference).i(set).i(0xFFFF), "select soft-key set=" + set
				+ " (" + SET_NAMES[set] + ") call=" + line + "/" + reference + " mask=0xffff");
	}

	// ---------------------------------------------------------------- registration

	static void sendTime(Phone phone)
	{
		Calendar now = Calendar.getInstance();
		long millis = now.getTime().getTime();
		Out out = new Out().i(now.get(Calendar.YEAR)).i(now.get(Calendar.MONTH) + 1)
				.i(now.get(Calendar.DAY_OF_WEEK) - 1).i(now.get(Calendar.DAY_OF_MONTH))
				.i(now.get(Calendar.HOUR_OF_DAY)).i(now.get(Calendar.MINUTE)).i(now.get(Calendar.SECOND))
				.i(now.get(Calendar.MILLISECOND)).i((int) (millis / 1000));
		phone.send(148, out, "time/date " + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-"
				+ now.get(Calendar.DAY_OF_MONTH) + " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE)
				+ ":" + now.get(Calendar.SECOND) + " system=" + millis / 1000);
	}

	static void sendTemplates(Phone phone)
	{
		int count = LINES.length + SPEED_DIALS.length;
		Out out = new Out().i(0).i(count).i(count);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < LINES.length; i++)
		{
			out.b(i + 1).b(9);
			text.append(" line").append(i + 1);
		}
		for (int i = 0; i < SPEED_DIALS.length; i++)
		{
			out.b(i + 1).b(2);
			text.append(" speeddial").append(i + 1);
		}
		phone.send(151, out, "button template offset=0 count=" + count + " total=" + count + ":" + text);
		for (int i = 0; i < LINES.length; i++)
			phone.send(146, new Out().i(i + 1).s(LINES[i][0], 24).s(LINES[i][1], 40).s(LINES[i][2], 40).i(0xF),
					"line " + (i + 1) + " number=" + LINES[i][0] + " name=\"" + LINES[i][1] + "\" label=\""
							+ LINES[i][2] + "\"");
		for (int i = 0; i < SPEED_DIALS.length; i++)
			phone.send(145, new Out().i(i + 1).s(SPEED_DIALS[i][0], 24).s(SPEED_DIALS[i][1], 40),
					"speed dial " + (i + 1) + " number=" + SPEED_DIALS[i][0] + " label=\"" + SPEED_DIALS[i][1] + "\"");

		out = new Out().i(0).i(SOFT_KEYS.length).i(SOFT_KEYS.length);
		for (int i = 0; i < SOFT_KEYS.length; i++)
			out.s(SOFT_KEYS[i], 16).i(i + 1);
		phone.send(264, out, "soft-key template offset=0 count=" + SOFT_KEYS.length + " (features 1-"
				+ SOFT_KEYS.length + ")");

		out = new Out().i(0).i(SETS.length).i(SETS.length);
		text = new StringBuffer();
		for (int i = 0; i < SETS.length; i++)
		{
			for (int k = 0; k < 16; k++)
				out.b(k < SETS[i].length ? SETS[i][k] : 0);
			for (int k = 0; k < 16; k++)
				out.h(0);
			text.append(" ").append(i).append(":");
			for (int k = 0; k < SETS[i].length; k++)
				text.append(k > 0 ? "," : "").append(SOFT_KEYS[SETS[i][k] - 1]);
		}
		phone.send(265, out, "soft-key sets offset=0 count=" + SETS.length + text);
		select(phone, null, SET_ON_HOOK);
	}

	static void register(Phone phone, In in)
	{
		String name = in.str(16);
		in.i();
		int deviceType = in.i();
		String address = in.ip();
		in.i();
		in.i();
		in.i();
		int options = in.i();
		in.i();
		in.i();
		int tail = in.left() >= 4 ? in.i() : 0;

		// the version the phone asks for: the int that starts the last 12 bytes, or else the low
		// byte of the options
		int requested = tail > 0 && tail < 256 ? tail : options & 0xFF;
		int version = requested > 0 && requested < MAX_VERSION ? requested : MAX_VERSION;

		if (rejectText != null)
		{
			phone.send(157, new Out().s(rejectText, 32), "register reject \"" + rejectText + "\"");
			return;
		}
		phone.registered = true;
		phone.deviceName = name;
		current = phone;
		int flags = version | 0x1000000 | (options & 0x80000000);
		phone.send(129, new Out().i(KEEPALIVE_SECONDS).s(DATE_TEMPLATE, 6).h(0).i(version).i(flags),
				"register ack keepalive=" + KEEPALIVE_SECONDS + " date=" + DATE_TEMPLATE + " version=" + version
						+ " flags=0x" + Integer.toHexString(flags) + " (version " + version + ", unicode"
						+ ((flags & 0x80000000) != 0 ? ", extended" : "") + ")");
		log("phone#" + phone.number + " registered: " + name + " type=" + deviceType + " ip=" + address
				+ " version=" + version);
		sendTime(phone);
		sendTemplates(phone);
	}

	// ---------------------------------------------------------------- what the phone sends

	static void handle(Phone phone, int id, In in)
	{
		synchronized (lock)
		{
			switch (id)
			{
			case 0:
				phone.send(256, new Out(), "keepalive ack");
				break;
			case 1:
				register(phone, in);
				break;
			case 41:
				phone.send(282, new Out(), "token ack");
				break;
			case 39:
				phone.send(280, new Out().i(0), "unregister ack");
				break;
			case 6:
				phoneOffHook(phone, in.i(), in.i());
				break;
			case 7:
				phoneOnHook(phone, in.i(), in.i());
				break;
			case 3:
			{
				int key = in.i();
				phoneDigit(phone, key, in.i(), in.i());
				break;
			}
			case 5:
			{
				int stimulus = in.i();
				int index = in.i();
				if (stimulus == 2 && index >= 1 && index <= SPEED_DIALS.length)
					phoneDial(phone, 1, SPEED_DIALS[index - 1][0]);
				break;
			}
			case 32:
			{
				int line = in.i();
				String number = in.str(80);
				phoneDial(phone, line, number);
				break;
			}
			case 38:
			{
				int key = in.i() & 0xFFFF;
				phoneSoftKey(phone, key, in.i(), in.i());
				break;
			}
			case 34:
			{
				int status = in.i();
				in.ip();
				in.i();
				transmit(phone, status, in.i());
				break;
			}
			default:
				break;
			}
		}
	}

	static void phoneOffHook(Phone phone, int line, int reference)
	{
		Call call = reference != 0 ? find(reference) : null;
		if (call == null)
			call = findOnLine(phone, line, RINGIN);
		if (call == null)
			call = findOnLine(phone, 0, RINGIN);
		if (call != null && call.state == RINGIN)
			answer(call);
		else if (call == null && findOnLine(phone, line, OFFHOOK) == null)
			offHook(phone, line);
	}

	static void phoneOnHook(Phone phone, int line, int reference)
	{
		Call call = reference != 0 ? find(reference) : null;
		int[] states = { CONNECTED, PROCEEDING, OFFHOOK };
		for (int s = 0; call == null && s < states.length; s++)
			call = findOnLine(phone, line, states[s]);
		if (call != null)
			hangup(call);
	}

	static void phoneDigit(Phone phone, int key, int line, int reference)
	{
		char c;
		if (key >= 0 && key <= 9)
			c = (char) ('0' + key);
		else if (key == 10)
			c = '0';
		else if (key == 14)
			c = '*';
		else if (key == 15)
			c = '#';
		else
			return;
		Call call = reference != 0 ? find(reference) : null;
		if (call == null || call.state != OFFHOOK)
			call = findOnLine(phone, line, OFFHOOK);
		if (call == null)
			call = offHook(phone, line);
		digit(call, c);
	}

	static void phoneDial(Phone phone, int line, String number)
	{
		Call call = findOnLine(phone, line, OFFHOOK);
		if (call == null)
			call = offHook(phone, line);
		if (call.pending != null)
			call.pending.cancel();
		call.digits.setLength(0);
		call.digits.append(number);
		stopTone(call);
		route(call);
	}

	static void phoneSoftKey(Phone phone, int key, int line, int reference)
	{
		Call call = reference != 0 ? find(reference) : null;
		switch (key)
		{
		case 1:
		{
			String number = (String) lastNumbers.get(Integer.valueOf(line > 0 ? line : 1));
			if (number == null)
				log("nothing to redial on line " + line);
			else
				phoneDial(phone, line, number);
			break;
		}
		case 2:
			offHook(phone, line);
			break;
		case 3:
			hold(call != null ? call : findOnLine(phone, line, CONNECTED));
			break;
		case 8:
			if (call == null)
				call = findOnLine(phone, line, OFFHOOK);
			if (call != null && call.digits.length() > 0)
			{
				call.digits.setLength(call.digits.length() - 1);
				phone.send(281, new Out().call(call.line, call.reference),
						"remove last digit call=" + call.line + "/" + call.reference);
			}
			break;
		case 9:
			if (call == null)
				phoneOnHook(phone, line, 0);
			else
				hangup(call);
			break;
		case 10:
			resume(call != null ? call : findOnLine(phone, line, LOCAL_HOLD));
			break;
		case 11:
			answer(call != null ? call : findOnLine(phone, 0, RINGIN));
			break;
		default:
			log("soft key " + (key >= 1 && key <= SOFT_KEYS.length ? SOFT_KEYS[key - 1] : String.valueOf(key))
					+ " on call " + line + "/" + reference + ": nothing more done by the stand-in");
			break;
		}
	}

	/**
	 * How each message the phone writes is printed: name, then fields as type:name, where i is an
	 * int, x an int in hex, h a short, p a port (unsigned short), a an IP address, sN a string of
	 * N bytes, c a call id, t the rest of the body as text.
	 */
	static final Hashtable FORMATS = new Hashtable();

	static void format(int id, String name, String fields)
	{
		FORMATS.put(Integer.valueOf(id), new String[] { name, fields });
	}

	static
	{
		format(0, "keepalive", "");
		format(1, "register", "s16:name i:zero i:deviceType a:ip i:user i:instance i:maxStreams x:options i:value5 i:value6 x:tail");
		format(2, "status", "i:status");
		format(3, "digit", "i:key c:call");
		format(5, "button", "i:stimulus i:index");
		format(6, "off hook", "c:call");
		format(7, "on hook", "c:call");
		format(9, "id 9", "i:value");
		format(10, "id 10", "i:value");
		format(11, "id 11", "i:value");
		format(12, "id 12", "");
		format(13, "id 13", "");
		format(14, "id 14", "");
		format(32, "dial", "i:line s80:number i:value1 i:value2");
		format(33, "id 33", "i:value1 i:value2 i:value3");
		format(34, "receive channel", "i:status a:ip p:port h:pad i:passthrough i:call");
		format(35, "statistics", "s24:label i:value i:flag i:v1 i:v2 i:v3 i:v4 i:v5 i:v6 i:v7");
		format(37, "id 37", "");
		format(38, "soft key", "x:key c:call");
		format(39, "unregister", "");
		format(40, "id 40", "");
		format(41, "token request", "s16:name i:zero i:id a:ip i:user");
		format(43, "flag", "i:flag");
		format(45, "id 45", "i:value");
		format(46, "text", "i:line c:call i:value i:length t:text");
		format(47, "text", "i:line c:call i:value i:length t:text");
		format(49, "channel update", "i:id a:ip p:port h:pad i:value1 i:value2");
		format(51, "mode", "i:mode");
		format(52, "type", "i:type");
		format(65, "extended text", "i:line c:call i:value i:length i:e1 i:e2 i:e3 i:e4 i:e5 t:text");
		format(66, "extended text", "i:line c:call i:value i:length i:e1 i:e2 i:e3 i:e4 i:e5 t:text");
		format(145, "speed dial", "i:index s24:number s40:label");
		format(146, "line", "i:line s24:number s40:name s40:label");
		format(256, "ping", "");
		format(309, "counters", "i:v1 i:v2 i:v3 i:v4");
	}

	static String describe(int id, In in)
	{
		StringBuffer sb = new StringBuffer();
		String[] format = (String[]) FORMATS.get(Integer.valueOf(id));
		try
		{
			if (format != null)
			{
				sb.append(format[0]);
				StringTokenizer st = new StringTokenizer(format[1]);
				while (st.hasMoreTokens())
				{
					String field = st.nextToken();
					int colon = field.indexOf(':');
					String type = field.substring(0, colon);
					sb.append(' ').append(field.substring(colon + 1)).append('=');
					if (type.equals("i"))
						sb.append(in.i());
					else if (type.equals("x"))
						sb.append("0x").append(Integer.toHexString(in.i()));
					else if (type.equals("h"))
						sb.append(in.h());
					else if (type.equals("p"))
						sb.append(in.h() & 0xFFFF);
					else if (type.equals("a"))
						sb.append(in.ip());
					else if (type.equals("c"))
						sb.append(in.i()).append('/').append(in.i());
					else if (type.equals("t"))
					{
						sb.append('"').append(in.z()).append('"');
						in.pos = in.data.length;
					}
					else
						sb.append('"').append(in.str(Integer.parseInt(type.substring(1)))).append('"');
				}
			}
			else if (id == 16 || id == 48)
			{
				int count = in.i();
				sb.append(id == 16 ? "audio capabilities" : "capability list").append(" count=").append(count);
				if (id == 16)
					for (int k = 0; k < count && in.left() >= 16; k++)
						sb.append(" [codec=").append(in.i()).append(" frames=").append(in.i()).append(" mode=")
								.append(in.i()).append(' ').append(in.i()).append(']');
			}
			else if (id == 151)
			{
				sb.append("button template offset=").append(in.i());
				int count = in.i();
				sb.append(" count=").append(count).append(" total=").append(in.i());
				for (int k = 0; k < count && in.left() >= 2; k++)
					sb.append(" ").append(in.b()).append(':').append(in.b());
			}
			else if (id == 158)
			{
				sb.append("fallback servers");
				for (int k = 0; k < 5; k++)
					sb.append(" \"").append(in.str(48)).append('"');
			}
			else
				sb.append("id ").append(id);
		}
		catch (RuntimeException e)
		{
			sb.append(" (body too short)");
		}
		if (in.left() > 0)
			sb.append(" +").append(in.left()).append(" bytes");
		return sb.toString();
	}

	// ---------------------------------------------------------------- connection

	static final class Phone extends Thread
	{
		final int number;
		final Socket socket;
		final DataInputStream in;
		final OutputStream out;
		boolean registered = false;
		String deviceName = "";

		Phone(int number, Socket socket) throws IOException
		{
			super("phone" + number);
			this.number = number;
			this.socket = socket;
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
		}

		public void run()
		{
			try
			{
				while (true)
				{
					byte[] header = new byte[12];
					in.readFully(header);
					In h = new In(header);
					int length = h.i();
					h.i();
					int id = h.i();
					if (length < 4 || length >= 4096 || (length & 3) != 0)
					{
						log("<- phone#" + number + " bad length " + length + " (id " + id + "), closing");
						break;
					}
					byte[] body = new byte[length - 4];
					in.readFully(body);
					log("<- phone#" + number + " " + id + " " + describe(id, new In(body)));
					handle(this, id, new In(body));
				}
			}
			catch (IOException e)
			{
			}
			close();
		}

		void close()
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
			synchronized (lock)
			{
				if (!phones.removeElement(this))
					return;
				for (int i = calls.size() - 1; i >= 0; i--)
				{
					Call call = (Call) calls.elementAt(i);
					if (call.phone == this)
					{
						if (call.pending != null)
							call.pending.cancel();
						calls.removeElementAt(i);
					}
				}
				if (current == this)
				{
					current = null;
					for (int i = 0; i < phones.size(); i++)
						if (((Phone) phones.elementAt(i)).registered)
							current = (Phone) phones.elementAt(i);
				}
			}
			log("phone#" + number + " disconnected");
		}

		/**
		 * Writes one frame: the body padded with zeros to a multiple of 4, behind the three
		 * header ints.
		 */
		void send(int id, Out body, String text)
		{
			byte[] data = body.toBytes();
			Out frame = new Out().i(4 + data.length).i(0).i(id);
			frame.bytes.write(data, 0, data.length);
			byte[] bytes = frame.toBytes();
			log("-> phone#" + number + " " + id + " " + text);
			try
			{
				synchronized (out)
				{
					out.write(bytes);
					out.flush();
				}
			}
			catch (IOException e)
			{
				log("phone#" + number + " write failed: " + e);
				try
				{
					socket.close();
				}
				catch (IOException e2)
				{
				}
			}
		}
	}

	// ---------------------------------------------------------------- little-endian bodies

	static final class Out
	{
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		Out i(int v)
		{
			bytes.write(v);
			bytes.write(v >> 8);
			bytes.write(v >> 16);
			bytes.write(v >> 24);
			return this;
		}

		Out h(int v)
		{
			bytes.write(v);
			bytes.write(v >> 8);
			return this;
		}

		Out b(int v)
		{
			bytes.write(v);
			return this;
		}

		Out call(int line, int reference)
		{
			return i(line).i(reference);
		}

		/**
		 * An IP address in dotted form, in network byte order.
		 */
		Out ip(String address)
		{
			StringTokenizer st = new StringTokenizer(address, ".");
			for (int k = 0; k < 4; k++)
				bytes.write(Integer.parseInt(st.nextToken()));
			return this;
		}

		Out zeros(int count)
		{
			for (int k = 0; k < count; k++)
				bytes.write(0);
			return this;
		}

		/**
		 * width bytes: the text in UTF-8, cut at a character boundary, then zeros.
		 */
		Out s(String text, int width)
		{
			byte[] t = utf8(text);
			int n = Math.min(t.length, width);
			while (n < t.length && n > 0 && (t[n] & 0xC0) == 0x80)
				n--;
			bytes.write(t, 0, n);
			for (int k = n; k < width; k++)
				bytes.write(0);
			return this;
		}

		Out z(String text)
		{
			byte[] t = utf8(text);
			bytes.write(t, 0, t.length);
			bytes.write(0);
			return this;
		}

		byte[] toBytes()
		{
			while (bytes.size() % 4 != 0)
				bytes.write(0);
			return bytes.toByteArray();
		}

		static byte[] utf8(String text)
		{
			try
			{
				return text.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				return text.getBytes();
			}
		}
	}

	static final class In
	{
		final byte[] data;
		int pos = 0;

		In(byte[] data)
		{
			this.data = data;
		}

		int left()
		{
			return data.length - pos;
		}

		private void need(int n)
		{
			if (left() < n)
				throw new IllegalStateException("underrun");
		}

		int b()
		{
			need(1);
			return data[pos++] & 0xFF;
		}

		int h()
		{
			need(2);
			int v = (data[pos] & 0xFF) | (data[pos + 1] << 8);
			pos += 2;
			return (short) v;
		}

		int i()
		{
			need(4);
			int v = (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16
					| (data[pos + 3] & 0xFF) << 24;
			pos += 4;
			return v;
		}

		String ip()
		{
			need(4);
			String text = (data[pos] & 0xFF) + "." + (data[pos + 1] & 0xFF) + "." + (data[pos + 2] & 0xFF) + "."
					+ (data[pos + 3] & 0xFF);
			pos += 4;
			return text;
		}

		/**
		 * width bytes, the text ending at the first zero
		 */
		String str(int width)
		{
			need(width);
			int end = pos;
			while (end < pos + width && data[end] != 0)
				end++;
			String text = decode(pos, end - pos);
			pos += width;
			return text;
		}

		String z()
		{
			int end = pos;
			while (end < data.length && data[end] != 0)
				end++;
			String text = decode(pos, end - pos);
			pos = Math.min(end + 1, data.length);
			return text;
		}

		private String decode(int from, int length)
		{
			try
			{
				return new String(data, from, length, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				return new String(data, from, length);
			}
		}
	}
}
