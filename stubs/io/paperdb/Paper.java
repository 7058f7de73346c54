// Stand-in for Paper (io.paperdb), which no reachable registry serves: named books of key/value
// files kept in the app's files dir.
package io.paperdb;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Paper {

    private static File rootDir;
    private static final Map<String, Book> books = new HashMap<>();

    /** Sets the storage root to the app's files dir; must run before book(). */
    public static void init(Context context) {
        synchronized (books) {
            rootDir = new File(context.getApplicationContext().getFilesDir(), "io.paperdb");
            books.clear();
        }
    }

    public static Book book(String name) {
        synchronized (books) {
            if (rootDir == null) {
                throw new IllegalStateException("Paper.init is not called");
            }
            Book book = books.get(name);
            if (book == null) {
                book = new Book(new File(rootDir, name));
                books.put(name, book);
            }
            return book;
        }
    }
}
