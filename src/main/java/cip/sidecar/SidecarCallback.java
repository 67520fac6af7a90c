package cip.sidecar;

/**
 * Callback class used by Sidecar implementation
 */
public class SidecarCallback 
{
    public int type;
    /**
     * 0-based index, 1-based for type 5, contrast level for types 3-4.
     */
    public int module;
    public String loadId;
}
