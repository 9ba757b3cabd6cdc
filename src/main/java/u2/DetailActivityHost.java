package u2;

/**
 * The detail screen that holds a detail fragment and shows its background image.
 */
public interface DetailActivityHost {
    /**
     * Called from the fragment's onCreateView with the chosen item's logo URL.
     */
    void loadBackgroundImage(String imageUrl);
}
