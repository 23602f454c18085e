package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Stand-in for RxPermissions, written from this project's callers: request(String...) gives an
 * rx 1 Observable that emits true once when every permission is held, false otherwise. Permissions
 * not yet held are asked of the platform through a view-less fragment added to the activity, which
 * receives the answer itself, so the activity needs no forwarding code.
 */
public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissions";

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        if (!(context instanceof FragmentActivity)) {
            // Only an activity can ask the user.
            return Observable.just(false);
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment.ask(permissions);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for permissions and publishes each answer under its own request code.
     */
    public static class RequestFragment extends Fragment {

        private final SparseArray<AsyncSubject<Boolean>> subjects = new SparseArray<>();
        private final SparseArray<String[]> asked = new SparseArray<>();
        private int nextCode = 1;

        Observable<Boolean> ask(String[] permissions) {
            int code = nextCode++;
            // Kept for late subscribers: the platform answers at once when another request is open.
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            subjects.put(code, subject);
            asked.put(code, permissions);
            requestPermissions(permissions, code);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            AsyncSubject<Boolean> subject = subjects.get(requestCode);
            if (subject == null) {
                return;
            }
            subjects.remove(requestCode);
            boolean all = true;
            for (String permission : asked.get(requestCode)) {
                all &= isGranted(permission, permissions, grantResults);
            }
            asked.remove(requestCode);
            subject.onNext(all);
            subject.onCompleted();
        }

        /**
         * The platform's answer for a permission, or, where it gave none (a request made while
         * another was open gets an empty answer), whether the permission is held now.
         */
        private boolean isGranted(String permission, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (permissions[i].equals(permission)) {
                    return grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            return RxPermissions.isGranted(getActivity(), permission);
        }
    }
}
