package app.animation.path;

/**
 * Has no members; it holds no state and defines no behaviour.
 */
public class EmptyHolder {

}
