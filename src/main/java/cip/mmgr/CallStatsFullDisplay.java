/*
 * A ListScreen that fills its items from a CallStatsFeature. setFullData fetches the feature's peg
 * array and turns it into ten display strings, in a fixed order, using localized phrases, the
 * shared number formatters and CallStats.getCodec.
 */
package cip.mmgr;

import app.Feature;
import app.comp.IndexedSource;
import cip.pages.ListScreen;
import cip.l10n.Phrases;

/**
 * Provides the full display for a channels stats
 */
public class CallStatsFullDisplay
  extends ListScreen
{
    public
    CallStatsFullDisplay(IndexedSource src, Feature parent)
    {
        super(src, parent);
    }

    protected void
    setFullData(Object obj)
    {
        // The cast throws ClassCastException unless obj is a CallStatsFeature.
        CallStatsFeature feat = (CallStatsFeature)obj;
        int[] pegs = feat.getPegs();
        // Array order is list order. First come two codec lines from pegs 28 and 27, then pegs 26
        // and 25 through the formatters, then pegs 1 to 6 as "label: number". For example,
        // pegs[28] = 4 shows as the phrase 743 text followed by ": G.711u".
        String values[] = { String.valueOf(Phrases.getPhrase(743)) + ": "
                		  	+ CallStats.getCodec(pegs[28]),
                            String.valueOf(Phrases.getPhrase(744)) + ": "
                            + CallStats.getCodec(pegs[27]),
                            Phrases.statsFormat.format(pegs[26]),
                            Phrases.countFormat.format(pegs[25]),
                            String.valueOf(Phrases.getPhrase(253)) + ": " + String.valueOf(pegs[1]),
                            String.valueOf(Phrases.getPhrase(242)) + ": " + String.valueOf(pegs[2]),
                            String.valueOf(Phrases.getPhrase(747)) + ": " + String.valueOf(pegs[3]),
                            String.valueOf(Phrases.getPhrase(748)) + ": " + String.valueOf(pegs[4]),
                            String.valueOf(Phrases.getPhrase(749)) + ": " + String.valueOf(pegs[5]),
                            String.valueOf(Phrases.getPhrase(248)) + ": " + String.valueOf(pegs[6]),
                        };

        setItems(values);
    }

}
