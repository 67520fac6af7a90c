package cip.tftp;

/**
 * Hears of the end of a transfer started through the TFTP client service.
 */
public interface TftpListener
{
	/**
	 * The transfer of the server's file name into the local file ended. A result of 0 means the
	 * file arrived whole; any other value means it failed or was cancelled, and the local file is
	 * gone.
	 */
	void tftpRequest(String name, String file, int result);
}
