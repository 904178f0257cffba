/*
 * Four fixed int constants, referenced by name so the raw values are not repeated.
 */
package app.ids;

/**
 * 资源ID常量
 */
final public class LayoutIds {

    public static final int layoutIdA = 2131558490;
    public static final int layoutIdB = 2131558491;
    public static final int layoutIdC = 2131558636;
    public static final int layoutIdD = 2131558665;
}
