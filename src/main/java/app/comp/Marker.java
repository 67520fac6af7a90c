package app.comp;

/**
 * Package-private marker; declares no methods.
 */
interface Marker
{

/* empty marker */	
	
}
