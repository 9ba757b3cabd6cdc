package app.callbacks;

import java.util.Comparator;

import models.MovieItem;

/**
 * Orders MovieItems by name, ignoring case, from Z to A, by comparing the second name to the
 * first. For example, beta sorts before Alpha.
 */
public final class ReverseNameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        MovieItem first = (MovieItem) obj;
        MovieItem second = (MovieItem) obj2;
        int i = 0;
        try {
            String str = first.name;
            // If either name is null the pair compares as equal (0), and any exception also yields
            // 0.
            if (str != null) {
                String str2 = second.name;
                if (str2 != null) {
                    i = str2.compareToIgnoreCase(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
