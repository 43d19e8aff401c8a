/*
 * Shows the user's cash-out totals and, depending on a server reply, sends them to certification,
 * bank-card entry or the cash-out confirmation screen. initView sets up the title bar and
 * registers a receiver for the "cash_out_sucess" action, and loadData calls loadCashInfo. The
 * reply code picks one of three screen states and fills the fields that onViewClick later reads.
 * The receiver reloads the same info and sets cashOutSucceeded, which onActivityResult checks so
 * that a return from the bank-card screen closes this screen only while no cash-out has succeeded.
 * onDestroy unregisters the receiver that initView registered.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.third_cash_out.BindBankInfoEntity;
import com.valvivio.video.bean.third_cash_out.CashOutEntity;
import com.valvivio.video.bean.third_cash_out.MyCashInfoEntity;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.AttestationNavigator;
import com.valvivio.video.view.gift.listener.AnimatorEndListener;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTotalCashOutActivity extends BaseInjectActivity {
    @BindView(R.id.rise_cash_btn)
    Button CrashBtn;
    @BindView(com.easylive.secretchat.R.id.tv_title_fun)
    TextView commonRightTv;
    @BindView(R.id.crash_tv)
    TextView mCrash;
    @BindView(R.id.today_rise_crash_tv)
    TextView todayCrash;
    @BindView(com.easylive.secretchat.R.id.tv_common_title)
    AppCompatTextView commonTitle;
    @BindView(R.id.toast_tv)
    TextView toastTv;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.no_certification_layout)
    View noCertification;
    @BindView(R.id.certification_layout)
    View Certification;
    /**
     * Set only from the server info in loadCashInfo and false until then, so while false the
     * cash-out button flashes the reason text instead of opening the confirmation screen.
     */
    private boolean available = false;
    /**
     * Replaced by the server's card in loadCashInfo, with the account name copied onto it, and
     * passed as the "bank_info" extra to the confirmation screen.
     */
    private BindBankInfoEntity bankInfo = new BindBankInfoEntity();
    /**
     * Amount in hundredths: it is divided by 100 only for display in showCashInfo and is passed
     * unchanged as "available_amount".
     */
    private long availableAmount;
    /**
     * Nothing resets this flag, so once a cash-out broadcast arrives, later returns from the
     * bank-card screen no longer finish this activity.
     */
    private boolean cashOutSucceeded = false;

    /**
     * The action string must match the one added to the filter in initView, and the isFinishing
     * check keeps a closing screen from starting another request.
     */
    private BroadcastReceiver cashOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("cash_out_sucess") && !isFinishing()) {
                cashOutSucceeded = true;
                loadCashInfo();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage eventBusMessage) {
        if (isFinishing() || eventBusMessage == null) {
            return;
        }
        eventBusMessage.getWhat();
    }

    @Override
    protected void initView() {
        setStatusHeight(vStatusSpace);
        initTitleBar();
        // The receiver is registered here and unregistered in onDestroy, so it keeps listening
        // while another screen, such as the confirmation screen, is on top.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("cash_out_sucess");
        registerReceiver(cashOutReceiver, iFilter);

        commonTitle.setText(R.string.tripartite_cash_out);
        commonRightTv.setText(R.string.cash_out_record);
        // The record link stays hidden until loadCashInfo receives a code other than 1 or 2.
        commonRightTv.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tripartite_proposal;
    }

    /**
     * Request code 1929 matches the one used when loadCashInfo opens SaveBlankActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leave when the bank card page returns before any cash-out succeeded
        if (requestCode == 1929 && !cashOutSucceeded) {
            finish();
        }
    }

    /**
     * Posts to the cash-info URL, tagged with this activity, and shows a loading dialog for the
     * length of the call. A code of 1 shows the uncertified panel and code 2 opens bank-card entry
     * for a result, passing the account name. Any other code shows the certified panel and, when a
     * card is present, stores the card, amount and availability and fills the texts.
     */
    private void loadCashInfo() {
        OkGo.<MyCashInfoEntity>post(ApiUrls.getCashInfoUrl())
                .tag(this)
                .executeLotus(new f<MyCashInfoEntity>() {
                    @Override
                    public void onStart(Request<MyCashInfoEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<MyCashInfoEntity> response) {
                        MyCashInfoEntity cashInfoEntity = response.body();
                        // A null body or a closing screen leaves the views as they are, and
                        // onFinish still dismisses the dialog if the screen is not finishing.
                        if (cashInfoEntity == null || isFinishing()) {
                            return;
                        }
                        int resultCode = cashInfoEntity.getCode();
                        if (resultCode == 1) {
                            noCertification.setVisibility(View.VISIBLE);
                            Certification.setVisibility(View.GONE);
                            commonRightTv.setVisibility(View.GONE);
                        } else if (resultCode == 2) {
                            //没有添加银行卡信息
                            startActivityForResult(new Intent(MyTotalCashOutActivity.this,
                                            SaveBlankActivity.class).putExtra("third_account_name", cashInfoEntity.getAccountName()),
                                    1929);
                            // Zero animation ids make the switch to the bank-card screen instant.
                            overridePendingTransition(0, 0);
                        } else {
                            Certification.setVisibility(View.VISIBLE);
                            commonRightTv.setVisibility(View.VISIBLE);
                            noCertification.setVisibility(View.GONE);
                            // Without a card the certified panel still shows, but the amounts and
                            // availability keep their earlier values, so on a first load the
                            // button stays in its unavailable state.
                            if (cashInfoEntity.getBankCard() != null) {
                                bankInfo = cashInfoEntity.getBankCard();
                                bankInfo.setAccountName(cashInfoEntity.getAccountName());
                                CashOutEntity cashInfo = cashInfoEntity.getInfo();
                                availableAmount = cashInfo.getAvailableAmount();
                                available = cashInfo.getAvailable();
                                showCashInfo(cashInfo.getTotalAmount(), availableAmount, cashInfo.getUnavailableReason());
                            }
                        }
                    }

                    @Override
                    public void onLotusError(int resultCode, String message) {
                        super.onLotusError(resultCode, message);
                        if (!isFinishing()) {
                            ToastUtils.show(MyTotalCashOutActivity.this, message);
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Response<MyCashInfoEntity> response) {
                        super.onError(response);
                        if (!isFinishing()) {
                            ToastUtils.show(MyTotalCashOutActivity.this, R.string.msg_network_bad_check_retry);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    @Override
    protected void loadData() {
        loadCashInfo();
    }

    /**
     * One handler serves the back icon, the cash-out button, the record link and the certification
     * button, with ids drawn from two R classes that each branch must match.
     */
    @OnClick({com.easylive.secretchat.R.id.iv_common_back, R.id.rise_cash_btn, com.easylive.secretchat.R.id.tv_title_fun, R.id.certifBtn})
    @Override
    public void onViewClick(View view) {
        int i = view.getId();
        if (i == R.id.certifBtn) {
            openCertification();
        } else if (i == com.easylive.secretchat.R.id.iv_common_back) {
            finish();
        } else if (i == R.id.rise_cash_btn) {
            // When the server marked cash-out unavailable, this briefly shows the reason text that
            // showCashInfo set.
            if (!available) {
                flashView(toastTv);
            } else {
                // Passes the stored card and the amount, still in hundredths, to the confirmation
                // screen.
                startActivity(new Intent(MyTotalCashOutActivity.this,
                        ComfirmBlankActivity.class).putExtra("bank_info", bankInfo)
                        .putExtra("available_amount", availableAmount));
            }
        } else if (i == com.easylive.secretchat.R.id.tv_title_fun) {
            Intent intent = new Intent(MyTotalCashOutActivity.this, ThirdPayRecordActivity.class);
            intent.putExtra("extra_activity_type", "third_cash_out_record");
            startActivity(intent);
        }

    }

    /**
     * Reads the certification URL stored in preferences under "key_certification_url" and opens it
     * through AttestationNavigator with type 14 and the attestation title.
     */
    private void openCertification() {
        String certifUrl = AppPreferences.getInstance(getApplication()).getString("key_certification_url");
        AttestationNavigator.start(mActivity, AttestationNavigator.Builder.create()
                .setUrl(certifUrl)
                .setType(14)
                .setTitle(getString(R.string.attestation_name)));
    }

    /**
     * Amounts arrive in hundredths and are shown with two decimals, so 12345 becomes "123.45". The
     * limit line places the available value between the limit label and the unit tag.
     */
    private void showCashInfo(long total, long avilable, String toast) {
        toastTv.setText(toast);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        mCrash.setText(decimalFormat.format(total / 100.0f) + "");
        todayCrash.setText(getResources().getString(R.string.today_rise_limit_cash) + decimalFormat.format(avilable / 100.0f)
                + getResources().getString(R.string.crash_tag));

    }

    @Override
    protected void onDestroy() {
        mIsCancelRequestAfterDestroy = false;
        // This pairs with the registration in initView, because a receiver left registered on a
        // destroyed activity leaks it.
        if (cashOutReceiver != null) {
            unregisterReceiver(cashOutReceiver);
        }
        super.onDestroy();
    }

    /**
     * Makes the view visible and runs a 5000 ms animator on it. At the end it restores alpha to 1
     * and hides the view, so the next flash starts fully opaque.
     */
    private void flashView(final View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator hideAnim = ObjectAnimator.ofPropertyValuesHolder(view);
        hideAnim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(1);
                view.setVisibility(View.GONE);
            }
        });

        hideAnim.setDuration(5000);
        hideAnim.start();
    }
}
