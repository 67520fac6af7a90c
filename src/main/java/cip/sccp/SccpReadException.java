/*
 * Signals malformed input unchecked; id 129 prefixes the text with ID :81:.
 */
package cip.sccp;

final class SccpReadException extends RuntimeException {
    
    SccpReadException( String description, int id )
    {
        super( "ID :" + Integer.toHexString( id ) + ": " + description );
    }
    
    SccpReadException( String description )
    {
        super( description );
    }
}
