/*
 * Declares an empty package-private interface with no methods or constants.
 */
package cip.callagent;

interface CallMarkerThree {      }
