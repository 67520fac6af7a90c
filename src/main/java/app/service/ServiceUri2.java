/*
 * Splits a URI string into scheme, host, path and query parameters, lets parameters be set or
 * merged, and rebuilds the string from those parts. All parsing happens once in the constructor.
 * Parameters are held in a Hashtable keyed by name whose values are QueryParam objects, and build
 * writes each one's toString. A Hashtable enumerates its entries in no fixed order, so the rebuilt
 * parameters may come out in a different order than they were given.
 */
package app.service;

import java.util.Enumeration;
import java.util.Hashtable;

public class ServiceUri2 extends ServiceUri {
    private final String scheme;
    private final String host;
    private final String path;
    /**
     * Stays null when the URI has no parseable query, until putParam creates the table.
     */
    private Hashtable params = null;

    ServiceUri2(String uri) {
        super(uri);
        this.scheme = this.parseScheme(uri);
        this.host = this.parseHost(uri);
        this.path = this.parsePath(uri);
        this.params = this.parseQuery(uri);
    }

    public final String build() {
        if (!this.scheme.equals("")) {
            StringBuffer buffer = new StringBuffer(this.scheme);
            buffer.append("://");
            buffer.append(this.host);
            buffer.append('/');
            if (!this.path.equals("")) {
                buffer.append(this.path);
                if (this.params != null) {
                    Enumeration elements = this.params.elements();

                    // The first parameter follows '?', the rest follow '&'.
                    for (int separator = 63; elements.hasMoreElements(); separator = 38) {
                        buffer.append((char) separator);
                        buffer.append(elements.nextElement().toString());
                    }
                }
            }

            return buffer.toString();
        } else {
            return "";
        }
    }

    public String toString() {
        return this.build();
    }

    public final void putParam(String name, String value, boolean encode) {
        if (this.params == null) {
            this.params = new Hashtable();
        }

        // For an existing name only the value is replaced inside the kept QueryParam, and the
        // encode flag is used only for new names.
        if (this.params.containsKey(name)) {
            QueryParam.setValue((QueryParam) this.params.get(name), value);
        } else {
            this.params.put(name, new QueryParam(name, value, encode, (SyntheticTag) null));
        }

    }

    public final void addParams(String query) {
        Hashtable parsed = this.parseParams(query, 0);
        if (parsed != null) {
            Enumeration elements = parsed.elements();

            while (elements.hasMoreElements()) {
                QueryParam param = (QueryParam) elements.nextElement();
                // Merged parameters are stored with encode false, and a name that is already
                // present gets its value replaced.
                this.putParam(QueryParam.getName(param), QueryParam.getValue(param), false);
            }

            parsed.clear();
        }

    }

    final String parseScheme(String uri) {
        // The scheme is everything before the first colon, or empty when there is no colon.
        int colon = uri.indexOf(58);
        return colon != -1 ? uri.substring(0, colon) : "";
    }

    final String parseHost(String uri) {
        // indexOf returns -1 when there is no "//", which makes start 1; the check against 1
        // detects that case.
        int start = uri.indexOf("//") + 2;
        if (start != 1) {
            int slash = uri.indexOf(47, start);
            return slash == -1 ? uri.substring(start) : uri.substring(start, slash);
        } else {
            return "";
        }
    }

    final String parsePath(String uri) {
        int start = uri.indexOf("//") + 2;
        if (start != 1) {
            // The path starts after the first slash following the host, and adding one turns a
            // missing slash's -1 into 0.
            int pathStart = uri.indexOf(47, start) + 1;
            if (pathStart != 0) {
                int question = uri.indexOf(63, pathStart);
                return question != -1 ? uri.substring(pathStart, question) : uri.substring(pathStart);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    private final Hashtable parseQuery(String uri) {
        // Parsing starts just after the first question mark; with none, start stays -1 and
        // parseParams returns null at once.
        int start = uri.indexOf(63);
        if (start != -1) {
            ++start;
        }

        return this.parseParams(uri, start);
    }

    private final Hashtable parseParams(String query, int start) {
        Hashtable parsed = null;

        // Each pass parses from start and then moves past the next ampersand. The loop stops at
        // the end of the text or at a segment that parseParam rejects, and a later duplicate name
        // overwrites an earlier one.
        while (start != -1) {
            QueryParam param = this.parseParam(query.substring(start));
            if (param == null) {
                break;
            }

            start = query.indexOf(38, start);
            if (start != -1) {
                ++start;
            }

            if (parsed == null) {
                parsed = new Hashtable();
            }

            parsed.put(QueryParam.getName(param), param);
        }

        return parsed;
    }

    private QueryParam parseParam(String text) {
        // valueStart is one past the equals sign, so 0 means there is none; for "a=1&b" this gives
        // name "a" and value "1".
        int valueStart = text.indexOf(61) + 1;
        int end = text.indexOf(38, valueStart);
        if (valueStart - 1 != -1) {
            String name = text.substring(0, valueStart - 1);
            if (end != -1) {
                return new QueryParam(name, text.substring(valueStart, end), false, (SyntheticTag) null);
            } else {
                return new QueryParam(name, text.substring(valueStart), false, (SyntheticTag) null);
            }
        } else {
            return null;
        }
    }
}
