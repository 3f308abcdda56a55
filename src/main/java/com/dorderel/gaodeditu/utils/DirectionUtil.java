/*
 * Maps a heading in degrees to one of eight localized compass names from the app's string
 * resources. North, east, south and west cover 30-degree sectors centred on 0, 90, 180 and 270,
 * and the four diagonals fill the 60-degree gaps between them.
 */
package com.dorderel.gaodeditu.utils;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;

/**
 * 角度转八个方位描述--工具类
 */

public class DirectionUtil {

    public static String getDirectionTxt(float direction) {
        // Default for a value matching no branch, such as NaN, where every comparison is false.
        String strDirection = MainApplication.getContext().getString(R.string.direction_north);
        // Input is not normalized: 400 and any negative value such as -100 also fall here and read
        // as north.
        if (direction >= 345 || direction < 15) {
            strDirection = MainApplication.getContext().getString(R.string.direction_north);
        } else if (direction >= 15 && direction < 75) {
            strDirection = MainApplication.getContext().getString(R.string.direction_northeast);
        } else if (direction >= 75 && direction < 105) {
            strDirection = MainApplication.getContext().getString(R.string.direction_east);
        } else if (direction >= 105 && direction < 165) {
            strDirection = MainApplication.getContext().getString(R.string.direction_southeast);
        } else if (direction >= 165 && direction < 195) {
            // Example: 200 fails this test and lands in the next, giving southwest, while 100
            // earlier gave east.
            strDirection = MainApplication.getContext().getString(R.string.direction_south);
        } else if (direction >= 195 && direction < 255) {
            strDirection = MainApplication.getContext().getString(R.string.direction_southwest);
        } else if (direction >= 255 && direction < 285) {
            strDirection = MainApplication.getContext().getString(R.string.direction_west);
        } else if (direction >= 285 && direction < 345) {
            strDirection = MainApplication.getContext().getString(R.string.direction_northwest);
        }


        return strDirection;
    }
}
