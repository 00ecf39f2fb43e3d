/*
 * Base activity that adds four shared services to subclasses. Each setContentView call colours the
 * status bar with getStatusBarColor, choosing dark or light icons from the colour's luminance. A
 * counter makes nested addLoading and removeLoading calls share one loading dialog, shown while
 * the count is above zero and dismissed when it reaches zero or the activity is destroyed.
 * commonAction routes a named action by reflection to a method of the concrete subclass annotated
 * with CommonActions, and onStart and onStop attach or detach the floating player view while
 * BaseApplication.isPlaying is set.
 */
package com.sellatia.base;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.core.graphics.ColorUtils;

import com.blankj.utilcode.util.LogUtils;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.RemindDialog;
import com.sellatia.widget.flowplay.FloatingView;
import com.sellatia.widget.flowplay.MagnetViewListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Created in onCreate; showLoading and disLoading check for null, so calls made before
     * onCreate do nothing.
     */
    protected Dialog mLoadingDialog;
    /**
     * Filled lazily by setFitSystemWindow with the first child of the android.R.id.content frame,
     * that is the root of the layout set by setContentView.
     */
    protected View contentViewGroup;
    /**
     * Count of addLoading calls not yet matched by removeLoading; never negative, since
     * removeLoading only decrements when it is above zero.
     */
    private int mLoadingShowNum = 0;

    private boolean isLightColor(@ColorInt int color) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:isLightColor" );
        // Luminance runs from 0 to 1: white gives 1.0 and counts as light, a dark grey such as
        // 0xFF333333 gives about 0.03 and counts as dark.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:onCreate" );
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so the dialog is tied to this activity's context.
        mLoadingDialog = new RemindDialog(this);
    }

    /**
     * 把对象中非空的字段按字段名收集成map
     *
     * @param action  带字段的对象
     * @return 字段名与值的map
     */
    private HashMap<String, Object> analysCommonCast(Object action) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:analysCommonCast" );
        // Reads only fields declared by the object's own class, not inherited ones, and static
        // fields too; setAccessible lets private fields be read. Null values are skipped, so a
        // missing key means the field was null. If a read fails, the loop stops and the fields
        // gathered so far are returned.
        HashMap<String, Object> map = new HashMap<>(0);
        try {
            Field[] fields = action.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String fieldName = field.getName();
                Object value = field.get(action);
                if (value != null) {
                    LogUtils.d("analysCommonCast inputMap>>>key--value", fieldName, value);
                    map.put(fieldName, value);
                }
            }
        } catch (IllegalAccessException e) {
            LogUtils.d(e.getMessage());
        }
        return map;
    }

    /**
     * 寻找匹配的子类Method
     * @param action 动作的标识
     * @param methods 从反射中获取的Methods
     * @return 返回core method
     */
    private Method findMatchMethod(String action, Method[] methods) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:findMatchMethod" );
        // A throwaway HashMap supplies the exact class a handler must return and take as second
        // parameter; matching uses ==, so a method declared with Map or a subclass of HashMap does
        // not qualify.
        Object o = new HashMap<String,Object>(0);
        Class<?> retType = o.getClass();
        Class<?> parType = o.getClass();
        for (Method m : methods) {
            if (m.isAnnotationPresent(CommonActions.class)) {
                m.setAccessible(true);
                CommonActions operate = m.getAnnotation(CommonActions.class);
                if (operate != null) {
                    String[] strings = operate.actions();
                    // The first annotated method listing the action decides the result: if its
                    // signature is wrong, null is returned at once and later methods are never
                    // checked. Example: a method annotated with actions "a" and "b" and declared
                    // HashMap<String,Object> m(String, HashMap<String,Object>) is returned for
                    // "b".
                    for (String s : strings) {
                        if (action.equals(s)) {
                            Class<?> returnType = m.getReturnType();
                            Class<?>[] parList = m.getParameterTypes();
                            if (returnType == retType && parList.length == 2 && parList[0] == String.class && parList[1] == parType) {
                                return m;
                            } else {
                                LogUtils.d("找到了action，但是出入参不符合要求，不支持调用");
                                return null;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 公共Action
     *
     * @param action  带CommonCast注解的对象，其字段作为参数
     *
     * @return 可能会有的返回值
     */
    public final HashMap<String, Object> commonAction(Object action) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:commonAction" );
        // A finishing activity ignores actions and returns null without reading the annotation.
        if (isFinishing()) {
            return null;
        }
        String ret = null;
        // The action name comes from the CommonCast annotation on the argument's class; with no
        // annotation or an empty name nothing is dispatched.
        CommonCast commonCast = action.getClass().getAnnotation(CommonCast.class);
        if (commonCast == null) {
            return null;
        } else {
            ret = commonCast.action();
        }
        if (TextUtils.isEmpty(ret)) {
            return null;
        }
        LogUtils.d("commonAction action=" + ret);
        // getDeclaredMethods on the runtime class sees only methods that class declares itself,
        // including private ones, so handlers inherited from a superclass are not found.
        Method[] methods = getClass().getDeclaredMethods();
        Method doMethod = findMatchMethod(ret, methods);
        if (doMethod != null) {
            // The argument's non-null fields become the input map passed to the handler together
            // with the action name.
            HashMap<String, Object> map = analysCommonCast(action);
            HashMap<String, Object> r = null;
            try {
                Object o = doMethod.invoke(this, ret, map);
                if (o == null) {
                    r = null;
                } else {
                    r = (HashMap<String, Object>) o;
                }
            } catch (InvocationTargetException e) {
                // An exception thrown inside the handler is rethrown unchecked with its own cause;
                // any other reflection failure is only logged and null is returned.
                throw new RuntimeException(e.getCause());
            } catch (Exception e) {
                LogUtils.d(e.getMessage());
            }
            return r;
        } else {
            return null;
        }
    }

    /**
     * 公共Action
     *
     * @param action   动作的标识
     * @param inputMap 传入的参数
     * @return 可能会有的返回值
     */
    public final HashMap<String, Object> commonAction(String action, HashMap<String, Object> inputMap) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:commonAction" );
        LogUtils.d("commonAction action=" + action);
        // Same dispatch as the annotated overload, except the caller gives the action name and
        // input map directly and the map is passed on unchanged, even if null.
        if (isFinishing()) {
            return null;
        }
        Method[] methods = getClass().getDeclaredMethods();
        Method doMethod = findMatchMethod(action, methods);
        if (doMethod != null) {
            HashMap<String, Object> ret = null;
            try {
                Object o = doMethod.invoke(this, action, inputMap);
                if (o == null) {
                    ret = null;
                } else {
                    ret = (HashMap<String, Object>) o;
                }
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (Exception e) {
                LogUtils.d(e.getMessage());
            }
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Colour used by both setContentView overrides; subclasses override it to change the default
     * white.
     */
    protected int getStatusBarColor() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:getStatusBarColor" );
        return Color.WHITE;
    }
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:setFitSystemWindow" );
        // Must run after setContentView, because the content frame needs a child to cache.
        if (contentViewGroup == null) {
            ViewGroup content = findViewById(android.R.id.content);
            contentViewGroup = content.getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:setContentView" );
        super.setContentView(layoutResID);
        // Runs after super.setContentView, so every layout set through this override gets the
        // status bar colour right away.
        setStatusBar(getStatusBarColor());
    }

    @Override
    public void setContentView(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:setContentView" );
        super.setContentView(view);
        setStatusBar(getStatusBarColor());
    }

    public void removeFloatPlayView() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:removeFloatPlayView" );
        FloatingView.get().remove();
    }

    public FloatingView showFloatPlayView(@LayoutRes int layoutId, MagnetViewListener listener) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:showFloatPlayView" );
        return FloatingView.get()
                .customView(layoutId)
                .listener(listener)
                .add();
    }

    /**
     * 用来设置 活动页状态 栏颜色  实现全透明的目的   ===void
     */
    public void setStatusBarFullTransparent(boolean black) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:setStatusBarFullTransparent" );
        // Below API 23 the call does nothing. With black true the light-status-bar flag is left
        // out, so icons are white; with black false they are dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //需要去掉FLAG_TRANSLUCENT_STATUS这个flag才能修改颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (black) {
                //设置状态栏字体颜色为白色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                //设置状态栏字体颜色为黑色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets content draw under the bar, and turning off fitsSystemWindows
            // keeps it from being padded back down.
            window.setStatusBarColor(Color.TRANSPARENT);
            // Also caches contentViewGroup, so it relies on setContentView having run.
            setFitSystemWindow(false);
        }
    }

    /**
     * 用来设置 活动页状态栏颜色   ===void
     */
    public void setStatusBar(int color) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:setStatusBar" );
        // Below API 23 the window is left as it is. setSystemUiVisibility replaces every flag, so
        // this clears the fullscreen layout flags that setStatusBarFullTransparent sets. Example:
        // the default Color.WHITE has luminance 1.0, giving dark icons on a white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //需要去掉FLAG_TRANSLUCENT_STATUS这个flag才能修改颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            //判断toolbar的颜色是不是浅色 ，是的话就把电池等图标更改为黑色
            if (isLightColor(color)) {
                //设置状态栏字体颜色为黑色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //设置状态栏字体颜色为白色  常规状态栏用.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Only logs and forwards; the loading dialog is created in the single-argument onCreate.
     */
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState, @androidx.annotation.Nullable PersistableBundle persistentState) {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:onCreate" );
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:onDestroy" );
        // The count is zeroed before dismissing, so unbalanced addLoading calls cannot leave the
        // dialog up after destruction.
        mLoadingShowNum = 0;
        disLoading();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:onPause" );
        super.onPause();
    }

    /**
     * Defaults to null; BaseFragment.getActPresenter returns whatever a subclass supplies here.
     */
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:getMvpPresenter" );
        return null;
    }

    public Object getMvpView() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:getMvpView" );
        return null;
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:onResume" );
        super.onResume();
    }

    @Override
    protected void onStart() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:onStart" );
        super.onStart();
        // isPlaying is the static flag set through BaseApplication.setIsPlaying; attaching on
        // start and detaching on stop moves the floating view to whichever activity is visible.
        if (BaseApplication.isPlaying) {
            FloatingView.get().attach(this);
            FloatingView.get().add();
        }
    }

    @Override
    protected void onStop() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:onStop" );
        super.onStop();
        if (BaseApplication.isPlaying) {
            FloatingView.get().detach(this);
        }
    }

    /**
     * 启动动画
     */
    protected void showLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:showLoading" );
        LogUtils.d("showLoading");
        // Calling this directly bypasses mLoadingShowNum, so a later removeLoading may not dismiss
        // the dialog.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 停止动画
     */
    protected void disLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:disLoading" );
        LogUtils.d("disLoading");
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public final void addLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:addLoading" );
        LogUtils.d("addLoading num=" + mLoadingShowNum);
        // Example: two addLoading calls give a count of 2 and show the dialog once; the first
        // removeLoading leaves 1 and the dialog stays; the second reaches 0 and dismisses it; a
        // third does nothing.
        if (mLoadingShowNum <= 0) {
            mLoadingShowNum = 1;
            showLoading();
        } else {
            mLoadingShowNum++;
        }
    }

    public final void removeLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseActivity","method:removeLoading" );
        LogUtils.d("removeLoading num=" + mLoadingShowNum);
        if (mLoadingShowNum > 0) {
            mLoadingShowNum--;
            if (mLoadingShowNum <= 0) {
                disLoading();
            }
        }
    }

}
