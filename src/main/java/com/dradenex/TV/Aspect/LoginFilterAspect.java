/*
 * Wraps each method that carries LoginFilter. The advice reads the annotation and checks the
 * current user through CoreManager. It then either runs the method or shows a login prompt in its
 * place. The prompt needs a Context, which comes from the first View argument or else from the
 * object the method runs on. Confirming the prompt opens LoginActivity in a cleared task.
 */
package com.dradenex.TV.Aspect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.account.LoginActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.view.SelectionFrame;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

//切面
@Aspect
public class LoginFilterAspect {
    private static final long DEFAULT_TIME_INTERVAL = 5000;

    /**
     * 环绕通知：带有 LoginFilter 注解且 loginDefine 为 1 的方法，未登录时弹出登录提示，否则照常执行
     */
    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        View view = null;
        // Only the first View among the arguments is used; any later ones are ignored.
        for (Object object : joinPoint.getArgs()) {
            if (object instanceof View) {//判断args集合有View
                view = (View) object;
                break;
            }
        }
        // A method with no View argument takes the prompt context from the object it runs on.
        //获取被注解的方法
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        //判断是否有注解
        if (!method.isAnnotationPresent(LoginFilter.class)) return;//判断方法是否有我们声明的注解*
        LoginFilter filter = method.getAnnotation(LoginFilter.class);
        int loginDefine = filter.loginDefine();//获取注解的登录要求
        if (loginDefine == 1) {
            // A null self user means nobody is logged in, so the method is skipped; if no context
            // can be found, no prompt is shown either.
            if (CoreManager.getInstance(MyApplication.getContext()).getSelf() == null) {
                Context context = view != null ? view.getContext() : getContext(joinPoint.getThis());
                if (context != null) loginOrRegister(context);
            } else {
                joinPoint.proceed();
            }
        } else {
            joinPoint.proceed();
        }
    }

    /**
     * 声明一个切入点
     */
    @Pointcut("execution(@com.dradenex.TV.Aspect.LoginFilter * *(..))") //方法切入点
    public void methodAnnotated() {
    }

    /**
     * Maps the join point's target to a Context. An Activity is returned as itself, a Fragment
     * gives its host activity (null while detached), and a View gives its own context. Anything
     * else yields null, including the null target of a static method.
     */
    private Context getContext(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof View) {
            return ((View) object).getContext();
        }
        return null;
    }

    public void loginOrRegister(final Context context) {
        String app_name = context.getString(R.string.app_name);
        final SelectionFrame selectionFrame = new SelectionFrame(context);
        selectionFrame.setSomething(app_name, "该功能需要登录才能使用，去登录/注册?", new SelectionFrame.OnSelectionFrameClickListener() {
            @Override
            public void cancelClick() {
                selectionFrame.cancel();
            }

            @Override
            public void confirmClick() {
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK drops the
                // existing task so back does not lead past the login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        selectionFrame.show();
    }
}
