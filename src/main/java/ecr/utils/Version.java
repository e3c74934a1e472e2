/*
 * Holds the version numbers; getSvnVersion returns PATCH when not running from a jar.
 */
package ecr.utils;

public class Version {
	
	public static int MAJOR = 1;
	
	public static int MINOR = 7;
	
	public static int PATCH = 1;

}
