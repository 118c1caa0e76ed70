/*
 * One no-argument method; whoever holds it calls it to trigger the reload.
 */
package dialer;

/**
 * Reloads the favorites list; ContactListFragment registers its loadContacts as MainActivity's
 * secondary callback.
 */
public interface ItemCallback {
    void refresh();
}
