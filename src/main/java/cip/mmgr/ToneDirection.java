/*
 * Three named constants with the values 1, 2 and 3, where BOTH's 3 is the sum of PCM's 1 and
 * NETWORK's 2; the private constructor means no other instances exist.
 */
package cip.mmgr;

import cip.collections.util.e;

public final class ToneDirection extends e
{
  public static final ToneDirection PCM = new ToneDirection("To PCM", 1);

  public static final ToneDirection NETWORK = new ToneDirection("To Network", 2);

  public static final ToneDirection BOTH = new ToneDirection("To Network and PCM", 3);

  private ToneDirection(String name, int value)
  {
    super(name, value);
  }
}
