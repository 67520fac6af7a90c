/*
 * Defines the base of every parsed message handler. SccpInputStream obtains a subclass from
 * MessageFactory and calls bindReader, which runs readFields. The call manager, callback handler,
 * listener and event sink are set through the static setters. initialize fetches the media, call
 * agent, push and management services through SystemManager, so the manager getters return null
 * until initialize has run.
 */
package cip.sccp;

import app.sys.HasInterfaces;
import app.sys.SystemManager;
import cip.callagent.CallAgentService;
import cip.callagent.CallEvents;
import cip.callagent.CallId;
import cip.callagent.c;
import cip.callagent.ManagementApi;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.props.PropertyException;
import cip.push.s;
import cip.sec.SecurityModeProperty;

import java.io.IOException;

/**
 * Base for one received message. bindReader parses it at once; execute is separate. Service references
 * are static, so all handlers share them.
 */
abstract class SccpMessageHandler {
	
	/**
	 * Set by bindReader; getRecordIndex and getMessageId read through it.
	 */
	private SccpInputStream reader;
	protected CallId callId;
	private static CallEvents callManager;
	private static ManagementApi managementApi = null;
	private static CcApi callbackHandler;
	private static SccpEventListener sessionListener;
	private static SccpEventSink eventSink;
	private static HasInterfaces userInputHandle = null;
	private static IMediaManagerUserInput userInputManager = null;
	private static HasInterfaces multiMediaHandle = null;
	private static IMediaManagerMultiMedia multiMediaManager = null;
	private static HasInterfaces mediaHandle = null;
	private static IMediaManager mediaManager = null;
	private static HasInterfaces streamingHandle = null;
	private static IMediaManagerStreaming streamingManager = null;
	private static c callAgent = null;
	private static s pushService = null;
	/**
	 * Loaded once in the static block below; if the property lookup throws PropertyException, a
	 * default SecurityModeProperty is used instead.
	 */
	private static SecurityModeProperty securityMode;
	
    static {
        try {
            securityMode = (SecurityModeProperty) SystemManager.getPropertyServices().getProperty( "device.settings.security.securityMode2" );
        } catch (PropertyException e1) {
            securityMode = new SecurityModeProperty();
        }
    }
	
	SccpMessageHandler() {
		// Every handler starts with the empty call id, which readFields or execute in a subclass
		// can replace.
		this.callId = CallId.EMPTY;
	}
	
