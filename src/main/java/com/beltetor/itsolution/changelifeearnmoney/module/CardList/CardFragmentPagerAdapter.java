/*
 * Feeds CardFragment pages to a ViewPager, one per DashboardIMG, and keeps its own list of the
 * fragments so CardAdapter callers can reach each page's CardView. The constructor fills the list
 * with empty placeholders to fix its size. getItem creates the real fragment with its arguments.
 * instantiateItem then swaps in whichever fragment the FragmentManager actually attached at that
 * position.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.CardList;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.beltetor.itsolution.changelifeearnmoney.module.DashboardIMG;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    /**
     * Indexed by page position and sized once in the constructor, so set() in instantiateItem
     * never goes past the end.
     */
    private List<CardFragment> fragments;
    private float baseElevation;
    ArrayList<DashboardIMG> dashboardIMGS;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation, ArrayList<DashboardIMG> dashboardIMGS) {
        super(fm);
        fragments = new ArrayList<>();
        this.baseElevation = baseElevation;
        this.dashboardIMGS = dashboardIMGS;

        for (int i = 0; i < dashboardIMGS.size(); i++) {
            addCardFragment(new CardFragment());
        }
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    /**
     * Returns null until that page's fragment has run onCreateView, because the placeholder's
     * cardView field is still unset.
     */
    @Override
    public CardView getCardViewAt(int position) {
        return fragments.get(position).getCardView();
    }

    /**
     * Equals dashboardIMGS.size() unless addCardFragment is called after construction.
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return CardFragment.getInstance(position, dashboardIMGS.get(position));
    }

    /**
     * The FragmentManager may hand back a restored fragment instead of calling getItem, so the
     * list is updated from the actual result.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, (CardFragment) fragment);
        return fragment;
    }

    public void addCardFragment(CardFragment fragment) {
        fragments.add(fragment);
    }

}
