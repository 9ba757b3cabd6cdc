package com.renmedor.iboexplayer.PremiumMovies;

import java.util.Comparator;

import models.MovieItem;

public final class XPremiumM3uMoviesActivity$ItemTitleComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        MovieItem item1 = (MovieItem) o1;
        MovieItem item2 = (MovieItem) o2;
        int i = 0;
        try {
            String country1 = item1.title;
            if (country1 != null) {
                String country2 = item2.title;
                if (country2 != null) {
                    // Compares item2 to item1, so titles sort Z to A, ignoring case. A null title
                    // on either side counts as equal.
                    i = country2.compareToIgnoreCase(country1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
