/*
 * Defines five precedence levels as constants compared by identity; each carries its rank, 1 to 5,
 * shifted left by 23 bits.
 */
package cip.callagent;

public final class Precedence {
    private static final int LEGACY_SHIFT = 23;
    /**
     * For example, ROUTINE is 1 << 23 = 8388608 and FLASH_OVERRIDE is 5 << 23 = 41943040.
     */
    private static final int ROUTINE_VALUE = 1<<LEGACY_SHIFT;
    private static final int PRIORITY_VALUE = 2<<LEGACY_SHIFT;
    private static final int OVERRIDE_VALUE = 3<<LEGACY_SHIFT;
    private static final int FLASH_VALUE = 4<<LEGACY_SHIFT;
    private static final int FLASH_OVERRIDE_VALUE = 5<<LEGACY_SHIFT;

    public static final Precedence ROUTINE = new Precedence("ROUTINE", ROUTINE_VALUE);
    public static final Precedence PRIORITY = new Precedence("PRIORITY", PRIORITY_VALUE);
    public static final Precedence OVERRIDE = new Precedence("OVERRIDE",OVERRIDE_VALUE);
    public static final Precedence FLASH    = new Precedence("FLASH",   FLASH_VALUE);
    public static final Precedence FLASH_OVERRIDE = new Precedence("FLASH OVERRIDE",FLASH_OVERRIDE_VALUE);

    private final String name;
    private final int value;

    private Precedence(String p_name, int p_value) {
        name = p_name;
        value = p_value; }

    /**
     * Gives, for example, "CALL PRECEDENCE - FLASH OVERRIDE".
     */
    public String toString() {
        return "CALL PRECEDENCE - "+name; }

    int getValue() {
        return value; }
}
