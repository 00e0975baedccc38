/*
 * Hosts one fragment whose class name arrives in the launching intent, and relays back presses and
 * activity results for it. onCreate either takes back the fragment that onSaveInstanceState stored
 * or builds a new one by reflection in initFromIntent, puts it into R.id.content and keeps a weak
 * reference for the next save. onActivityResult turns photo picks, cover crops and member picks
 * into EventBus events instead of calling the fragment, and gives results to the Tencent SDK with
 * qqShareListener. Picking a cover takes two results in order: SELECT_COVER starts a crop into
 * mNewPhotoUri, and REQUEST_CODE_CROP_PHOTO then reads that field.
 */
package com.dradenex.TV.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.log.FileUtils;
import com.dradenex.TV.zx.bean.EventGroupCover;
import com.dradenex.TV.zx.bean.EventGroupTwo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContainerActivity extends BaseActivity {

    /**
     * Intent extra keys: FRAGMENT holds a fully qualified Fragment class name, and BUNDLE holds
     * optional arguments for that fragment.
     */
    public final static String FRAGMENT = "fragment";
    public final static String BUNDLE = "bundle";
    /**
     * Key under which the FragmentManager stores the hosted fragment in the saved-state bundle,
     * read back in onCreate.
     */
    private final static String FRAGMENT_TAG = "content_fragment_tag";
    private final static int PERM_CODE_ONLY_FOR_PHOTO = 106;
    private final static int REQUEST_CODE_PICK_PHOTO = 111;
    private static final int REQUEST_USER = 150;
    private final static int REQUEST_CODE_FILE = 112;
    private static final int SELECT_COVER = 113;
    private static final int REQUEST_CODE_CROP_PHOTO = 3;

    private File mCurrentFile;// 裁剪输出文件

    /**
     * Set when the crop starts and read when the crop result arrives, which are two separate
     * onActivityResult calls, so it has to live in a field.
     */
    private Uri mNewPhotoUri; // 裁剪后图片存放地址
    /**
     * Set once in onCreate; onSaveInstanceState hands its current referent to putFragment.
     */
    protected WeakReference<Fragment> mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;
        // On recreation the fragment is looked up under the same key onSaveInstanceState used, so
        // a second instance is not built from the intent.
        if (savedInstanceState != null) {
            fragment = fragmentManager.getFragment(savedInstanceState, FRAGMENT_TAG);
        }
        // Reached on first launch, or when nothing was saved under the key.
        if (fragment == null) {
            fragment = initFromIntent(getIntent());
        }
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.content, fragment);
        // Commits even if state has already been saved, where a plain commit would throw; the
        // transaction can then be lost.
        tx.commitAllowingStateLoss();
        mFragment = new WeakReference<>(fragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, FRAGMENT_TAG, mFragment.get());
    }

    protected Fragment initFromIntent(Intent intent) {
        if (intent == null) {
            throw new RuntimeException("you must provide a page info to display");
        }
        try {
            String fragmentName = intent.getStringExtra(FRAGMENT);
            // A null or empty name throws IllegalArgumentException, which none of the catch blocks
            // below handle, so it reaches the caller as it is.
            if (fragmentName == null || "".equals(fragmentName)) {
                throw new IllegalArgumentException("can not find page fragmentName");
            }
            Class<?> fragmentClass = Class.forName(fragmentName);
            // newInstance needs an accessible no-argument constructor; a class that is not a
            // Fragment fails the cast with a ClassCastException that is not caught here.
            Fragment fragment = (Fragment) fragmentClass.newInstance();
            Bundle args = intent.getBundleExtra(BUNDLE);
            // Without the BUNDLE extra the fragment gets no arguments at all.
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after one of the three caught reflection failures: the stack trace is
        // printed and the activity then fails with this exception.
        throw new RuntimeException("fragment initialization failed!");
    }

    @Override
    public void onBackPressed() {
        // An EasyFragment whose isBackPressed returns true has handled the press itself, so the
        // activity stays; any other fragment, or false, gets the default back behaviour.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof EasyFragment) {
            boolean isBackPressed = ((EasyFragment) fragment).isBackPressed();
            if (!isBackPressed) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Given to the Tencent SDK in onActivityResult; only a completed share has an effect, posting
     * MessageEventShare, while cancel and error are ignored.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            EventBus.getDefault().post(new MessageEventShare());
        }

        @Override
        public void onError(UiError e) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Apart from the member picker's result (code 150, at the end), only RESULT_OK results are
        // handled, and that includes the hand-off to the Tencent SDK below.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                // Picked photo paths arrive in the "select_result" string list and are posted
                // unchanged as the files of an EventGroupTwo.
                ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                EventGroupTwo eventFile = new EventGroupTwo();
                eventFile.setFiles(photos);
                EventBus.getDefault().post(eventFile);
                if (requestCode == REQUEST_CODE_FILE) {
                    if (FileUtils.getPath(this, data.getData()) == null) {
                        ToastUtil.showToast(mContext, R.string.tip_file_not_supported);
                    }

                }
            }
            if (requestCode == SELECT_COVER) {
                ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                // Only the first picked path is used; an empty or missing list does nothing.
                if (photos != null && photos.size() > 0) {
                    if (data != null) {
                        Uri uri = Uri.fromFile(new File(photos.get(0)));
                        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this,
                                1);
                        // Points at the same location as mNewPhotoUri, the file the crop is
                        // written to.
                        mCurrentFile = new File(mNewPhotoUri.getPath());
                        CameraUtil.cropImage(this, uri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 2, 1, 1000, 500);
                    } else {
                        ToastUtil.showToast(this, R.string.c_photo_album_failed);
                    }
                }

            }

            if (requestCode == REQUEST_CODE_CROP_PHOTO) {
                // mNewPhotoUri comes from the earlier SELECT_COVER branch; if it is null, only a
                // crop-failed toast is shown and no event is posted.
                if (mNewPhotoUri != null) {
                    LogUtils.d("avatar path=" + mNewPhotoUri.getPath());
                    ArrayList<String> photos = new ArrayList<>();
                    photos.add(mNewPhotoUri.getPath());
                    EventGroupCover cover = new EventGroupCover();
                    cover.setFiles(photos);
                    EventBus.getDefault().post(cover);
                } else {
                    ToastUtil.showToast(this, R.string.c_crop_failed);
                }
            }
            // Every RESULT_OK result, whatever its request code, is also passed to the Tencent SDK
            // together with qqShareListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            if (requestCode == 10100) {
                if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                    Tencent.handleResultData(data, qqShareListener);
                }
            }
        }
        // The member picker answers with result code 150, not RESULT_OK.
        if (resultCode == REQUEST_USER) {
            if (requestCode == REQUEST_USER) {
                // The picked User arrives parcelled in the "user" extra and is posted as an
                // EventGroupTwo that carries only that user.
                User user = (User) data.getParcelableExtra("user");
                EventGroupTwo eventTwo = new EventGroupTwo();
                eventTwo.setUser(user);
                EventBus.getDefault().post(eventTwo);
            }
        }
    }

    /**
     * 每个Fragment进行相应的处理
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Example: a request code of 65647 (0x1006F) reaches the fragment as 111 (0x006F), since
        // the bits above the low 16 are dropped.
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);// 请求码只取低16位

        // Recurses depth first, so nested child fragments at every level get the same result; a
        // null list or null entries are skipped.
        List<Fragment> childs = fragment.getChildFragmentManager().getFragments();
        if (childs == null)
            return;
        for (Fragment f : childs) {
            if (f == null)
                continue;
            handleResult(f, requestCode, resultCode, data);
        }
    }


}
