package app.service;

import app.Feature;
import app.Message;
import app.comp.BaseComponent;
import app.comp.Presenter;
import app.http.HttpClientConnection;
import app.http.HttpClientTask;
import app.http.HttpResponse;
import app.http.ResponseListener;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysMessage;
import app.sys.SystemManager;
import cip.callagent.CallAgent;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.ElementCursor;
import cip.l10n.Phrases;
import cip.pages.DialFeature;
import cip.pages.MenuAction;
import cip.pages.TitledItem;
import cip.push.UriRegistry;
import cip.push.XmlPushListener;
import cip.xml.XmlBaseObject;
import cip.xml.XmlDirectoryObject;
import cip.xml.XmlDisplayObject;
import cip.xml.XmlErrorObject;
import cip.xml.XmlExecuteObject;
import cip.xml.XmlGraphicMenuObject;
import cip.xml.XmlGraphicObject;
import cip.xml.XmlIconFileMenuObject;
import cip.xml.XmlIconMenuObject;
import cip.xml.XmlInputObject;
import cip.xml.XmlMenuObject;
import cip.xml.XmlParseException;
import cip.xml.XmlParser;
import cip.xml.XmlStringTriple;
import cip.xml.XmlTextObject;

/**
 * The controller of one service object on a ServiceScreen. The screen's first handler only knows
 * the URI or the object it loads: it fetches the URI through the HTTP client, parses the page with
 * the XML parser and hands the screen to a handler of the page's kind, which builds what the
 * screen shows. Each handler follows its links the same way; the one it hands over to goes back
 * to it with Exit. A page that cannot be fetched or read is shown as an error text.
 */
public class ServiceHandler implements ServiceType {

    /**
     * The messages of the HTTP client, as ResponseListener.ListenerProxy numbers them.
     */
    private static final short FAILURE = 0;
    private static final short SUCCESS = 1;
    private static final short CANCEL = 2;
    private static final short REPLY = 3;

    /**
     * The slot of the prompts the handler shows.
     */
    private static final int PROMPT = 1;

    ServiceContext context;
    final HttpResponse response;
    XmlDisplayObject xmlObject;
    private final ServiceUri uri;

    /**
     * The handler this one took over from, which Exit goes back to.
     */
    private ServiceHandler previous;

    /**
     * The name of the row that has the focus.
     */
    String selectedName;

    private HttpClientConnection connection;
    private Proxy responses;
    private Proxy pushes;
    private Feature[] features = new Feature[0];

    /**
     * The handler's own soft keys, which the SoftKey: URIs press.
     */
    private Feature[] ownFeatures = new Feature[0];

    /**
     * The URL fetched last.
     */
    private String fetching;

    /**
     * A handler with nothing to load yet, given the XML it shows by loadXml.
     */
    ServiceHandler() {
        this(null, null, null, null);
    }

    /**
     * A handler that loads the URI.
     */
    ServiceHandler(ServiceUri uri) {
        this(null, null, null, uri);
    }

    /**
     * A handler of a page, fetched or pushed.
     */
    ServiceHandler(ServiceContext context, HttpResponse response, XmlDisplayObject xmlObject) {
        this(context, response, xmlObject, null);
    }

    private ServiceHandler(ServiceContext context, HttpResponse response, XmlDisplayObject xmlObject, ServiceUri uri) {
        this.context = context;
        this.response = response;
        this.xmlObject = xmlObject;
        this.uri = uri;
    }

    /**
     * No kind: the handler shows nothing of its own.
     */
    public int getKind() {
        return 0;
    }

    void setCallback(ServiceContext context) {
        this.context = context;
    }

    // ---- loading

    /**
     * Loads what the handler shows: its URI, or its page again.
     */
    void load() {
        if (uri != null) {
            open(uri);
        } else if (response != null) {
            fetch(response.getUrl());
        } else if (xmlObject != null) {
            build();
            showNext();
        }
    }

