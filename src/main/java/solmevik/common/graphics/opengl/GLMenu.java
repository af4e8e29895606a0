/*
 * Declares an empty public class with no fields or methods.
 */
package solmevik.common.graphics.opengl;

public class GLMenu {

}
