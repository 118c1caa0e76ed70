/*
 * Displays favorite contacts in a vertical RecyclerView and loads them off the UI thread.
 * MainActivity holds loadContacts as a callback. Each call checks that the view and activity
 * exist, hides the keyboard and starts a LoadContactsTask. The task's doInBackground reads
 * FavoriteRecord.loadFavorites, and its onPostExecute passes the list to setContacts on the UI
 * thread. The PickerListener from onAttach goes into every RecordAdapter. A null result is passed
 * on unchanged rather than replaced with an empty list, so it keeps whatever list was shown
 * before.
 */
package com.zentanor.android.HelloDialer.activity;

import androidx.core.app.ActivityCompat;

import dialer.CommonMethods;
import dialer.PickerListener;

import app.contacts.store.FavoriteRecord;

import ui.adapters.RecordAdapter;

import com.zentanor.android.HelloDialer.R;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows favorite contacts. The list reloads whenever MainActivity invokes the secondary callback
 * registered in onCreateView.
 */
public class ContactListFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Host activity as a PickerListener, set in onAttach and handed to each new RecordAdapter
     * built in setContacts.
     */
    private PickerListener listener;
    /**
     * Null until onCreateView runs. loadContacts and setContacts both test it, so calls made
     * before the view exists do nothing.
     */
    RecyclerView recyclerView;

    public ContactListFragment() {
    }

    static ContactListFragment newInstance(String name, String accountId) {
        ContactListFragment fragment = new ContactListFragment();
        return fragment;
    }

    public void setContacts(ArrayList contacts) {
        // Results that arrive while getActivity() is null or finishing, or that are null, are ignored and
        // the current adapter stays. Each load replaces the adapter.
        if (getActivity() != null && !getActivity().isFinishing() && contacts != null) {
            RecordAdapter adapter = new RecordAdapter(this, contacts, listener);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Hides the keyboard and loads the list in the background.
     */
    void loadContacts() {
        // Each guard returns without starting a task: before the view exists, after the fragment
        // has detached, or while the activity is closing.
        if (recyclerView == null) return;
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;

        CommonMethods.hideKeyboard(getActivity(), recyclerView);
        // A new task is built for every call, since an AsyncTask instance can execute only once.
        // The fragment and activity are passed in so the task can hold them weakly.
        new LoadContactsTask(getActivity(), this).execute("Run");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PickerListener) {
            listener = (PickerListener) context;
        } else {
            // Attaching to a host that is not a PickerListener fails at once rather than later,
            // when a list is delivered.
            throw new RuntimeException(context.toString() + " must implement PickerListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);

        // Set the adapter
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.contacts_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // requireActivity() must return a MainActivity, which keeps loadContacts as its secondary callback.
        MainActivity activity = (MainActivity) requireActivity();
        activity.setSecondaryCallback(this::loadContacts);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Static nested class, so it holds no implicit reference to the fragment. The weak references
     * let the fragment and activity be collected while the load runs.
     */
    private static class LoadContactsTask extends AsyncTask<String, Integer, ArrayList> {
        private WeakReference<Activity> activityRef;
        private WeakReference<ContactListFragment> fragmentRef;

        public LoadContactsTask(Activity activity, ContactListFragment fragment) {
            activityRef = new WeakReference<>(activity);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Occurs on UI thread
        }

        protected ArrayList loadContacts(String... strings) {
            Activity activity = activityRef.get();
            // Runs on the background thread. If the activity has been collected, this returns
            // null, and setContacts ignores null.
            if (activity == null) return null;

            // The list is returned as is. A null from loadFavorites reaches setContacts and leaves
            // the previous adapter showing, so the old rows stay on screen.
            ArrayList list = FavoriteRecord.loadFavorites(activity);
            return list;
        }

        protected void deliverContacts(ArrayList list) {
            // Runs on the UI thread. A collected or finishing activity, or a collected fragment,
            // drops the result. setContacts then checks the fragment's own activity again before
            // replacing the adapter.
            Activity activity = activityRef.get();
            if (activity == null) return;
            if (activity.isFinishing()) return;

            try {
                ContactListFragment fragment = fragmentRef.get();
                if (fragment == null) return;

                fragment.setContacts(list);
            } catch (Exception e) {
            }
        }

        protected void reportProgress(Integer... ints) {
        }

        @Override
        protected ArrayList doInBackground(String... values) {
            return loadContacts(values);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(ArrayList contacts) {
            deliverContacts(contacts);
        }
    }
}
