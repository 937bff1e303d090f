/*
 * Application that passes activity and fragment lifecycle events on to registered listeners and
 * keeps a static list of started activity class names. Register and unregister lock the callback
 * list. Each dispatch method takes a snapshot array under the lock and calls the listeners outside
 * it, so a listener may register or unregister during a dispatch without disturbing the loop. Only
 * dispatchActivityStarted and dispatchActivityStopped change the activity list; every other
 * dispatch method just passes its arguments on. Nothing in this class calls the public dispatch
 * methods, so listeners hear an event only when other code calls one of them.
 */
package app.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class LifecycleApplication extends Application {

    /**
     * Activity lifecycle hooks matching the platform's activity callbacks, plus one for activity
     * results; implementations get whatever the dispatch methods below are given.
     */
    public interface ActivityCallbacks {

        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityDestroyed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void onActivityResumed(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityPreDestroyed(Activity activity);
    }

    /**
     * Fragment lifecycle hooks called by the dispatchFragment methods; onFragmentHidden gets the
     * hidden flag and onFragmentActivityResult gets the request and result codes.
     */
    public interface FragmentCallbacks {

        void onFragmentActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data);

        void onFragmentAttached(Fragment fragment, Activity activity);

        void onFragmentCreated(Fragment fragment, Bundle savedInstanceState);

        void onFragmentDestroyed(Fragment fragment);

        void onFragmentHidden(Fragment fragment, boolean hidden);

        void onFragmentPaused(Fragment fragment);

        void onFragmentResumed(Fragment fragment);

        void onFragmentSaveInstanceState(Fragment fragment, Bundle outState);

        void onFragmentStarted(Fragment fragment);

        void onFragmentStopped(Fragment fragment);

        void onFragmentViewCreated(Fragment fragment, Bundle savedInstanceState);

        void onFragmentViewDestroyed(Fragment fragment);
    }

    /**
     * Static, so one list serves the whole process; it holds activity class names in start order,
     * with the most recent at the end.
     */
    private static ArrayList<String> activityStack = new ArrayList<>(); // 初始化一个转向栈

    /**
     * Also serves as its own lock for register, unregister and the snapshot.
     */
    private final ArrayList<ActivityCallbacks> activityCallbacks = new ArrayList<>();  //管理所有相关的页面

    private final ArrayList<FragmentCallbacks> fragmentCallbacks = new ArrayList<>(); //管理所有相关的片段

    private Object[] getActivityCallbacksSnapshot() {

        // ArrayList转Object[]数组
        synchronized (activityCallbacks) { // synchronized 是线程锁
            // Returns null rather than an empty array when nothing is registered, and every
            // dispatch method checks for that before looping. Because the array is a copy, a
            // listener added during a dispatch first hears the next event.
            return activityCallbacks.size() > 0 ? activityCallbacks.toArray() : null;
        }
    }

    private Object[] getFragmentCallbacksSnapshot() {

        // ArrayList转Object[]数组

        synchronized (fragmentCallbacks) {
            return fragmentCallbacks.size() > 0 ? fragmentCallbacks.toArray() : null;
        }
    }
    /**
     * Counts every entry, including a name that appears more than once under the start rule in
     * dispatchActivityStarted.
     */
    public static int getStackSize() {
        return activityStack.size(); // 返回转向栈的大小
    }

    public static String getTopActivityName() {
        // Returns the empty string when the list is empty, so in dispatchActivityStarted the
        // comparison with a real class name fails and the name is pushed.
        return activityStack.size() > 0 ? activityStack.get(activityStack.size() - 1) : ""; // 获取栈顶的活动
    }

    public static boolean isActivityStackEmpty() {
        return activityStack.size() == 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Duplicates are not checked: registering the same listener twice makes it hear every event
     * twice.
     */
    public void registerActivityCallbacks(ActivityCallbacks callbacks) {
        synchronized (activityCallbacks) {
            activityCallbacks.add(callbacks);//添加活动记录、
        }
    }

    public void registerFragmentCallbacks(FragmentCallbacks callbacks) {
        synchronized (fragmentCallbacks) {
            fragmentCallbacks.add(callbacks);  //添加fragment的生命周期记录
        }
    }

    /**
     * Removes only the first matching registration; a listener that was never registered is
     * ignored.
     */
    public void unregisterActivityCallbacks(ActivityCallbacks callbacks) {
        synchronized (activityCallbacks) {
            activityCallbacks.remove(callbacks); //删除记录
        }
    }

    /**
     * Same first-match removal as unregisterActivityCallbacks.
     */
    public void unregisterFragmentCallbacks(FragmentCallbacks callbacks) {
        synchronized (fragmentCallbacks) {
            fragmentCallbacks.remove(callbacks);// 删除记录
        }
    }

    /**
     *
     * 这些都是activity的生命周期回调的分发
     *
     * */
    public void dispatchActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The snapshot is taken before the loop, so a listener that an earlier one unregisters
        // during this loop still gets this event.
        Object[] callbacks = getActivityCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((ActivityCallbacks) callbacks[lcv]).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    public void dispatchActivityDestroyed(Activity activity) {
        Object[] callbacks = getActivityCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((ActivityCallbacks) callbacks[lcv]).onActivityDestroyed(activity);
            }
        }
    }

    public void dispatchActivityPaused(Activity activity) {
        Object[] callbacks = getActivityCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((ActivityCallbacks) callbacks[lcv]).onActivityPaused(activity);
            }
        }
    }

    /**
     * Request code, result code and data are passed on unchanged; a null data Intent reaches
     * listeners as null.
     */
    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Object[] callbacks = getActivityCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((ActivityCallbacks) callbacks[lcv]).onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void dispatchActivityResumed(Activity activity) {
        Object[] callbacks = getActivityCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((ActivityCallbacks) callbacks[lcv]).onActivityResumed(activity);
            }
        }
    }

    public void dispatchActivitySaveInstanceState(Activity activity, Bundle outState) {
        Object[] callbacks = getActivityCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((ActivityCallbacks) callbacks[lcv]).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    public void dispatchActivityStarted(Activity activity) {

        // The class name is pushed unless it is already on top, so starting the top activity again
        // adds nothing. For example, [Main] stays [Main] when Main starts again, Detail then gives
        // [Main, Detail], and Main starting after that gives [Main, Detail, Main].
        String topActivity = getTopActivityName();
        // 获取活动的类名
        String className = activity.getComponentName().getClassName();
        if (!className.equals(topActivity)) { // 防止重复入栈
            activityStack.add(className);
        }
        // Listeners run after the push, so getTopActivityName and getStackSize inside
        // onActivityStarted already include this activity.
        Object[] callbacks = getActivityCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((ActivityCallbacks) callbacks[lcv]).onActivityStarted(activity);
            }
        }

    }

    public void dispatchActivityStopped(Activity activity) {
        // Removes the first, oldest entry with the stopped activity's class name; with [Main,
        // Detail, Main], stopping Main leaves [Detail, Main]. An activity that is not listed
        // leaves the list unchanged.
        for (String className : activityStack){

            if (className.equals(activity.getComponentName().getClassName())) { // 遍历转向栈寻找控制
                activityStack.remove(className);
                // Leaving the for-each loop right after the removal is needed, because iterating
                // further over the changed ArrayList throws ConcurrentModificationException.
                break;
            }
        }
        // Listeners run after the list update, so getTopActivityName inside onActivityStopped
        // already reflects the removal.
        Object[] callbacks = getActivityCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((ActivityCallbacks) callbacks[lcv]).onActivityStopped(activity);
            }
        }
    }
    // 预计销毁
    public void dispatchActivityPreDestroyed(Activity activity) {
        // Only passes the event on; the activity list changes only on start and stop.
        Object[] callbacks = getActivityCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((ActivityCallbacks) callbacks[lcv]).onActivityPreDestroyed(activity);
            }
        }
    }

    /**
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * 下面相同为Fragment对应的生命周期回调
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * **/

    public void dispatchFragmentActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Each fragment dispatch method takes a snapshot of the fragment callback list in the same
        // way and never touches the activity list.
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentActivityResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    public void dispatchFragmentAttached(Fragment fragment, Activity activity) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentAttached(fragment, activity);
            }
        }
    }

    public void dispatchFragmentCreated(Fragment fragment, Bundle savedInstanceState) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentCreated(fragment, savedInstanceState);
            }
        }
    }

    public void dispatchFragmentDestroyed(Fragment fragment) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentDestroyed(fragment);
            }
        }
    }

    /**
     * The hidden flag is passed on unchanged, so one hook covers both hiding and showing.
     */
    public void dispatchFragmentHidden(Fragment fragment, boolean hidden) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentHidden(fragment, hidden);
            }
        }
    }

    public void dispatchFragmentPaused(Fragment fragment) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentPaused(fragment);
            }
        }
    }

    public void dispatchFragmentResumed(Fragment fragment) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentResumed(fragment);
            }
        }
    }

    public void dispatchFragmentSaveInstanceState(Fragment fragment, Bundle outState) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentSaveInstanceState(fragment, outState);
            }
        }
    }

    public void dispatchFragmentStarted(Fragment fragment) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentStarted(fragment);
            }
        }
    }

    public void dispatchFragmentStopped(Fragment fragment) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentStopped(fragment);
            }
        }
    }

    public void dispatchFragmentViewCreated(Fragment fragment, Bundle savedInstanceState) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentViewCreated(fragment, savedInstanceState);
            }
        }
    }

    /**
     * Like the other dispatch methods, this does nothing when no fragment listener is registered.
     */
    public void dispatchFragmentViewDestroyed(Fragment fragment) {
        Object[] callbacks = getFragmentCallbacksSnapshot();
        if (callbacks != null) {
            for (int lcv = 0; lcv < callbacks.length; lcv++) {
                ((FragmentCallbacks) callbacks[lcv]).onFragmentViewDestroyed(fragment);
            }
        }
    }
}
