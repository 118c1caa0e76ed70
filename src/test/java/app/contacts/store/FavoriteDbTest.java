/*
 * Checks that FavoriteDb stores each mobile once, with the text compared exactly. It also checks
 * that delete removes one exact match, and that FavoriteRecord.isFavorite reads the same store.
 */
package app.contacts.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDbTest {
    @Test
    public void aNumberItHasIsRefusedAndOnlyThatExactFormCounts() {
        FavoriteDb favorites = new FavoriteDb(RuntimeEnvironment.getApplication());
        assertTrue(favorites.addFavorite("Ann", "111", null, null));
        // Same mobile under a different name and label is refused, so uniqueness rests on the
        // mobile alone.
        assertFalse(favorites.addFavorite("Other", "111", "Work", null));
        // "+111" is accepted beside "111", so numbers are compared as stored text without
        // normalizing.
        assertTrue(favorites.addFavorite("Ann", "+111", null, null));

        assertEquals(2, favorites.getAll().size());
        // A null label comes back from the store as an empty string.
        assertEquals("", ((FavoriteRecord) favorites.getAll().get(0)).label);

        // Deleting "111" leaves "+111", because only the exact text matches.
        assertTrue(favorites.deleteByMobile("111"));
        assertFalse(FavoriteRecord.isFavorite(RuntimeEnvironment.getApplication(), "111"));
        assertTrue(FavoriteRecord.isFavorite(RuntimeEnvironment.getApplication(), "+111"));
    }
}