	/**
	 * Each service is looked up by its cached Class and then asked for the interface of that same
	 * Class, and each Class is loaded the first time it is needed. A missing class throws
	 * NoClassDefFoundError out of this method and stops the remaining lookups.
	 */
	public static void initialize() {
		userInputHandle = SystemManager.getService(
				userInputClass != null ? userInputClass : (userInputClass = loadClass("cip.mmgr.IMediaManagerUserInput")));
		userInputManager = (IMediaManagerUserInput) userInputHandle.getInterface(
				userInputClass != null ? userInputClass : (userInputClass = loadClass("cip.mmgr.IMediaManagerUserInput")));
			
		multiMediaHandle = SystemManager.getService(
				multiMediaClass != null ? multiMediaClass : (multiMediaClass = loadClass("cip.mmgr.IMediaManagerMultiMedia")));
		multiMediaManager = (IMediaManagerMultiMedia) multiMediaHandle.getInterface(
				multiMediaClass != null ? multiMediaClass : (multiMediaClass = loadClass("cip.mmgr.IMediaManagerMultiMedia")));

		mediaHandle = SystemManager.getService(
				mediaManagerClass != null ? mediaManagerClass : (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")));
		mediaManager = (IMediaManager) mediaHandle.getInterface(
				mediaManagerClass != null ? mediaManagerClass : (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")));		

		streamingHandle = SystemManager.getService(
				streamingClass != null ? streamingClass : (streamingClass = loadClass("cip.mmgr.IMediaManagerStreaming")));
		streamingManager = (IMediaManagerStreaming) streamingHandle.getInterface(
				streamingClass != null ? streamingClass : (streamingClass = loadClass("cip.mmgr.IMediaManagerStreaming")));
		
		callAgent = (c) SystemManager.getService(
				callAgentClass != null ? callAgentClass : (callAgentClass = loadClass("cip.callagent.c"))).
				getInterface(callAgentClass != null ? callAgentClass : (callAgentClass = loadClass("cip.callagent.c")));

		pushService = (s) SystemManager.getService(
				pushServiceClass != null ? pushServiceClass : (pushServiceClass = loadClass("cip.push.s"))).
				getInterface(pushServiceClass != null ? pushServiceClass : (pushServiceClass = loadClass("cip.push.s")));
		
		CallAgentService rcfFeature = (CallAgentService) SystemManager.getService(
				dnClass != null ? dnClass : (dnClass = loadClass("cip.callagent.CallAgentService"))).getInterface(
						dnClass != null ? dnClass : (dnClass = loadClass("cip.callagent.CallAgentService")));

		// The management API comes from the call agent service instead of being looked up
		// directly.
		managementApi = rcfFeature.getManagmentApi();
	}
	
	final int getSecurityMode() {
		return securityMode.getSecurityMode();
	}
	
	static void setCallManager(CallEvents callManager) {
		SccpMessageHandler.callManager = callManager;
	}

	final CallEvents getCallManager() {
		return callManager;
	}

	static void setCallbackHandler(CcApi callbackHandler) {
		SccpMessageHandler.callbackHandler = callbackHandler;
	}
	
	final CcApi getCallbackHandler() {
		return callbackHandler;
	}
	
	static void setSessionListener(SccpEventListener sessionListener) {
		SccpMessageHandler.sessionListener = sessionListener;
	}
	
	/**
	 * Sets the listener to null whatever listener is passed; clearEventSink below works the same
	 * way.
	 */
	static void clearSessionListener(SccpEventListener sessionListener) {
		SccpMessageHandler.sessionListener = null;
	}
	
	final SccpEventListener getSessionListener() {
		return sessionListener;
	}

	static void setEventSink( SccpEventSink sink ) {
		SccpMessageHandler.eventSink = sink;
	}
	
	
	static void clearEventSink( SccpEventSink sink ) {
		SccpMessageHandler.eventSink = null;
	}
	
	final SccpEventSink getEventSink() {
		return SccpMessageHandler.eventSink;
	}
	
	final ManagementApi getManagementApi() {
		return managementApi;
	}
	
	final IMediaManagerUserInput getUserInputManager() {
		return userInputManager;
	}
	
	final IMediaManager getMediaManager() {
		return mediaManager;
	}

	final IMediaManagerMultiMedia getMultiMediaManager() {
		return multiMediaManager;
	}

	final IMediaManagerStreaming getStreamingManager() {
		return streamingManager;
	}

	/**
	 * Valid only after bindReader, because reader is null until then.
	 */
	final int getRecordIndex() {
		return reader.getRecordIndex();
	}
	
	/**
	 * The id of the message the bound reader read last.
	 */
	final int getMessageId() {
		return reader.getMessageId();
	}
	
	final c getCallAgent() {
		return callAgent;
	}

	final s getPushService() {
		return pushService;
	}
	
	/**
	 * The state machine of the connection that read this message.
	 */
	final CmgrStateMachine getRegistrationHandler() {
		// Uses the record index as the TaskManager key; SccpInputStream takes that index from its
		// connection's id.
		return TaskManager.getInstance().getTask(getRecordIndex());
	}

	/**
	 * Returns the primary connection.
	 */
	final static SccpConnection getPrimaryConnection() {
		// Being static, this works without a bound reader.
		return CcApi.getInstance().getPrimaryConnection();
	}
	
	/**
	 * binds the reader that created this object to the
	 * object, so it can be used by methods in the handler
	 */
	void bindReader(SccpInputStream reader) throws IOException {
		// Stored before readFields so methods like getRecordIndex work during parsing.
		this.reader = reader;
		readFields(reader);
	}
	
	/**
	 * implement to handle the messages
	 */
	abstract void readFields(SccpInputStream reader) throws IOException;
	
	abstract void execute();

    // cached service classes
    static Class dnClass;
    
    /**
     * Each cached Class starts as null and is filled by the first lookup in initialize.
     */
    static Class callAgentClass;

    static Class mediaManagerClass;
    
    static Class multiMediaClass;
    
    static Class streamingClass;

    static Class userInputClass;

    static Class pushServiceClass;

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class loadClass(String name){
        try {
            // Class.forName also initialises the class on its first load.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
