/*
 * Lazily created shared holder for a title and summary, both starting as empty strings.
 */
package unnamed;

public class SharedState {
    public String title = "";
    public String summary = "";

    public static SharedState instance = null;

    public static SharedState getInstance()
    {
        if(instance == null)
        {
            instance = new SharedState();
        }
        return instance;
    }
}
