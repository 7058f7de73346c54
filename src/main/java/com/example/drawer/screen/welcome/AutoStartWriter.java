/*
 * Kotlin zero-argument function that saves the auto-start flag as true in the default Paper book.
 * WelcomeActivity runs it on a new thread so the disk write stays off the main thread.
 */
package com.example.drawer.screen.welcome;

import io.paperdb.Paper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AutoStartWriter extends Lambda implements Function0 {
    public static final AutoStartWriter INSTANCE = new AutoStartWriter();

    public final void write() {
        Paper.book("default").write("isAutoStart", true);
    }

    @Override
    public Object invoke() {
        this.write();
        return Unit.INSTANCE;
    }

    AutoStartWriter() {
        super(0);
    }
}
