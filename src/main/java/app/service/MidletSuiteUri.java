/*
 * Parses a "midletsuite:" URI into a suite name, the text between the first colon and the first
 * '?', and a table of decoded query params; any exception leaves an empty name and no table.
 */
package app.service;

import java.util.Hashtable;

public class MidletSuiteUri extends ServiceUri {

    private static final String EMPTY = "";
    private Hashtable params;
    private String suiteName;

    MidletSuiteUri(String uri) {
        super(uri);
        params = null;
        parseQuery();
    }

    private void parseQuery() {
        String uri = getUri();

        try {
            int idx = uri.indexOf(':');
            int idx2 = uri.indexOf('?');
            int length = idx2 == -1 ? uri.length() : idx2;
            suiteName = uri.substring(idx + 1, length);

            if (suiteName.endsWith(EMPTY)) {
                String temp = suiteName;
                int length2 = temp.length();
                temp = temp.substring(0, length2);
                suiteName = temp;
            }

            params = parseParams(uri);
        } catch (Exception e) {
            suiteName = "";
            params = null;
        }
    }

    private final Hashtable parseParams(String uri) {
        int idx = uri.indexOf('?');
        Hashtable params = null;

        // A -1 from indexOf becomes 0 after the increment, which ends the loop, so a missing '?'
        // gives null. For "midletsuite:Foo?a=1&b=2" it reads "a=1&b=2", jumps to the '&' at 19,
        // then reads "b=2"; a repeated name overwrites.
        for (idx++; idx != 0; idx++) {
            QueryParam param = parseParam(uri.substring(idx));

            if (param == null) {
                break;
            }

            if (params == null) {
                params = new Hashtable();
            }

            params.put(QueryParam.getName(param), QueryParam.getValue(param));
            idx = uri.indexOf('&', idx);
        }

        return params;
    }

    /**
     * Reads the first name=value pair of the given tail; without '=' it returns null, which stops
     * parseParams.
     */
    private QueryParam parseParam(String uri) {
        QueryParam param = null;
        int nameSplit = uri.indexOf('=');
        int valueSplit = nameSplit + 1;
        int end = uri.indexOf('&', valueSplit);

        if (nameSplit != -1) {
            String name = uri.substring(0, nameSplit);
            String value;

            if (end != -1) {
                value = uri.substring(valueSplit, end);
            } else {
                value = uri.substring(valueSplit);
            }

            param = new QueryParam(name, value);
        }

        return param;
    }

}
