/*
 * Checks RecyclerViewStateUtils on a RecyclerView built in a Robolectric activity, reading the
 * footer state back through getFooterViewState after each set. The first test wraps three plain
 * rows in a HeaderAndFooterRecyclerViewAdapter and walks the footer from Normal through Loading
 * and TheEnd back to Normal. The second asks for Loading where no footer should appear: once on an
 * unwrapped adapter and once after the activity has finished.
 */
package com.ixvinex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.ixvinex.views.LoadingFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The list screens page on scroll only while the footer is not Loading, show TheEnd once the
 * pages run out, and go back to Normal when a page arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerViewStateUtilsTest {

    private Activity activity;
    private RecyclerView list;

    /**
     * Three empty rows that bind nothing. The count of 3 is the base of the item-count checks, so
     * 4 means three rows plus one footer.
     */
    private RecyclerView.Adapter rows() {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
    }

    @Before
    public void setUp() {
        // setup() runs the activity through its lifecycle, so it stays live and not finishing
        // until the second test calls finish().
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Test
    public void footerFollowsThePagingStates() {
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(rows());
        list.setAdapter(adapter);
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(list));

        RecyclerViewStateUtils.setFooterViewState(activity, list, 0, LoadingFooter.State.Loading, null);
        assertEquals(LoadingFooter.State.Loading, RecyclerViewStateUtils.getFooterViewState(list));
        // Kept so the next step can check that a later state change reuses this footer view.
        View footer = adapter.getFooterView();

        RecyclerViewStateUtils.setFooterViewState(activity, list, 0, LoadingFooter.State.TheEnd, null);
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(list));
        assertSame(footer, adapter.getFooterView());
        // Three rows plus one footer: TheEnd changed the existing footer and added no second one.
        assertEquals(4, adapter.getItemCount());

        // The two-argument overload takes the footer back to Normal.
        RecyclerViewStateUtils.setFooterViewState(list, LoadingFooter.State.Normal);
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(list));
    }

    @Test
    public void noFooterOnAPlainListOrAFinishingScreen() {
        list.setAdapter(rows());
        RecyclerViewStateUtils.setFooterViewState(activity, list, 0, LoadingFooter.State.Loading, null);
        // A plain adapter has no footer to hold a state, so the getter still reports Normal after
        // Loading was asked for.
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(list));

        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(rows());
        list.setAdapter(adapter);
        activity.finish();
        RecyclerViewStateUtils.setFooterViewState(activity, list, 0, LoadingFooter.State.Loading, null);
        // Still only the three inner rows: with the activity finishing, no footer was added.
        assertEquals(3, adapter.getItemCount());
    }
}
