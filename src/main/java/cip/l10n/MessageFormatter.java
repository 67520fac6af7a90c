package cip.l10n;

import cip.collections.util.Tokenizer;

/**
 * This class implements a simple formatter for texts containing placeholders
 * (e.g. %s) or placeholders with a maximum length (e.g. %10s, %5s, etc.).
 * The pattern is looked up by the message id on first use.
 */
public class MessageFormatter {
    /**
     * Filled once by ensureLoaded and reused by every later format call.
     */
    private FormatPart[] patterns = null;
    private int messageId;
    boolean initialized = false;

    public MessageFormatter(int messageId) {
        this.messageId = messageId;
    }

    /**
     * Formats the pattern with a single argument
     * @param message the argument to substitute
     * @return the formatted string
     */
    private String formatSingle(String message) {
        String[] tmp = new String[1];
        tmp[0] = message;
        return formatArgs(tmp);
    }

    /**
     * Formats the pattern with the given arguments
     * @param args the arguments for the message
     * @return the formatted string
     */
    private String formatArgs(String args[]) {
        int cnt;
        StringBuffer buf = new StringBuffer();
        int max = args.length;
        // Argument cnt goes to the next placeholder part after the one used by the previous
        // argument, and any text parts before it are appended first.
        int cnt2 = 0;
        for(cnt = 0; cnt < max; cnt++) {
            for(; cnt2 < patterns.length && patterns[cnt2] != null; cnt2++) {
                if(patterns[cnt2].isPlaceholder()) {
                    buf.append(patterns[cnt2].expand(args[cnt]));
                    cnt2++;
                    break;
                }
                else {
                    buf.append(patterns[cnt2].getText());
                }
            }
        }
        return (buf.toString());
    }

    /**
     * Parses the given pattern into plain text and placeholder parts.
     * @param pattern the string to parse
     */
    private void parsePattern(String pattern) {
        Tokenizer st;
        int cnt;
        int cnt2 = 0;
        String tok;
        // For "Call %5s of %s", the tokens are "Call ", "%", "5s of ", "%", "s", and the resulting
        // parts are "Call ", "%5s of " and "%s".
        st = new Tokenizer(pattern, "%", true);
        int max = st.countTokens();
        // Upper bound only; the array is trimmed to the parts actually built.
        FormatPart [] tmp = new FormatPart[max * 3];
        for(cnt = 0; cnt < max; cnt++) {
            tok = (String) st.nextToken();
            if(tok.equals("%")) {
                // Joins '%' to the token after it, so a placeholder part carries its specifier and
                // the literal text up to the next '%'.
                tok = "%" + (String) st.nextToken();
                tmp[cnt2] = new FormatPart(tok);
                // Counts the second token consumed by this step.
                cnt++;
            }
            else {
                tmp[cnt2] = new FormatPart(tok);
            }
            cnt2++;
        }
        patterns = new FormatPart[cnt2];
        System.arraycopy(tmp, 0, patterns, 0, cnt2);
    }

    private static class FormatPart {
        String pattern;

        FormatPart(String pattern) {
            this.pattern = pattern;
        }

        /**
         * Is the pattern a substitutable text ?
         * @return true, if the pattern is substitutable text
         */
        public boolean isPlaceholder() {
            return (pattern.charAt(0) == '%');
        }

        /**
         * Expands (substitutes) the given pattern with the specified string
         * @param str the string to substitute the pattern to
         * @return the expanded string
         */
        public String expand(String str) {
            int cnt = 1;
            // Index just past '%', the digits and one conversion letter. For "%5s done", stop is
            // 3, and "abcdefg" expands to "abcde done".
            int stop = 2;
            String num = "";
            boolean mode = false;

            while((Character.isDigit(pattern.charAt(cnt)))) {
                num += pattern.charAt(cnt);
                cnt++;
                stop++;
                mode = true;
            }
            int length;
            if(mode) {
                length = Integer.parseInt(num);
                // The width only cuts the value short and never pads it; str must not be null.
                if(length > str.length()) {
                    length = str.length();
                }
            }
            else {
                length = str.length();
            }
            return (str.substring(0, length) + pattern.substring(stop, pattern.length()));
        }

        /**
         * Gets the raw text
         * @return the raw text
         */
        public String getText() {
            return (pattern);
        }
    }

    private void ensureLoaded() {
        if (patterns == null) {
            // The phrase is fetched by the constructor's id on the first format call only.
            parsePattern(Phrases.getPhrase(messageId));
        }
    }

    /**
     * Formats the message with two parameters.
     * @param messageId the value substituted for the first placeholder
     * @param parameter the value substituted for the second placeholder
     * @return the formatted message text
     */
    public String format(int messageId, char parameter) {
        // Despite its name, this messageId is only the substituted value; the phrase is still
        // chosen by the id given to the constructor.
        return format(String.valueOf(messageId), String.valueOf(parameter));
    }

    /**
     * Formats the message with one parameter.
     * @param messageId the value substituted for the placeholder
     * @return the formatted message text
     */
    public String format(int messageId) {
        return format(String.valueOf(messageId));
    }

    /**
     * Formats the message with two parameters.
     * @param messageId the value substituted for the first placeholder
     * @param parameter the value substituted for the second placeholder
     * @return the formatted message text
     */
    public String format(int messageId, String parameter) {
        return format(String.valueOf(messageId), parameter);
    }

    /**
     * Formats the message with the provided parameter.
     * @param message the parameter to substitute
     * @return the formatted text
     */
    public String format(String message) {
        ensureLoaded();
        return formatSingle(message);
    }

    /**
     * Formats the message with the provided parameters.
     * @param param0 the first parameter to substitute
     * @param param1 the second parameter to substitute
     * @return the formatted text
     */
    public String format(String param0, String param1) {
        String [] tmp = new String[2];

        ensureLoaded();
        tmp[0] = param0;
        tmp[1] = param1;
        return (formatArgs(tmp));
    }
}
