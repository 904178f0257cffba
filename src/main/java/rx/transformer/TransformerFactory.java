/*
 * A shared INSTANCE whose create returns a new IoMainTransformer on each call, typed for the
 * caller.
 */
package rx.transformer;

public final class TransformerFactory {

    public static final TransformerFactory INSTANCE = new TransformerFactory();

    public final <T> IoMainTransformer<T> create() {
        return new IoMainTransformer<>();
    }
}
