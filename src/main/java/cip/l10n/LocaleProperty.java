package cip.l10n;

import app.sys.SystemManager;
import cip.collections.util.ObjectFactory;
import cip.io.StoragePaths;
import cip.io.TempFiles;
import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.tftp.k;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/**
 * A locale of the phone (the user's language or the network's country) and the items it is made
 * of, each a LocaleItemProperty registered under the name its PropertyBinding gives. An item
 * missing from the property services is made from its bundled default on first use.
 *
 * The value is the selection mode LocalizationManager acts on:
 * 1 the default locale, taken at the next start;
 * 2 the installed locale, loaded now;
 * 3 fetch the locale named by the sub-property ".name" from the TFTP server and install it;
 * 4 a fetch is running.
 * A fetch ends in mode 2, whether the locale was installed or the old one kept.
 */
public abstract class LocaleProperty extends Property {
  static final int MODE_DEFAULT = 1;
  static final int MODE_LOAD = 2;
  static final int MODE_REFRESH = 3;
  static final int MODE_TRANSFER = 4;

  /**
   * Name of the locale's file in the locale's directory on the TFTP server.
   */
  private final String fileName;
  /**
   * The locale in place.
   */
  private String locale;
  private int selectionMode = MODE_LOAD;
  private boolean downloading = false;
  /**
   * The locale being fetched, and the files of the transfer.
   */
  private String requested;
  private String remoteFile;
  private String localFile;
  private final LocaleProperty$1 transferListener = new LocaleProperty$1(this);
  private PropertyBinding[] bindings = null;

  LocaleProperty(String name, String localeCode) {
    fileName = name;
    locale = localeCode;
  }

  /**
   * The tables of the items this locale is made of.
   */
  abstract PropertyBinding[][] getBindingTables();

  /**
   * Installs every item from the downloaded file; returns true on failure, every item then
   * left as it was.
   */
  abstract boolean processJarFile(String fileName);

  final synchronized PropertyBinding[] getItemBindings() {
    if (bindings == null) {
      PropertyBinding[][] tables = getBindingTables();
      int count = 0;
      for (int i = 0; i < tables.length; i++) {
        count += tables[i].length;
      }
      bindings = new PropertyBinding[count];
      count = 0;
      for (int i = 0; i < tables.length; i++) {
        System.arraycopy(tables[i], 0, bindings, count, tables[i].length);
        count += tables[i].length;
      }
    }
    return bindings;
  }

  /**
   * Returns the item registered under the binding's name, making it when there is none: from the
   * state the property store kept for it, else from its bundled default.
   */
  final synchronized LocaleItemProperty getItem(PropertyBinding binding) {
    PropertyManagerServices services = SystemManager.getPropertyServices();
    if (services.propertyExists(binding.name)) {
      return (LocaleItemProperty)services.getProperty(binding.name);
    }
    LocaleItemProperty item = (LocaleItemProperty)ObjectFactory.create(binding.type);
    services.addProperty(item, binding.name);
    if (item.getLocale().length() > 0) {
      item.commit();
    } else if (item.installDefault()) {
      LocalizationTrace.trace.warn("Error installing default '"+binding.name+"'");
    } else {
      item.applyLocale(locale);
      item.commit();
    }
    return item;
  }

  /**
   * Puts in place of each item one made from its committed state, so the state of the last
   * install is what the phone uses.
   */
  final synchronized void loadItems() {
    PropertyManagerServices services = SystemManager.getPropertyServices();
    PropertyBinding[] items = getItemBindings();
    for (int ii = 0; ii < items.length; ii++) {
      if (!services.propertyExists(items[ii].name)) {
        getItem(items[ii]);
        continue;
      }
      try {
        LocaleItemProperty item = getItem(items[ii]);
        LocaleItemProperty loaded = item.reload();
        if (loaded != item) {
          services.removeProperties(items[ii].name);
          services.addProperty(loaded, items[ii].name);
          loaded.notifyValueChanged(false);
        }
      } catch (IOException e) {
        LocalizationTrace.trace.error("Error loading '"+items[ii].name+"': "+e);
      }
    }
  }

  public int getSelectionMode() {
    return selectionMode;
  }

  private void setSelectionMode(int mode) {
    selectionMode = mode;
    setPropertyChanged();
  }

  String getLocale() {
    return locale;
  }

  /**
   * Fetches the locale named by the sub-property ".name" unless a fetch is running.
   */
  public synchronized void refresh() {
    if (downloading) {
      return;
    }
    requested = ((StringProperty)Property.getProperty(getName()+".name")).getValue();
    remoteFile = requested+"/"+fileName;
    localFile = TempFiles.scratchpadTempName("locale");
    downloading = true;
    setSelectionMode(MODE_TRANSFER);
    LocalizationTrace.trace.info("Fetching "+remoteFile);
    getTftpClient().download(remoteFile, localFile, transferListener);
  }

  /**
   * Stops a running fetch; it ends as a failed one.
   */
  public synchronized void cancelTransfer() {
    if (downloading) {
      getTftpClient().cancel(remoteFile, localFile, transferListener);
    }
  }

  static void setDownloading(LocaleProperty owner, boolean downloading) {
    owner.downloading = downloading;
  }

  /**
   * The end of a fetch: the downloaded file is installed if it arrived, then removed.
   */
  static void handleDownload(LocaleProperty owner, boolean failed, String file) {
    owner.install(failed, file);
  }

  private synchronized void install(boolean failed, String file) {
    if (!failed) {
      String previous = locale;
      locale = requested;
      failed = processJarFile(file);
      if (failed) {
        locale = previous;
      }
    }
    new File(StoragePaths.toPhysicalPath(file)).delete();
    LocalizationTrace.trace.info((failed ? "Kept " : "Installed ")+locale);
    setSelectionMode(MODE_LOAD);
  }

  private static k getTftpClient() {
    return (k)SystemManager.getService(k.class).getInterface(k.class);
  }

  public void readAttributes(DataInput in) throws IOException {
    selectionMode = in.readInt();
    locale = in.readUTF();
  }

  public void writeAttributes(DataOutput out) throws IOException {
    out.writeInt(selectionMode);
    out.writeUTF(locale);
  }

  public int getClassVersion() {
    return 1;
  }

  /**
   * The text form is the selection mode.
   */
  public void fromString(String mode) throws PropertyFormatException {
    try {
      setSelectionMode(Integer.parseInt(mode.trim()));
    } catch (NumberFormatException e) {
      throw new PropertyFormatException("Bad selection mode '"+mode+"'");
    }
  }

  public String toString() {
    return String.valueOf(selectionMode);
  }
}
