/*
 * Shares one time-seeded Random; nextIntBounded returns 0 to upper minus 1 and needs a positive
 * upper.
 */
package app.util3;

import java.util.Random;

/**
 * A cached static Random util
 */
public class RandomUtils {

	public static Random random = new Random(System.currentTimeMillis());
	
	public static int nextInt() {
		return random.nextInt();
	}
	
	public static int nextIntBounded(int upper) {
		return random.nextInt(upper);
	}
}
