package app.service;

import java.net.URLDecoder;
import java.net.URLEncoder;

final class QueryParam {

    private final String name;
    private String value;

    QueryParam(String name, String value) {
        this.name = URLDecoder.decode(name);
        this.value = URLDecoder.decode(value);
    }

    public String toString() {
        StringBuffer data = new StringBuffer(URLEncoder.encode(name));
        data.append('=');
        data.append(URLEncoder.encode(value));
        return data.toString();
    }

    static String getName(QueryParam param) {
        return param.name;
    }

    static String getValue(QueryParam param) {
        return param.value;
    }

}
