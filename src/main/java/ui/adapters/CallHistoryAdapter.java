/*
 * Binds each CallRecord in a list to a row inflated from item_call_history. Taps on the row and on
 * its two buttons all go to one PickerListener, told apart by an integer code. The adapter keeps
 * the caller's list by reference, without copying it. The fragment supplies the inflater, and the
 * list size is the row count.
 */
package ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.store.CallRecord;

import com.zentanor.android.HelloDialer.R;

import dialer.PickerListener;

import java.util.ArrayList;

/**
 * Call history rows: name, number and date. A row hands its record to the listener's
 * onItemSelected with 1 to call, 2 to remove from favorites (when it is one), 3 to add to them
 * (when it is not) and 4 to delete it from the history.
 */
public class CallHistoryAdapter extends RecyclerView.Adapter<CallHistoryAdapter.ViewHolder> {
    private final Fragment fragment;
    /**
     * Untyped list; every element is cast to CallRecord on bind, so any other type there throws
     * ClassCastException.
     */
    private final ArrayList records;
    private final PickerListener listener;

    public CallHistoryAdapter(Fragment fragment, ArrayList records, PickerListener listener) {
        this.fragment = fragment;
        this.records = records;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the row's layout params apply.
        return new ViewHolder(fragment.getLayoutInflater().inflate(R.layout.item_call_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes straight into the list, so the list must not shrink without
        // notifying the adapter.
        CallRecord record = (CallRecord) records.get(position);
        holder.name.setText(record.name);
        holder.number.setText(record.mobile);
        holder.date.setText(record.callDate);
        // The label is picked from isFavorite when the row is bound.
        holder.favorite.setText(record.isFavorite ? R.string.remove_favorite : R.string.add_favorite);
        // Listeners are set again on every bind because holders are recycled. Each lambda captures
        // this position's record.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(1, record));
        // isFavorite is read when the button is tapped: a favorite gives 2, any other record gives
        // 3.
        holder.favorite.setOnClickListener(v -> listener.onItemSelected(record.isFavorite ? 2 : 3, record));
        holder.delete.setOnClickListener(v -> listener.onItemSelected(4, record));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Finds the row's five views once per inflated row, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;
        final TextView date;
        final Button favorite;
        final Button delete;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.text_name);
            number = view.findViewById(R.id.text_number);
            date = view.findViewById(R.id.text_date);
            favorite = view.findViewById(R.id.button_favorite);
            delete = view.findViewById(R.id.button_delete);
        }
    }
}
