/*
 * Binds a home-page list that mixes VIP rows and chapter-title rows, each inflated from its own
 * layout by item type. Only chapter-title rows get data bound: a label naming the question mode
 * read from ConstantUtils. Taps on the mode label and the two buy views reach the listener set on
 * the base adapter.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.entity.HomePageMultiItem;
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils;

import java.util.List;

public class VipChapterTitleLayoutAdapter extends BaseMultiItemQuickAdapter<HomePageMultiItem<?>, BaseViewHolder> {

    public VipChapterTitleLayoutAdapter(List<HomePageMultiItem<?>> data) {
        super(data);

        // 1: VIP item, 2: chapter title item
        addItemType(1, R.layout.item_home_page_type_vip_layout);
        addItemType(2, R.layout.item_home_page_type_chapter_title_layout);

        // These views report taps through the base adapter's child-click listener.
        addChildClickViewIds(R.id.tvItemCategoryTitleQuestionMode, R.id.buyLayOut, R.id.btnItemVipBuy);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomePageMultiItem<?> item) {
        switch (item.getItemType()) {
            case 2:
                // Read on every bind, so a changed mode shows only after rows rebind.
                int defaultQuestionTypeCurrentMode = ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE;
                // A mode outside 1 to 3 leaves the label empty.
                String currentMode = "";
                switch (defaultQuestionTypeCurrentMode) {
                    case 1:
                        currentMode = "自学模式";
                        break;
                    case 2:
                        currentMode = "刷题模式";
                        break;
                    case 3:
                        currentMode = "背景模式";
                        break;
                }
                holder.setText(R.id.tvItemCategoryTitleQuestionMode, currentMode);
                break;
        }
    }

    public void updateCurrentModeText() {
        // Rebinds every row, since no item stores the mode.
        notifyDataSetChanged();
    }
}
