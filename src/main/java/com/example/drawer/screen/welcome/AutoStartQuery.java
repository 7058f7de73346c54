/*
 * Reads the saved auto-start flag from the default Paper book, or false when the key is absent,
 * and emits it once before completing. The caller picks the threads it runs on.
 */
package com.example.drawer.screen.welcome;

import io.paperdb.Paper;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class AutoStartQuery<T> implements ObservableOnSubscribe<T> {
    public static final AutoStartQuery INSTANCE = new AutoStartQuery();

    @Override
    public final void subscribe(ObservableEmitter it) {
        Boolean isAutoStart = (Boolean)Paper.book("default").read("isAutoStart", false);
        it.onNext(isAutoStart);
        it.onComplete();
    }

    AutoStartQuery() {
    }
}
