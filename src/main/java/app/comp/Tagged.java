package app.comp;

/**
 * Package-private marker; declares no methods.
 */
interface Tagged {

/* empty marker */
}
