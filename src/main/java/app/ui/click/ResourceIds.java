/*
 * Exposes fixed arrays of integer resource ids as shared static constants.
 */
package app.ui.click;

public final class ResourceIds {
    public static final int[] primaryIds = { 2130903502, 2130904014 };
    public static final int[] secondaryIds = { 2130904013 };
}
