/*
 * Wraps a fixed Delegate for DelegateProvider callers, always reporting itself as not enabled and
 * returning that same delegate.
 */
package unnamed;

public final class DelegateHolder implements DelegateProvider {

    public final Delegate delegate;

    @Override
    public final boolean isEnabled() {
        return false;
    }


    public DelegateHolder(Delegate delegate) {
        this.delegate = delegate;
    }

	@Override
    public final Delegate getDelegate() {
        return delegate;
    }
}
