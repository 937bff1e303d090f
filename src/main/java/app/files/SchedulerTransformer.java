/*
 * Supplies an RxJava transformer that subscribes upstream on the IO scheduler and delivers
 * emissions on the Android main thread.
 */
package app.files;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SchedulerTransformer {
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
