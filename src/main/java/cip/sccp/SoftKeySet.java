package cip.sccp;

/**
 * One soft-key set: the template positions of its keys, 1-based, and each key's help id.
 */
class SoftKeySet
{
	byte[] indexes;

	short[] helpIds;
}
