/*
 * Interface for objects that expose a single Model-typed value through getModel.
 */
package app.provider;

public interface ModelProvider<P extends Model> {
    public P getModel();
}
