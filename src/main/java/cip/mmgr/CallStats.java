/*
 * A BaseComponent built for a CallStatsFeature. It hands its base class the CallStatsItem class,
 * looked up by name, together with a phrase and a zero. The static getCodec turns a numeric
 * encoding into a short codec label, and CallStatsFullDisplay uses it for two of the feature's
 * pegs.
 */
package cip.mmgr;

import app.comp.BaseComponent;
import cip.l10n.Phrases;

public
class CallStats extends BaseComponent {
    /**
     * Filled in by the first construction and reused by later ones.
     */
    static Class callStatsItemClass;

    public CallStats(CallStatsFeature callStatsFeature) {
        // The conditional looks the class up only once: while the field is null, classForName
        // loads the class and the assignment stores it for later calls.
        super(callStatsFeature, (callStatsItemClass == null ? (callStatsItemClass = classForName( "cip.mmgr.CallStatsItem" )) : callStatsItemClass), Phrases.getPhrase(339), 0);
    }

    protected static
    String getCodec(int encoding)
    {
        String x;
        String codec = "";
        // Several codes share one label: 6, 7 and 8 all give "G.722", and 12, 13, 16 and 17 all
        // give "G.729".
        switch (encoding)
        {
           case 2:
           case 3:         x = "G711A";          break;
           case 4:
           case 5:         x = "G.711u";         break;
           case 6:
           case 7:
           case 8:         x = "G.722";          break;
           case 9:
           case 10:         x = "G.723";          break;
           case 12:
           case 16:
           case 17:
           case 13:        x = "G.729";          break;
           case 11:        x = "G.728";          break;
           case 18:        x = "GSM FR";         break;
           case 25:
           case 19:        x = "GSM";            break;
           case 20:        x = "GSM EFR";        break;
           case 21:        x = "Lin16K";         break;
           case 22:        x = "Lin8K";          break;
           case 29:
           case 28:
           case 27:        x = "G.726";          break;
           // Any code not listed, such as 0, 1 or 14, yields "???" and never throws.
           default: x = "???";
        }
        return x;
    }

    public boolean isActive() {
        return false;
    }

   /**
    * Rethrows a missing class as the unchecked NoClassDefFoundError, so the lookup can sit inside
    * the super(...) call, where no try block is allowed.
    */
   static Class classForName( String className ) {
    try {
      return Class.forName( className );
    } catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError(e.getMessage());
    }
   }
}
