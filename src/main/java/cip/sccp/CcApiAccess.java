package cip.sccp;

/**
 * Marks the constructors of CcApi's listeners as CcApi's own.
 */
final class CcApiAccess
{
	private CcApiAccess()
	{
	}
}
