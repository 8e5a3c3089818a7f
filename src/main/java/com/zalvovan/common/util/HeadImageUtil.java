package com.zalvovan.common.util;

/**
 * Paths of the player head images.
 */
public class HeadImageUtil {

    /**
     * The image of head 1..12; any other id gives head 1.
     */
    public static String getHeadPath(int headId) {
        if (headId < 1 || headId > 12) {
            headId = 1;
        }
        return "image/head/head" + headId + ".png";
    }
}
