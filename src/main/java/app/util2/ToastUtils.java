/*
 * Shows toasts in two ways: centered custom-layout toasts built fresh on each call, and plain
 * bottom toasts on the application context. The bottom variants keep their last toast in the
 * static currentToast. On the main thread they create and store a new toast; from other threads
 * they post to the main Looper and reuse the stored one by swapping its text. The centered
 * variants inflate toast_image_layout or toast_layout and never touch currentToast.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.commonbase.R;
import com.galmeto.commonbase.base.LibApplication;

@SuppressLint("ShowToast")
public class ToastUtils {

    /**
     * Shared by both bottom variants, so whichever ran last owns it; long and short messages
     * posted from background threads reuse the same instance.
     */
    public static Toast currentToast;

    public static Toast getCurrentToast() {
        return currentToast;
    }

    /**
     * Stores and returns the toast, so a caller can store and show it in one expression.
     */
    public static Toast setCurrentToast(Toast currentToast) {
        ToastUtils.currentToast = currentToast;
        return currentToast;
    }

    public static boolean isMainThread() {
        // True only on the main thread; a thread without a Looper gets null from myLooper and so
        // false.
        return Looper.getMainLooper() == Looper.myLooper();
    }


    public static void showCenterLongToast(Context context, String message) {
        // Inflates toast_image_layout without setting its image; only the message text is filled
        // in.
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.toast_image_layout, null);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        Toast toast = new Toast(context);
        // Centered with no offset and a long duration, on a new Toast that is independent of
        // currentToast.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public static void showBottomLongToast(final String message) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) return;
        try {
            if (isMainThread()) {
                // The new toast replaces the stored one, so a later call from another thread
                // reuses it.
                Toast toast = setCurrentToast(Toast.makeText(LibApplication.getInstance(), message, Toast.LENGTH_LONG));
                toast.show();
            } else {
                // Off the main thread, the toast is created and shown on the main Looper, so no
                // thread or Looper is left behind.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The stored toast is reused; only its text and duration are replaced
                            // here.
                            if (getCurrentToast() == null)
                                setCurrentToast(Toast.makeText(LibApplication.getInstance(), message, Toast.LENGTH_LONG));
                            else {
                                getCurrentToast().setText(message);
                                getCurrentToast().setDuration(Toast.LENGTH_LONG);
                            }
                            // Only the off-main-thread path sets bottom gravity with a 100 px
                            // offset. The main-thread path keeps the default position.
                            getCurrentToast().setGravity(Gravity.BOTTOM, 0, 100);
                            getCurrentToast().show();
                        } catch (Exception e) {
                        }
                    }

                });
            }
        } catch (WindowManager.BadTokenException e) {
            // Only BadTokenException is caught at this level; the posted runnable has its own
            // catch-all.
            e.printStackTrace();
        }
    }

    public static void showBottomShortToastById(int resId) {
        // Ids at or below zero are skipped before the string lookup.
        if (resId <= 0) return;
        showBottomShortToast(LibApplication.getInstance().getString(resId));
    }

    public static void showBottomShortToast(final String message) {
        if (TextUtils.isEmpty(message)) return;
        try {
            if (isMainThread()) {
                // Same flow as showBottomLongToast with LENGTH_SHORT; the stored toast is checked
                // for null before show.
                currentToast = setCurrentToast(Toast.makeText(LibApplication.getInstance(), message, Toast.LENGTH_SHORT));
                if (currentToast != null) {
                    currentToast.show();
                }
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getCurrentToast() == null)
                                setCurrentToast(Toast.makeText(LibApplication.getInstance(), message, Toast.LENGTH_SHORT));
                            else {
                                getCurrentToast().setText(message);
                                getCurrentToast().setDuration(Toast.LENGTH_LONG);
                            }
                            // Bottom gravity with a 100 px offset, as in the long variant; any
                            // error while showing is swallowed.
                            getCurrentToast().setGravity(Gravity.BOTTOM, 0, 100);
                            getCurrentToast().show();

                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }


    public static void showSuccessToast(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.toast_image_layout, null);
        // Same layout as showCenterLongToast, but the image view gets the success drawable and the
        // duration is short.
        ImageView img = (ImageView) view.findViewById(R.id.img);
        img.setImageResource(R.drawable.user_recharge_bind_success);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void showCenterShortToast(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.toast_layout, null);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }


}
