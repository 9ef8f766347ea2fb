package unnamed;

/**
 * Told which app was tapped on the more-apps screen, with where it was sent and the promo source.
 */
public interface OnMoreAppItemClickListener {
    void onItemClick(String pkg, int isToWhere, String promoSource);
}
