package com.draronix.fragment.v2;

import com.draronix.basic.base.BaseFragment;

/**
 * 分类页(首页的字段类型，尚无界面)
 */
public class ClassifyFragment extends BaseFragment {
}
