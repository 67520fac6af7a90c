/*
 * Empty marker interface that declares no methods and serves only as a type.
 */
package cip.mmgr;

interface MediaStimulusManagerToken
{
}
