package cip.display.r2d;

/**
 * Marker interface for the owner of an {@link Action}.
 */
public interface Owner
{
}
