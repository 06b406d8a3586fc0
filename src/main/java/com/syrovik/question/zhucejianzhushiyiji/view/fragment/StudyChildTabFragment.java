/*
 * Provides a fragment whose view comes from the generated FragmentStudyChildTabBinding; the two
 * overrides are hooks declared by BaseFragment, one for building the layout and one for loading
 * data.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseHelper;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.KeMu;
import com.syrovik.question.zhucejianzhushiyiji.databinding.FragmentStudyChildTabBinding;
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class StudyChildTabFragment extends BaseFragment<FragmentStudyChildTabBinding> {
    //二级科目列表
    private List<KeMu>  secondList = new ArrayList<>();
    private DatabaseHelper dbHelper;

    public static StudyChildTabFragment newInstance() {
        return new StudyChildTabFragment();
    }

    @Override
    public FragmentStudyChildTabBinding setLayoutViewBinding(LayoutInflater inflater, ViewGroup container) {
        // Passing false keeps the inflated view detached, because the fragment's host attaches it
        // to the container itself.
        return FragmentStudyChildTabBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {


    }


}
