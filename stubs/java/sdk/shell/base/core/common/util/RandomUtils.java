/* Stand-in for part of the YSDK shell base, which is not part of this build. */
package sdk.shell.base.core.common.util;

import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();

    /** A number from min to max, both included. */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
