/*
 * One no-argument method; whoever holds it calls it to trigger the reload.
 */
package dialer;

/**
 * Reloads the call history list; CardListFragment registers its loadCards as MainActivity's
 * primary callback.
 */
public interface ActionCallback {
    void refresh();
}