    /**
     * Shows the object, on the screen's thread.
     */
    void loadXml(XmlBaseObject object) {
        if (pushes == null) {
            pushes = context.createView(XmlPushListener.FAMILY, new MessageSink2() {
                public void sinkMessage(SysMessage message) {
                    show((XmlBaseObject) ((ExtendedMessage) message).getP1(), null);
                    message.release();
                }
            });
        }
        ((XmlPushListener) pushes).xmlPushed(object);
    }

    /**
     * http and https URIs are fetched; a MIDlet cannot be run here, and any other URI goes to the
     * module that registered it.
     */
    void open(ServiceUri target) {
        if (target instanceof ServiceUri2) {
            fetch(((ServiceUri2) target).build());
        } else if (target instanceof MidletUri || target instanceof MidletSuiteUri) {
            showError(Phrases.getPhrase(341));
        } else {
            UriRegistry.execute(target.getUri());
        }
    }

    /**
     * A URI pushed or fired while the screen is shown.
     */
    void open(String url, boolean pushed) {
        open(ServiceUri.parse(url));
    }

    void openUri(String url) {
        open(ServiceUri.parse(url));
    }

    /**
     * Fetches the page at the URL; the response comes back on the screen's thread.
     */
    void fetch(String url) {
        if (connection == null) {
            connection = HttpClientTask.getInstance().openConnection();
        }
        if (responses == null) {
            responses = context.createView(ResponseListener.FAMILY, new MessageSink2() {
                public void sinkMessage(SysMessage message) {
                    received((ExtendedMessage) message);
                    message.release();
                }
            });
        }
        fetching = url;
        connection.register((ResponseListener) responses, HttpClientConnection.KIND_NONE, url);
    }

    private void received(ExtendedMessage message) {
        switch (message.getMessageId()) {
            case SUCCESS:
                advance((HttpResponse) message.getP1());
                break;
            case FAILURE:
                // Status 5 is an HTTP error, the page was not found; any other failure is shown
                // with the URL.
                closeConnection();
                if (((Integer) message.getP1()).intValue() == 5) {
                    showError(Phrases.getPhrase(332) + "\n" + fetching);
                } else {
                    showError(Phrases.errorTexts.format(fetching));
                }
                break;
            case REPLY:
                // An authentication challenge: the page needs credentials the phone does not have.
                closeConnection();
                showError(Phrases.errorTexts.format(fetching));
                break;
            case CANCEL:
            default:
                closeConnection();
                break;
        }
    }

    /**
     * A page arrived: its object is shown.
     */
    public void advance(HttpResponse response) {
        closeConnection();
        XmlBaseObject object;
        try {
            object = parser().parse(response.getResult(), true);
        } catch (XmlParseException e) {
            showError(Phrases.errorTexts.format(e.getMessage()));
            return;
        }
        show(object, response);
    }

    private static XmlParser parser() {
        return (XmlParser) SystemManager.getService(XmlParser.class).getInterface(XmlParser.class);
    }

    private void closeConnection() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    /**
     * An Execute object runs its items; a display object gets the handler of its kind, which takes
     * over the screen; an Error object, a page of no known kind, shows as an error.
     */
    private void show(XmlBaseObject object, HttpResponse from) {
        if (object instanceof XmlExecuteObject) {
            XmlExecuteObject execute = (XmlExecuteObject) object;
            for (int i = 0; i < execute.getExecuteItemCount(); i++) {
                UriRegistry.execute(execute.getExecuteItem(i).text);
            }
            return;
        }
        if (object instanceof XmlErrorObject) {
            showError(Phrases.errorTexts.format(String.valueOf(((XmlErrorObject) object).errorNumber)));
            return;
        }
        ServiceHandler next = object instanceof XmlDisplayObject ? create(context, from, (XmlDisplayObject) object) : null;
        if (next == null) {
            showError(Phrases.getPhrase(341));
            return;
        }
        // The handler of a page is gone back to; the one that only loaded is not.
        next.previous = getKind() != 0 ? this : previous;
        handOver(next);
    }

