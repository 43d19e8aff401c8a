/*
 * Shows the signed-in user's linked login methods (phone number, QQ, WeChat and Weibo) and a
 * server-loaded list of linked accounts, and lets the user bind or unbind each one. On every
 * start, the current user's auth entries set one bound flag per method, and these flags decide
 * whether a button binds or unbinds. Binding a third-party platform runs that platform's SDK
 * login, sends the returned tokens to a check endpoint, and only after that succeeds posts them to
 * the bind endpoint. Unbinding is a single request. Successful bind and unbind calls also edit the
 * auth list of the application's current user, so that record matches what the server now holds.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.sns.listener.AuthListener;
import com.valvivio.sns.qq.QQLogin;
import com.valvivio.sns.weibo.WeiboLogin;
import com.valvivio.sns.weixin.WeixinLogin;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.BindedAccountAdapter;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.UnionAccount;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.mvp.event.EmptyEvent;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.IntParser;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.PasswordValidator;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen with one button per login method and a list of linked accounts. initViews wires the views
 * and starts loading the list, onStart re-reads the auth entries, and the results of the phone
 * screens and the Weibo SSO flow come back through onActivityResult. The four bound flags are the
 * state shared between the refresh code, the click handler and the network callbacks.
 */
public class BindAccountActivity extends BaseInjectActivity {

    private final static String TAG = "BindAccountActivity";

    /**
     * Placeholder whose height initViews sets to the status bar height, so the title bar sits
     * below it.
     */
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(com.easylive.secretchat.R.id.tv_common_title)
    AppCompatTextView commonTitle;
    /**
     * Right-hand view of the title bar. This screen uses it as the toggle between the list's
     * normal mode and edit mode, with a label that flips between "manage" and "complete".
     */
    @BindView(R.id.tv_report)
    TextView tvManageAccountList;

    /**
     * Label that shows the bound phone number, prefixed with the region code, once a valid number
     * is found.
     */
    @BindView(R.id.bind_phone_number_tv)
    TextView phoneBind;
    /**
     * Phone action button. It reads "bind" until a valid number is bound, then "change".
     */
    @BindView(R.id.bind_phone_tv)
    TextView bindPhone;

    @BindView(com.easylive.secretchat.R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.bind_qq_tv)
    TextView bindQQ;
    @BindView(R.id.bind_weixin_tv)
    TextView bindWX;
    @BindView(R.id.bind_weibo_tv)
    TextView bindWB;

    @BindView(R.id.rl_view_qq)
    View mViewQQ;
    @BindView(R.id.rl_view_weibo)
    View mViewWeibo;
    @BindView(R.id.rl_view_wechat)
    View mViewWechat;
    @BindView(R.id.view_line_qq)
    View mViewQQLine;
    @BindView(R.id.view_line_wechat)
    View mViewWechatLine;

    /**
     * Bind section header, forced visible in initViews whatever the platform rows show.
     */
    @BindView(R.id.tvBind)
    View tvBind;

    /**
     * SDK helpers are kept in fields so onDestroy can release them. Each one is only created when
     * the user starts that platform's login.
     */
    private QQLogin qqLogin;
    private WeixinLogin weixinLogin;
    private WeiboLogin weiboLogin;
    /**
     * Set only after a Weibo login starts. onActivityResult forwards unmatched results to it so
     * the Weibo SSO flow can complete.
     */
    private SsoHandler weiboSsoHandler;

