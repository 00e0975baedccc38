/*
 * Lets the user move the group named by the "mRoomId" argument into another group found by name.
 * Text typed into et_move_group triggers setFindGroup3, whose results are split into two titled
 * sections and shown in rl_two_nbq; tapping tv_move on a row marks that row as the only selected
 * one and stores it in mucRoomTwo, which enables btn_ok. Pressing btn_ok runs putGroupMove, which
 * sends the source and the chosen target to the GROUPMOVENT endpoint and closes the activity on
 * success. putGroupMove reads mucRoomTwo, so a row has to be picked first.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.adapter.GroupMoveAdapter;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupMoveCommunityFragment extends EasyFragment {

    @BindView(R.id.rl_two_nbq)
    RecyclerView rl_two_nbq;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.et_move_group)
    EditText et_move_group;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    /**
     * The chosen target group; written only by the tv_move click handler and read by putGroupMove.
     */
    private MucRoom mucRoomTwo;
    /**
     * Becomes true on the first tv_move pick and is not reset anywhere in this class, so btn_ok
     * stays enabled once any row was chosen.
     */
    private boolean moveTwo = false;
    GroupMoveAdapter groupMoveAdapter;
    /**
     * Backs rl_two_nbq; its data list holds the current search results together with their select
     * flags.
     */
    GroupMoveAdapter groupMoveAdapterThree;

    /**
     * Packs the source room id and name into the arguments; onActivityCreated and putGroupMove
     * read them back, so the fragment needs to be built through this factory or given the same
     * keys.
     */
    public static GroupMoveCommunityFragment newInstance(String mRoomId, String mRoomName) {
        GroupMoveCommunityFragment logoutFragment = new GroupMoveCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mRoomId", mRoomId);
        bundle.putString("mRoomName", mRoomName);
        logoutFragment.setArguments(bundle);
        return logoutFragment;
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_move_community;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean bSavedInstance) {


        // Starts with no data; rows arrive through setNewData after a search.
        groupMoveAdapterThree = new GroupMoveAdapter(0, null);
        groupMoveAdapterThree.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_move) {
                    // Walks every row so that exactly the tapped one ends up selected; for
                    // example, tapping position 1 of three rows gives false, true, false and makes
                    // row 1 the target.
                    for (int i = 0; i < groupMoveAdapterThree.getData().size(); i++) {
                        if (position == i) {
                            groupMoveAdapterThree.getData().get(i).setSelect(true);
                            moveTwo = true;
                            mucRoomTwo = groupMoveAdapterThree.getData().get(i);
                        } else {
                            groupMoveAdapterThree.getData().get(i).setSelect(false);
                        }
                    }
                    // A full refresh is used because every row's select flag may have changed.
                    groupMoveAdapterThree.notifyDataSetChanged();
                }
                // Runs for any child click, not only tv_move, and just mirrors moveTwo onto the
                // button.
                setBtn_okEnable();
            }
        });
        rl_two_nbq.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_two_nbq.setAdapter(groupMoveAdapterThree);
        // Shows the source group's name, taken from the "mRoomName" argument.
        search_et.setText(getArguments().getString("mRoomName"));
        et_move_group.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a new search. An empty box clears the list without a request.
                // Replies for text that is no longer in the box are ignored.
                if (!TextUtils.isEmpty(et_move_group.getText().toString())) {
                    // The current box text is passed along so the reply can later be compared
                    // against it.
                    setFindGroup3(et_move_group.getText().toString(), true);
                } else {
                    // Clearing the list leaves mucRoomTwo and moveTwo untouched, so an earlier
                    // pick stays the move target.
                    groupMoveAdapterThree.getData().clear();
                    groupMoveAdapterThree.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putGroupMove();
            }
        });


    }


    /**
     * The button is enabled exactly when moveTwo is true.
     */
    private void setBtn_okEnable() {
        if (moveTwo) {
            btn_ok.setEnabled(true);
        } else {
            btn_ok.setEnabled(false);
        }
    }

    /**
     * 提交
     */
    public void putGroupMove() {
        // Builds the move request from the stored source id and mucRoomTwo, then shows a progress
        // dialog that both callbacks dismiss. Call this only after a row has been picked, since it
        // reads mucRoomTwo.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("fromId", getArguments().getString("mRoomId"));
        // A target of type 2 is addressed by its official group id, and any other type by its own
        // id.
        if (mucRoomTwo.getType() == 2) {
            params.put("toRoomId", mucRoomTwo.getOfficialGroupId());
        } else {
            params.put("toRoomId", mucRoomTwo.getId());
        }
        params.put("type", "1");
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        HttpUtils.get().url(coreManager.getConfig().GROUPMOVENT)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // On success the hosting activity is finished; on a server-side failure
                        // the server's message is shown and the screen stays open so another
                        // target can be tried.
                        if (Result.checkSuccess(getContext(), result)) {
                            ToastUtil.showToast(getContext(), getString(R.string.success));
                            getActivity().finish();
                        } else {
                            ToastUtil.showToast(getContext(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only dismisses the dialog and shows an error; the
                        // current selection is kept.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }


    /**
     * 搜索群
     *
     * @param name
     */
    private void setFindGroup(String name, boolean two) {
        // Sends the same kind of request as setFindGroup3, but to SUBBYNAME, and applies every
        // reply without checking whether the search text has changed since.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name", name);
        HttpUtils.get().url(coreManager.getConfig().SUBBYNAME)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        // Groups the reply into the same two sections as setFindGroup3 below.
                        List<MucRoom> mRooms = new ArrayList<>();
                        List<MucRoom> roomsSea = new ArrayList<>();
                        List<MucRoom> roomsEnt = new ArrayList<>();
                        if (result.getData() != null && result.getData().size() > 0) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                MucRoom mucRoom = result.getData().get(i);
                                if (mucRoom.getInside() == 0) {
                                    if (roomsSea.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        roomsSea.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        roomsSea.add(mucRoom);
                                    }
                                } else {
                                    if (roomsEnt.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        roomsEnt.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        roomsEnt.add(mucRoom);
                                    }
                                }
                            }
                        }
                        mRooms.addAll(roomsSea);
                        mRooms.addAll(roomsEnt);
                        if (two) {
                            groupMoveAdapterThree.setNewData(mRooms);
                        } else {
                            groupMoveAdapter.setNewData(mRooms);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 搜索群
     *
     * @param name
     */
    private void setFindGroup3(String name, boolean two) {
        // Searches groups by name through SUBBYNAME3 and, when two is true, puts the sectioned
        // result into groupMoveAdapterThree.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name", name);
        HttpUtils.get().url(coreManager.getConfig().SUBBYNAME3)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        // Splits the reply by getInside: rooms with 0 go to roomsSea and all
                        // others to roomsEnt, in server order. Only the first room of each list
                        // gets insideTitle set to true, which gives one header per section. For a
                        // reply A(0), B(1), C(0) the list becomes A(title), C, B(title).
                        List<MucRoom> mRooms = new ArrayList<>();
                        List<MucRoom> roomsSea = new ArrayList<>();
                        List<MucRoom> roomsEnt = new ArrayList<>();
                        // A null or empty reply leaves mRooms empty, so the list is cleared.
                        if (result.getData() != null && result.getData().size() > 0) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                MucRoom mucRoom = result.getData().get(i);
                                if (mucRoom.getInside() == 0) {
                                    if (roomsSea.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        roomsSea.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        roomsSea.add(mucRoom);
                                    }
                                } else {
                                    if (roomsEnt.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        roomsEnt.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        roomsEnt.add(mucRoom);
                                    }
                                }
                            }
                        }
                        mRooms.addAll(roomsSea);
                        mRooms.addAll(roomsEnt);
                        if (two) {
                            // Example: typing "a" then "ab" sends two requests; if the reply for
                            // "a" comes back last, "a" differs from the box text "ab" and that
                            // reply is dropped, so the list never falls back to an older query.
                            if (!name.equals(et_move_group.getText().toString())) {
                                return;
                            }
                            groupMoveAdapterThree.setNewData(mRooms);
                        } else {
                            groupMoveAdapter.setNewData(mRooms);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Errors only show a toast; the list keeps its previous rows.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

}
