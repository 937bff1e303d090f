/*
 * Supplies fragments and optional tab titles to a ViewPager through FragmentPagerAdapter. Pages
 * come from the list given to the three-argument constructor when there is one, and otherwise from
 * the list built up by addFragments.
 */
package app.ui.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentPageAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragmentList;
    private List<String> titles;
    public FragmentPageAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }
    public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    private ArrayList<Fragment> fragments;
    // add fragment
    public void addFragments(Fragment...fs){
        // Created lazily, so the one-argument constructor starts with no pages and getCount
        // reports 0.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.addAll(Arrays.asList(fs));
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // fragmentList takes precedence; fragments is consulted only when no list was passed in.
        return fragmentList == null ? (fragments == null ? 0 : fragments.size()) : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList == null ? fragments.get(position) : fragmentList.get(position);
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, the base class's default title is returned.
        return titles != null ? titles.get(position) : super.getPageTitle(position);
    }
}
