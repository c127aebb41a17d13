/*
 * Handles Retrofit replies whose bodies are BaseResponse objects. A body status below 400 goes to
 * onSuccess, and a higher status posts an error event. Transport failures and unsuccessful HTTP
 * replies are retried after a short delay up to a limit, then reported. Subclasses implement
 * onSuccess and may override onNetworkFailure. onResponse and onFailure are final, so every reply
 * passes through this path.
 */
package app.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.raldadex.activities.SplashActivity;
import com.raldadex.backend.base.data.response.BaseResponse;
import com.raldadex.network.ErrorReceivedEvent;
import com.raldadex.network.NetworkErrorReceivedEvent;

import app.util.AppLogger;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallback<T> implements Callback{
    public int retryCount;
    public int maxRetries = 3;
    public WeakReference<Context> contextRef;
    /**
     * An instance of the response type, built by reflection in the constructor. It stays null if
     * that type cannot be instantiated.
     */
    public T responseInstance;

    public abstract void onSuccess(T response);

    public RetrofitCallback(Context context) {
        super();
        try {
            contextRef = new WeakReference<>(context);
            // Reads T from the generic superclass, so the subclass must extend RetrofitCallback
            // with a concrete type argument, for example an anonymous new
            // RetrofitCallback<SomeResponse>(context) {...}. A raw subclass makes this cast fail.
            ParameterizedType paramType = (ParameterizedType) getClass().getGenericSuperclass();
            Class<?> responseClass = (Class<?>) paramType.getActualTypeArguments()[0];
            // Needs an accessible no-argument constructor. If instantiation fails, the exception
            // is printed and construction continues.
            this.responseInstance = (T) responseClass.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void handleErrorResponse(BaseResponse response) {
        // The shared event bus is created here if nothing has set it yet.
        if (AppLogger.eventBus == null) {
            AppLogger.eventBus = new EventBus();
        }
        AppLogger.eventBus.post(new ErrorReceivedEvent(response));
        // Status 806 also opens the splash screen, but only while the weakly held context is still
        // alive.
        if (response.statusCode == 806) {
            if (contextRef != null && contextRef.get() != null) {
                Context context = contextRef.get();
                Intent intent = new Intent(context, SplashActivity.class);
                context.startActivity(intent);
            }
        }
    }

    public final void retryOrFail(final Call call) {
        if (retryCount < maxRetries) {
            AppLogger.logDebug("Retrofit Retry ", call.request().url().toString());
            // Retries with a clone after 300 ms on the current thread's Looper, because a Call can
            // be executed only once. This same callback is reused, so retryCount carries across
            // attempts. With the default maxRetries that allows at most 3 retries, or 4 attempts
            // in all.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    call.clone().enqueue(RetrofitCallback.this);
                }
            }, 300);
            retryCount++;
        } else {
            // Reading the URL is guarded, so the failure report is still sent even if the request
            // cannot be read.
            String url = null;
            try {
                url = call.request().url().toString();
            } catch (Exception e) {
            }
            AppLogger.logException(new Exception("Network Error " + url));
            if (AppLogger.eventBus == null) {
                AppLogger.eventBus = new EventBus();
            }
            AppLogger.eventBus.post(new NetworkErrorReceivedEvent());
            onNetworkFailure();
        }
    }

    /**
     * Does nothing by default. Subclasses override it to react once the retries are used up.
     */
    public void onNetworkFailure() {

    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        retryOrFail(call);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null) {
            // The body must be a BaseResponse. An app-level status of 400 or more is reported
            // without a retry.
            if (((BaseResponse) response.body()).statusCode < 400) {
                onSuccess((T) response.body());
            } else {
                handleErrorResponse(((BaseResponse) response.body()));
            }
        } else {
            // An HTTP error code or a missing body is treated like a transport failure and
            // retried.
            if (response.errorBody() == null && response.body() != null) {
                retryOrFail(call);
            } else {
                retryOrFail(call);
            }
        }
    }
}
