/*
 * Runs the splash screen: it plays a cloud, logo and title animation while it asks the backend to
 * start a session, signs in with Firebase (anonymously if no user is cached) and then logs in to
 * the backend before opening the next screen. Control runs requestInit, then an optional
 * maintenance, welcome or update prompt, then signIn, signInWithUser, onSignInComplete and
 * requestLogin. The backend login starts only once both the title fade has ended and a token is
 * held; the signedIn and animationEnded fields make whichever of the two finishes last start it.
 * Each failed step offers a retry that repeats only that step.
 */
package com.raldadex.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.raldadex.BuildConfig;
import com.raldadex.R;
import com.raldadex.backend.base.data.response.BaseResponse;
import com.raldadex.backend.data.model.LoginType;
import com.raldadex.backend.data.request.InitRequest;
import com.raldadex.backend.data.request.LoginRequest;
import com.raldadex.backend.data.response.InitResponse;
import com.raldadex.backend.data.response.LoginResponse;
import com.raldadex.fcm.PushData;

import app.network.ApiClient;
import app.network.RetrofitCallback;
import app.util.AppCache;
import app.util.Messages;

import app.util.AppLogger;
import app.util.AppUtils;

public class SplashActivity extends AppCompatActivity {

    public static final String TAG = SplashActivity.class.getName();
    public FirebaseAuth auth;
    /**
     * Two flags that together gate the backend login. The animation end handler sets one and the
     * token handler sets the other, and each calls requestLogin after setting its own flag.
     */
    public boolean signedIn, animationEnded;
    /**
     * The dialog shown by the last init response; button handlers close it through this field
     * because their own dialog parameter shadows it.
     */
    public AlertDialog dialog;
    /**
     * Token and user id from a successful sign-in, kept here so the animation end handler can pass
     * them to requestLogin if the token came first.
     */
    public String token;
    public String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The stored session id is restored before any request, so the init call can send it; the
        // client and its interceptor both get it so they hold the same value.
        ApiClient apiClient = ApiClient.getInstance();
        String sessionId = AppCache.getInstance(this).prefs.get("qq1234567", String.class);
        apiClient.sessionId = sessionId;
        apiClient.sessionInterceptor.sessionId = sessionId;

        MobileAds.initialize(this);

        FirebaseAnalytics.getInstance(this).logEvent("app_open", new Bundle());

        final View rootView = findViewById(R.id.activity_splash_root);
        final View v1 = findViewById(R.id.cloud1),
                v2 = findViewById(R.id.cloud2),
                v3 = findViewById(R.id.cloud3),
                v4 = findViewById(R.id.cloud4),
                imageView = findViewById(R.id.activity_splash_iv);
        final TextView textView = findViewById(R.id.activity_splash_tv);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;

        // Each cloud starts a fifth of the screen width off its place and slides back over 2 s,
        // alternating sides; on a 1080 px wide screen that is 216 px to the right for the first
        // and third clouds and 216 px to the left for the other two.
        ObjectAnimator tr1 = ObjectAnimator.ofFloat(v1, "translationX", displayWidth / 5f, 0);
        tr1.setDuration(2000);
        tr1.start();
        ObjectAnimator tr2 = ObjectAnimator.ofFloat(v2, "translationX", -displayWidth / 5f, 0);
        tr2.setDuration(2000);
        tr2.start();
        ObjectAnimator tr3 = ObjectAnimator.ofFloat(v3, "translationX", displayWidth / 5f, 0);
        tr3.setDuration(2000);
        tr3.start();
        ObjectAnimator tr4 = ObjectAnimator.ofFloat(v4, "translationX", -displayWidth / 5f, 0);
        tr4.setDuration(2000);
        tr4.start();

        // The logo grows from nothing to 125 % and settles at 100 %; with a 600 ms delay and 1400
        // ms duration it also ends at 2 s, like the clouds.
        PropertyValuesHolder sX = PropertyValuesHolder.ofFloat("scaleX", 0, 1.25f, 1.0f);
        PropertyValuesHolder sY = PropertyValuesHolder.ofFloat("scaleY", 0, 1.25f, 1.0f);
        ObjectAnimator bouncer = ObjectAnimator.ofPropertyValuesHolder(imageView, sX, sY);
        bouncer.setStartDelay(600);
        bouncer.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bouncer.setDuration(1400);
        bouncer.start();

