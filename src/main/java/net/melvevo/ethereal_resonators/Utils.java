/*
 * Declares an empty class with no fields or methods.
 */
package net.melvevo.ethereal_resonators;

public class Utils {
}
