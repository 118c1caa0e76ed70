/*
 * Binds each FavoriteRecord in a list to a row inflated from item_favorite. It sends taps on the
 * row and on its delete button to one PickerListener through onItemLoaded, with distinct integer
 * codes. The caller's list is kept by reference and read directly for both the row count and each
 * bind.
 */
package ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.store.FavoriteRecord;

import com.zentanor.android.HelloDialer.R;

import dialer.PickerListener;

import java.util.ArrayList;

/**
 * Favorite rows: name, number and label. A row hands its record to the listener's onItemLoaded
 * with 1 to call and 2 to delete it.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
    private final Fragment fragment;
    /**
     * Untyped list; elements are cast to FavoriteRecord on bind, so any other type there throws
     * ClassCastException.
     */
    private final ArrayList records;
    private final PickerListener listener;

    public RecordAdapter(Fragment fragment, ArrayList records, PickerListener listener) {
        this.fragment = fragment;
        this.records = records;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent; RecyclerView adds the row, and the parent only supplies the
        // layout params.
        return new ViewHolder(fragment.getLayoutInflater().inflate(R.layout.item_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The index comes from RecyclerView, so the list must match what the adapter was last told
        // about.
        FavoriteRecord record = (FavoriteRecord) records.get(position);
        holder.name.setText(record.name);
        holder.number.setText(record.mobile);
        holder.label.setText(record.label);
        // Listeners are reset on each bind since holders are reused for other positions; each
        // lambda captures this record.
        holder.itemView.setOnClickListener(v -> listener.onItemLoaded(1, record));
        holder.delete.setOnClickListener(v -> listener.onItemLoaded(2, record));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets text and listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;
        final TextView label;
        final Button delete;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.text_name);
            number = view.findViewById(R.id.text_number);
            label = view.findViewById(R.id.text_label);
            delete = view.findViewById(R.id.button_delete);
        }
    }
}
