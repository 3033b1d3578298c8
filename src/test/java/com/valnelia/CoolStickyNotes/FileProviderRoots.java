/*
 * Test helper that uses reflection to clear FileProvider's static map of parsed path roots, so the
 * next FileProvider lookup reads the roots again for the current test's folders.
 */
package com.valnelia.CoolStickyNotes;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the roots of its paths xml in a static cache, while Robolectric gives each
 * test a new external files folder: tests that share a file clear the cache first.
 */
final class FileProviderRoots {

    static void forget() throws Exception {
        // The field is private and static: getDeclaredField throws NoSuchFieldException if it is
        // absent, and get(null) reads it because no instance is needed.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
