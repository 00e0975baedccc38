/*
 * Shows a bottom-sheet file browser rooted at external storage. openDir refills mFiles for a
 * directory. onItemClick either moves to another directory or toggles a file in mSelected.
 * FileAdapter draws both lists and puts ticks only on files. Confirm needs at least one selection
 * and passes a copy of it to the listener. The intent button dismisses and calls intent instead.
 * Subclasses may set mMaxCount and override onItemClick and confirm.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从手机存储中选文件：点目录进入，点".."返回上级，点文件勾选；确定后把所选文件交给调用方。
 * "其他应用"回调 intent()，由调用方自己去打开系统的选择器。
 */
public class SelectFileDialog extends Dialog {
    /**
     * Name of the entry that leads up one level. It is a File named ".." inside the current
     * directory, and only its name is ever checked.
     */
    private static final String PARENT = "..";

    protected final OptionFileListener mListener;
    /**
     * At most this many files can be ticked; 0 means no limit.
     */
    protected int mMaxCount;
    private final File mRootDir;
    private File mCurrentDir;
    private final List<File> mFiles = new ArrayList<>();
    /**
     * Files stay ticked across directory changes, because openDir never clears this list.
     */
    protected final List<File> mSelected = new ArrayList<>();
    private TextView mPathTv;
    private TextView mEmptyTv;
    private FileAdapter mAdapter;

    public SelectFileDialog(Context context, OptionFileListener listener) {
        this(context, listener, R.layout.dialog_select_file);
    }

    /**
     * Package-private so a subclass can supply its own layout, which must still contain every view
     * id looked up here.
     */
    SelectFileDialog(Context context, OptionFileListener listener, int layoutId) {
        super(context, R.style.BottomDialog);
        mListener = listener;
        mRootDir = Environment.getExternalStorageDirectory();
        setContentView(layoutId);
        mPathTv = findViewById(R.id.path_tv);
        mEmptyTv = findViewById(R.id.empty_tv);
        ListView listView = findViewById(R.id.file_lv);
        mAdapter = new FileAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(mFiles.get(position)));
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.intent_btn).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.intent();
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(v -> confirm());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        getWindow().setGravity(Gravity.BOTTOM);
        // The root listing is built during construction, so the dialog opens on it.
        openDir(mRootDir);
    }

    protected void onItemClick(File file) {
        if (file.getName().equals(PARENT) || file.isDirectory()) {
            // For "..", the parent of the current directory is opened. A null parent is ignored by
            // openDir.
            openDir(file.getName().equals(PARENT) ? mCurrentDir.getParentFile() : file);
            return;
        }
        // File.equals compares paths, so a file ticked earlier is still found after leaving and
        // re-entering its directory.
        if (mSelected.contains(file)) {
            mSelected.remove(file);
        } else if (mMaxCount > 0 && mSelected.size() >= mMaxCount) {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.select_file_max, mMaxCount));
            return;
        } else {
            mSelected.add(file);
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void confirm() {
        if (mSelected.isEmpty()) {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.select_file_none));
            return;
        }
        dismiss();
        if (mListener != null) {
            // A copy is handed over, so later changes to mSelected do not reach the caller.
            mListener.option(new ArrayList<>(mSelected));
        }
    }

    private void openDir(File dir) {
        if (dir == null) {
            return;
        }
        mCurrentDir = dir;
        mFiles.clear();
        // ".." is offered everywhere below the storage root.
        if (!dir.equals(mRootDir) && dir.getParentFile() != null) {
            mFiles.add(new File(dir, PARENT));
        }
        // listFiles returns null when the directory cannot be read, which leaves at most the ".."
        // entry.
        File[] children = dir.listFiles();
        if (children != null) {
            // Folders first, then files, each by name ignoring case; hidden entries are left out.
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (!child.getName().startsWith(".")) {
                    mFiles.add(child);
                }
            }
        }
        mPathTv.setText(dir.getAbsolutePath());
        // The empty note shows when the list holds nothing, or nothing but "..".
        mEmptyTv.setVisibility(mFiles.isEmpty()
                || (mFiles.size() == 1 && mFiles.get(0).getName().equals(PARENT)) ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public File getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            }
            CheckedTextView tv = (CheckedTextView) convertView;
            File file = mFiles.get(position);
            // Directories and ".." get a trailing slash and never show a tick, even if they were
            // once clicked.
            boolean isDir = file.getName().equals(PARENT) || file.isDirectory();
            tv.setText(isDir ? file.getName() + "/" : file.getName());
            tv.setChecked(!isDir && mSelected.contains(file));
            return tv;
        }
    }

    public interface OptionFileListener {
        void option(List<File> files);

        void intent();
    }
}
