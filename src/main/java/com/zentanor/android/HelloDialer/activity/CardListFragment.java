package com.zentanor.android.HelloDialer.activity;

import compat.PermissionCallbacks;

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
 * registered in s0.
 */
public class CardListFragment extends Fragment implements PermissionCallbacks.Callback {
    private PickerListener listener;
    RecyclerView recyclerView;

    public CardListFragment() {
    }

    static CardListFragment newInstance() {
        CardListFragment fragment = new CardListFragment();
        return fragment;
    }

    public void setCards(ArrayList cards) {
        // A null list leaves the current adapter in place. Each load replaces the adapter rather
        // than updating it, and a load that arrives before the list view exists is dropped.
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
        if (recyclerView == null) return;
        if (k() == null) return;
        if (k().isFinishing()) return;

        CommonMethods.hideKeyboard(k(), recyclerView);
        new LoadCardsTask(k(), this).execute("Run");
    }

    @Override
    public void K0() {
        super.K0();
    }

    @Override
    public void i0(Bundle savedInstanceState) {
        super.i0(savedInstanceState);
    }

    @Override
    public void l0(Context context) {
        super.l0(context);
        // The host must implement PickerListener, because it is handed to every adapter. Any other
        // host fails at attach time.
        if (context instanceof PickerListener) {
            listener = (PickerListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
    }

    @Override
    public View s0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492916, container, false);

        // Set the adapter
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.callhistory_list);
        RecyclerView recyclerView = (RecyclerView) this.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // o1() must return a MainActivity, which keeps loadCards as its primary callback.
        MainActivity activity = (MainActivity) o1();
        activity.setPrimaryCallback(this::loadCards);
        return view;
    }

    @Override
    public void w0() {
        super.w0();
        // Adapters created after this point get a null listener.
        listener = null;
    }


    /**
     * Loads the call history off the UI thread. Weak references let the activity and fragment be
     * collected if they go away mid-load, and the result is then dropped.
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
            // Null once the activity is gone; setCards ignores it.
            if (activity == null) return null;

            ArrayList list = CallRecord.loadCallHistory(activity);
            // A null result from the store becomes an empty list, so the list is cleared rather
            // than left unchanged.
            return ((list == null) ? new ArrayList<>() : list);
        }

        protected void deliverCards(ArrayList list) {
            Activity activity = activityRef.get();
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
