/*
 * Keeps UI state in one Bundle per BundleStore and exposes it to Kotlin delegated properties. Each
 * delegate reads and writes its value under "pikkel:" plus the property name, and returns a
 * default given at creation until that key exists. saveState copies the whole store bundle into an
 * outgoing bundle. restoreState merges an incoming bundle in and then drops every key lacking the
 * prefix, so only delegate entries survive. BundleStoreImpl supplies the bundle and forwards these
 * calls to BundleUtils.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

/**
 * 实现状态保持
 * Values are kept under keys prefixed with "pikkel:".
 */
public interface BundleStore {
    /**
     * BundleUtils and the delegates call this repeatedly and rely on each call returning the same
     * bundle, so a write made through one call is seen by the next.
     */
    Bundle getBundle();

    <T> ReadWriteProperty<BundleStore, T> createDelegate(T value);

    void restoreState(Bundle bundle);

    void saveState(Bundle bundle);

    public static final class BundleUtils {

        /**
         * Copies every entry of the store bundle into the given bundle, overwriting keys of the
         * same name there; a null bundle is ignored.
         */
        public static void saveBundle(BundleStore store, Bundle bundle) {
            if (bundle != null) {
                bundle.putAll(store.getBundle());
            }
        }

        /**
         * Incoming entries overwrite the store's own, then every key not starting with "pikkel:"
         * (case-sensitive) is removed. Store keys absent from the incoming bundle stay. A null
         * bundle leaves the store unchanged.
         */
        public static void restoreBundle(BundleStore store, Bundle bundle) {
            if (bundle != null) {
                store.getBundle().putAll(bundle);
                Set keys = (Set) store.getBundle().keySet();
                // Foreign keys are gathered first and removed in a second loop, so the key set is
                // not changed while it is being iterated.
                Collection foreignKeys = (Collection) (new ArrayList());
                Iterator keyIterator = keys.iterator();

                // drop everything that was not stored by a property delegate
                while (keyIterator.hasNext()) {
                    Object element = keyIterator.next();
                    String key = (String) element;
                    if (!StringsKt.startsWith(key, "pikkel:", false)) {
                        foreignKeys.add(element);
                    }
                }

                Iterable keysToRemove = (Iterable) foreignKeys;
                Iterator removeIterator = keysToRemove.iterator();

                while (removeIterator.hasNext()) {
                    Object element = removeIterator.next();
                    store.getBundle().remove((String) element);
                }
            }

        }

        /**
         * The store argument is not used: the delegate takes its bundle from thisRef on every
         * call, so one delegate object works with whichever store owns the property.
         */
        public static <T> ReadWriteProperty<BundleStore, T> bundleProperty(BundleStore store, T value) {
            return new BundlePropertyDelegate<>(value);
        }
    }

    public static final class BundlePropertyDelegate<T> implements ReadWriteProperty<BundleStore, T> {
        /**
         * Default returned while the property's key is absent from the bundle.
         */
        private final T value;

        @Override
        public T getValue(BundleStore thisRef, KProperty<?> property) {
            Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
            Intrinsics.checkParameterIsNotNull(property, "property");
            // Example: a property named count maps to the key "pikkel:count".
            String storeKey = "pikkel:" + property.getName();
            // containsKey is used rather than a null check: once the property has been set to null
            // the key exists with a null value, so null is returned, not the default.
            if (!thisRef.getBundle().containsKey(storeKey)) {
                return value;
            }
            return (T) thisRef.getBundle().get(storeKey);
        }

        @Override
        public void setValue(BundleStore thisRef, KProperty<?> property, T value) {
            try {
                Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
                Intrinsics.checkParameterIsNotNull(property, "property");
                String key = "pikkel:" + property.getName();
                // The order of checks matters: String is tested before CharSequence, and
                // Parcelable and the boxed numbers before Serializable, so each value takes the
                // most specific put. A Long or Double has no branch of its own and is stored
                // through putSerializable.
                if (value instanceof Bundle) {
                    thisRef.getBundle().putBundle(key, (Bundle) value);
                } else if (value instanceof Integer) {
                    thisRef.getBundle().putInt(key, ((Number) value).intValue());
                } else if (value instanceof Byte) {
                    thisRef.getBundle().putByte(key, ((Number) value).byteValue());
                } else if (value instanceof byte[]) {
                    thisRef.getBundle().putByteArray(key, (byte[]) ((byte[]) value));
                } else if (value instanceof Boolean) {
                    thisRef.getBundle().putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof boolean[]) {
                    thisRef.getBundle().putBooleanArray(key, (boolean[]) ((boolean[]) value));
                } else if (value instanceof Character) {
                    thisRef.getBundle().putChar(key, ((Character) value).charValue());
                } else if (value instanceof char[]) {
                    thisRef.getBundle().putCharArray(key, (char[]) ((char[]) value));
                } else if (value instanceof Float) {
                    thisRef.getBundle().putFloat(key, ((Number) value).floatValue());
                } else if (value instanceof float[]) {
                    thisRef.getBundle().putFloatArray(key, (float[]) ((float[]) value));
                } else if (value instanceof Parcelable) {
                    thisRef.getBundle().putParcelable(key, (Parcelable) value);
                } else if (value instanceof Short) {
                    thisRef.getBundle().putShort(key, ((Number) value).shortValue());
                } else if (value instanceof short[]) {
                    thisRef.getBundle().putShortArray(key, (short[]) ((short[]) value));
                } else if (value instanceof String) {
                    thisRef.getBundle().putString(key, (String) value);
                } else if (value instanceof CharSequence) {
                    thisRef.getBundle().putCharSequence(key, (CharSequence) value);
                } else if (value instanceof Serializable) {
                    thisRef.getBundle().putSerializable(key, (Serializable) value);
                } else {
                    // Only null gets past this check; any non-null value of another type throws
                    // IllegalArgumentException.
                    if (!Intrinsics.areEqual(value, null)) {
                        throw new IllegalArgumentException();
                    }

                    // Null is stored as a null String so the key exists and getValue returns null
                    // instead of the default.
                    thisRef.getBundle().putString(key, (String) null);
                }

            } catch (Throwable e) {
                throw e;
            }
        }

        /**
         * value is the default for getValue; setValue never changes it.
         */
        public BundlePropertyDelegate(T value) {
            this.value = value;
        }
    }
}
