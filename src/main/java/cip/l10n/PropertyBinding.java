/*
 * Holds an immutable pairing of a property name and its bound class.
 */
package cip.l10n;

final class PropertyBinding
{
        final String name;

        final Class type;

        PropertyBinding(final String name, final Class type)
        {
            this.name = name;
            this.type = type;
        }
}
