/*
 * Receives TFTP requests for its LocaleProperty, clears the downloading flag and passes the file
 * on, with a nonzero locale hint given as true.
 */
package cip.l10n;

import cip.tftp.TftpListener;

class LocaleProperty$1 implements TftpListener {
		private final LocaleProperty owner;

		LocaleProperty$1(LocaleProperty outer) {
			owner = outer;
		}

		public void tftpRequest(String op, String file, int localeHint) {
			LocaleProperty.setDownloading(owner, false);
			LocaleProperty.handleDownload(owner, localeHint!=0, file);
		}
    
	}
