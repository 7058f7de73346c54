/*
 * Default BundleStore that holds one Bundle for its whole life and forwards delegate creation,
 * save and restore to BundleUtils.
 */
package unnamed;

import android.os.Bundle;

import kotlin.properties.ReadWriteProperty;

public final class BundleStoreImpl implements BundleStore {
    /**
     * Final and created once, so every delegate and every save or restore call sees the same
     * entries.
     */
    private final Bundle bundle = new Bundle();

    @Override
    public Bundle getBundle() {
        return this.bundle;
    }

    @Override
    public <T> ReadWriteProperty<BundleStore, T> createDelegate(T value) {
        return BundleUtils.bundleProperty(this, value);
    }

    @Override
    public void restoreState(Bundle bundle) {
        BundleUtils.restoreBundle(this, bundle);
    }

    @Override
    public void saveState(Bundle bundle) {
        BundleUtils.saveBundle(this, bundle);
    }
}
