/*
 * Lets the user pick one file from chats, from saved collections or from phone storage, and
 * returns its location to the caller. selectType chooses the source: 1 and 2 load lists from the
 * server and show them through the group folder view, while 3 scans external storage into a
 * separate RecyclerView. Each item click flips that item's select flag. addItemData then records
 * or drops it in mChatRecordList (types 1 and 2) or mFileList (type 3), and getSelectList enables
 * the confirm button. Confirming packs both lists into the "select_result" extra and finishes with
 * RESULT_OK.
 */
package com.dradenex.TV.zx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.message.ChatRecord;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.adapter.GroupNoticeFileAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeFileOneAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeFileTwoAdapter;
import com.dradenex.TV.zx.bean.FileMessage;
import com.dradenex.TV.zx.bean.GroupNoticeFile;
import com.dradenex.TV.zx.dialog.SelectNoticeTypePopupWindow;
import com.dradenex.TV.zx.view.GroupFolderView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 * 选择文件（聊天、保存、手机中的文件）
 */
public class SelectFileNewWayActivity extends BaseActivity {
    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    /**
     * Row adapter for the group folder listing, built in setAdapter over noticeListBeans; it must
     * exist before initData hands it to groupFolder.
     */
    private BaseQuickAdapter contentListAdapter;

