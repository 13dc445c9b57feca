/*
 * Declares an empty class with no fields or methods.
 */
package eldetec;

public class TextFilter {
}
