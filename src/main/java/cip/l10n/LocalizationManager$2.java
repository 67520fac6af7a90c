package cip.l10n;

/**
 * Builds the localization texts from Phrases, using fixed phrase ids for the title, subtitle and
 * labels and format patterns for the error texts.
 */
class LocalizationManager$2 implements LocalizationPhrases {

		public String getStatusText(int code) {
			int id;
			// Codes 1 to 7 map in order to phrase ids 321 to 327. Any other code returns "???"
			// without a lookup.
			switch (code) {
			case 1: {
				id = 321;
				break;
			}
			case 2: {
				id = 322;
				break;
			}
			case 3: {
				id = 323;
				break;
			}
			case 4: {
				id = 324;
				break;
			}
			case 5: {
				id = 325;
				break;
			}
			case 6: {
				id = 326;
				break;
			}
			case 7: {
				id = 327;
				break;
			}
			default: {
				return "???";
			}
			}
			return Phrases.getPhrase(id);
		}

		/**
		 * Error code 1 has its own phrase; the others fill in the error text pattern.
		 */
		public String getErrorText(int errorCode) {
			String text;
			if (errorCode == 1) {
				text = Phrases.getPhrase(332);
			} else {
				text = Phrases.errorTexts.format(errorCode);
			}
			return text;
		}

		public String getSubtitle() {
			return Phrases.getPhrase(752);
		}

		public String getTitle() {
			return Phrases.getPhrase(751);
		}

		public String getLanguageError(String lang, String errCode) {
			// The error code is appended after the formatted text rather than passed into the
			// pattern.
			String text = Phrases.languageTexts.format(lang)+errCode;
			return text;
		}

		public String getServerText(String server) {
			// The server name is appended directly after the phrase, with no separator added, and
			// the same holds for getFileText.
			String text = Phrases.getPhrase(328)+server;
			return text;
		}

		public String getFileText(String file) {
			String text = Phrases.getPhrase(329)+file;
			return text;
		}
	}
