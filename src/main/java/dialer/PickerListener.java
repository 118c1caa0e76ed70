package dialer;

import app.contacts.store.CallRecord;
import app.contacts.store.FavoriteRecord;

/**
 * interface that defines method called when selecting event is detected
 */
public interface PickerListener {
    /**
     * Receives a selected call record or loaded favorite along with the action code of its row.
     */
    void onItemSelected(int action, CallRecord item);

    void onItemLoaded(int action, FavoriteRecord item);
}
