package com.example.drawer.screen.welcome;

import io.paperdb.Paper;

import unnamed.Emitter;
import unnamed.OnSubscribe;

final class AutoStartQuery<T> implements OnSubscribe<T> {
    public static final AutoStartQuery INSTANCE = new AutoStartQuery();

    @Override
    public final void subscribe(Emitter it) {
        // Defaults to false when the key has never been written.
        Boolean isAutoStart = (Boolean)Paper.book("default").read("isAutoStart", false);
        it.onNext(isAutoStart);
        it.onComplete();
    }

    AutoStartQuery() {
    }
}
