package app.service;

import cip.props.StringProperty;
import app.sys.SystemManager;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.util.BitSet;

final class QueryParam {
    static BitSet SAFE_CHARS = new BitSet(256);
    static final int CASE_DIFF = 32;
    private final String name;
    private String value;

    // Decodes a name and value as they stand in a query string.
    QueryParam(String name, String value) {
        this.name = URLDecoder.decode(name);
        this.value = URLDecoder.decode(value);
    }

    private QueryParam(String name, String value, boolean encode) {
        if (encode) {
            StringProperty charset = (StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.localization.userlocale.charset");
            this.name = this.encode(name, charset.getValue());
            this.value = this.encode(value, charset.getValue());
        } else {
            this.name = name;
            this.value = value;
        }

    }

    public String toString() {
        StringBuffer buffer = new StringBuffer(this.name);
        buffer.append('=');
        buffer.append(this.value);
        return buffer.toString();
    }

    // Percent-encodes the text in the given charset; a space becomes '+'.
    String encode(String text, String charset) {
        int changed = 0;
        StringBuffer buffer = new StringBuffer(text.length());
        char initialSize = 10;
        ByteArrayOutputStream stream = new ByteArrayOutputStream(initialSize);
        char writerStale = '\u0000';
        BufferedWriter writer = null;

        try {
            writer = new BufferedWriter(new OutputStreamWriter(stream, charset));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (SAFE_CHARS.get(c)) {
                if (c == 32) {
                    c = '+';
                    changed = 1;
                }

                buffer.append((char) c);
                writerStale = 1;
            } else {
                try {
                    if (writerStale != 0) {
                        writer = new BufferedWriter(new OutputStreamWriter(stream, charset));
                        writerStale = 0;
                    }

                    writer.write(c);
                    char low;
                    if (c >= '\ud800' && c <= '\udbff' && i + 1 < text.length()) {
                        low = text.charAt(i + 1);
                        if (low >= '\udc00' && low <= '\udfff') {
                            writer.write(low);
                            ++i;
                        }
                    }

                    writer.flush();
                } catch (IOException e) {
                    stream.reset();
                    continue;
                }

                byte[] bytes = stream.toByteArray();

                for (int j = 0; j < bytes.length; ++j) {
                    buffer.append('%');
                    c = Character.forDigit(bytes[j] >> 4 & 15, 16);
                    if (Character.isLetter(c)) {
                        c = (char) (c - 32);
                    }

                    buffer.append(c);
                    c = Character.forDigit(bytes[j] & 15, 16);
                    if (Character.isLetter(c)) {
                        c = (char) (c - 32);
                    }

                    buffer.append(c);
                }

                stream.reset();
                changed = 1;
            }
        }

        return changed != 0 ? buffer.toString() : text;
    }

    QueryParam(String name, String value, boolean encode, SyntheticTag tag) {
        this(name, value, encode);
    }

    static String setValue(QueryParam param, String value) {
        param.value = value;
        return value;
    }

    static String getName(QueryParam param) {
        return param.name;
    }

    static String getValue(QueryParam param) {
        return param.value;
    }

    static {
        for (int c = 97; c <= 122; ++c) {
            SAFE_CHARS.set(c);
        }

        for (int c = 65; c <= 90; ++c) {
            SAFE_CHARS.set(c);
        }

        for (int c = 48; c <= 57; ++c) {
            SAFE_CHARS.set(c);
        }

        SAFE_CHARS.set(32);
        SAFE_CHARS.set(45);
        SAFE_CHARS.set(95);
        SAFE_CHARS.set(46);
        SAFE_CHARS.set(42);
    }
}
