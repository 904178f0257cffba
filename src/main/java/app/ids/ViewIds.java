/*
 * Two fixed int constants, referenced by name in place of raw values.
 */
package app.ids;

/**
 * 资源ID常量
 */
final public class ViewIds {

	public static final int viewIdA = 2131362095;
	public static final int viewIdB = 2131362103;
}
