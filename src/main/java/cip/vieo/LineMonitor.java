package cip.vieo;

/**
 * What follows the call agent's lines for the video session; a LinePropertyListener is made for
 * one, to hear of the lines' properties.
 */
interface LineMonitor
{
}