    /**
     * The handler of the object's kind, null for a kind no screen shows.
     */
    static ServiceHandler create(ServiceContext context, HttpResponse response, XmlDisplayObject object) {
        // The graphic and icon menus come before the menus they extend. A graphic file menu and
        // an image list show as plain menus, their images not drawn.
        if (object instanceof XmlGraphicMenuObject) {
            return new GraphicMenuScreen(context, response, object);
        } else if (object instanceof XmlIconMenuObject) {
            return new IconMenuScreen(context, response, object);
        } else if (object instanceof XmlIconFileMenuObject) {
            return new IconBrowser(context, response, object);
        } else if (object instanceof XmlMenuObject) {
            return new MenuListScreen(context, response, object);
        } else if (object instanceof XmlTextObject) {
            return new TextScreen(context, response, object);
        } else if (object instanceof XmlInputObject) {
            return new InputScreen(context, response, object);
        } else if (object instanceof XmlGraphicObject) {
            return new GraphicScreen(context, response, object);
        } else if (object instanceof XmlDirectoryObject) {
            return new DirectoryMenuScreen(context, response, object);
        }
        return null;
    }

    /**
     * The handler takes over the screen and shows its object; the rows shown before go, and a
     * handler that has rows shows its own.
     */
    private void handOver(ServiceHandler next) {
        next.context = context;
        deactivate();
        context.replaceHandler(next);
        context.handleItem(new DoublyLinkedList(), true);
        next.build();
        next.showNext();
    }

    /**
     * An error shows as a text, which Exit leaves back to this handler.
     */
    void showError(String text) {
        ServiceHandler error = new TextScreen(context, null, new XmlTextObject(text));
        error.previous = getKind() != 0 ? this : previous;
        handOver(error);
    }

    // ---- what the screen shows

    /**
     * Shows the title, the prompt and the soft keys of the object; the object's own soft keys
     * replace the handler's.
     */
    void build() {
        context.handleCommand(xmlObject.title);
        // The prompt stays until the handler lets the screen go.
        if (xmlObject.subtitle.length() > 0) {
            context.printText(xmlObject.subtitle, 0, PROMPT);
        }
        XmlStringTriple[] keys = xmlObject.getSoftKeys();
        ownFeatures = features;
        if (keys.length > 0) {
            Feature[] items = new Feature[keys.length];
            for (int i = 0; i < keys.length; i++) {
                // The key's URL travels as its data.
                items[i] = keys[i] != null ? new Message(keys[i].name, true, 0, keys[i], 0) : null;
            }
            setFeatures(items);
        }
    }

    /**
     * The screen comes up with what was built.
     */
    void showNext() {
        context.refreshScreen();
    }

    void setFeatures(Feature[] items) {
        features = items;
        context.addItems(items);
    }

    /**
     * Soft keys shown instead of the screen's, until it reloads its own.
     */
    void assignFeatures(Feature[] items) {
        features = items;
        context.setItems(items);
    }

    void setSoftKeys(Feature[] items) {
        setFeatures(items);
    }

    /**
     * The object the screen's view shows.
     */
    void publish(Object data) {
        context.bindData(data);
    }

    void addResource(Object data) {
        context.bindData(data);
    }

    /**
     * Takes the prompt of the slot down.
     */
    void setStatus(int slot) {
        context.setLevel(slot);
    }

    /**
     * The items of a form the screen keeps are released.
     */
    void clearView() {
        context.resetView();
    }

    // ---- rows

    /**
     * The row of that name, null when the screen shows none.
     */
    BaseComponent findItem(String name) {
        return name != null ? (BaseComponent) context.lookupValue(name) : null;
    }

    String selectedKey() {
        return selectedName;
    }

