/*
 * Empty marker interface that appears as an extra constructor parameter type in Property$1, whose
 * constructor ignores it.
 */
package cip.props;

interface SyntheticTagB
{

}
