// Stand-in for Luban 1.1.x API: "compresses" images by handing each existing input file back unchanged, one onSuccess per file on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final List<File> mFiles = new ArrayList<>();
        private OnCompressListener mListener;

        Builder(Context context) {
        }

        public Builder load(File file) {
            mFiles.add(file);
            return this;
        }

        public Builder load(String path) {
            mFiles.add(new File(path));
            return this;
        }

        /** Accepts paths (String) and File objects. */
        public <T> Builder load(List<T> list) {
            for (T item : list) {
                if (item instanceof File) load((File) item);
                else if (item != null) load(item.toString());
            }
            return this;
        }

        /**
         * The size is ignored: Luban returns files under this many KB uncompressed, and here every
         * file is.
         */
        public Builder ignoreBy(int size) {
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            if (mListener == null) return;
            mListener.onStart();
            Handler main = new Handler(Looper.getMainLooper());
            for (File f : mFiles) {
                main.post(() -> {
                    // The input file itself is handed back, with no compression or copy.
                    if (f != null && f.isFile()) mListener.onSuccess(f);
                    else mListener.onError(new FileNotFoundException(String.valueOf(f)));
                });
            }
        }
    }
}
