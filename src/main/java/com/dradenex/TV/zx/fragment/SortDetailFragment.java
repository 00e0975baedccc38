package com.dradenex.TV.zx.fragment;

import androidx.fragment.app.Fragment;

/**
 * 分类详情页（CommunityTypeTwoDialog 只持有它的引用）
 */
public class SortDetailFragment extends Fragment {
}