    /**
     * The position of the focused row, -1 when none has the focus.
     */
    int getSelectedIndex() {
        int index = 0;
        ElementCursor cursor = context.getRegistry().getList().iterator();
        while (cursor.hasNext()) {
            Object item = cursor.next();
            if (item instanceof BaseComponent && selectedName != null
                && selectedName.equals(((app.comp.Renderable) item).getName())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * The row at the position, null past the rows.
     */
    BaseComponent getComponent(int index) {
        int position = 0;
        ElementCursor cursor = context.getRegistry().getList().iterator();
        while (cursor.hasNext()) {
            Object item = cursor.next();
            if (position++ == index) {
                return item instanceof BaseComponent ? (BaseComponent) item : null;
            }
        }
        return null;
    }

    /**
     * Opens the URL a row or a soft key carries: http and https are fetched, a SoftKey: URI presses
     * the key it names, any other goes to the module that registered it.
     */
    void openTarget(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith("SoftKey:")) {
            onSoftKey(url);
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            fetch(url);
        } else {
            UriRegistry.execute(url);
        }
    }

    // ---- features

    void handleAction(Feature feature, int mode) {
        handleFeature(feature, mode);
    }

    /**
     * Exit goes back, a number is dialled, a soft key of the object opens its URL.
     */
    void handleFeature(Feature feature, int mode) {
        Object data = feature.getData();
        if (feature instanceof DialFeature) {
            dial(((DialFeature) feature).getNumber());
        } else if (feature instanceof TitledItem) {
            dial((String) data);
        } else if (data == MenuAction.CLOSE) {
            close();
        } else if (data instanceof XmlStringTriple) {
            openTarget(((XmlStringTriple) data).label);
        }
    }

    /**
     * A SoftKey: URI, as a soft key of the object or pushed: Exit, Back and Cancel go back; Select,
     * Submit and Dial press the handler's own first soft key; Update loads the page again.
     */
    void onSoftKey(String softKey) {
        String key = softKey.substring(softKey.indexOf(':') + 1);
        if (key.equals("Exit") || key.equals("Back") || key.equals("Cancel")) {
            close();
        } else if (key.equals("Select") || key.equals("Submit") || key.equals("Dial")) {
            if (ownFeatures.length > 0 && ownFeatures[0] != null) {
                context.handleFeature(ownFeatures[0], 0);
            }
        } else if (key.equals("Update")) {
            load();
        }
    }

    /**
     * Goes back to the handler this one took over from; the first page leaves the screen.
     */
    void close() {
        if (previous != null) {
            ServiceHandler back = previous;
            deactivate();
            context.replaceHandler(back);
            context.handleItem(new DoublyLinkedList(), true);
            back.build();
            back.showNext();
        } else {
            deactivate();
            context.detachController();
        }
    }

    private static void dial(String number) {
        CallAgent.getInstance().featureInvoked(new cip.callagent.DialFeature(number, 0, number), 0);
    }

    // ---- the host of a call placed from the screen

    /**
     * The screen the handler shows on, as its context reaches it.
     */
    ServiceContext getHost() {
        return context;
    }

    Proxy createView(MessageFamily family, MessageSink2 sink) {
        return context.createView(family, sink);
    }

    void showView(Proxy proxy) {
        context.showView(proxy);
    }

    /**
     * The presenter of the call joins the screen.
     */
    void selectAction(Presenter presenter) {
        context.attachController(presenter);
    }

    void updateTitle(String title) {
        context.handleCommand(title);
    }

    // ---- the screen's life

    void notifyActivated() {
        context.reloadItems();
    }

    void activate() {
        notifyActivated();
    }

    /**
     * The handler lets go of its fetch and of the screen's sink.
     */
    public void deactivate() {
        closeConnection();
        context.setLevel(PROMPT);
        if (responses != null) {
            context.showView(responses);
            responses = null;
        }
        if (pushes != null) {
            context.showView(pushes);
            pushes = null;
        }
    }

    void reset() {
        selectedName = null;
    }

    void onShown() {
    }

    void onHidden() {
    }

    void pause() {
    }

    void resume() {
    }
}
