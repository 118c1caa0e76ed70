/*
 * Displays the device's call history in a vertical RecyclerView and loads it off the UI thread.
 * MainActivity holds loadCards as a callback. Each call checks that the view and activity exist,
 * hides the keyboard and starts a LoadCardsTask. The task's doInBackground reads records through
 * CallRecord.loadCallHistory, and its onPostExecute hands the list to setCards on the UI thread.
 * The PickerListener captured in onAttach goes into every adapter. The task holds the fragment and
 * activity only weakly, so a load that outlives them is dropped.
 */
package com.zentanor.android.HelloDialer.activity;

import androidx.core.app.ActivityCompat;

import dialer.CommonMethods;
import dialer.PickerListener;

import app.contacts.store.CallRecord;

import ui.adapters.CallHistoryAdapter;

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
 * Shows the call history. The list reloads whenever MainActivity invokes the primary callback
 * registered in onCreateView.
 */
public class CardListFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Host activity as a PickerListener, set in onAttach and cleared in onDetach. Each new
     * CallHistoryAdapter receives the value current at delivery time, which is null once the
     * fragment has detached.
     */
    private PickerListener listener;
    /**
     * Null until onCreateView runs. loadCards and setCards both check it, so calls made before the
     * view exists do nothing.
     */
    RecyclerView recyclerView;

    public CardListFragment() {
    }

    static CardListFragment newInstance() {
        CardListFragment fragment = new CardListFragment();
        return fragment;
    }

    /**
     * A null list leaves the current adapter in place. Otherwise a fresh adapter replaces the old
     * one, so each load redraws the whole list instead of merging into it.
     */
    public void setCards(ArrayList cards) {
        if (cards != null) {
            CallHistoryAdapter adapter = new CallHistoryAdapter(this, cards, listener);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Hides the keyboard and loads the list in the background.
     */
    void loadCards() {
        // Each guard returns without starting a task: before onCreateView, after the fragment has
        // detached, or while the activity is closing.
        if (recyclerView == null) return;
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;

        CommonMethods.hideKeyboard(getActivity(), recyclerView);
        // A new task is built for every call, since an AsyncTask instance can execute only once.
        // Each delivery replaces the adapter, so the latest delivered list is the one shown.
        new LoadCardsTask(getActivity(), this).execute("Run");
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
        View view = inflater.inflate(R.layout.fragment_call_history, container, false);

        // Set the adapter
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.callhistory_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // requireActivity() must return a MainActivity, which keeps loadCards as its primary callback.
        MainActivity activity = (MainActivity) requireActivity();
        activity.setPrimaryCallback(this::loadCards);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * Static nested class, so it keeps no implicit reference to the fragment. Both references are
     * weak and are checked again at each end of the work.
     */
    private static class LoadCardsTask extends AsyncTask<String, Integer, ArrayList> {
        private WeakReference<Activity> activityRef;
        private WeakReference<CardListFragment> fragmentRef;

        public LoadCardsTask(Activity activity, CardListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Occurs on UI thread
        }

        protected ArrayList loadCards(String... strings) {
            Activity activity = activityRef.get();
            // If the activity has been collected, this returns null, which setCards ignores.
            if (activity == null) return null;

            // Runs on the background thread. A null result becomes an empty list, so setCards
            // still installs an adapter, and an empty history clears the screen instead of leaving
            // the old rows.
            ArrayList list = CallRecord.loadCallHistory(activity);
            return ((list == null) ? new ArrayList<>() : list);
        }

        protected void deliverCards(ArrayList list) {
            Activity activity = activityRef.get();
            // Runs on the UI thread. Results for a collected or finishing activity, or a collected
            // fragment, are dropped.
            if (activity == null) return;
            if (activity.isFinishing()) return;

            try {
                CardListFragment fragment = fragmentRef.get();
                if (fragment == null) return;

                fragment.setCards(list);
            } catch (Exception e) {
            }
        }

        protected void reportProgress(Integer... ints) {
        }

        @Override
        protected ArrayList doInBackground(String... values) {
            return loadCards(values);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(ArrayList cards) {
            deliverCards(cards);
        }
    }
}
