/*
 * Shows the user's collected items, requested with type "5", grouped into folders, and lets the
 * user open, forward, delete and move items and create, rename, move and delete folders. loadData
 * fetches the folders, marks which entries share a calendar day with the entry before them, and
 * hands the folder list to the GroupFolderView. That view renders entries through the
 * BaseQuickAdapter built in setAdapter. Each folder or item change is sent as a request whose
 * success handler calls loadData again, and an UpdateNotice event does the same, so the shared
 * list field changes only when a server reply arrives. Row taps branch first on collectType and
 * then on the type of the embedded chat message, while long presses open a popup offering forward,
 * delete and move.
 */
package com.dradenex.TV.ui.me.collection;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.gcssloop.rclayout.widget.RCImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.CollectNotice;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.fragment.BBSDetailActivity;
import com.dradenex.TV.fragment.NeedsDetailActivity;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.map.MapActivity;
import com.dradenex.TV.ui.message.InstantMessageActivity;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.HtmlUtils;
import com.dradenex.TV.util.JsonUtils;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.SmileyParser;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.view.ChatPhoneCallDialog;
import com.dradenex.TV.view.InputModiyPhotoDialog;
import com.dradenex.TV.view.ShareAndSaveBBSDialog;
import com.dradenex.TV.zx.activity.room.ActiveDetailActivity;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.dradenex.TV.zx.view.GroupFolderView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Holds one GroupFolderView bound through ButterKnife. mContext and coreManager are not declared
 * here, so they come from EasyFragment, as does the layout chosen by inflateLayoutId.
 */
public class CollectOthersFragmentV2 extends EasyFragment {

    /**
     * Folder tree from the last successful loadData reply. The same instance is passed to
     * groupFolder.setData and to both move dialogs, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;

    /**
     * Built in setAdapter before onActivityCreated hands it to groupFolder. Click handlers read
     * rows back through getData(), so positions index into whatever list the adapter currently
     * holds.
     */
    private BaseQuickAdapter contentListAdapter;
    /**
     * Initial backing list for the adapter. Rows are bound from GroupShareListBean entries, whose
     * sameDate flag is computed in loadData.
     */
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans=new ArrayList<>();

    /**
     * Used with String.matches, so the whole text must match, and only text containing a run of at
     * least eleven consecutive digits does. Because '.' does not match line breaks, text that
     * contains a newline does not match this pattern.
     */
    String reg="^.*\\d{11}.*$";

    /**
     * Recreated on every long press and kept in a field so the popup's own click listener can
     * dismiss it before acting.
     */
    CollectPpWindow albumOperatePpWindow;
    /**
     * Kept in a field because tv4Click cancels it after the dialog has been shown from the
     * item-click handler.
     */
    ChatPhoneCallDialog chatPhoneCallDialog;



