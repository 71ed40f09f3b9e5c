/*
 * Stand-in for the Samsung store's licence check (not rebuilt). No licence server can be reached
 * here, so every check is refused.
 */
package com.samsung.zirconia;

public class Zirconia {

	/** Blocks while checking, so call it off the main thread. Always false: not licensed. */
	public static boolean checkLicense() {
		return false;
	}
}
