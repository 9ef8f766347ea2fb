/*
 * Keeps one shared session cookie for the whole process. setCook replaces the raw string and
 * parses it into the four named values that the getters return. Each call first resets all four
 * values to null, so a name missing from the new string reads back as null and does not keep the
 * value from an earlier call.
 */
package velsatia.storydownloader.instastorysaver.bean;

/**
 * The session cookie of the logged-in account: the whole cookie string, and the values the code
 * reads from it.
 */
public class Cookies {

    private static final Cookies instance = new Cookies();

    private String cook = "";
    private String sessionid;
    private String ds_user_id;
    private String csrftoken;
    private String urlgen;

    public static Cookies getInstance() {
        return instance;
    }

    /**
     * Installs a cookie string ("name=value; name=value"); null clears it.
     */
    public static synchronized void setCook(String cook) {
        instance.cook = cook == null ? "" : cook;
        instance.sessionid = null;
        instance.ds_user_id = null;
        instance.csrftoken = null;
        instance.urlgen = null;
        // Pairs split on ';' and each one splits at its first '='. For "a=1; sessionid=x=y" the
        // pair " sessionid=x=y" gives the name "sessionid" and the value "x=y" once both sides are
        // trimmed.
        for (String pair : instance.cook.split(";")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' (eq is -1) or with '=' as its first character (eq is 0) has no
            // name and is skipped. An empty cook string yields one empty pair, which is skipped
            // the same way.
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            // Names match case-sensitively. When a name repeats, the later pair overwrites the
            // earlier value, and any other cookie name is ignored.
            switch (name) {
                case "sessionid":
                    instance.sessionid = value;
                    break;
                case "ds_user_id":
                    instance.ds_user_id = value;
                    break;
                case "csrftoken":
                    instance.csrftoken = value;
                    break;
                case "urlgen":
                    instance.urlgen = value;
                    break;
                default:
                    break;
            }
        }
    }

    public String getCook() {
        return cook;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getDs_user_id() {
        return ds_user_id;
    }

    public String getCsrftoken() {
        return csrftoken;
    }

    public String getUrlgen() {
        return urlgen;
    }
}
