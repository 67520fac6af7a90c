/*
 * Empty marker interface that appears as an extra constructor parameter type in PropertyManager$1,
 * whose constructor ignores it.
 */
package cip.props;

interface SyntheticTagA
{

}
