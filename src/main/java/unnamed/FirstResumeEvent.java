package unnamed;

/**
 * Posted once per screen instance, on its first resume (saved posts, favourites list).
 */
public class FirstResumeEvent {
}