    /**
     * setAdapter must run before setAdapter3 below, because contentListAdapter is null until then.
     * loadData is started first and fills the view when its reply arrives. Registering for
     * EventBus here pairs with the unregister in onDestroy.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean savedInstanceStateIsNull) {
        setAdapter();
        loadData();
        EventBus.getDefault().register(this);
        groupFolder.isFolderInfo=false;
        groupFolder.ic_find_folderTwo.setVisibility(View.GONE);
        groupFolder.screen.setVisibility(View.GONE);
        groupFolder.screenTwo.setVisibility(View.GONE);
        // Configures the folder view for this screen: folder info off, the second find icon and
        // both screen controls hidden, role 1, and the entry adapter attached with a fresh
        // LinearLayoutManager for each list it takes.
        groupFolder.setRole(1);
        groupFolder.setAdapter3(contentListAdapter,new LinearLayoutManager(mContext),1,new LinearLayoutManager(mContext),"");
        // Routes the folder view's add, add-subfolder, delete, rename and move actions to this
        // fragment's methods of the same purpose. Each of those methods sends one request and
        // reloads on success.
        groupFolder.setOnBackClick(new GroupFolderView.OnBackClick() {
            @Override
            public void addFolder() {// 添加文件夹
                CollectOthersFragmentV2.this.addFolder();
            }

            @Override
            public void addFolderTwo(String folderId) { // 二级文件夹添加文件夹
                addFolder2(folderId);
            }

            @Override
            public void delete(GroupNoticeV2 files) {
                CollectOthersFragmentV2.this.delete(files);
            }

            @Override
            public void updateNme(GroupNoticeV2 files) {
                CollectOthersFragmentV2.this.updateNme(files);
            }

            @Override
            public void moveTwoFolder(GroupNoticeV2 files) {
                CollectOthersFragmentV2.this.moveTwoFolder(files);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onActivityCreated, so helloEventBus cannot fire
        // on a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread for every posted UpdateNotice and refetches the whole folder list.
     * The message content is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateNotice message) {
        loadData();
    }
    /**
     * Creates the row adapter and its click and long-click handlers. convert resets each reused
     * row from scratch: visibility, images and text are set again on every bind, and the title
     * colour is restored from the saved tag.
     */
    private void setAdapter() {
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.item_layout_collect_other,noticeListBeans) {
            @SuppressLint("ResourceAsColor")
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2.GroupShareListBean item) {
                RCImageView item_other_img = helper.getView(R.id.item_other_img);
                ImageView address_image_iv = helper.getView(R.id.address_image_iv);
                address_image_iv.setVisibility(View.GONE);
                // Entries on the same day as the entry above hide the date column with INVISIBLE,
                // which keeps its width so the text stays aligned. The martio view is removed with
                // GONE instead.
                if (item.isSameDate()){
                    helper.getView(R.id.item_video_day).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.item_video_moon).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.ivgroud).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.martio).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.item_video_day).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_video_moon).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ivgroud).setVisibility(View.VISIBLE);
                    helper.getView(R.id.martio).setVisibility(View.VISIBLE);
                }
                // A shareURL is copied into item.url. It shows as an image only when it ends in
                // .jpg, .png, .jpeg or .gif, and that check is case-sensitive, so ".JPG" is
                // hidden. For chat types 5, 11, 951, 958 and 990, the type switches below may make
                // the image visible again.
                if (!TextUtils.isEmpty(item.getShareURL())){
                    item.url = item.shareURL;
                    if (item.url.endsWith(".jpg")||item.url.endsWith(".png")||item.url.endsWith(".jpeg")||item.url.endsWith(".gif")){
                        item_other_img.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(item.url).into(item_other_img);
                    }else {
                        item_other_img.setVisibility(View.GONE);
                    }
                }else {
                    item_other_img.setVisibility(View.GONE);
                }
                // Tapping the image opens the single-image preview with item.url under both the
                // image_uri and image_path keys.
                item_other_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SingleImagePreviewActivity.class);
                        intent.putExtra("image_uri", item.url);
                        intent.putExtra("image_path", item.url);
                        mContext.startActivity(intent);
                    }
                });
                ExpandableTextView item_video_title2 = helper.getView(R.id.item_video_title2);
                TextView item_video_title3 = helper.getView(R.id.item_video_title3);
                // The layout's own colours are kept on the view so a recycled row starts from them.
                if (item_video_title2.getTag(R.id.item_video_title2) == null) {
                    item_video_title2.setTag(R.id.item_video_title2, item_video_title2.getTextColors());
                } else {
                    // Resetting the colour here undoes the blue or green set for earlier rows by
                    // the type-1 and type-82 cases below.
                    item_video_title2.setTextColor((ColorStateList) item_video_title2.getTag(R.id.item_video_title2));
                }

                // createTime is in seconds, and the 1000L suffix makes the conversion to
                // milliseconds use long arithmetic. The day goes in one view and "MM月" plus a line
                // break plus "yyyy年" in the other, so 5 March 2021 renders as "05" and
                // "03月\n2021年".
                String day = TimeUtils.millis2String(item.createTime * 1000L, "dd");
                String yearMoon = TimeUtils.millis2String(item.createTime * 1000L, "MM")+"月"+"\n"+TimeUtils.millis2String(item.createTime * 1000L, "yyyy")+"年";
                helper.setText(R.id.item_video_day, day);
                helper.setText(R.id.item_video_moon, yearMoon);

                // Starts both title views from the title, falling back to msg. The type branches
                // below then overwrite this content for most chat message types.
                if (!TextUtils.isEmpty(item.getTitle())){
                    item_video_title2.setContent(item.getTitle());
                    helper.setText(R.id.item_video_title3,item.getTitle());
                }else {
                    item_video_title2.setContent(item.msg);
                    helper.setText(R.id.item_video_title3,item.msg);
                }

                helper.setText(R.id.item_video_time,"来自:"+item.collectSource);
                // Trims to three lines with an ellipsis once laid out. title2 is shown and title3
                // hidden by default, and only the type-1 cases swap them.
                setTextViewEnd(item_video_title2);
                item_video_title2.setVisibility(View.VISIBLE);
                item_video_title3.setVisibility(View.INVISIBLE);
                // For file-like messages only the part after the last slash is kept, so
                // "a/storage/dl/report.pdf" shows as "report.pdf".
                if(StringUtils.isNotNull(item.msg) && item.msg.contains("storage/")){
                    int indexOf = item.msg.lastIndexOf("/");
                    item_video_title2.setContent(item.msg.substring(indexOf + 1));
                }
                {
                    // Type 5 entries carry a serialized ChatMessage in msgJsonData. Its own type
                    // picks how the row is drawn, and any exception while parsing or binding
                    // leaves the row as set above.
                    if (item.getType() == 5) {
                        try {
                            ChatMessage chatMessage = GsonUtils.fromJson(item.msgJsonData, ChatMessage.class);
                            if (chatMessage != null) {
                                Log.e("-----Type===", item.getType() + "   "+item.collectSource+"  "+chatMessage.getType() + "  "+TimeUtils.millis2String(item.createTime * 1000L, "dd") + chatMessage.getContent());
                                switch (chatMessage.getType()) {
                                    // Plain text is run through replaceSpecialChar and shown as a
                                    // span string in title3. title2 still gets the text with a
                                    // trailing newline but becomes INVISIBLE, so it keeps its
                                    // place in the layout while title3 is seen.
                                    case 1:
                                        String s = StringUtils.replaceSpecialChar(chatMessage.getContent());
                                        item_video_title3.setText(HtmlUtils.transform200SpanString(s, true));
                                        if (item_video_title3.getVisibility() == View.INVISIBLE){
                                            item_video_title3.setVisibility(View.VISIBLE);
                                        }
                                        // Text matching reg, that is a single line containing
                                        // eleven consecutive digits, is drawn blue. These are the
                                        // same rows that open the phone dialog when tapped.
                                        if (s.matches(reg)) {
                                            item_video_title2.setTextColor(item_video_title2.getResources().getColor(R.color.blue));
                                        }
                                        item_video_title2.setContent(s + "\n");
                                        setTextViewEnd(item_video_title2);
                                        item_video_title2.setVisibility(View.INVISIBLE);
                                        break;
                                    // Types 11 and 5 map the content to a bundled resource through
                                    // SmileyParser.Gifs.textMapId. A result of -1 means no match
                                    // and leaves the image untouched. Content ending in .gif is
                                    // loaded as an animated GIF, anything else as a still bitmap,
                                    // and the text is cleared.
                                    case 11:
                                    case 5:
                                        String c = chatMessage.getContent();
                                        int id = SmileyParser.Gifs.textMapId(c);
                                        if (id != -1) {
                                            if (c.endsWith(".gif")) {
                                                Glide.with(mContext).asGif().load(id).into(item_other_img);
                                            } else {
                                                Glide.with(mContext).asBitmap().load(id).into(item_other_img);
                                            }
                                            if (item_other_img.getVisibility() == View.GONE){
                                                item_other_img.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        item_video_title2.setContent("");
                                        break;
                                    // Shows the message's objectId as the text and reveals the
                                    // address icon that was hidden at the start of the bind.
                                    case 4:
                                        chatMessage.getObjectId();
                                        item_video_title2.setContent(chatMessage.getObjectId());
                                        address_image_iv.setVisibility(View.VISIBLE);
                                        setTextViewEnd(item_video_title2);
                                        break;
                                    // Shows the duration followed by "秒", for example a timeLen of
                                    // 12 becomes "12秒", with the voice icon drawn at the left.
                                    case 3:
                                        item_video_title2.setContent(chatMessage.getTimeLen() + "秒");
                                        setLeftDrawable(item_video_title2, R.mipmap.icon_voice);
                                        break;
                                    // Parses the message's other field as a CollectNotice. It
                                    // shows the content and, when picPath has at least one entry,
                                    // loads only the first picture. Parse errors are caught here
                                    // so the content already set is kept.
                                    case 951:
                                        try {
                                            CollectNotice collectNotice = GsonUtils.fromJson(chatMessage.getOther(), CollectNotice.class);
                                            item_video_title2.setContent(chatMessage.getContent() + "\n");
                                            setTextViewEnd(item_video_title3);
                                            setTextViewEnd(item_video_title2);
                                            if (collectNotice != null) {
                                                if (collectNotice.picPath != null) {
                                                    if (collectNotice.picPath.size() > 0) {
                                                        item_other_img.setVisibility(View.VISIBLE);
                                                        Glide.with(mContext).load(collectNotice.picPath.get(0)).into(item_other_img);
                                                    }
                                                }
                                            }
                                        } catch (Exception ignored) {
                                            // malformed attachment data is skipped silently
                                        }
                                        break;
                                    // Types 990 and 958 apply the same storage-path trim as above
                                    // to item.msg, then show the first CollectNotice picture when
                                    // there is one.
                                    case 990:
                                    case 958:
                                        if(item.msg.contains("storage/")){
                                            int indexOf = item.msg.lastIndexOf("/");
                                            item_video_title2.setContent(item.msg.substring(indexOf + 1));
                                        }
                                        try {
                                            CollectNotice collectNotice = GsonUtils.fromJson(chatMessage.getOther(), CollectNotice.class);
                                            if (collectNotice != null) {
                                                if (collectNotice.picPath != null) {
                                                    if (collectNotice.picPath.size() > 0) {
                                                        item_other_img.setVisibility(View.VISIBLE);
                                                        Glide.with(mContext).load(collectNotice.picPath.get(0)).into(item_other_img);
                                                    }
                                                }
                                            }
                                        } catch (Exception ignored) {
                                            // malformed attachment data is skipped silently
                                        }
                                        break;
                                    // Shows the content in green. The colour tag handling near the
                                    // top of convert resets this on the next bind of the reused
                                    // view.
                                    case 82:
                                        item_video_title2.setContent(chatMessage.getContent());
                                        item_video_title2.setTextColor(item_video_title2.getResources().getColor(R.color.green));
                                        setTextViewEnd(item_video_title2);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // When msgJsonData yields no message, the row falls back to the
                                // title, or else to msg with the storage-path trim applied.
                                if (!TextUtils.isEmpty(item.getTitle())){
                                    item_video_title2.setContent(item.getTitle());
                                }else {
                                    if(item.msg.contains("storage/")){
                                        int indexOf = item.msg.lastIndexOf("/");
                                        item_video_title2.setContent(item.msg.substring(indexOf + 1));
                                    }else {
                                        item_video_title2.setContent(item.msg);
                                    }
                                }
                                setTextViewEnd(item_video_title2);
                            }
                        } catch (Exception e) {
                            // Logs and stops binding this row's type-specific content; the click
                            // handler parses msgJsonData again on its own.
                            e.printStackTrace();
                        }
                    } else if (item.getType() == 0) {
                        try {
                            ChatMessage chatMessage = GsonUtils.fromJson(item.msgJsonData, ChatMessage.class);
                            if (chatMessage != null) {
                                switch (chatMessage.getType()) {
                                    case 1:
                                        String s = StringUtils.replaceSpecialChar(chatMessage.getContent());
                                        item_video_title3.setText(HtmlUtils.transform200SpanString(s, true));
                                        if (item_video_title3.getVisibility() == View.INVISIBLE){
                                            item_video_title3.setVisibility(View.VISIBLE);
                                        }
                                        item_video_title2.setContent(s + "\n\n");
                                        setTextViewEnd(item_video_title3);
                                        setTextViewEnd(item_video_title2);
                                        item_video_title2.setVisibility(View.INVISIBLE);
                                        break;
                                    case 11:
                                    case 5:
                                        String c = chatMessage.getContent();
                                        int id = SmileyParser.Gifs.textMapId(c);
                                        if (id != -1) {
                                            if (c.endsWith(".gif")) {
                                                Glide.with(mContext).asGif().load(id).into(item_other_img);
                                            } else {
                                                Glide.with(mContext).asBitmap().load(id).into(item_other_img);
                                            }
                                            if (item_other_img.getVisibility() == View.GONE){
                                                item_other_img.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        item_video_title2.setContent("");
                                        break;
                                    // Unlike the type 5 branch, the address icon is drawn as the
                                    // text's left drawable, so address_image_iv stays hidden.
                                    case 4:
                                        chatMessage.getObjectId();
                                        item_video_title2.setContent(chatMessage.getObjectId());
                                        setLeftDrawable(item_video_title2, R.mipmap.icon_address);
                                        setTextViewEnd(item_video_title2);
                                        break;
                                    case 3:
                                        item_video_title2.setContent(chatMessage.getTimeLen() + "秒");
                                        setLeftDrawable(item_video_title2, R.mipmap.icon_voice);
                                        break;
                                    case 82:
                                        item_video_title2.setContent(chatMessage.getContent());
                                        item_video_title2.setTextColor(item_video_title2.getResources().getColor(R.color.green));
                                        setTextViewEnd(item_video_title2);
                                        break;
                                    // Loads the first picPath entry of the parsed CollectNotice.
                                    // The text keeps what was set before the switch.
                                    case 958:
                                        try {
                                            CollectNotice collectNotice = GsonUtils.fromJson(chatMessage.getOther(), CollectNotice.class);
                                            if (collectNotice != null) {
                                                if (collectNotice.picPath != null) {
                                                    if (collectNotice.picPath.size() > 0) {
                                                        item_other_img.setVisibility(View.VISIBLE);
                                                        Glide.with(mContext).load(collectNotice.picPath.get(0)).into(item_other_img);
                                                    }
                                                }
                                            }
                                        } catch (Exception ignored) {
                                            // malformed attachment data is skipped silently
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                if (!TextUtils.isEmpty(item.getTitle())){
                                    item_video_title2.setContent(item.getTitle());
                                }else {
                                    item_video_title2.setContent(item.msg);
                                }
                                setTextViewEnd(item_video_title2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                item_video_title2.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClickListener(LinkType type, String content, String selfContent) {
                        if (type.equals(LinkType.LINK_TYPE)) {
                            if (!content.startsWith("http")) {
                                String s = "http://" + content;
                                openBrowser(getActivity(), s);
                            } else {
                                openBrowser(getActivity(), content);
                            }
                        }
                    }
                });

            }
        };
        // Returning true consumes the long press so no ordinary click follows it.
        contentListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showContentLongDialgo(view, position);
                return true;
            }
        });
        // Dispatches first on collectType. Types 5, 4, 2 and 3 open their own screens, and any
        // other value falls through to the embedded chat message, which is only read for item type
        // 5.
        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupNoticeV2.GroupShareListBean item = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position);
                // Copies only title, msg and shareURL into a new CollectionEvery for the details
                // screen.
                if (item.collectType == 5){
                    CollectionEvery source=new CollectionEvery();
                    source.setTitle(item.title);
                    source.setMsg(item.msg);
                    source.setShareURL(item.shareURL);
                    CollectOthersDetailsActivity.start(getActivity(),source);
                }else {
                    // If collectContent contains "{", it is parsed as JSON and its "id" is used;
                    // otherwise, or when that content is not valid JSON, msgId is used.
                    String msgId = item.msgId;
                    try {
                        if (!UiUtils.isEmpty(item.collectContent) && item.collectContent.contains("{")) {
                            msgId = JSONObject.parseObject(item.collectContent).getString("id");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without an id, whether from collectContent or from msgId, nothing is opened
                    // and a toast is shown instead.
                    if (item.collectType == 4){ //活动
                        if (!UiUtils.isEmpty(msgId)){
                            ActiveDetailActivity.start(mContext, msgId);
                        }else {
                            ToastUtils.showShort("未获取到活动内容！");
                        }
                    }else if (item.collectType==2){
                        BBSDetailActivity.startBBSDetailActivity(getActivity(), msgId);
                    }else if (item.collectType==3){//需求
                        NeedsDetailActivity.startNeedDetailActivity(getActivity(), msgId);
                    }else if (item.getType() == 5){
                        try {
                            ChatMessage chatMessage = GsonUtils.fromJson(item.msgJsonData, ChatMessage.class);
                            if (chatMessage != null) {
                                switch (chatMessage.getType()) {
                                    case 1:
                                        String conten = chatMessage.getContent();
                                        // Text with an eleven-digit run opens the call, copy and
                                        // add-contact dialog with the first such run. Other text
                                        // goes to openTextUI.
                                        if ( conten.matches(reg)){
                                            // findPhone pulls the first eleven-digit run out of
                                            // the text, and the dialog's buttons act on that
                                            // number through onShareDialogClickListener.
                                            chatPhoneCallDialog = new ChatPhoneCallDialog(getContext(), onShareDialogClickListener,findPhone(conten));
                                            chatPhoneCallDialog.setCanceledOnTouchOutside(true);
                                            chatPhoneCallDialog.show();
                                        }else {
                                            openTextUI(chatMessage);
                                        }
                                        break;
                                    // These notice types share openTextUI, which opens a browser
                                    // for link-like content and the collect viewer otherwise.
                                    case 951:
                                    case 958:
                                    case 990:
                                        openTextUI(chatMessage);
                                        break;
                                    case 3:
                                        openVoiceUI(chatMessage);
                                        break;
                                    case 4:
                                        openLocationUI(chatMessage);
                                        break;
                                    // Type 5 is shown in the same viewer activity as voice
                                    // messages.
                                    case 5:
                                        openVoiceUI(chatMessage);
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }
    /**
     * Posts the check so it runs after the view has been laid out, because getLineCount and
     * getLayout are only meaningful then. Text of three lines or fewer is left as is.
     */
    private void setTextViewEnd(TextView content) {
        content.post(new Runnable() {
            @Override
            public void run() {
                if (content.getLineCount() > 3) {//获取行数
                    // Takes the end offset of the third line and drops its last three characters
                    // to make room for "...". If the third line ends at offset 90, the first 87
                    // characters are kept and the result is 90 characters long.
                    int lineEndIndex = content.getLayout().getLineEnd(2);
                    String text = content.getText().toString().subSequence(0, lineEndIndex - 3) + "...";
                    content.setText(text);
                }
            }
        });
    }
    /**
     * Location fields are strings parsed as doubles. A missing or non-numeric value throws, the
     * exception is logged and the map is not opened.
     */
    private void openLocationUI(ChatMessage chatMessage) {
        try {
            Intent intent = new Intent(mContext, MapActivity.class);
            intent.putExtra("latitude", Double.parseDouble(chatMessage.getLocation_x()));
            intent.putExtra("longitude", Double.parseDouble(chatMessage.getLocation_y()));
            intent.putExtra("address", chatMessage.getObjectId());
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the whole message to CollectVoiceActivity, which is also used for text in openTextUI.
     */
    private void openVoiceUI(ChatMessage chatMessage) {
        CollectVoiceActivity.start(mContext, chatMessage);
    }

    /**
     * Returns the first run of eleven digits in the text, or the text itself if there is none.
     */
    private String findPhone(String text) {
        // Returns only the first match, and a longer digit run yields its first eleven digits:
        // "call 123456789012 now" gives "12345678901".
        Matcher matcher = Pattern.compile("\\d{11}").matcher(text);
        return matcher.find() ? matcher.group() : text;
    }

    private void openTextUI(ChatMessage chatMessage) {
        //跳转新浏览
        String url = chatMessage.getContent();
        if (url.startsWith("http") || url.startsWith("www.")) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
                openBrowser(getActivity(), url);
            } else {
                openBrowser(getActivity(), url);
            }
        } else {
            CollectVoiceActivity.start(mContext, chatMessage);
        }
    }
    /**
     * Handles the four buttons of the phone dialog shown for eleven-digit text. cont and phone are
     * the number found by findPhone.
     */
    private ChatPhoneCallDialog.OnShareDialogClickListener onShareDialogClickListener = new ChatPhoneCallDialog.OnShareDialogClickListener() {
        @Override
        public void tv1Click(String cont) {
            // ACTION_DIAL only fills the dialer with the number, leaving the user to place the
            // call.
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:" + cont));
            getContext().startActivity(intent);
        }

        @Override
        public void tv2Click(String phone) {
            // Puts the number on the system clipboard through the ClipboardManager text setter.
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(phone);
        }

        @Override
        public void tv3Click(String cont) {
            // Opens the contacts insert screen with an empty name and the number prefilled.
            // setType replaces the previous type, so only the last MIME type set is sent.
            Intent intent = new Intent(
                    ContactsContract.Intents.Insert.ACTION, Uri.withAppendedPath(
                    Uri.parse("content://com.android.contacts"), "contacts"));
            intent.setType("vnd.android.cursor.dir/person");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.setType("vnd.android.cursor.dir/raw_contact");
            intent.putExtra(ContactsContract.Intents.Insert.NAME, "");
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, cont);
            getContext().startActivity(intent);
        }

        @Override
        public void tv4Click() {
            // Relies on chatPhoneCallDialog having been assigned when this dialog was shown from
            // the item-click handler.
            chatPhoneCallDialog.cancel();
        }
    };
    /**
     * Builds an ACTION_VIEW intent for the URL and shows it through a chooser. When no installed
     * app resolves the intent, nothing happens and no message is shown.
     */
    public void openBrowser(Context context, String url) {
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        final Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        // only open when some app can handle the link
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    /**
     * setCompoundDrawables uses the bounds already set on the drawable. A top of -20 with bottom
     * at the minimum height keeps the width but shifts the icon up and stretches it by 20 pixels.
     */
    private void setLeftDrawable(TextView v, @DrawableRes int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, -20, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(drawable, null, null, null);
    }
    /**
     * Captures the row's bean and builds a fresh popup whose click listener forwards, deletes or
     * moves that entry. The popup is placed relative to the long-pressed row view.
     */
    private void showContentLongDialgo(View v, int position) {
        GroupNoticeV2.GroupShareListBean informationDTO = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position);

        albumOperatePpWindow = new CollectPpWindow(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so every branch below, including the early returns, closes the
                // popup.
                albumOperatePpWindow.dismiss();
                int id = v.getId();
                     if (id == R.id.tv_forward) {
                        // Entries of collectType 5 are refused with a toast and are not forwarded.
                        if (informationDTO.collectType == 5){
                            ToastUtils.showShort("公告不能转发！");
                            return;
                        }
                        // Types 2 and 3 are shared as a chat message built by onShareLink, with
                        // collectContent as its object id.
                        if (informationDTO.collectType==2||informationDTO.collectType==3){
                            onShareLink(informationDTO.collectContent);
                            return;
                        }
                        // For type 4, the "id" from the collectContent JSON fetches the activity
                        // before sharing. Empty content or a parse failure falls through to the
                        // type checks below.
                        if (informationDTO.collectType == 4){
                            try {
                                if (!UiUtils.isEmpty(informationDTO.collectContent)){
                                    String msgId =JSONObject.parseObject(informationDTO.collectContent).getString("id");
                                    shareActivity(msgId);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Items of type 5 or 0 are forwarded as an InstantMessage of type 55,
                        // carrying collectContent and msg and refined by the embedded message when
                        // one parses. Any exception, for example a location that is not numeric,
                        // is logged and nothing is forwarded.
                        if ((informationDTO.getType() == 5)|| (informationDTO.getType() == 0)){
                            try {
                                ChatMessage chatMessage = GsonUtils.fromJson(informationDTO.msgJsonData, ChatMessage.class);
                                InstantMessage instantMessage=new InstantMessage();
                                instantMessage.setType(55);
                                instantMessage.setContent(informationDTO.collectContent);
                                instantMessage.setTitle(informationDTO.msg);
                                // The object id is taken only when msgJsonData yields a message.
                                if (chatMessage!=null){
                                    instantMessage.setObjectId(chatMessage.getObjectId());
                                    switch (chatMessage.getType()) {
                                        case 1:
                                            ToastUtils.showShort("转发了一条消息");
                                            break;
                                        case 5:
                                            instantMessage.setContent(chatMessage.getContent());
                                            break;
                                        case 4:
                                            instantMessage.setLatitude(Double.parseDouble(chatMessage.getLocation_x()));
                                            instantMessage.setLongitude(Double.parseDouble(chatMessage.getLocation_y()));
                                            break;
                                        case 3:
                                            ToastUtils.showShort("转发了一条语音");
                                            break;
                                    }
                                }
                                // The chat message type is passed as msgType, with 1 used when
                                // msgJsonData yields no message.
                                onShare(instantMessage, chatMessage != null ? chatMessage.getType() : 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            // Entries of any other item type are forwarded with collectContent as
                            // content, msg as title, type 55 and msgType 1.
                            onShare(informationDTO.collectContent, informationDTO.msg, 55, 1);
                        }
                    }  else if (id == R.id.tv_delete) {
                        deleteFile(informationDTO);
                    } else if (id == R.id.tv_move_select) {
                        move(informationDTO);
                    }
            }
        });
        // Shifts the popup left by half the row width minus 15dp and up by a multiple of the row
        // height. A 300px row gives a vertical offset of -400 at position 0 and -500 elsewhere,
        // using integer division.
        if (position==0){
            albumOperatePpWindow.showAsDropDown(v, -(v.getWidth() / 2) + DisplayUtil.dip2px(getContext(), 15),-(v.getHeight()*4/3));//这里v是触发popupWindow事件的view
        }else {
            albumOperatePpWindow.showAsDropDown(v, -(v.getWidth() / 2) + DisplayUtil.dip2px(getContext(), 15),-(v.getHeight()*5/3));//这里v是触发popupWindow事件的view
        }
    }


    /**
     * Fetches the activity with its id and a fixed pageSize of "14", then builds a share dialog
     * for it. All of the dialog's own callbacks are empty, so only onShareActivityFriend acts on
     * the result.
     */
    private void shareActivity(String id){
        Map<String, String> stringStringMap=new HashMap<>();
        stringStringMap.put("id",id);
        stringStringMap.put("pageSize", "14");
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().ACTIVITYDETAILINFO)
                .params(stringStringMap)
                .build()
                .execute(new BaseCallback<ActivityList>(ActivityList.class) {
                    @Override
                    public void onResponse(ObjectResult<ActivityList> result) {
                        DialogHelper.dismissProgressDialog();
                        // A reply without data ends with a toast and no dialog is built.
                        if (result.getData() == null) {
                            ToastUtils.showShort("未获取到活动内容！");
                            return;
                        }
                        ShareAndSaveBBSDialog dialog = new ShareAndSaveBBSDialog(getContext(), new ShareAndSaveBBSDialog.OnShareAndSaveBBSDialogClickListener() {
                            @Override
                            public void shareMeCircle() {

                            }

                            @Override
                            public void shareToWXClick() {

                            }

                            @Override
                            public void shareToWXPyqClick() {

                            }

                            @Override
                            public void shareToQQClick(int type) {

                            }

                            @Override
                            public void saveClick() {

                            }

                            @Override
                            public void report() {

                            }

                            @Override
                            public void copyLink() {

                            }

                            @Override
                            public void shareClick() {

                            }
                        });
                        // Uses the first entry of contents as the shared text, and falls back to
                        // the activity's type when there are no contents or the first one is
                        // empty.
                        String content="";
                        ActivityList activityList=result.getData();
                        if (null!=activityList.getContents() && activityList.getContents().size()>0){
                            content=activityList.getContents().get(0).getContent();
                        }
                        if (UiUtils.isEmpty(content)){
                            content=activityList.getType();
                        }
                        // Passes the activity id, its JSON form, the constant 1002, title,
                        // content, cover and a share link built from the id. The host activity is
                        // cast to BaseActivity.
                        dialog.onShareActivityFriend((BaseActivity) getActivity(),
                                activityList.getId(),
                                JsonUtils.toJson(activityList),
                                1002,
                                activityList.getTitle(),
                                content,
                                activityList.getCover(),
                                "http://share.example/active.html?id="+activityList.getId());
                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        // On network failure the progress dialog is dismissed and the shared
                        // network error toast is shown.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Starts the forward picker with a ready InstantMessage and its message type as extras.
     */
    public void onShare(InstantMessage instantMessage, int type) {
        Intent intent = new Intent(getContext(), SelectForwadActivity.class);
        intent.putExtra("instantMessage", instantMessage);
        intent.putExtra("msgType", type);
        startActivity(intent);
    }

    /**
     * Builds the InstantMessage from its parts (shareName1 is the message type, path the content,
     * shareName the title) and starts the same forward picker as the other overload.
     */
    public void onShare(String path, String shareName, int shareName1, int type) {
        Intent intent = new Intent(getContext(), SelectForwadActivity.class);
        InstantMessage instantMessage = new InstantMessage();
        instantMessage.setType(shareName1);
        instantMessage.setContent(path);
        instantMessage.setTitle(shareName);
        intent.putExtra("instantMessage", instantMessage);
        intent.putExtra("msgType", type);
        startActivity(intent);
    }

    /**
     * Wraps the content as a type 87 chat message from the current user and saves it to the single
     * chat with id "10010". Only when the save succeeds is that chat opened, and the packet id is
     * passed so the chat can find the new message.
     */
    private void onShareLink(String content) {
        ChatMessage mChatMessage = new ChatMessage();
        mChatMessage.setObjectId(content);
        mChatMessage.setFromUserId(coreManager.getSelf().getUserId());
        mChatMessage.setFromUserName(coreManager.getSelf().getNickName());
        mChatMessage.setType(87);
        // A random UUID with its dashes removed gives a 32-character hexadecimal packet id.
        mChatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        mChatMessage.setTimeSend(com.dradenex.TV.util.TimeUtils.sk_time_current_time());
        String to= "10010";
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(coreManager.getSelf().getUserId(), to, mChatMessage)) {
            Intent intent = new Intent(getContext(), InstantMessageActivity.class);
            intent.putExtra("fromUserId", to);
            intent.putExtra("messageId", mChatMessage.getPacketId());
            intent.putExtra("isAddShareByEvent", true);
            startActivity(intent);
        } else {
            ToastUtil.showToast(getContext(), R.string.tip_message_wrap_failed);
        }
    }
    /**
     * Deletes one collected item by its emojiId with type "5". Success reloads the list, and
     * loadData's reply dismisses the progress dialog.
     */
    private void deleteFile(GroupNoticeV2.GroupShareListBean item) {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        Map<String, String> params = new HashMap<>();
        params.put("emojiId", item.emojiId);
        params.put("type", "5");
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        HttpUtils.get().url(coreManager.getConfig().DELETEUSERGROUPSHARE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        // A result code of 1 means success. Any other code shows the delete-failed
                        // toast and closes the progress dialog.
                        if (result.getResultCode() == 1) {
                            ToastUtils.showShort("删除成功");
                            loadData();
                        } else {
                            ToastUtils.showShort("删除失败");
                            DialogHelper.dismissProgressDialog();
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
     * Sets tag to 0 on every folder and on every entry of each non-null groupAlbumList before
     * showing the move dialog. The chosen folder id is sent with opType "3" and the item's emojiId
     * as shareId.
     */
    private void move(GroupNoticeV2.GroupShareListBean files) {
        for (int i = 0;i < list.size();i++){
            list.get(i).tag = 0;
            if (list.get(i).groupAlbumList != null){
                for (int j = 0;j < list.get(i).groupAlbumList.size();j++){
                    list.get(i).groupAlbumList.get(j).tag = 0;
                }
            }
        }
        GroupNoticeMoveDialog groupShareMoveDialog = new GroupNoticeMoveDialog(getContext(),true, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String folderId) {
                // This local list shadows the field, so the folder list handed to the dialog is
                // not altered. The folders parameter is a JSON array holding one map.
                List<Map<String,Object>> list = new ArrayList<>();
                Map<String,Object> params = new HashMap<>();
                params.put("folderId",folderId);
                params.put("shareId",files.emojiId);
                params.put("type",5);
                params.put("opType","3");
                list.add(params);

                HashMap<String, String> params2 = new HashMap<>();
                params2.put("access_token", coreManager.getSelfStatus().accessToken);
                params2.put("folders", JSON.toJSONString(list));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
                        .params(params2)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                }else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            // Network failures show the network error.
                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });
        groupShareMoveDialog.show();
    }

    /**
     * Folders without a folderId cannot be deleted and only a toast is shown. The others are
     * removed by id, and the list is reloaded on success.
     */
    private void delete(GroupNoticeV2 picturesInfo) {
        if (!TextUtils.isEmpty(picturesInfo.folderId)){
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("folderId", picturesInfo.folderId);
            HttpUtils.get().url(coreManager.getConfig().DELETEUSERFOLDER)
                    .params(params)
                    .build()
                    .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                        @Override
                        public void onResponse(ArrayResult<GroupNoticeV2> result) {
                            if (result.getResultCode() == 1) {
                                loadData();
                            }else {
                                ToastUtils.showShort(result.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showErrorNet(mContext);
                        }
                    });
        }else {
            ToastUtil.showToast(mContext,"系统创建默认文件夹不能删除");
        }
    }

    /**
     * Requests page 0 with pageSize "100", fileType "1", type "5" and an empty keyword. No later
     * page is requested, and a failed reply or non-1 code keeps the current list.
     */
    private void loadData() {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "100");
        params.put("fileType", "1");
        params.put("type", "5");
        HttpUtils.get().url(coreManager.getConfig().COLLECTIONFILEV2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // Where groupUserAlbumList is present it replaces groupAlbumList, so
                            // later code such as move reads sub-folders from groupAlbumList.
                            for (GroupNoticeV2 groupNoticeV2 : result.getData()) {
                                if (groupNoticeV2.groupUserAlbumList != null) {
                                    groupNoticeV2.groupAlbumList = groupNoticeV2.groupUserAlbumList;
                                }
                            }
                            // Clears and refills the existing list instead of replacing it,
                            // because the same instance is held by the folder view and the move
                            // dialogs.
                            list.clear();
                            list.addAll(result.getData());

                            // Within each folder, the first entry is never marked as sharing a
                            // date. Each later entry is marked when it has the same date as the
                            // entry just before it, so the date column is drawn once per run of
                            // same-day entries.
                            for (int i=0 ;i< list.size();i++) {
                                if (list.get(i).groupShareList!=null){
                                    for (int j=0; j< list.get(i).groupShareList.size();j++){
                                        if (list.get(i).groupShareList.size()>0&&j!=0){
                                            // Only month and day are compared, so entries from 3
                                            // May of two different years that sit next to each
                                            // other also count as the same date.
                                            String yearMonth1 = TimeUtils.millis2String(list.get(i).groupShareList.get(j-1).createTime * 1000L, "MM月dd日");
                                            String yearMonth2 = TimeUtils.millis2String(list.get(i).groupShareList.get(j).createTime * 1000L, "MM月dd日");
                                            if (yearMonth1.equals(yearMonth2)) {
                                                list.get(i).groupShareList.get(j).setSameDate(true);
                                            } else {
                                                list.get(i).groupShareList.get(j).setSameDate(false);
                                            }
                                        }else {
                                            list.get(i).groupShareList.get(0).setSameDate(false);
                                        }
                                    }
                                }
                            }

                            // Only a reply with code 1 and non-null data reaches this point and
                            // refreshes the view.
                            groupFolder.setData(list);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Only the progress dialog is closed on failure; no error is shown and the
                        // old list stays.
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Moves a whole folder under the chosen parent, sending the parent as parentFolderId and the
     * moved folder's folderId with opType "4". The field list goes to the dialog, and the local
     * list below only holds the request.
     */
    private void moveTwoFolder(GroupNoticeV2 files) {
        GroupNoticeMoveDialog groupShareMoveDialog = new GroupNoticeMoveDialog(getContext(), files, false,list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String folderIds) {
                List<Map<String,Object>> list = new ArrayList<>();
                Map<String,Object> params = new HashMap<>();
                params.put("parentFolderId",folderIds);
                params.put("folderId",files.folderId);
                params.put("type",5);
                params.put("opType","4");
                list.add(params);

                HashMap<String, String> params2 = new HashMap<>();
                params2.put("access_token", coreManager.getSelfStatus().accessToken);
                params2.put("folders", JSON.toJSONString(list));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
                        .params(params2)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                }else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });
        groupShareMoveDialog.show();
    }

    /**
     * Renames a folder after the name is checked. Empty input and names containing a sensitive
     * word are refused with a toast, and a valid name is sent with opType "2".
     */
    private void updateNme(GroupNoticeV2 picturesInfo) {
        InputModiyPhotoDialog inputModiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String inputContent) {
                if (TextUtils.isEmpty(inputContent)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                // Spaces are removed before the sensitive-word check, so inserting spaces inside a
                // word does not get it past the check.
                if (!TextUtils.isEmpty(inputContent) && SensitiveWordsUtils.contains(inputContent.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }
                // The request shape is the same for every folder operation: one map in a JSON
                // array under "folders", with the access token as a separate parameter.
                List<Map<String,Object>> list = new ArrayList<>();
                Map<String,Object> params = new HashMap<>();
                params.put("folderName",inputContent);
                params.put("folderId",picturesInfo.folderId);
                params.put("type",5);
                params.put("opType","2");
                list.add(params);

                HashMap<String, String> params2 = new HashMap<>();
                params2.put("access_token", coreManager.getSelfStatus().accessToken);
                params2.put("folders", JSON.toJSONString(list));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
                        .params(params2)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                }else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });
        inputModiyPhotoDialog.show();
    }

    /**
     * The argument is the parent folder id. A new sub-folder with the entered name is sent as
     * parentFolderId with opType "1", using the same checks as rename.
     */
    private void addFolder2(String picturesInfo) {
        InputModiyPhotoDialog inputModiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String inputContent) {
                if (TextUtils.isEmpty(inputContent)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                if (!TextUtils.isEmpty(inputContent) && SensitiveWordsUtils.contains(inputContent.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }
                List<Map<String,Object>> list = new ArrayList<>();
                Map<String,Object> params = new HashMap<>();
                params.put("folderName",inputContent);
                params.put("parentFolderId",picturesInfo);
                params.put("type",5);
                params.put("opType","1");
                list.add(params);

                HashMap<String, String> params2 = new HashMap<>();
                params2.put("access_token", coreManager.getSelfStatus().accessToken);
                params2.put("folders", JSON.toJSONString(list));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
                        .params(params2)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                }else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });
        inputModiyPhotoDialog.show();
    }

    /**
     * Creates a top-level folder, sending opType "1" without any parent id. The input checks and
     * the reload on success match addFolder2.
     */
    private void addFolder() {
        InputModiyPhotoDialog inputModiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String inputContent) {
                if (TextUtils.isEmpty(inputContent)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                if (!TextUtils.isEmpty(inputContent) && SensitiveWordsUtils.contains(inputContent.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }
                List<Map<String,Object>> list = new ArrayList<>();
                Map<String,Object> params = new HashMap<>();
                params.put("folderName",inputContent);
                params.put("type",5);
                params.put("opType","1");
                list.add(params);

                HashMap<String, String> params2 = new HashMap<>();
                params2.put("access_token", coreManager.getSelfStatus().accessToken);
                params2.put("folders", JSON.toJSONString(list));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
                        .params(params2)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                }else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });

        inputModiyPhotoDialog.show();
    }

    /**
     * Supplies the fragment layout, which must contain the groupFolder view bound above.
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.collect_file_fragment_v2;
    }



}
