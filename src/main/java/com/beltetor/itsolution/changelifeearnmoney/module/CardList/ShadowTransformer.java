package com.beltetor.itsolution.changelifeearnmoney.module.CardList;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Lifts the card moving into the centre of the pager from the base elevation towards
 * base x MAX_ELEVATION_FACTOR, and with scaling on grows it a little; the card leaving goes back.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * With scaling on, the card fully in the centre (share 1) is drawn at 1 + 0.1 = 1.1 times its
     * size.
     */
    private static final float SCALE_GROWTH = 0.1f;

    private CardAdapter mAdapter;
    private boolean mScalingEnabled;

    /**
     * Registering here means constructing the transformer is enough for the cards to follow
     * scrolls.
     */
    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The card at position leaves as the offset grows from 0 to 1; the next one comes in.
        liftCard(position, 1 - positionOffset);
        // The last card has no next one, so getCardViewAt is never asked past the end.
        if (position + 1 < mAdapter.getCount()) {
            liftCard(position + 1, positionOffset);
        }
    }

    private void liftCard(int position, float share) {
        CardView card = mAdapter.getCardViewAt(position);
        // A position that has no card view yet is skipped.
        if (card == null) {
            return;
        }
        float base = mAdapter.getBaseElevation();
        // Share 0 gives base and share 1 gives base times MAX_ELEVATION_FACTOR. For example, base
        // 2 with a factor of 8 at share 0.5 gives 2 + 2 × 7 × 0.5 = 9.
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * share);
        float scale = mScalingEnabled ? 1 + SCALE_GROWTH * share : 1;
        card.setScaleX(scale);
        card.setScaleY(scale);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Left empty; all the lifting happens in onPageScrolled.
     */
    @Override
    public void transformPage(View page, float position) {
    }
}
