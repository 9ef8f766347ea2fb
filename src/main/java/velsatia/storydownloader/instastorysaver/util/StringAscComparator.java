/*
 * Orders strings ascending by String.compareTo; a null argument throws NullPointerException.
 */
package velsatia.storydownloader.instastorysaver.util;

import java.util.Comparator;

public class StringAscComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {

        return o1.compareTo(o2);
    }

}
