// Stand-in for an image loading library's tag factory under its short name (no registry serves
// it): a(context) makes one, a() keeps its settings as they are, and a(url, context) makes the tag
// that a_2's loader reads from a view.
package com.c.a.a.f;

import android.content.Context;

public class b {

    private b(Context context) {
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a() {
        return this;
    }

    public Tag a(String url, Context context) {
        return new Tag(url);
    }

    public static final class Tag {
        public final String url;

        Tag(String url) {
            this.url = url;
        }
    }
}
