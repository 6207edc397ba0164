// Stands in for io.paperdb.Paper (paperdb): a store of objects on the device, kept under the app's
// files dir with one folder per book.
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {
    private static final String DEFAULT_BOOK = "io.paperdb";
    private static File root;

    public static void init(Context context) {
        root = context.getApplicationContext().getFilesDir();
    }

    public static Book book() {
        return book(DEFAULT_BOOK);
    }

    public static Book book(String name) {
        if (root == null) {
            throw new IllegalStateException("Paper.init is not called");
        }
        return new Book(new File(root, name));
    }
}