        AppUtils.paintTitleGradient(this, textView);
        // The title fades in from 500 ms to 2000 ms. Its end handler is the one the login waits
        // for.
        ObjectAnimator materialize = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f);
        materialize.setStartDelay(500);
        materialize.setDuration(1500);
        materialize.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If the token is already held, login starts here; otherwise onSignInComplete
                // starts it later, when it finds this flag set.
                SplashActivity.this.animationEnded = true;
                if (signedIn)
                    requestLogin(token, userId);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        materialize.start();

        auth = FirebaseAuth.getInstance();

        FirebaseUser firebaseUser = auth.getCurrentUser();

        // Init and sign-in run while the animations play; the cached user, which may be null, is
        // passed on so signIn can choose between anonymous and token sign-in.
        requestInit(rootView, firebaseUser);
    }

    /**
     * Sends the device model, SDK level, app version, app name and package to the backend, then
     * decides from the reply whether sign-in may go on.
     */
    public final void requestInit(View rootView, FirebaseUser firebaseUser) {
        ApiClient apiClient = ApiClient.getInstance();
        InitRequest request = new InitRequest(1, Build.MODEL, Build.VERSION.SDK_INT + "", BuildConfig.VERSION_CODE, getString(R.string.app_name), getPackageName());
        RetrofitCallback<InitResponse> callback = new RetrofitCallback<InitResponse>(this) {
            @Override
            public void onSuccess(final InitResponse response) {
                AppCache appCache = AppCache.getInstance(SplashActivity.this);
                // A new session id from the server replaces the stored one and the one in memory,
                // so later requests and the next launch use it.
                appCache.prefs.put("qq1234567", response.sessionId);
                ApiClient client = ApiClient.getInstance();
                client.sessionId = response.sessionId;
                client.sessionInterceptor.sessionId = response.sessionId;
                long maintenance = response.maintenance;
                // A positive maintenance value is read as epoch milliseconds; for example, a value
                // 90000 ms ahead of now gives a delta of 90000 for the remaining-time text. Here
                // the only action closes the activity and sign-in never starts.
                if (maintenance > 0) {
                    long delta = maintenance - System.currentTimeMillis();
                    Messages.showSnackbar(rootView, getString(R.string.maintenance, AppUtils.timeText(delta, false)), R.string.ok, v -> finish(), Snackbar.LENGTH_INDEFINITE);
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplashActivity.this);
                    dialogBuilder.setCancelable(false);
                    // A welcome message takes priority over the update status codes. Its positive
                    // button opens the given url instead of signing in when one is present, and
                    // the optional negative button always signs in.
                    if (response.welcomeMessage != null) {
                        dialogBuilder.setTitle(response.welcomeMessage.title);
                        dialogBuilder.setMessage(response.welcomeMessage.message);
                        dialogBuilder.setPositiveButton(response.welcomeMessage.positiveText, (dialog, which) -> {
                            SplashActivity.this.dialog.hide();
                            if (!TextUtils.isEmpty(response.url)) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.url)));
                            } else
                                signIn(firebaseUser);
                        });
                        if (!TextUtils.isEmpty(response.welcomeMessage.negativeText)) {
                            dialogBuilder.setNegativeButton(response.welcomeMessage.negativeText, (dialog, which) -> {
                                SplashActivity.this.dialog.hide();
                                signIn(firebaseUser);
                            });
                        }
                        dialog = dialogBuilder.show();
                    } else if (response.statusCode == -2) {
                        dialogBuilder.setTitle(R.string.update_title);
                        dialogBuilder.setMessage(R.string.force_update_message);
                        dialogBuilder.setPositiveButton(getString(R.string.update), (dialog, which) -> {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            SplashActivity.this.dialog.hide();
                        });
                        dialog = dialogBuilder.show();
                    } else if (response.statusCode == -1) {
                        dialogBuilder.setTitle(R.string.update_title);
                        dialogBuilder.setMessage(R.string.soft_update_message);
                        dialogBuilder.setPositiveButton(getString(R.string.update), (dialog, which) -> {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            SplashActivity.this.dialog.hide();
                        });
                        dialogBuilder.setNegativeButton(getString(R.string.later), (dialog, which) -> {
                            SplashActivity.this.dialog.hide();
                            signIn(firebaseUser);
                        });
                        dialog = dialogBuilder.show();
                    } else {
                        signIn(firebaseUser);
                    }
                }
            }

            @Override
            public void handleErrorResponse(BaseResponse response) {
                super.handleErrorResponse(response);
                // The base handler runs first for its own handling of the error reply, then the
                // retry snackbar is offered just as for a network failure.
                showRetry(rootView, firebaseUser);
            }

            @Override
            public void onNetworkFailure() {
                showRetry(rootView, firebaseUser);
            }
        };
        apiClient.api.init(request).enqueue(callback);

    }

    public void showRetry(View rootView, final FirebaseUser firebaseUser) {
        // The retry repeats the whole init request with the same root view and cached user, so
        // every branch above is chosen again.
        Messages.showSnackbar(rootView, getString(R.string.service_error_try_again), R.string.try_again, v -> requestInit(rootView, firebaseUser), Snackbar.LENGTH_INDEFINITE);
    }

    /**
     * A null user means nobody is cached on the device, so an anonymous account is created first;
     * an existing user goes straight to fetching a token.
     */
    public final void signIn(FirebaseUser firebaseUser) {
        if (firebaseUser == null) {
            // Sign in anonymously.
            AppLogger.logDebug(TAG, "sign in anonymously");
            Messages.showCustomToast(this, getString(R.string.signing_in), R.color.toast_green, -1);
            auth.signInAnonymously().addOnCompleteListener(SplashActivity.this, this::onAnonymousSignIn);
        } else {
            signInWithUser(firebaseUser);
        }
    }

    public final void signInWithUser(FirebaseUser firebaseUser) {
        Messages.showCustomToast(this, getString(R.string.signing_in), R.color.toast_green, -1);
        // Passing false asks for the current ID token without forcing a refresh; the user is
        // captured so the result handler can read its uid.
        firebaseUser.getIdToken(false).addOnCompleteListener(result -> onSignInComplete(firebaseUser, result));
    }

    public void onSignInComplete(FirebaseUser firebaseUser, Task<GetTokenResult> task) {
        if (task.isSuccessful()) {
            GetTokenResult tokenResult = task.getResult();
            token = tokenResult.getToken();
            userId = firebaseUser.getUid();
            // The flag is set before requestLogin runs, so if the animation is still playing the
            // call returns early and the animation end handler makes the login call instead.
            signedIn = true;
            requestLogin(token, userId);
            Messages.showCustomToast(this, getString(R.string.signing_in_success), R.color.toast_green, -1);
        } else {
            AppLogger.logDebug(TAG, "error");
            Messages.showCustomToast(this, getString(R.string.signing_in_failed), R.color.toast_green, -1);
            // The retry asks for the token again for the same user and does not repeat init.
            Messages.showSnackbar(findViewById(R.id.activity_splash_root), getString(R.string.signing_in_failed), R.string.try_again, v -> signInWithUser(firebaseUser), Snackbar.LENGTH_INDEFINITE);
        }
    }

    public void onAnonymousSignIn(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // Sign in success, continue with the signed-in user
            AppLogger.logDebug(TAG, "signInAnonymously:success");
            // After a successful anonymous sign-in the new user is read back from auth and follows
            // the same token path as a cached user.
            FirebaseUser firebaseUser = auth.getCurrentUser();
            signInWithUser(firebaseUser);
            Messages.showCustomToast(this, getString(R.string.signing_in_success), R.color.toast_green, -1);
        } else {
            // If sign in fails, display a message to the user.
            AppLogger.logDebug(TAG, "signInAnonymously:failure" + task.getException().toString());
            Messages.showCustomToast(this, getString(R.string.signing_in_failed), R.color.toast_green, -1);
            // The retry reads the current user again, so it signs in anonymously a second time
            // only if auth still holds no user.
            Messages.showSnackbar(findViewById(R.id.activity_splash_root), getString(R.string.signing_in_failed), R.string.try_again, v -> signIn(auth.getCurrentUser()), Snackbar.LENGTH_INDEFINITE);
        }
    }

    /**
     * May be called twice, once from the token path and once from the animation end; it returns
     * before building a request until the animation has ended.
     */
    public final void requestLogin(final String token, String userId) {
        String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        AppLogger.logDebug(TAG, androidId);
        // Login waits until the splash animation has finished
        if (!animationEnded) return;
        ApiClient apiClient = ApiClient.getInstance();
        LoginRequest request = new LoginRequest(token, userId, LoginType.FIREBASE, androidId);
        RetrofitCallback<LoginResponse> callback = new RetrofitCallback<LoginResponse>(this) {
            @Override
            public void onSuccess(final LoginResponse response) {
                AppCache appCache = AppCache.getInstance(SplashActivity.this);
                // The ad flag from the login reply is stored before the next screen starts.
                appCache.prefs.preferences.edit().putBoolean("qq12345", response.isAdEnabled).apply();

                // A push payload passed in the launch intent can send the user to the subscription
                // screen when its page id is 242; with no payload or any other page id the normal
                // route is taken.
                PushData pushData = (PushData) getIntent().getSerializableExtra("pushData");
                if (pushData == null) {
                    SplashActivity.this.toMainOrWelcome();
                } else if (pushData.pageId == 242) {
                    startActivity(SubscriptionActivity.createIntent(SplashActivity.this, null, true));
                } else {
                    SplashActivity.this.toMainOrWelcome();
                }
                // The splash is closed in every success branch, so going back from the next screen
                // does not return here.
                finish();
            }
        };
        apiClient.api.login(request).enqueue(callback);
    }

    /**
     * The stored boolean defaults to false, so a device with no stored value opens
     * WelcomeActivity; only a stored true goes straight to MainActivity.
     */
    public void toMainOrWelcome() {
        AppCache appCache = AppCache.getInstance(this);
        if (!appCache.prefs.preferences.getBoolean("aa1", false))
            startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
        else startActivity(new Intent(SplashActivity.this, MainActivity.class));
    }
}
