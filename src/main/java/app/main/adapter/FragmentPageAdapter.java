/*
 * Feeds a fixed list of fragments to a ViewPager2, one page per list entry.
 */
package app.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *
 *
 * ViewPager2使用的Fragment适配器
 *
 */

public final class FragmentPageAdapter extends FragmentStateAdapter {
    @NotNull
    public List<? extends Fragment> fragments;



    @Override
    @NotNull
    public Fragment createFragment(int position) {
        // Hands back the instance already in the list for that position instead of constructing
        // one, so each page reuses the same fragment object.
        return this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

    public FragmentPageAdapter(@NotNull List<? extends Fragment> fragmentList, @NotNull FragmentManager fragmentManager, @NotNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        // The list reference is stored as given, not copied, so the page count follows that list.
        fragments = fragmentList;
    }
}
