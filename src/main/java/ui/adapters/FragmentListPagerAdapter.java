/*
 * Adapts a list of fragments to a ViewPager. The pager asks for the count and for the fragment at
 * each index. The list is held by reference, not copied.
 */
package ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, one page each in list order.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private final List fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Each element is cast on request, so the list must hold only Fragments. Its order is the
        // page order.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