    /**
     * Request code for BindNewPhoneActivity, matched in onActivityResult to refresh the phone row.
     */
    private static int REQUEST_CODE_BIND_PHONE = 0x0110;
    /**
     * Last phone number parsed from an auth token. It is passed to VerifyPhoneActivity when the
     * user changes a bound number.
     */
    private String boundPhone;
    /**
     * Each bound flag decides whether tapping a button unbinds or starts a bind. isBindWeixinCash
     * comes from the launching intent, and when it is true a successful WeChat bind closes the
     * screen.
     */
    private boolean phoneBound, qqBound, weixinBound, weiboBound, isBindWeixinCash;
    /**
     * The same list instance is handed to the adapter. loadUnionAccounts therefore changes it in
     * place and never replaces it, so the adapter keeps seeing the new data.
     */
    private ArrayList<UnionAccount> unionAccounts = new ArrayList<>();
    private User currentUser;
    private BindedAccountAdapter bindedAccountAdapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        // The event's what value is read and discarded. The guards only stop the handler from
        // running for a closing screen or a null message.
        if (isFinishing()) return;
        if (message == null) return;
        message.getWhat();
    }

    /**
     * Any EmptyEvent posted while this screen is registered sends the user home. CLEAR_TOP removes
     * the activities above an existing home instance, and NEW_TASK allows the launch to start a
     * task if needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EmptyEvent event) {
        Intent intent = new Intent(this, HomeTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        initTitleBar();
        // Captured once here. onStart later refreshes the button state from this same user object.
        currentUser = YZBApplication.getCurrentUser();
        isBindWeixinCash = getIntent().getBooleanExtra("extra_key_is_bind_weixin_cash", false);
        commonTitle.setText(R.string.bind_account);

        // Each platform row is hidden when the literal passed to isEmpty is empty, which makes
        // these lines a per-platform switch for the whole row.
        if (TextUtils.isEmpty("YOUR_QQ_APP_ID")) mViewQQ.setVisibility(View.GONE);
        if (TextUtils.isEmpty("")) mViewWeibo.setVisibility(View.GONE);
        if (TextUtils.isEmpty("YOUR_WEIXIN_APP_ID")) mViewWechat.setVisibility(View.GONE);
        tvBind.setVisibility(View.VISIBLE);

        bindedAccountAdapter = new BindedAccountAdapter(this, unionAccounts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bindedAccountAdapter);
        // Starts the server load at once. The list stays empty until the response arrives.
        loadUnionAccounts();

        tvManageAccountList.setVisibility(View.VISIBLE);
        tvManageAccountList.setText(R.string.anchor_manager);
        findViewById(R.id.iv_title_fun).setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the phone screens, so labels reflect any
        // auth entries added or removed in the meantime.
        refreshAuthState(currentUser);
    }

    private void refreshAuthState(User user) {
        // A null user leaves every button in its layout default state.
        if (user == null) return;
        List<User.AuthEntity> auth = user.getAuth();
        // First pass: it sets all the bound flags before any button is styled. updateBindView
        // decides whether to offer unbind by checking the other flags, so they must already be
        // complete. Example: with auth [qq, phone], a single pass would style QQ before phoneBound
        // was set and hide its button. After this pass, QQ gets "unbind".
        for (User.AuthEntity authEntity : auth) {
            Log.e("bind", "bind=" + authEntity.getType());
            switch (authEntity.getType()) {
                case "sina":
                    weiboBound = true;
                    break;
                case "weixin":
                    weixinBound = true;
                    break;
                case "qq":
                    qqBound = true;
                    break;
                case "phone":
                    // An empty phone token means no number is linked, so the button offers
                    // binding.
                    if (TextUtils.isEmpty(authEntity.getToken())) {
                        bindPhone.setText(getResources().getString(R.string.binding));
                    } else {
                        String[] tokens = IntParser.split(authEntity.getToken());
                        // If splitting the token gives two or more pieces, piece 1 is taken as the
                        // number; otherwise the whole token is. For example, a split result of two
                        // pieces uses the second as boundPhone.
                        boundPhone = (tokens.length > 1) ? tokens[1] : authEntity.getToken();
                        // Only a token that passes the phone-number check marks the phone as
                        // bound. Any other value leaves phoneBound unchanged and shows the bind
                        // label.
                        if (PasswordValidator.isPhoneNumber(boundPhone)) {
                            phoneBind.setText(getResources().getString(R.string.bound)
                                    + " " + ApiUrls.regionPrefix + boundPhone);
                            bindPhone.setText(getResources().getString(R.string.change_phone));
                            phoneBound = true;
                        } else {
                            bindPhone.setText(getResources().getString(R.string.binding));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Second pass: it styles each button now that every flag is known.
        for (User.AuthEntity authEntity : auth) {
            updateBindView(authEntity.getType(), authEntity.getToken());
        }
    }

    /**
     * Sets a platform's flag to true and styles its button from that flag and the others. It never
     * sets a flag back to false; only unbindAccount does that. Callers are the refresh after
     * start, a successful bind, and the phone result in onActivityResult.
     */
    private void updateBindView(String type, String token) {
        // A third-party account can only be unbound while another login method remains bound
        switch (type) {
            case "phone":
                if (TextUtils.isEmpty(token)) {
                    bindPhone.setText(getResources().getString(R.string.binding));
                } else {
                    String[] tokens = IntParser.split(token);
                    // Same token parsing as in refreshAuthState: piece 1 when the split has two or
                    // more pieces, otherwise the whole token.
                    boundPhone = (tokens.length > 1) ? tokens[1] : token;
                    if (PasswordValidator.isPhoneNumber(boundPhone)) {
                        phoneBind.setText(getResources().getString(R.string.bound)
                                + " " + ApiUrls.regionPrefix + boundPhone);
                        bindPhone.setText(getResources().getString(R.string.change_phone));
                        phoneBound = true;
                    } else {
                        bindPhone.setText(getResources().getString(R.string.binding));
                    }
                }
                break;
            case "qq":
                qqBound = true;
                // Any one of phone, WeChat or Weibo being bound is enough to show the unbind
                // button for QQ. Otherwise the button is hidden entirely.
                if (phoneBound || weixinBound || weiboBound) {
                    bindQQ.setVisibility(View.VISIBLE);
                    bindQQ.setText(R.string.unbind);
                    bindQQ.setBackgroundResource(R.drawable.shape_btn_gray_round_15);
                    bindQQ.setTextColor(getResources().getColor(R.color.color_9));
                } else {
                    bindQQ.setVisibility(View.GONE);
                }
                break;
            case "weixin":
                weixinBound = true;
                // Same rule for WeChat: another bound method must exist before unbind is offered.
                if (phoneBound || weiboBound || qqBound) {
                    bindWX.setVisibility(View.VISIBLE);
                    bindWX.setText(R.string.unbind);
                    bindWX.setBackgroundResource(R.drawable.shape_btn_gray_round_15);
                    bindWX.setTextColor(getResources().getColor(R.color.color_9));
                } else {
                    bindWX.setVisibility(View.GONE);
                }
                break;
            case "sina":
                weiboBound = true;
                // Same rule for Weibo, which the auth entries name "sina".
                if (phoneBound || qqBound || weixinBound) {
                    bindWB.setVisibility(View.VISIBLE);
                    bindWB.setText(R.string.unbind);
                    bindWB.setBackgroundResource(R.drawable.shape_btn_gray_round_15);
                    bindWB.setTextColor(getResources().getColor(R.color.color_9));
                } else {
                    bindWB.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the accounts linked to the current user's name and fills the shared
     * list. It is called from initViews and again when request code 17 returns RESULT_OK. With
     * enableErrorToast returning true, request errors are reported to the user by a toast.
     */
    private void loadUnionAccounts() {
        Map<String, String> params = new HashMap<>();
        params.put("name", YZBApplication.getCurrentUser().getName());
        ApiHelper.postUnionAccount(params, new f<List<UnionAccount>>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<List<UnionAccount>> response) {
                // The list is cleared before adding the response, so a repeated load replaces the
                // entries instead of appending duplicates.
                unionAccounts.clear();
                unionAccounts.addAll(response.body());
                //添加item，用来占位
                UnionAccount account = new UnionAccount();
                account.setLogoUrl("test");
                account.setName("test");
                account.setNickname("test");
                // Item type 1 lets the adapter draw this final row differently from the real
                // accounts. The text fields only hold filler.
                account.setItemType(1);
                unionAccounts.add(account);

                bindedAccountAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts the platform tokens to the bind endpoint. It is reached only after
     * onThirdPartyAuthorized's check succeeds, and that path always passes an empty password. On
     * success it records the new auth entry locally and restyles that platform's button.
     */
    private void bindAccount(String type, String openId, String unionId,
                             String refreshToken, String accessToken, long expiresIn, String password) {
        HttpParams params = new HttpParams();
        params.put("type", type, new boolean[0]);
        params.put("token", openId, new boolean[0]);
        params.put("unionid", unionId, new boolean[0]);
        params.put("access_token", accessToken, new boolean[0]);
        params.put("refresh_token", refreshToken, new boolean[0]);
        // expires_in is sent only when positive. A zero or missing expiry from the SDK bundle
        // leaves the field out entirely.
        if (expiresIn > 0) {
            params.put("expires_in", "" + expiresIn, new boolean[0]);
        }
        params.put("password", DisplayUtils.encrypt(password), new boolean[0]);

        // Tagging the request with the activity lets OkGo cancel it by tag. It is retried up to
        // three times before failing.
        PostRequest<BaseEntity> request = OkGo.<BaseEntity>post(ApiUrls.getUserAuthBindUrl())
                .tag(this).params(params).retryCount(3);

        request.execute(new g<BaseEntity>() {
            @Override
            public void onStart(Request<BaseEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, true);
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity entity = response.body();
                // An empty body or a finishing screen skips all local updates, even though the
                // server may already have bound the account.
                if (entity == null) return;
                if (isFinishing()) return;
                User.AuthEntity authEntity = new User.AuthEntity();
                // The stored expire time formats the sum of expiresIn and the current time in
                // milliseconds.
                authEntity.setExpire_time(TimeUtils.formatTime(expiresIn + System.currentTimeMillis()));
                authEntity.setToken(openId);
                authEntity.setLogin(0);
                authEntity.setType(type);
                // Adding the entry to the shared user keeps later refreshes consistent with the
                // server. unbindAccount removes it again by type.
                YZBApplication.getCurrentUser().getAuth().add(authEntity);

                if ("phone".equals(type)) {
                    // For a phone bind, openId holds the number. Storing it under
                    // login_phone_number is what onActivityResult reads back after the
                    // phone-binding screen.
                    AppPreferences.getInstance(getApplicationContext()).putString("login_phone_number", openId);
                }

                ToastUtils.show(getApplicationContext(), R.string.msg_account_bind_success);
                // Passing an empty token styles a third-party button as bound: its flag becomes
                // true and unbind appears if another method is bound.
                updateBindView(type, "");

                // When opened for WeChat cash binding, the screen closes as soon as WeChat is
                // linked.
                if ("weixin".equals(type) && isBindWeixinCash) finish();
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                if (isFinishing()) return;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) return;
                // onFinish runs after either success or error, so the loading dialog shown in
                // onStart is always dismissed unless the screen is finishing.
                dismissLoadingDialog();
            }

            @Override
            public void onErrorInfo(String errCode, String errInfo) {
                super.onErrorInfo(errCode, errInfo);
                if (isFinishing()) return;
                // A merge conflict gets its own localized message. Every other server error shows
                // the server's text as-is.
                if ("E_AUTH_MERGE_CONFLICTS".equals(errCode)) {
                    Toast.makeText(getApplicationContext(), R.string.msg_error_auth_conflicts, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), errInfo, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends a single unbind request for the given type ("qq", "weixin" or "sina"). On success it
     * resets that button to its red bind style, clears the flag, and drops the matching auth entry
     * from the shared user.
     */
    private void unbindAccount(final String type) {
        HttpParams params = new HttpParams();
        params.put("type", type, new boolean[0]);

        GetRequest<BaseEntity> request = OkGo.<BaseEntity>get(ApiUrls.getUserAuthUnbindUrl())
                .tag(this).params(params);
        request.execute(new g<BaseEntity>() {
            @Override
            public void onStart(Request<BaseEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, true);
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity entity = response.body();
                if (entity == null) return;
                if (isFinishing()) return;
                ToastUtils.show(getApplicationContext(), R.string.msg_unbind_success);
                // Only the tapped platform's button changes here. The visibility of the other
                // platforms' buttons is not recomputed.
                switch (type) {
                    case "qq":
                        bindQQ.setText(R.string.binding);
                        bindQQ.setBackgroundResource(R.drawable.shape_btn_red_round_15);
                        qqBound = false;
                        bindQQ.setTextColor(getResources().getColor(R.color.red1));
                        break;
                    case "weixin":
                        bindWX.setText(R.string.binding);
                        bindWX.setBackgroundResource(R.drawable.shape_btn_red_round_15);
                        weixinBound = false;
                        bindWX.setTextColor(getResources().getColor(R.color.red1));
                        break;
                    case "sina":
                        bindWB.setText(R.string.binding);
                        bindWB.setBackgroundResource(R.drawable.shape_btn_red_round_15);
                        weiboBound = false;
                        bindWB.setTextColor(getResources().getColor(R.color.red1));
                        break;
                    default:
                        break;
                }

                List<User.AuthEntity> auth = YZBApplication.getCurrentUser().getAuth();
                // Removes only the first entry of that type. The loop breaks right after removing,
                // so the shifted indices and the stale count are never used.
                for (int i = 0, count = auth.size(); i < count; i++) {
                    if (type.equals(auth.get(i).getType())) {
                        auth.remove(auth.get(i));
                        break;
                    }
                }
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) return;
                dismissLoadingDialog();
            }

            @Override
            public void onErrorInfo(String errCode, String errInfo) {
                super.onErrorInfo(errCode, errInfo);
                if (isFinishing()) return;
                Toast.makeText(getApplicationContext(), errInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Step between the SDK login and the bind call. It reads the tokens from the SDK bundle, asks
     * the check endpoint whether this platform account may be linked, and only on a non-empty
     * success response calls bindAccount with the same values. type and platform are the same
     * string at every call site in this class.
     */
    private void onThirdPartyAuthorized(final String type, Bundle bundle, final String platform) {
        final String openId = bundle.getString("openid");
        // Only WeChat supplies a union id. Every other platform sends an empty string for it.
        final String unionId = platform.equals("weixin") ? bundle.getString("unionid") : "";
        final String refreshToken = bundle.getString("refreshtoken");
        final String accessToken = bundle.getString("accesstoken");
        // getLong returns 0 when the key is absent, and 0 then suppresses expires_in in both
        // requests.
        final long expiresIn = bundle.getLong("expiresin");

        HttpParams params = new HttpParams();
        params.put("type", type, new boolean[0]);
        params.put("token", openId, new boolean[0]);
        params.put("unionid", unionId, new boolean[0]);
        params.put("access_token", accessToken, new boolean[0]);
        params.put("refresh_token", refreshToken, new boolean[0]);
        if (expiresIn > 0) {
            params.put("expires_in", "" + expiresIn, new boolean[0]);
        }

        GetRequest<BaseEntity> request = OkGo.<BaseEntity>get(ApiUrls.getUserAuthCheckUrl())
                .tag(this).params(params);

        request.execute(new g<BaseEntity>() {
            @Override
            public void onStart(Request<BaseEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, true);
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity entity = response.body();
                if (entity == null) return;
                if (isFinishing()) return;
                // The bind request shows its own loading dialog, so the check's onFinish
                // dismissing this one does not leave the screen without feedback.
                bindAccount(type, openId, unionId, refreshToken, accessToken, expiresIn, "");
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) return;
                dismissLoadingDialog();
            }

            @Override
            public void onErrorInfo(String errCode, String errInfo) {
                super.onErrorInfo(errCode, errInfo);
                if (isFinishing()) return;
                // Same error split as in bindAccount: a conflict during the check stops before any
                // bind is attempted.
                if ("E_AUTH_MERGE_CONFLICTS".equals(errCode)) {
                    Toast.makeText(getApplicationContext(), R.string.msg_error_auth_conflicts, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), errInfo, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from BindNewPhoneActivity with RESULT_OK restyles the phone row from the
        // number stored under login_phone_number, without waiting for the next start.
        if (requestCode == REQUEST_CODE_BIND_PHONE) {
            if (resultCode == RESULT_OK) {
                updateBindView("phone", AppPreferences.getInstance().getString("login_phone_number"));
            }
        } else if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                loadUnionAccounts();
            }
        } else {
            // Every other request code goes to the Weibo SSO handler, which exists only once a
            // Weibo login has begun.
            if (weiboSsoHandler != null) {
                weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    @OnClick({com.easylive.secretchat.R.id.iv_common_back, R.id.bind_phone_tv, R.id.bind_qq_tv, R.id.bind_weixin_tv, R.id.bind_weibo_tv, R.id.tv_report})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case com.easylive.secretchat.R.id.iv_common_back:
                finish();
                break;
            case R.id.bind_phone_tv:
                // A bound phone opens the verification screen to change the number, with no result
                // expected. Otherwise BindNewPhoneActivity is started for a result handled in
                // onActivityResult.
                if (phoneBound) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), VerifyPhoneActivity.class);
                    intent.putExtra("extra_phone_number", boundPhone);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getApplicationContext(),
                            BindNewPhoneActivity.class), REQUEST_CODE_BIND_PHONE);
                }
                break;
            case R.id.bind_qq_tv:
                Analytics.onEvent("mine_bind_account_bind_qq_button");
                LogUtils.log(TAG, qqBound + "解绑");
                if (qqBound) {
                    unbindAccount("qq");
                } else {
                    showLoadingDialog(R.string.loading_data, false, true);
                    qqLogin = new QQLogin(YZBApplication.getContext());
                    // The QQ login needs the activity to show its authorization UI, but is built
                    // with the application context.
                    qqLogin.login(mActivity, new AuthListener() {
                        @Override
                        public void onComplete(Bundle bundle) {
                            LogUtils.log(TAG, "Login by QQ complete");
                            onThirdPartyAuthorized("qq", bundle, "qq");
                        }

                        @Override
                        public void onFailure() {
                            dismissLoadingDialog();
                            ToastUtils.show(getApplicationContext(),
                                    getString(R.string.msg_sns_auth_failed, getString(R.string.qq)));
                        }

                        @Override
                        public void onCancel() {
                            dismissLoadingDialog();
                        }

                    });
                }
                break;
            case R.id.bind_weibo_tv:
                Analytics.onEvent("mine_bind_account_bind_weibo_button");
                if (weiboBound) {
                    // Weibo is unbound under the type "sina", the name used in the auth entries.
                    unbindAccount("sina");
                } else {
                    showLoadingDialog(R.string.loading_data, false, true);
                    weiboLogin = new WeiboLogin(this);
                    weiboLogin.login(new AuthListener() {
                        @Override
                        public void onComplete(Bundle bundle) {
                            LogUtils.log(TAG, "Login by WeiBo complete");
                            onThirdPartyAuthorized("sina", bundle, "sina");
                        }

                        @Override
                        public void onFailure() {
                            dismissLoadingDialog();
                            ToastUtils.show(getApplicationContext(),
                                    getString(R.string.msg_sns_auth_failed, getString(R.string.weibo)));
                        }

                        @Override
                        public void onCancel() {
                            dismissLoadingDialog();
                        }

                    });
                    // The handler is fetched only after login has started, so onActivityResult can
                    // pass the Weibo SSO result to it.
                    weiboSsoHandler = WeiboLogin.getSsoHandler();
                }
                break;
            case R.id.bind_weixin_tv:
                Analytics.onEvent("mine_bind_account_bind_weixin_button");
                if (weixinBound) {
                    unbindAccount("weixin");
                } else {
                    showLoadingDialog(R.string.loading_data, false, true);
                    weixinLogin = new WeixinLogin(YZBApplication.getContext());
                    weixinLogin.login(new AuthListener() {
                        @Override
                        public void onComplete(Bundle bundle) {
                            LogUtils.log(TAG, "Login by weixin complete");
                            onThirdPartyAuthorized("weixin", bundle, "weixin");
                        }

                        @Override
                        public void onFailure() {
                            dismissLoadingDialog();
                            ToastUtils.show(getApplicationContext(),
                                    getString(R.string.msg_sns_auth_failed, getString(R.string.weixin)));
                        }

                        @Override
                        public void onCancel() {
                            dismissLoadingDialog();
                        }

                    });
                }
                break;
            case R.id.tv_report:
                // Flips the adapter's edit mode and redraws every row, then sets the title button
                // label to match the new mode.
                bindedAccountAdapter.setEditMode(!bindedAccountAdapter.getEditMode());
                bindedAccountAdapter.notifyDataSetChanged();
                if (bindedAccountAdapter.getEditMode()) {
                    tvManageAccountList.setText(R.string.complete);
                } else {
                    tvManageAccountList.setText(R.string.anchor_manager);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qqLogin != null) {
            qqLogin.release();
            qqLogin = null;
        }
        if (weixinLogin != null) {
            weixinLogin.release();
            weixinLogin = null;
        }
        if (weiboLogin != null) {
            weiboLogin.release();
            weiboLogin = null;
        }
    }
}
