/*
 * Binds each row to a list of Special items shown in a nested horizontal grid with two rows. A tap
 * on an inner item is forwarded to the registered listener with that item's type name as the
 * title. Each bind creates a fresh layout manager and a fresh inner SpecialAdapter for the row.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.Special;

import java.util.ArrayList;

public class HomePageSpecialAdapter extends BaseQuickAdapter<ArrayList<Special>, BaseViewHolder> {

    public HomePageSpecialAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ArrayList<Special> specials) {
        RecyclerView rv = holder.getView(R.id.rvItemHomePageSpecial);
        // A span count of 2 with HORIZONTAL orientation lays items out in two rows that scroll
        // sideways.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));

        SpecialAdapter specialAdapter = new SpecialAdapter(R.layout.item_home_page_special_item_layout);
        specialAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The inner adapter's position is used as an index into this row's specials list, the
            // same list passed to setList below.
            Special special = specials.get(position);
            // With no listener registered, taps on inner items do nothing.
            if (listener != null) {
                listener.onClickSpecial(special.getTypeName(), special);
            }
        });
        rv.setAdapter(specialAdapter);
        specialAdapter.setList(specials);
    }

    public void setSpecialClickerListener(ISpecialItemClickListener listener) {
        this.listener = listener;
    }

    private ISpecialItemClickListener listener;

    public interface ISpecialItemClickListener {
        void onClickSpecial(String title, Special special);
    }
}
