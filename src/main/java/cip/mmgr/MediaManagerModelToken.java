/*
 * Empty marker type; the RTP listener constructors accept it and ignore it.
 */
package cip.mmgr;

interface MediaManagerModelToken
{
}
