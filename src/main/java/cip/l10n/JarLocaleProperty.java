/*
 * Extracts every item of a jar-based locale from one jar file, then commits or reverts all items
 * together. The first pass asks each bound item to extract its part; the second pass reverts each
 * item if anything failed, or otherwise applies the locale and commits each item.
 */
package cip.l10n;

import cip.io.StoragePaths;

import java.io.IOException;
import java.util.jar.JarFile;

/** A LocaleProperty whose items are extracted from a jar file.
 */
public abstract class JarLocaleProperty extends LocaleProperty {

  JarLocaleProperty(String name, String localeCode) {
    super(name, localeCode);
  }
  
  boolean processJarFile(String fileName) {
    PropertyBinding[] bindings = getItemBindings();
    boolean failed = false;
    // every item is reverted or committed, even after a failure
    try (JarFile jar = new JarFile(StoragePaths.toPhysicalPath(fileName))) {
      for (int ii = 0; ii < bindings.length; ii++) {
        LocaleItemProperty item = getItem(bindings[ii]);
        // A true result means this item failed; the loop keeps going, so later items still get
        // their chance to extract.
        if (item.extractFromJar(jar)) {
          LocalizationTrace.trace.warn("Error processing JarLocaleProperty item '"+item.getFileName()+"'");
          failed = true;
        }
      }
    }catch (IOException e) {
      LocalizationTrace.trace.warn("Error processing JarLocaleProperty '"+getName()+"'");
      e.printStackTrace();
      failed = true;
    }
    // This pass runs after the jar is closed, and a single failure reverts even the items that
    // extracted fine.
    for (int ii = 0; ii < bindings.length; ii++) {
      LocaleItemProperty item = getItem(bindings[ii]);
      if (failed) {
        item.revert();
      } else {
        item.applyLocale(getLocale());
        item.commit();
      }
    }
    // True means failure, matching the installFrom convention elsewhere.
    return failed;
  }
}
