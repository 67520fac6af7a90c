package cip.push;

import app.sys.SystemManager;
import cip.xml.XmlExecuteObject;

import java.util.Hashtable;

/**
 * <p>
 * Used to maintain a list of all UriRegistrations.
 * </p>
 */
public  class UriRegistry {

  /**
   * Two-level map: the text before the first ':' maps to a Hashtable of registrations keyed by the
   * rest of the uri.
   */
  private static Hashtable registry = new Hashtable();

  /**
   * Shared by every request built in execute; it only traces the URL of the response.
   */
  private static PushRequestReceiver responseListener = new PushRequestReceiver(){

    public void receive(PushRequest request){
      PushTrace.trace.debug("Got response: " + request.getResponse().response.getUrl(0));
    }
  };

  private UriRegistry() {
  }

  /**
   * <p>
   * Resets the registry.
   * </p>
   */
  public static void reset(){
    registry.clear();
  }

  /**
   * <p>
   * Register a UriRegistration so that it can get called back when
   * its uri is called.
   * </p>
   * @param uri           uri to listen for.
   * @param registration  UriRegistration to be called.
   */
  protected static void register(String uri, UriRegistration registration){
    Hashtable regInstance;
    String valstring = "";

    int val = uri.indexOf(":");

    if (val == -1) {
        PushTrace.trace.debug("URI not valid. Missing ':' " + uri);
        return;
    }

    String key = uri.substring(0, val);

    if (val == uri.length()) {
        valstring = "";
    } else {
        // A trailing colon, as in "tel:", leaves an empty remainder, which is the fallback entry
        // that lookup uses.
        valstring = uri.substring(val + 1, uri.length());
    }

    if (registry.containsKey(key)) {
        regInstance = (Hashtable)registry.get(key);
    } else {
        regInstance = new Hashtable();
    }

    // The first registration for a uri is kept; a duplicate is ignored, though the trace below
    // still reports it as added.
    if (!regInstance.containsKey(valstring)) {
      regInstance.put(valstring, registration);
    }

    PushTrace.trace.debug("UriRegistryEntry for " + uri + " added.");
    // Put back every time so that a newly created inner table gets stored.
    registry.put(key, regInstance);
  }

  /**
   * <p>
   * Lookup a UriRegistration.
   * </p>
   * @param  uri             key to search by
   * @return register the needs to be called.
   */
  protected static UriRegistration lookup(String uri) {

    UriRegistration returnRegister;
    Hashtable regInstance;
    String valstring = "";

      // A null uri returns null instead of failing in indexOf.
      if (uri == null) {

        PushTrace.trace.debug("URI search failed. URI " + uri + " not valid.");
        return null;
      }

      int val = uri.indexOf(":");

      if(val == -1){
          PushTrace.trace.debug("URI search failed. URI " + uri + " not valid.");
          return null;

      }

      String key = uri.substring(0, val);

      if (val == uri.length()) {
        valstring = "";
      } else {
        valstring = uri.substring(val + 1, uri.length());
      }

      regInstance = (Hashtable)registry.get(key);

      if (regInstance == null) {
          PushTrace.trace.debug("URI search failed. URI " + uri + " not found.");
          return null;
      } else if (!regInstance.containsKey(valstring)) {
        // With no exact match, the entry under the empty remainder is returned; this is null if
        // there is none, and success is still traced.
        returnRegister = (UriRegistration)regInstance.get("");
      } else {
        returnRegister = (UriRegistration)regInstance.get(valstring);
      }

      PushTrace.trace.debug("URI search successful. " + uri);
      return returnRegister;
  }

  /**
   * Set on first use by classForName and reused after that.
   */
  static Class serviceClass;

  /**
   * <p>
   * Executes the uri if a registration listens for it.
   * Not called by client.
   * </p>
   * @param  uri             key to search by
   */
  public static void execute(String uri){

    UriRegistration returnRegister = lookup(uri);

    if (returnRegister == null) {
      PushTrace.trace.debug("Didn't execute " + uri + ". No listener.");
      return;
    }

    // execute it
    PushTrace.trace.debug("Executing " + uri + ". ");

    XmlExecuteObject xml = new XmlExecuteObject();

    // One execute item carrying the uri.
    xml.createExecuteItems (1);
    xml.initExecuteItem (0, 0, uri);

    PushRequestData request = new PushRequestData(xml, true);

    PushResponse response = new PushResponse(0);

    // Both arguments resolve and cache the same class when it is first needed.
    s api =
            (s)SystemManager.getService(serviceClass==null?serviceClass=classForName("cip.push.s"):serviceClass).getInterface(serviceClass==null?serviceClass=classForName("cip.push.s"):serviceClass);

    api.enqueue(new PushRequest (request, response, responseListener));
  }

  /**
   * <p>
   * Unregister a UriRegistration.
   * </p>
   * @param registration    UriRegistration to be removed.
   */
  protected static void unregister(UriRegistration registration){

    Hashtable regInstance;
    String valstring = "";

    String regstring = registration.getUri();
    int val = regstring.indexOf(":");

    if(val == -1){
          PushTrace.trace.debug("Dispose failed. URI " + regstring + " not valid.");
          return;
    }

     String key = regstring.substring(0, val);

     if(val==regstring.length())
            valstring = "";
          else
            valstring = regstring.substring(val+1, regstring.length());

      regInstance = (Hashtable)registry.get(key);

      if(regInstance == null){

        PushTrace.trace.debug("Dispose failed. UriRegistryEntry " + regstring + " not found.");
        return;

      }else{

        // Removal is keyed by the registration's uri, and the entry is removed only when the
        // registration stored under that uri is this one.
        UriRegistration returnRegister = regInstance.get(valstring) == registration
            ? (UriRegistration)regInstance.remove(valstring) : null;

        if(returnRegister != null){
            PushTrace.trace.debug("Successfully disposed. UriRegistryEntry " + regstring);
        }else{
            PushTrace.trace.debug("Dispose failed. Error removing UriRegistryEntry" + regstring);
        }
      }
  }

  /**
   * Turns the checked exception into an Error so the lookup can be done inside an expression.
   */
  static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());    
        }
    }

}
