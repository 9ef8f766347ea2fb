// Stand-in for the maker's FAQ library (com.zjlib.faqlib): one FAQ item, named by its string resource key.
package com.zjlib.faqlib.vo;

public class b {
    public final String key;

    public b(String key) {
        this.key = key;
    }
}
