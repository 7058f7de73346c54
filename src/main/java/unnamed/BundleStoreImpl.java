package unnamed;

import android.os.Bundle;

public final class BundleStoreImpl implements BundleStore {
    /**
     * One store per instance; save and restore write to and read from this bundle.
     */
    private final Bundle bundle = new Bundle();

    @Override
    public Bundle getBundle() {
        return this.bundle;
    }

    public <T> PropertyDelegate<BundleStore, T> bundleProperty(T value) {
        return BundleUtils.bundleProperty(this, value);
    }

    public void restore(Bundle bundle) {
        BundleUtils.restoreBundle(this, bundle);
    }

    public void save(Bundle bundle) {
        BundleUtils.saveBundle(this, bundle);
    }
}
