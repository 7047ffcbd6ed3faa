package backend;

/**
 * One endpoint. The returned object (Row, Map, List, String, number) becomes the envelope's
 * {@code data}; null leaves {@code data} out. Throw {@link ApiException} for any other code.
 * Routes run one at a time while holding the State's lock.
 */
public interface Route {
    Object handle(Req req) throws ApiException;
}
