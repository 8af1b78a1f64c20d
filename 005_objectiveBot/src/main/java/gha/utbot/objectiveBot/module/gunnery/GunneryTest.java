/*
 * Compiles a pattern capturing the name before a trailing Pickup; main is empty.
 */
package gha.utbot.objectiveBot.module.gunnery;

import java.util.regex.Pattern;

public class GunneryTest {

	protected static Pattern gunNamePattern = Pattern.compile("\\w*\\.(\\w*)Pickup");

	public static void main(String[] args) {
	}

}