    @BindView(R.id.title_back_iv)
    ImageView title_back_iv;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_content_two)
    RecyclerView rl_content_two;
    @BindView(R.id.tv_file)
    TextView tvFile;
    @BindView(R.id.btn_create_group)
    Button btn_create_group;

    String roomId;
    public int type;
    public int size;
    LinearLayout ll_content;
    public boolean isCheck;
    public boolean isChecktwo;
    private GroupNoticeFileOneAdapter groupNoticeOneAdapter;
    private GroupNoticeFileTwoAdapter groupNoticeFileTwoAdapter;
    private ArrayList<GroupNoticeFile> myFileList = new ArrayList<>();
    GroupNoticeFileAdapter groupNoticeFileAdapter;

    /**
     * Source selector: 1 is chat files, 2 is saved files, 3 is phone files; setFileAdapter and
     * addItemData both branch on it.
     */
    private int selectType = 2; //默认为保存中的文件

    private List<GroupNoticeV2> list = new ArrayList<>();
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();

    public int inside = 0;

    /**
     * Only ever holds entries whose file is set; the confirm button reads getFile().getPath() from
     * each.
     */
    private List<GroupNoticeFile> mFileList = new ArrayList<>(); //选中的手机文件
    /**
     * Shared by sources 1 and 2, so the one-file limit counts a chat pick and a saved pick
     * together; entries keep the location in content.
     */
    private List<ChatRecord> mChatRecordList = new ArrayList<>(); //聊天/保存中选中的文件

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initData, because initData touches groupFolder, tvFile and
        // the button at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_image);
        ButterKnife.bind(this);
        ll_content = findViewById(R.id.ll_content);
        roomId = getIntent().getStringExtra("roomId");
        // Read with a default of 0 when the caller passes no "size" extra.
        size = getIntent().getIntExtra("size", 0);
        tv_title.setText("选择文件");

        initData();
    }

    /**
     * Builds both adapters, configures the folder view, starts the group file request and wires
     * the source popup and confirm button.
     */
    private void initData() {
        setAdapter();
        setFileAdapter();
        // setAdapter runs first so contentListAdapter is not null when it is handed to the folder
        // view here.
        groupFolder.setAdapter3(contentListAdapter, new LinearLayoutManager(mContext), 1,
                new LinearLayoutManager(mContext), "");
        // Hides the folder view's add, search, filter and switch controls so it acts only as a
        // read-only picker.
        groupFolder.isPush = true;
        groupFolder.switch_ui.setVisibility(View.GONE);
        groupFolder.add_file.setVisibility(View.GONE);
        groupFolder.screen.setVisibility(View.GONE);
        groupFolder.add_folder_2.setVisibility(View.GONE);
        groupFolder.ic_find_folder.setVisibility(View.GONE);
        groupFolder.find_et.setVisibility(View.GONE);
        groupFolder.screenTwo.setVisibility(View.GONE);
        groupFolder.ic_find_folderTwo.setVisibility(View.GONE);
        groupFolder.find_etTwo.setVisibility(View.GONE);

        // The group request runs alongside the saved-file request that setFileAdapter already
        // started for the default source 2.
        loadData();
        tvFile.setText("保存中的文件");
        tvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectNoticeTypePopupWindow window = new SelectNoticeTypePopupWindow(mContext, selectType, new SelectNoticeTypePopupWindow.SelectCartTypeInterface() {
                    @Override
                    public void onSelectTypeInterface(int selectType) {
                        // The chosen type is stored before setFileAdapter runs, since that method
                        // branches on the field and not on this parameter.
                        SelectFileNewWayActivity.this.selectType = selectType;
                        if (selectType == 1) {
                            tvFile.setText("聊天中的文件");
                        } else if (selectType == 2) {
                            tvFile.setText("保存中的文件");
                        } else if (selectType == 3) {
                            tvFile.setText("手机中的文件");
                        }
                        setFileAdapter();
                    }
                }, 1);
                // The popup is shifted up by 30 dp converted to pixels, so it overlaps the label
                // instead of hanging below it.
                int dimension = ScreenUtil.dip2px(mContext, 30);
                window.showAsDropDown(tvFile, 0, -dimension, Gravity.CENTER);
            }
        });
        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone file paths come first, then chat or saved contents; with the one-file
                // limits the list holds at most one entry of each kind.
                ArrayList<String> save = new ArrayList<>();
                for (GroupNoticeFile file : mFileList) {
                    save.add(file.getFile().getPath());
                }
                for (ChatRecord record : mChatRecordList) {
                    save.add(record.getContent());
                }
                Intent result = new Intent();
                result.putExtra("select_result", save);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * Fetches up to 1000 group files for roomId in one page. On result code 1 it copies each
     * entry's groupUserAlbumList into groupAlbumList where present, then replaces list and passes
     * it to the folder view. Any other code, or an error, leaves the view as it was and only
     * closes the progress dialog.
     */
    private void loadData() {
        DialogHelper.showMessageProgressDialog(mContext, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "1");
        params.put("type", "3");
        params.put("roomId", roomId);
        HttpUtils.get().url(coreManager.getConfig().COLLECTIONFILEV2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            for (GroupNoticeV2 groupNoticeV2 : result.getData()) {
                                if (groupNoticeV2.groupUserAlbumList != null) {
                                    // Overwrites groupAlbumList only when the user album list is
                                    // non-null, so entries without one keep their own album list.
                                    groupNoticeV2.groupAlbumList = groupNoticeV2.groupUserAlbumList;
                                }
                            }
                            // Cleared and refilled rather than reassigned, because groupFolder
                            // received this same list instance.
                            list.clear();
                            list.addAll(result.getData());
                            groupFolder.setData(list);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setAdapter() {
        // Rows are bound to noticeListBeans; the select icon mirrors each bean's select flag,
        // which the click listener toggles.
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_group_file_list_push, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2.GroupShareListBean item) {
                if (item.isSelect()) {
                    helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select);
                } else {
                    helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select);
                }
                String url = item.getUrl();
                // A row is filled only when the url contains a dot. With no dot the icon, name,
                // sender, title and time are left as the recycled view had them.
                int pos = url.lastIndexOf(".");
                if (pos != -1) {
                    // Example: url "/files/Report.PDF" gives suffix "pdf" for the icon and
                    // fileName "report.pdf".
                    String suffix = url.substring(pos + 1).toLowerCase();
                    ImageView imageView = helper.getView(R.id.iv_content);
                    AvatarHelper.getInstance().fillFileView(suffix, imageView);
                    String fileName = url.substring(url.lastIndexOf("/") + 1).toLowerCase();
                    String msgJsonData = item.getMsgJsonData();
                    // Display name falls back in order: the bean's fileName, then the last url
                    // segment, then msg, then "fileName" parsed from msgJsonData. The url segment
                    // is empty only when the url ends in a slash.
                    if (!TextUtils.isEmpty(item.fileName)) {
                        helper.setText(R.id.tv_content, item.fileName);
                    } else {
                        if (!TextUtils.isEmpty(fileName)) {
                            helper.setText(R.id.tv_content, fileName);
                        } else {
                            if (!TextUtils.isEmpty(item.msg)) {
                                helper.setText(R.id.tv_content, item.msg);
                            } else {
                                if (!TextUtils.isEmpty(msgJsonData)) {
                                    JSONObject jsonObject = JSONObject.parseObject(msgJsonData);
                                    if (!TextUtils.isEmpty(msgJsonData)) {
                                        helper.setText(R.id.tv_content, jsonObject.getString("fileName"));
                                    } else {
                                        helper.setText(R.id.tv_content, jsonObject.getString("fileName"));
                                    }
                                } else {
                                    helper.setText(R.id.tv_content, fileName);
                                }
                            }
                        }
                    }
                    helper.setText(R.id.tv_from, item.getNickname());
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        helper.setVisible(R.id.iv_split, true);
                        helper.setVisible(R.id.tv_title, true);
                    } else {
                        helper.setGone(R.id.tv_title, false);
                        helper.setGone(R.id.iv_split, false);
                    }
                    helper.setText(R.id.tv_title, item.getTitle());
                    // createTime holds seconds and is multiplied by 1000L to the milliseconds that
                    // the formatter expects; the long literal keeps the product from overflowing
                    // int.
                    helper.setText(R.id.tv_time, TimeUtils.f_long_2_str(item.getCreateTime() * 1000L));
                }
            }
        };
        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taken from the adapter data, not noticeListBeans directly, so the position
                // matches what is on screen.
                final GroupNoticeV2.GroupShareListBean item = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position);
                // An unselected item cannot be added once one is held, but a selected item may
                // always be clicked to unselect it.
                if (mChatRecordList.size() >= 1 && !item.isSelect()) {
                    ToastUtil.showToast(mContext, "最多选择1个文件");
                    return;
                }
                String name = null;
                if (item.getNickname() != null && item.getNickname() != null) {
                    name = item.getNickname();
                    // Only the part after the last slash is kept, e.g. "a/b/name" becomes "name".
                    if (name.contains("/")) {
                        name = name.substring(name.lastIndexOf("/") + 1);
                    }
                }
                // The flag is flipped before addItemData, which is passed the new state to decide
                // between add and remove.
                item.setSelect(!item.isSelect());
                contentListAdapter.notifyDataSetChanged();
                addItemData(null, item.getUrl(), name, item.isSelect());
                getSelectList(position);
            }
        });
    }

    /**
     * Switches the visible source. Type 3 builds a fresh adapter and rescans storage on every
     * call. Types 1 and 2 create their adapter once, reattach the click listener and refetch from
     * the server. Types 1 and 2 show the folder view and hide rl_content_two; type 3 does the
     * reverse.
     */
    private void setFileAdapter() {

        if (selectType == 3) {
            groupFolder.setVisibility(View.GONE);
            rl_content_two.setVisibility(View.VISIBLE);
            rl_content_two.setLayoutManager(new LinearLayoutManager(mContext));
            // The adapter shares myFileList, so initMyFile refills the same list it displays.
            groupNoticeFileAdapter = new GroupNoticeFileAdapter(R.layout.adapter_group_notice_file, myFileList);
            rl_content_two.setAdapter(groupNoticeFileAdapter);
            groupNoticeFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GroupNoticeFile item = groupNoticeFileAdapter.getData().get(position);
                    // This limit checks mFileList, separately from the chat/saved list, so one
                    // phone file can be held alongside one chat or saved file.
                    if (mFileList.size() >= 1 && !item.isSelect()) {
                        ToastUtil.showToast(mContext, "最多选择1个文件");
                        return;
                    }
                    item.setSelect(!item.isSelect());
                    groupNoticeFileAdapter.notifyDataSetChanged();
                    // The file's path is passed as the match key, since addItemData compares
                    // stored file paths with uri for source 3.
                    addItemData(item.getFile(), item.getFile().getPath(), item.getFile().getName(), item.isSelect());
                    getSelectList(position);
                }
            });
            //获取手机中文件
            initMyFile(Environment.getExternalStorageDirectory());
        } else if (selectType == 1) {
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);
            getChatFile("");
            if (groupNoticeOneAdapter == null) {
                // Created with null data and filled by setNewData when getChatFile responds.
                groupNoticeOneAdapter = new GroupNoticeFileOneAdapter(R.layout.adapter_group_notice_file, null);
            }
            groupNoticeOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ChatRecord item = groupNoticeOneAdapter.getData().get(position);
                    if (mChatRecordList.size() >= 1 && !item.isSelect()) {
                        ToastUtil.showToast(mContext, "最多选择1个文件");
                        return;
                    }
                    item.setSelect(!item.isSelect());
                    groupNoticeOneAdapter.notifyDataSetChanged();
                    addItemData(null, item.getContent(), item.getFileName(), item.isSelect());
                    getSelectList(position);
                }
            });
        } else if (selectType == 2) {
            // Requested before the adapter null check below; the list is applied in the response
            // callback.
            getMyThumbList("");
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);
            if (groupNoticeFileTwoAdapter == null) {
                groupNoticeFileTwoAdapter = new GroupNoticeFileTwoAdapter(R.layout.adapter_group_notice_file, null);
            }
            groupNoticeFileTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FileMessage item = groupNoticeFileTwoAdapter.getData().get(position);
                    if (mChatRecordList.size() >= 1 && !item.isSelect()) {
                        ToastUtil.showToast(mContext, "最多选择1个文件");
                        return;
                    }
                    String name = null;
                    // The name is cut to its last path segment, as in the group list click
                    // handler.
                    if (item.getFileName() != null && item.getFileName() != null) {
                        name = item.getFileName();
                        if (name.contains("/")) {
                            name = name.substring(name.lastIndexOf("/") + 1);
                        }
                    }
                    item.setSelect(!item.isSelect());
                    groupNoticeFileTwoAdapter.notifyDataSetChanged();
                    addItemData(null, item.getUrl(), name, item.isSelect());
                    getSelectList(position);
                }
            });
        }
    }

    /**
     * Loads up to 2000 of the current user's saved files, optionally filtered by a keyword, and
     * replaces the source-2 adapter's data on result code 1. An empty or null keyword is sent as
     * "" so the parameter is always present.
     */
    public void getMyThumbList(String addFlagName) {
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        if (!TextUtils.isEmpty(addFlagName)) {
            params.put("keyword", addFlagName);
        } else {
            params.put("keyword", "");
        }
        params.put("pageIndex", "0");
        params.put("pageSize", "2000");
        params.put("type", "3");
        params.put("userId", coreManager.getSelf().getUserId());

        HttpUtils.get().url(CoreManager.requireConfig(mContext).COLLECTIONFILE)
                .params(params)
                .build()
                .execute(new ListCallback<FileMessage>(FileMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<FileMessage> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // On any other code the previous list stays on screen; only the dialog
                            // is closed.
                            groupNoticeFileTwoAdapter.setNewData(result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Kept as a field but rebuilt on every getChatFile call.
     */
    private HashMap<String, String> params;

    /**
     * Loads chat files limited to the listed suffixes. A non-empty str keeps only records whose
     * content contains it, case-sensitively. Result.checkSuccess decides whether the response is
     * applied.
     */
    private void getChatFile(String str) {//获取聊天文件
        params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("suffix", ".txt,.pdf,.xls,.doc,.xlsx,.docx,.svg");
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().GETCHATFILE)
                .params(params)
                .build()
                .execute(new ListCallback<ChatRecord>(ChatRecord.class) {
                    @Override
                    public void onResponse(ArrayResult<ChatRecord> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            if (!TextUtils.isEmpty(str)) {
                                // This local list shadows the selected-files field of the same
                                // name; the field is not touched here.
                                List<ChatRecord> mFileList = new ArrayList<>();
                                for (int i = 0; i < result.getData().size(); i++) {
                                    if (result.getData().get(i).getContent().contains(str)) {
                                        mFileList.add(result.getData().get(i));
                                    }
                                }

                                groupNoticeOneAdapter.setNewData(mFileList);
                            } else {
                                groupNoticeOneAdapter.setNewData(result.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Scans two levels: the entries of the root and the direct children of each root subdirectory.
     * Deeper files are not listed. An entry is kept only when getType gives an icon and getSize is
     * above zero. Each kept entry gets its select flag back from mFileList, so picks survive a
     * rescan.
     */
    private void initMyFile(File file) {
        // Cleared first so switching back to source 3 does not duplicate entries in the shared
        // list.
        myFileList.clear();
        List<File> fileList = new ArrayList<>();
        File[] rootFiles = file.listFiles();
        // listFiles returns null for unreadable or missing directories; both here and below such a
        // directory is skipped instead of failing.
        if (rootFiles != null) {
            Collections.addAll(fileList, rootFiles);
        }
        for (File f : fileList) {
            String title = f.getName();
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files == null) {
                    continue;
                }
                for (File document : files) {
                    int icon = getType(document.getName());
                    // Files under 1024 bytes give a size of 0 and are skipped, as are unsupported
                    // types.
                    if (icon == 0 || getSize(document) <= 0) {
                        continue;
                    }
                    final GroupNoticeFile fileMessage = new GroupNoticeFile(icon, document);
                    fileMessage.setSelect(isPicked(document));
                    myFileList.add(fileMessage);
                }
            } else {
                int icon = getType(title);
                if (icon == 0 || getSize(f) <= 0) {
                    continue;
                }
                final GroupNoticeFile fileMessage = new GroupNoticeFile(icon, f);
                fileMessage.setSelect(isPicked(f));
                myFileList.add(fileMessage);
            }
        }
        groupNoticeFileAdapter.setNewData(myFileList);
    }

    private boolean isPicked(File f) {
        for (GroupNoticeFile picked : mFileList) {
            if (TextUtils.equals(picked.getFile().getPath(), f.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a magnitude, not bytes: whole KB, or whole MB when at least 1 MB, or whole GB when
     * at least 1 GB. Example: 3,000,000 bytes gives 2929 KB, then m = 2, so 2 is returned. Callers
     * only test it for being above zero.
     */
    private long getSize(File f) {
        if (f.isDirectory()) {
            return 0;
        } else {
            long fileSizes = f.length();
            fileSizes = fileSizes / 1024;
            long m = fileSizes / 1024;
            long g = m / 1024;
            if (g > 0) {
                fileSizes = g;
            } else if (m > 0) {
                fileSizes = m;
            }
            return fileSizes;
        }
    }

    /**
     * Maps a file name to an icon resource by its lowercased suffix, dot included. For example,
     * "Report.DOCX" gives ".docx" and the word icon. Archives and unlisted suffixes, and names
     * with no dot, return 0, which initMyFile treats as not selectable.
     */
    private int getType(String name) {
        int index = name.lastIndexOf(".");
        String fileType;
        int type = 0;
        if (index >= 0) {
            fileType = name.substring(index).toLowerCase();
            if (!Objects.equals(fileType, "")) {
                if (Objects.equals(fileType, ".doc") || Objects.equals(fileType, ".docx") || Objects.equals(fileType, ".docm") || Objects.equals(fileType, ".dotx")) {
                    type = R.mipmap.file_word;
                } else if (Objects.equals(fileType, ".xls") || Objects.equals(fileType, ".xlsx") || Objects.equals(fileType, ".xlsm") || Objects.equals(fileType, ".xlsb")) {
                    type = R.mipmap.file_excl;
                } else if (Objects.equals(fileType, ".txt")) {
                    type = R.mipmap.file_text;
                } else if (Objects.equals(fileType, ".pdf") || Objects.equals(fileType, ".potx")) {
                    type = R.mipmap.file_pdf;
                } else if (Objects.equals(fileType, ".zip") || Objects.equals(fileType, ".rar") || Objects.equals(fileType, ".tar") || Objects.equals(fileType, ".gz")) {
                    // 压缩文件不可选择
                } else if (Objects.equals(fileType, ".svg")) {
                    type = R.mipmap.file_svg;
                } else if (Objects.equals(fileType, ".ppt") || Objects.equals(fileType, ".pptx")) {
                    type = R.mipmap.file_ppt;
                } else if (Objects.equals(fileType, ".mp3")) {
                    type = R.mipmap.file_mp3;
                }
            }
        }
        return type;
    }

    /**
     * Formats the last-modified time with the default time zone. A missing file reports 0, which
     * formats as the epoch.
     */
    public static String getModifiedTime_2(File f) {
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * 有选中文件时才启用确认按钮
     */
    private void getSelectList(int i) {
        // Runs after every toggle so the confirm button stays disabled until at least one list
        // holds an entry.
        if (mChatRecordList.size() > 0 || mFileList.size() > 0) {
            btn_create_group.setEnabled(true);
        } else {
            btn_create_group.setEnabled(false);
        }
    }

    /**
     * 根据选中状态更新已选文件列表
     */
    private void addItemData(File file, String uri, String filename, boolean isCheck) {
        // Decides by the current selectType rather than by which adapter raised the click. Types 1
        // and 2 match by content against uri, and type 3 matches by file path. A match is removed
        // when isCheck is false. When nothing matches, a new entry is added only if isCheck is
        // true, so unchecking an unknown item changes nothing.
        if (selectType == 1 || selectType == 2) {
            // The empty case behaves like the no-match case below: add only when checked.
            if (mChatRecordList.isEmpty()) {
                ChatRecord record = new ChatRecord();
                record.setContent(uri);
                record.setFileName(filename);
                if (isCheck) {
                    mChatRecordList.add(record);
                }
            } else {
                boolean flag = true;
                for (ChatRecord item : mChatRecordList) {
                    if (TextUtils.equals(item.getContent(), uri)) {
                        if (!isCheck) {
                            // Removing while iterating is allowed here only because the loop
                            // breaks right after, before the iterator advances.
                            mChatRecordList.remove(item);
                        }
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    ChatRecord record = new ChatRecord();
                    record.setContent(uri);
                    record.setFileName(filename);
                    if (isCheck) {
                        mChatRecordList.add(record);
                    }
                }
            }
        } else {
            if (mFileList.isEmpty()) {
                GroupNoticeFile item = new GroupNoticeFile();
                // file is null for sources 1 and 2, so this branch depends on source 3 passing the
                // real File.
                item.setFile(file);
                if (isCheck) {
                    mFileList.add(item);
                }
            } else {
                boolean flag = true;
                for (GroupNoticeFile item : mFileList) {
                    if (TextUtils.equals(item.getFile().getPath(), uri)) {
                        if (!isCheck) {
                            mFileList.remove(item);
                        }
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    GroupNoticeFile record = new GroupNoticeFile();
                    record.setFile(file);
                    if (isCheck) {
                        mFileList.add(record);
                    }
                }
            }
        }
    }
}
