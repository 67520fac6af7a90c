/*
 * Empty marker type used only as an extra constructor parameter; every caller shown passes null.
 */
package cip.mmgr;

interface MediaMgrSM$$1
{
}
