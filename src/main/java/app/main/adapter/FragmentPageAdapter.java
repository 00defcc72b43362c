package app.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import b.l.d.n;
import b.n.f_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *
 *
 * ViewPager2使用的Fragment适配器
 *
 */

public final class FragmentPageAdapter extends FragmentStateAdapter {
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show through here.
     */
    @NotNull
    public List<? extends Fragment> fragments;



    @Override
    @NotNull
    public Fragment y(int position) {
        // Returns the stored instance. A position outside the list throws
        // IndexOutOfBoundsException.
        return this.fragments.get(position);
    }

    @Override
    public int e() {
        return this.fragments.size();
    }

    public FragmentPageAdapter(@NotNull List<? extends Fragment> fragmentList, @NotNull n fragmentManager, @NotNull f_2 lifecycle) {
        super(fragmentManager, lifecycle);
        fragments = fragmentList;
    }
}
