/*
 * Pairs a manifest type name with the Property class that name creates.
 */
package cip.props;

class ManifestEntry {
  final String name;
  final Class type;

  ManifestEntry(String name, Class type) {
    this.name = name;
    this.type = type;
  }
}
