/*
 * Shows a read-only properties screen for one group folder: its name, creation or update date,
 * number of sub-folders, a total item count and a breakdown of items by two download flags. start
 * packs the folder and three integers into an Intent, and onCreate reads them back, fills the
 * header texts, hides the three breakdown rows and dispatches on roomType to one of three counting
 * methods. Each counting method sums one list kind from the folder itself plus the same list in
 * each direct sub-folder in groupAlbumList. Then, depending on type and inside, it tallies
 * isMemberDownload and isWatchDownload into two or three buckets and reveals only the rows it
 * fills.
 */
package com.dradenex.TV.zx.activity.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.DateFormatUtil;

/**
 * Keeps no state beyond the intent values and the bound views; every number on screen is
 * recomputed from the deserialized folder each time onCreate runs.
 */
public class GroupFileInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Unlike the annotated fields below, these two title-bar views are not bound by ButterKnife
     * and stay null until onCreate looks them up with findViewById.
     */
    TextView tv_title_center;
    ImageView iv_title_left;
    /**
     * The annotated views are filled by ButterKnife.bind in onCreate, and any use before that call
     * would see null.
     */
    @BindView(R.id.folderName)
    TextView folderName;
    @BindView(R.id.updateTime)
    TextView updateTime;
    @BindView(R.id.file_num)
    TextView file_num;
    @BindView(R.id.count_num)
    TextView count_num;
    @BindView(R.id.download_tv1)
    TextView download_tv1;
    @BindView(R.id.download_tv2)
    TextView download_tv2;
    @BindView(R.id.download_tv3)
    TextView download_tv3;
    /**
     * The folder whose properties are shown. onCreate reads its fields directly, so start must be
     * given a non-null folder.
     */
    GroupNoticeV2 picturesInfo;
    /**
     * Selects which list is counted: 1 to 3 the share list, 4 the notice list, 5 the activity
     * list. Any other value shows no counts at all.
     */
    int roomType;
    /**
     * Role code that picks the breakdown. Values of 11 or more, exactly 2, and everything else
     * (including the default 0) each take a different branch in the counting methods.
     */
    private int type;
    /**
     * Consulted only when type is 11 or more: 0 selects the two-row member split, and any other
     * value selects the three-row member and watcher split.
     */
    public int inside = 0;


    /**
     * Stores the four values under string keys that onCreate reads back, so the keys here and in
     * onCreate must stay identical. The folder goes in as a Serializable extra, matching the
     * getSerializableExtra call.
     */
    public static void start(Context context, GroupNoticeV2 picturesInfo, int roomType, int type, int inside) {
        Intent intent = new Intent(context, GroupFileInfoActivity.class);
        intent.putExtra("picturesInfo", picturesInfo);
        intent.putExtra("type", type);
        intent.putExtra("inside", inside);
        intent.putExtra("roomType", roomType);
        context.startActivity(intent);
    }

    /**
     * The steps run in a fixed order: layout, then view binding, then intent parsing, then header
     * texts, then hiding the three download rows, and last the roomType dispatch that may reveal
     * some of those rows again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_file_info);
        // Binding must follow setContentView, because it resolves the annotated ids in the
        // inflated layout.
        ButterKnife.bind(this);
        initActionBar();
        // Missing int extras fall back to 0. A type of 0 lands in the final else branch of each
        // counter, and an inside of 0 selects the two-row manager split.
        picturesInfo = (GroupNoticeV2) getIntent().getSerializableExtra("picturesInfo");
        roomType = getIntent().getIntExtra("roomType", 0);
        inside = getIntent().getIntExtra("inside", 0);
        type = getIntent().getIntExtra("type", 0);
        // A null or empty folder name is replaced in the deserialized object itself, so the
        // placeholder is what folderName displays below.
        if (TextUtils.isEmpty(picturesInfo.folderName)) {
            picturesInfo.folderName = "默认文件夹名称";
        }
        // These are the manual lookups for the two unannotated title views. The back arrow is
        // given this activity as its click listener, which onClick handles.
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        tv_title_center.setText("属性");
        iv_title_left.setOnClickListener(this);

        folderName.setText(picturesInfo.folderName);

        Log.e("-------", "roomType= " + roomType + "   inside=" + inside + "   type=" + type);

        // An updateTime of 0 is treated as a folder the system created and gets fixed text instead
        // of a date.
        if (picturesInfo.updateTime == 0) {
            updateTime.setText("系统自动创建");
        } else {
            // The stored value is in seconds. Multiplying by the long literal 1000L gives
            // milliseconds in long arithmetic, so 1,700,000,000 s becomes 1,700,000,000,000 ms
            // without int overflow, and the result is then shown as yyyy-MM-dd.
            updateTime.setText(DateFormatUtil.forString(picturesInfo.updateTime * 1000L, "yyyy-MM-dd"));
        }

        // Counts only direct sub-folders: a null and an empty list both show 0, and three entries
        // show 3.
        if (picturesInfo.groupAlbumList == null || picturesInfo.groupAlbumList.size() == 0) {
            file_num.setText("文件夹：0个");
        } else {
            file_num.setText("文件夹：" + picturesInfo.groupAlbumList.size() + "个");
        }

        // All three rows start hidden, and each counting branch turns on only the rows it fills.
        // For a roomType outside 1 to 5, none become visible and count_num keeps whatever text the
        // layout gives it.
        download_tv1.setVisibility(View.GONE);
        download_tv2.setVisibility(View.GONE);
        download_tv3.setVisibility(View.GONE);

        // roomType values 1, 2 and 3 share the same counter, which walks groupShareList.
        if (roomType == 1 || roomType == 2 || roomType == 3) {
            getImgCount();
        } else if (roomType == 4) {
            getNoticeCount();
        } else if (roomType == 5) {
            getActivityCount();
        }





    }

    /**
     * Its only effect here is the base class's transparent title bar.
     */
    private void initActionBar() {
        setTransparentTitleBar();
    }


    /**
     * Used for roomType 5. It totals activityList entries from the folder and its direct
     * sub-folders, then splits them by role; deeper nesting is not walked.
     */
    private void getActivityCount() {
        int count = 0;//总数量
        // Each list is null-checked separately, so a folder or sub-folder without an activity list
        // simply adds nothing.
        if (picturesInfo.activityList != null) {
            count = count + picturesInfo.activityList.size();
        }

        // Example: a top-level list of 2 plus sub-folders holding 3 and null gives a total of 5.
        if (picturesInfo.groupAlbumList != null) {
            for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                if (bean.activityList != null) {
                    count = count + bean.activityList.size();
                }
            }
        }
        count_num.setText("总共：" + count + "条");
        // The role tests run in order, so a type of 11 or more never reaches the type == 2 test
        // below.
        if (type >= 11) { //如果为管理者或者群主 显示所有打标情况

            // Two-way split on isMemberDownload alone. Exactly 0 goes to the first bucket and any
            // other value to the second, so the two rows add up to the total above.
            if (inside == 0) { //管理者打标

                //最外层数据分析
                int activity1 = 0;//群员可下载
                int activity2 = 0;//群员不可下载
                if (picturesInfo.activityList != null) {
                    for (GroupNoticeV2.ActivityListBean bean : picturesInfo.activityList) {
                        if (bean.isMemberDownload == 0) {
                            activity1++;
                        } else {
                            activity2++;
                        }
                    }
                }
                // The same split is repeated for each direct sub-folder, adding into the same two
                // counters.
                if (picturesInfo.groupAlbumList != null) {
                    for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                        if (bean.activityList != null) {
                            for (GroupNoticeV2.ActivityListBean item : bean.activityList) {
                                if (item.isMemberDownload == 0) {
                                    activity1++;
                                } else {
                                    activity2++;
                                }
                            }
                        }
                    }
                }

                // Only two rows are shown here, and the third stays hidden from onCreate.
                download_tv1.setVisibility(View.VISIBLE);
                download_tv2.setVisibility(View.VISIBLE);
                download_tv1.setText("群员可下载：" + activity1 + " 条");
                download_tv2.setText("群员不可下载：" + activity2 + " 条");


            } else { //群员打标

                //最外层数据分析
                int activity1 = 0;//仅群员可下载
                int activity2 = 0;//群员、围观可下载

                int activity3 = 0;//群员、围观不可下载
                // The three checks are independent ifs on both flags. An item with
                // isMemberDownload 1 and isWatchDownload 0, or any value other than 0 or 1, falls
                // in no bucket, so the three rows can sum to less than the total. Example: flag
                // pairs (0,1), (0,0) and (1,0) give 1, 1 and 0 against a total of 3.
                if (picturesInfo.activityList != null) {
                    for (GroupNoticeV2.ActivityListBean bean : picturesInfo.activityList) {
                        if (bean.isMemberDownload == 0 && bean.isWatchDownload == 1) {
                            activity1++;
                        }
                        if (bean.isMemberDownload == 0 && bean.isWatchDownload == 0) {
                            activity2++;
                        }
                        if (bean.isMemberDownload == 1 && bean.isWatchDownload == 1) {
                            activity3++;
                        }
                    }
                }
                if (picturesInfo.groupAlbumList != null) {
                    for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                        // Sub-folder items go through the same three conditions as the top-level
                        // ones.
                        if (bean.activityList != null) {
                            for (GroupNoticeV2.ActivityListBean item : bean.activityList) {
                                if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                    activity1++;
                                }
                                if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                    activity2++;
                                }
                                if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                    activity3++;
                                }
                            }
                        }
                    }
                }

                // This branch is the only manager case that reveals the third row.
                download_tv1.setVisibility(View.VISIBLE);
                download_tv2.setVisibility(View.VISIBLE);
                download_tv3.setVisibility(View.VISIBLE);
                download_tv1.setText("仅群员可下载：" + activity1 + " 条");
                download_tv2.setText("群员、围观可下载：" + activity2 + " 条");
                download_tv3.setText("群员、围观不可下载：" + activity3 + " 条");
            }


        } else if (type == 2) { //普通群员

            //最外层数据分析
            int activity1 = 0;//允许围观下载
            int activity2 = 0;//不允许围观下载


            // For type 2, only isWatchDownload matters: 0 counts as allowed and anything else as
            // not allowed, so these two rows also add up to the total.
            if (picturesInfo.activityList != null) {
                for (GroupNoticeV2.ActivityListBean bean : picturesInfo.activityList) {
                    if (bean.isWatchDownload == 0) {
                        activity1++;
                    } else {
                        activity2++;
                    }
                }
            }

            // Sub-folder activities are split the same way, e.g. flags 0, 1 and 5 give 1 allowed
            // and 2 not allowed.
            if (picturesInfo.groupAlbumList != null) {
                for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                    if (bean.activityList != null) {
                        for (GroupNoticeV2.ActivityListBean item : bean.activityList) {
                            if (item.isWatchDownload == 0) {
                                activity1++;
                            } else {
                                activity2++;
                            }
                        }
                    }
                }
            }

            // This role sees only two rows, and download_tv3 stays hidden.
            download_tv1.setVisibility(View.VISIBLE);
            download_tv2.setVisibility(View.VISIBLE);
            download_tv1.setText("允许围观下载：" + activity1 + " 条");
            download_tv2.setText("不允许围观下载：" + activity2 + " 条");
        } else {  //围观群员

            //最外层数据分析
            int activity1 = 0;//仅群员可下载
            int activity2 = 0;//群员、围观可下载

            int activity3 = 0;//群员、围观不可下载
            // Any type below 11 other than 2, for example 0 or 5, gets the same three-way split as
            // the manager branch with a non-zero inside, and inside is ignored here.
            if (picturesInfo.activityList != null) {
                for (GroupNoticeV2.ActivityListBean bean : picturesInfo.activityList) {
                    if (bean.isMemberDownload == 0 && bean.isWatchDownload == 1) {
                        activity1++;
                    }
                    if (bean.isMemberDownload == 0 && bean.isWatchDownload == 0) {
                        activity2++;
                    }
                    if (bean.isMemberDownload == 1 && bean.isWatchDownload == 1) {
                        activity3++;
                    }
                }
            }
            // The pairs (1,0) and out-of-range flag values are again left uncounted in
            // sub-folders.
            if (picturesInfo.groupAlbumList != null) {
                for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                    if (bean.activityList != null) {
                        for (GroupNoticeV2.ActivityListBean item : bean.activityList) {
                            if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                activity1++;
                            }
                            if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                activity2++;
                            }
                            if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                activity3++;
                            }
                        }
                    }
                }
            }

            // All three rows become visible, each showing its count even when it is 0.
            download_tv1.setVisibility(View.VISIBLE);
            download_tv2.setVisibility(View.VISIBLE);
            download_tv3.setVisibility(View.VISIBLE);
            download_tv1.setText("仅群员可下载：" + activity1 + " 条");
            download_tv2.setText("群员、围观可下载：" + activity2 + " 条");
            download_tv3.setText("群员、围观不可下载：" + activity3 + " 条");

        }

    }


    /**
     * Has the same structure as getActivityCount but counts groupShareList entries. It runs for
     * roomType 1, 2 and 3.
     */
    private void getImgCount() {


        int count = 0;//总数量
        // Top-level shares are counted first, then the shares of each direct sub-folder, so one
        // level of nesting is included.
        if (picturesInfo.groupShareList != null) {
            count = count + picturesInfo.groupShareList.size();
        }

        // Example: 4 top-level shares and sub-folders with 1 and 2 shares give a total of 7.
        if (picturesInfo.groupAlbumList != null) {
            for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                if (bean.groupShareList != null) {
                    count = count + bean.groupShareList.size();
                }
            }
        }
        count_num.setText("总共：" + count + "条");
        if (type >= 11) { //如果为管理者或者群主 显示所有打标情况

            // This is the manager two-way split on isMemberDownload, so image1 plus image2 equals
            // the total.
            if (inside == 0) { //管理者打标

                //最外层数据分析
                int image1 = 0;//群员可下载
                int image2 = 0;//群员不可下载
                if (picturesInfo.groupShareList != null) {
                    for (GroupNoticeV2.GroupShareListBean bean : picturesInfo.groupShareList) {
                        if (bean.isMemberDownload == 0) {
                            image1++;
                        } else {
                            image2++;
                        }
                    }
                }
                // Shares inside sub-folders feed the same counters, so the split covers every
                // counted share.
                if (picturesInfo.groupAlbumList != null) {
                    for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                        if (bean.groupShareList != null) {
                            for (GroupNoticeV2.GroupShareListBean item : bean.groupShareList) {
                                if (item.isMemberDownload == 0) {
                                    image1++;
                                } else {
                                    image2++;
                                }
                            }
                        }
                    }
                }

                download_tv1.setVisibility(View.VISIBLE);
                download_tv2.setVisibility(View.VISIBLE);
                download_tv1.setText("群员可下载：" + image1 + " 条");
                download_tv2.setText("群员不可下载：" + image2 + " 条");


            } else { //群员打标

                //最外层数据分析
                int image1 = 0;//仅群员可下载
                int image2 = 0;//群员、围观可下载

                int image3 = 0;//群员、围观不可下载
                // This three-way split counts only the pairs (0,1), (0,0) and (1,1), and a share
                // flagged (1,0) shows in none of the rows.
                if (picturesInfo.groupShareList != null) {
                    for (GroupNoticeV2.GroupShareListBean bean : picturesInfo.groupShareList) {
                        if (bean.isMemberDownload == 0 && bean.isWatchDownload == 1) {
                            image1++;
                        }
                        if (bean.isMemberDownload == 0 && bean.isWatchDownload == 0) {
                            image2++;
                        }
                        if (bean.isMemberDownload == 1 && bean.isWatchDownload == 1) {
                            image3++;
                        }
                    }
                }
                // Sub-folder shares use the same three conditions.
                if (picturesInfo.groupAlbumList != null) {
                    for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                        if (bean.groupShareList != null) {
                            for (GroupNoticeV2.GroupShareListBean item : bean.groupShareList) {
                                if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                    image1++;
                                }
                                if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                    image2++;
                                }
                                if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                    image3++;
                                }
                            }
                        }
                    }
                }

                download_tv1.setVisibility(View.VISIBLE);
                download_tv2.setVisibility(View.VISIBLE);
                download_tv3.setVisibility(View.VISIBLE);
                download_tv1.setText("仅群员可下载：" + image1 + " 条");
                download_tv2.setText("群员、围观可下载：" + image2 + " 条");
                download_tv3.setText("群员、围观不可下载：" + image3 + " 条");
            }


        } else if (type == 2) { //普通群员

            //最外层数据分析
            int image1 = 0;//允许围观下载
            int image2 = 0;//不允许围观下载


            // For type 2 the split is on isWatchDownload only, with 0 as the first bucket and
            // every other value as the second.
            if (picturesInfo.groupShareList != null) {
                for (GroupNoticeV2.GroupShareListBean bean : picturesInfo.groupShareList) {
                    if (bean.isWatchDownload == 0) {
                        image1++;
                    } else {
                        image2++;
                    }
                }
            }

            // The sub-folder pass completes the type 2 tally, so both rows together match the
            // total.
            if (picturesInfo.groupAlbumList != null) {
                for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                    if (bean.groupShareList != null) {
                        for (GroupNoticeV2.GroupShareListBean item : bean.groupShareList) {
                            if (item.isWatchDownload == 0) {
                                image1++;
                            } else {
                                image2++;
                            }
                        }
                    }
                }
            }

            // Two rows only, matching the two-way split.
            download_tv1.setVisibility(View.VISIBLE);
            download_tv2.setVisibility(View.VISIBLE);
            download_tv1.setText("允许围观下载：" + image1 + " 条");
            download_tv2.setText("不允许围观下载：" + image2 + " 条");
        } else {  //围观群员

            //最外层数据分析
            int image1 = 0;//仅群员可下载
            int image2 = 0;//群员、围观可下载

            int image3 = 0;//群员、围观不可下载
            // This is the fallback role's three-way split, identical to the manager branch with a
            // non-zero inside.
            if (picturesInfo.groupShareList != null) {
                for (GroupNoticeV2.GroupShareListBean bean : picturesInfo.groupShareList) {
                    if (bean.isMemberDownload == 0 && bean.isWatchDownload == 1) {
                        image1++;
                    }
                    if (bean.isMemberDownload == 0 && bean.isWatchDownload == 0) {
                        image2++;
                    }
                    if (bean.isMemberDownload == 1 && bean.isWatchDownload == 1) {
                        image3++;
                    }
                }
            }
            // The same pairs are counted for sub-folder shares.
            if (picturesInfo.groupAlbumList != null) {
                for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                    if (bean.groupShareList != null) {
                        for (GroupNoticeV2.GroupShareListBean item : bean.groupShareList) {
                            if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                image1++;
                            }
                            if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                image2++;
                            }
                            if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                image3++;
                            }
                        }
                    }
                }
            }

            // All three rows are revealed for this role.
            download_tv1.setVisibility(View.VISIBLE);
            download_tv2.setVisibility(View.VISIBLE);
            download_tv3.setVisibility(View.VISIBLE);
            download_tv1.setText("仅群员可下载：" + image1 + " 条");
            download_tv2.setText("群员、围观可下载：" + image2 + " 条");
            download_tv3.setText("群员、围观不可下载：" + image3 + " 条");
        }


    }


    /**
     * Has the same structure as the other two counters but walks noticeList. It runs only for
     * roomType 4.
     */
    private void getNoticeCount() {
        int count = 0;//总数量
        // A null top-level notice list contributes 0, and sub-folders are still added below.
        if (picturesInfo.noticeList != null) {
            count = count + picturesInfo.noticeList.size();
        }

        // Example: 0 top-level notices and sub-folders with 2 and 1 notices give a total of 3.
        if (picturesInfo.groupAlbumList != null) {
            for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                if (bean.noticeList != null) {
                    count = count + bean.noticeList.size();
                }
            }
        }
        // The total is written before any role branch, so it appears whatever the role.
        count_num.setText("总共：" + count + "条");
        if (type >= 11) { //如果为管理者或者群主 显示所有打标情况

            // This is the manager two-way split on isMemberDownload, and the two rows sum to the
            // total.
            if (inside == 0) { //管理者打标

                //最外层数据分析
                int notice1 = 0;//群员可下载
                int notice2 = 0;//群员不可下载
                if (picturesInfo.noticeList != null) {
                    for (GroupNoticeV2.NoticeListBean bean : picturesInfo.noticeList) {
                        if (bean.isMemberDownload==0) {
                            notice1++;
                        } else {
                            notice2++;
                        }
                    }
                }
                // Sub-folder notices add into the same two counters.
                if (picturesInfo.groupAlbumList != null) {
                    for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                        if (bean.noticeList != null) {
                            for (GroupNoticeV2.NoticeListBean item : bean.noticeList) {
                                if (item.isMemberDownload==0) {
                                    notice1++;
                                } else {
                                    notice2++;
                                }
                            }
                        }
                    }
                }

                download_tv1.setVisibility(View.VISIBLE);
                download_tv2.setVisibility(View.VISIBLE);
                download_tv1.setText("群员可下载：" + notice1 + " 条");
                download_tv2.setText("群员不可下载：" + notice2 + " 条");


            } else { //群员打标

                //最外层数据分析
                int notice1 = 0;//仅群员可下载
                int notice2 = 0;//群员、围观可下载

                int notice3 = 0;//群员、围观不可下载
                // This three-way split leaves notices flagged (1,0) uncounted, so the rows may sum
                // to less than the total.
                if (picturesInfo.noticeList != null) {
                    for (GroupNoticeV2.NoticeListBean bean : picturesInfo.noticeList) {
                        if (bean.isMemberDownload==0 && bean.isWatchDownload==1) {
                            notice1++;
                        }
                        if (bean.isMemberDownload==0 && bean.isWatchDownload==0) {
                            notice2++;
                        }
                        if (bean.isMemberDownload==1 && bean.isWatchDownload==1) {
                            notice3++;
                        }
                    }
                }
                // Sub-folder notices are checked with the same three conditions.
                if (picturesInfo.groupAlbumList != null) {
                    for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                        if (bean.noticeList != null) {
                            for (GroupNoticeV2.NoticeListBean item : bean.noticeList) {
                                if (item.isMemberDownload==0 && item.isWatchDownload==1) {
                                    notice1++;
                                }
                                if (item.isMemberDownload==0 && item.isWatchDownload==0) {
                                    notice2++;
                                }
                                if (item.isMemberDownload==1 && item.isWatchDownload==1) {
                                    notice3++;
                                }
                            }
                        }
                    }
                }

                download_tv1.setVisibility(View.VISIBLE);
                download_tv2.setVisibility(View.VISIBLE);
                download_tv3.setVisibility(View.VISIBLE);
                download_tv1.setText("仅群员可下载：" + notice1 + " 条");
                download_tv2.setText("群员、围观可下载：" + notice2 + " 条");
                download_tv3.setText("群员、围观不可下载：" + notice3 + " 条");
            }


        } else if (type == 2) { //普通群员

            //最外层数据分析
            int notice1 = 0;//允许围观下载
            int notice2 = 0;//不允许围观下载


            // For type 2 only isWatchDownload is read, and 0 counts as allowed.
            if (picturesInfo.noticeList != null) {
                for (GroupNoticeV2.NoticeListBean bean : picturesInfo.noticeList) {
                    if (bean.isWatchDownload==0) {
                        notice1++;
                    } else {
                        notice2++;
                    }
                }
            }

            // Sub-folder notices are added with the same rule.
            if (picturesInfo.groupAlbumList != null) {
                for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                    if (bean.noticeList != null) {
                        for (GroupNoticeV2.NoticeListBean item : bean.noticeList) {
                            if (item.isWatchDownload==0) {
                                notice1++;
                            } else {
                                notice2++;
                            }
                        }
                    }
                }
            }

            download_tv1.setVisibility(View.VISIBLE);
            download_tv2.setVisibility(View.VISIBLE);
            download_tv1.setText("允许围观下载：" + notice1 + " 条");
            download_tv2.setText("不允许围观下载：" + notice2 + " 条");
        } else {  //围观群员

            //最外层数据分析
            int notice1 = 0;//仅群员可下载
            int notice2 = 0;//群员、围观可下载

            int notice3 = 0;//群员、围观不可下载
            // This is the fallback role, with the same three-way split as above.
            if (picturesInfo.noticeList != null) {
                for (GroupNoticeV2.NoticeListBean bean : picturesInfo.noticeList) {
                    if (bean.isMemberDownload==0 && bean.isWatchDownload==1) {
                        notice1++;
                    }
                    if (bean.isMemberDownload==0 && bean.isWatchDownload==0) {
                        notice2++;
                    }
                    if (bean.isMemberDownload==1 && bean.isWatchDownload==1) {
                        notice3++;
                    }
                }
            }
            if (picturesInfo.groupAlbumList != null) {
                for (GroupNoticeV2 bean : picturesInfo.groupAlbumList) {
                    if (bean.noticeList != null) {
                        for (GroupNoticeV2.NoticeListBean item : bean.noticeList) {
                            if (item.isMemberDownload==0 && item.isWatchDownload==1) {
                                notice1++;
                            }
                            if (item.isMemberDownload==0 && item.isWatchDownload==0) {
                                notice2++;
                            }
                            if (item.isMemberDownload==1 && item.isWatchDownload==1) {
                                notice3++;
                            }
                        }
                    }
                }
            }

            // The three-row result is shown for every role outside 2 and 11 and above.
            download_tv1.setVisibility(View.VISIBLE);
            download_tv2.setVisibility(View.VISIBLE);
            download_tv3.setVisibility(View.VISIBLE);
            download_tv1.setText("仅群员可下载：" + notice1 + " 条");
            download_tv2.setText("群员、围观可下载：" + notice2 + " 条");
            download_tv3.setText("群员、围观不可下载：" + notice3 + " 条");

        }
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_title_left:
                // Finishing returns to the screen that called start, and nothing is passed back.
                this.finish();
                break;
        }
    }
}
