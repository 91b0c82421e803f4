/*
 * Runs the payment flow as one fragment container. Callers store the session values, config and
 * listener through the static setPayInfo, then start the activity. On create it rebuilds a missing
 * config from preferences or an assets JSON file, starts the network client and pushes the
 * payment-way fragment. Fragments reach it through the static FragmentHandleAble reference to add,
 * swap or pop pages, flag a payment in progress and report results, which go to the stored
 * OnPayListener. Most state is static, so it outlives the instance and carries into the next
 * launch until overwritten.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.interfaces.OnPayListener;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.inf.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付容器
 */
public class CYPaymentActivity extends FragmentActivity implements FragmentHandleAble, View.OnClickListener
{
    /**
     * Set to the newest instance in onCreate and handed out by getFragmentHandleAble, so fragments
     * call back into whichever activity was created last.
     */
    private static FragmentHandleAble fragmentHandleAble;
    /**
     * Container id looked up at runtime through ResourcesUtil; every fragment transaction in this
     * class adds into it.
     */
    private int rootLayout;
    private FragmentManager fragmentManager;
    private CYPaymentWayFragment mWayFragment;
    /**
     * Static session fields: filled by setPayInfo before launch, restored from the saved bundle
     * after process recreation, and kept for later instances.
     */
    private static CyPayConfig mCyPayConfig;
    private static GoodsItem mGoodsItem;

    private boolean mPayIng;        //是否进入了支付过程
    private boolean mPaySuccess;    //是否支付成功
    /**
     * Raised when failure is reported; together with mPaySuccess it keeps onDestroy from reporting
     * failure a second time.
     */
    private boolean mPaytype = false;//是否已回调支付失败

    private static OnPayListener mPayListener;
    private static String mAccountId, mToken, mUserId, mOrderId;
    /**
     * A non-empty code means a voucher was applied and may need unlocking on failure; cleared
     * after success.
     */
    private static String mVoucherCode;

    public static class TAG
    {
        public static final String PAYMENT_WAY = "PAYMENT_WAY";
        public static final String PAYMENT_VOUCHERS = "PAYMENT_VOUCHERS";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before the restore below, so a null static config is rebuilt first; a saved bundle
        // then replaces it with whatever was stored under pay_config.
        checkPayConfig();
        if (savedInstanceState != null) //容错 采用序列化恢复
        {
            savedInstanceState.remove("android:support:fragments");
            mAccountId = savedInstanceState.getString("account");
            mToken = savedInstanceState.getString("token");
            mUserId = savedInstanceState.getString("uid");
            mOrderId = savedInstanceState.getString("order_id");
            mGoodsItem = (GoodsItem) savedInstanceState.getSerializable("goods_item");
            mCyPayConfig = (CyPayConfig) savedInstanceState.getSerializable("pay_config");
        }

        if (mCyPayConfig != null)
        {
            CyPayNetwork.getInstance().init(this, mCyPayConfig);
        }

        fragmentHandleAble = this;
        ResourcesUtil.init(this);
        if (getWindow() != null)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            NotchUtil.hideBottomUIMenuForActivity(this);
        }
        setContentView(ResourcesUtil.getLayout("mgp_sdk_2_0_payment_root"));
        rootLayout = ResourcesUtil.getId("payment_root_layout");
        fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("token", mToken);
        bundle.putSerializable("appkey", mCyPayConfig.getAppKey());
        bundle.putString("account", mAccountId);
        bundle.putString("uid", mUserId);
        bundle.putString("order_id", mOrderId);
        bundle.putSerializable("goods_item", mGoodsItem);
        bundle.putSerializable("pay_config", mCyPayConfig);
        mWayFragment = new CYPaymentWayFragment();
        mWayFragment.setArguments(bundle);
        // The way fragment gets a back-stack entry, so the count is 1 after creation, which
        // onBackPressed treats as the last page. It is added without a tag, so
        // findFragmentByTag(PAYMENT_WAY) does not find it.
        fragmentManager.beginTransaction().addToBackStack(CYPaymentWayFragment.class.getName()).add(rootLayout, mWayFragment).commitAllowingStateLoss();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        NotchUtil.setActivityAndroidP(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Root window insets exist only from API 23 and only once the view is attached, which
            // is why the notch check lives here rather than in onCreate.
            boolean isNotch = NotchUtil.IsNotchScreen(CYPaymentActivity.this, getWindow().getDecorView().getRootWindowInsets());
            PlatformLog.e("CYPaymentActivity->是否异形屏:" + isNotch);
            NotchUtil.saveScreen(this, isNotch);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == ResourcesUtil.getId("mgp_title_left_ibtn"))
        {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        //Activity被系统杀死时候,将账号信息等数据序列化保存
        outState.putString("account", mAccountId);
        outState.putString("token", mToken);
        outState.putString("uid", mUserId);
        outState.putString("order_id", mOrderId);
        outState.putSerializable("goods_item", mGoodsItem);
        outState.putSerializable("pay_config", mCyPayConfig);
    }

    @Override
    public void add(Fragment fragment)
    {
        // Each pushed page gets a back-stack entry named after its class but no tag, so
        // changeFragment cannot find it later.
        fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName()).add(rootLayout, fragment).commitAllowingStateLoss();
    }

    @Override
    public void changeFragment(String tag, Bundle bundle)
    {
        // An existing fragment is reused with the caller's bundle as given; only newly created
        // pages get session values added. An unknown tag leaves fragment null and nothing is
        // shown.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (bundle == null)
        {
            bundle = new Bundle();
        }
        if (fragment == null)
        {
            if (tag.equals(TAG.PAYMENT_VOUCHERS))
            {
                bundle.putString("token", mToken);
                bundle.putString("appkey", mCyPayConfig.getAppKey());
                bundle.putString("order_id", mOrderId);
                fragment = new CYPaymentVoucherFragment();
                // Amounts recalculated in the voucher page are pushed back into the way fragment
                // created in onCreate.
                if (mWayFragment != null)
                {
                    ((CYPaymentVoucherFragment) fragment).setOnVouchersPayAmountListener(new CYPaymentVoucherFragment.OnVouchersPayAmountListener()
                    {
                        @Override
                        public void vouchersPayAmount(String payAmount, String realPayAmount)
                        {
                            mWayFragment.setPayNewAmount(payAmount, realPayAmount);
                        }
                    });
                }
            }
            else if (tag.equals(TAG.PAYMENT_WAY))
            {
                bundle.putString("token", mToken);
                bundle.putSerializable("appkey", mCyPayConfig.getAppKey());
                bundle.putString("account", mAccountId);
                bundle.putString("uid", mUserId);
                bundle.putString("order_id", mOrderId);
                bundle.putSerializable("goods_item", mGoodsItem);
                bundle.putSerializable("pay_config", mCyPayConfig);
                fragment = new CYPaymentWayFragment();
            }
            changeAddFragment(fragment, bundle, tag);
        }
        else
        {
            changeAddFragment(fragment, bundle, tag);
        }
    }

    @Override
    public void popup()
    {
        // Pops synchronously, so the back stack has already shrunk when this returns.
        fragmentManager.popBackStackImmediate();
    }

    @Override
    public void payIng(boolean payIng)
    {
        // While true, onBackPressed ignores the back key.
        this.mPayIng = payIng;
    }

    @Override
    public boolean isPayIng()
    {
        return this.mPayIng;
    }

    @Override
    public void finishActivity()
    {
        finish();
    }


    @Override
    public void onPaySuccess(boolean payResult, String payWay)
    {
        //支付成功
        mPaySuccess = true;
        // With the code empty, a later voucherUnlock from onDestroy sends no unlock request for a
        // voucher already spent.
        mVoucherCode = "";//支付成功后置空 防止下次使用
        // The fragment transaction and listener call are posted to the UI thread; if already on
        // it, runOnUiThread runs them at once.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                add(new PaymentSuccessFragment());
                if (mPayListener != null)
                {
                    mPayListener.onPaySuccess(payResult, payWay);
                }
            }
        });
    }

    @Override
    public void onPayFailed()
    {
        //支付失败
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Flag is set before notifying, so onDestroy will not call onPayFailed on the
                // listener again.
                mPaytype = true; //标识已回调失败
                if (mPayListener != null)
                {
                    mPayListener.onPayFailed();
                }
                // When an unlock request is sent, its onFinish closes the activity.
                voucherUnlock();
            }
        });
    }


    @Override
    public void onBackPressed()
    {
        if (mPaySuccess)
        {  //支付成功时,直接关闭页面
            finish();
            return;
        }

        if (mPayIng)
        {
            return;  //支付中时,响应back按键不会生效
        }

        // Example: only the way page gives a count of 1, so failure is reported and the page
        // closes; way plus voucher page gives 2, so the voucher page is popped.
        int count = fragmentManager.getBackStackEntryCount();
        CYPayLog.d("BackStackEntryCount=" + count);
        //多于一个fragment时返回上一页,否则按支付失败处理并关闭页面
        if (count > 1)
        {
            fragmentManager.popBackStack();
        }
        else
        {
            // Called on the UI thread, so runOnUiThread runs the body immediately and mPaytype is
            // already true before finish, keeping onDestroy from reporting twice.
            onPayFailed();
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (!mPaySuccess && !mPaytype)
        {//既未支付成功也未回调过失败时,给礼券解锁并回调失败
            voucherUnlock();
            if (mPayListener != null)
            {
                mPayListener.onPayFailed();
            }
        }
    }

    private void voucherUnlock()
    {
        // An unlock request goes out only when the stored vouchers switch is true and a voucher
        // code is set; otherwise nothing happens.
        boolean vouchersSwitch = (boolean) SharedPreferencesUtils.get(this, "vouchers_switch", false);
        //判断是用了礼券
        if (vouchersSwitch && !TextUtils.isEmpty(mVoucherCode))
        {
            String deviceId = "";
            if (mCyPayConfig != null)
            {
                // Device id stays empty when no config is available.
                deviceId = mCyPayConfig.getDeviceId();
            }
            //礼券解锁
            CyPayNetwork.getInstance().requestVouchersUnlock(mOrderId, mVoucherCode, mToken, deviceId, new CyPayNetwork.OnRequestListener<String>()
            {
                @Override
                public void onSuccess(String result)
                {
                }

                @Override
                public void onFailed(String msg)
                {
                }

                @Override
                public void onFinish()
                {
                    // Closes the page once the request ends, whether it succeeded or failed.
                    finish();
                }
            });
        }
    }


    private void changeAddFragment(Fragment fragment, Bundle bundle, String tag)
    {
        // Fragments already added are skipped, so asking again for a page already on the stack
        // adds nothing and leaves its arguments alone.
        if (fragment != null && !fragment.isAdded() && !fragment.isVisible())
        {
            fragment.setArguments(bundle);
            if (!fragment.isAdded() && !fragment.isVisible())
            {
                fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName()).add(rootLayout, fragment, tag).commitAllowingStateLoss();
            }
        }
    }

    /**
     * @param token    appserver token
     * @param userName 账号
     * @param uid      userid
     * @param orderId  appserver OrderId
     * @param goodsItem 商品信息,客户端域
     * @param listener  支付回调 客户端域内
     */
    public static void setPayInfo(String token, String userName, String uid, String orderId, GoodsItem goodsItem, CyPayConfig cyPayConfig, OnPayListener listener)
    {
        // Must be called before the activity starts; the values are static and stay in place for
        // later launches until this is called again.
        CYPaymentActivity.mToken = token;
        CYPaymentActivity.mAccountId = userName;
        mUserId = uid;
        mOrderId = orderId;
        mGoodsItem = goodsItem;
        mCyPayConfig = cyPayConfig;
        mPayListener = listener;
    }

    public static FragmentHandleAble getFragmentHandleAble()
    {
        return fragmentHandleAble;
    }

    public static void setVoucherCode(String voucherCode)
    {
        mVoucherCode = voucherCode;
    }

    private void checkPayConfig()
    {

        //判断静态变量是否被回收
        if (mCyPayConfig == null)
        {
            Log.d("CYSDK:", "cyPayConfig为null，sp重新初始化");
            spInitCyPayConfig();
        }

        //重新new init
        if (mCyPayConfig == null)
        {
            Log.d("CYSDK:", "cyPayConfig为null，init重新初始化");
            newInitCyPayConfig();
        }
        CYPayLog.d("mCyPayConfig new init !!!");
    }

    private void newInitCyPayConfig()
    {
        try
        {
            InputStream configStream = getAssets().open("CYPlatform.json");
            JSONObject cyConfig;
            try
            {
                cyConfig = new JSONObject(inputStreamToString(configStream));
            } finally
            {
                configStream.close();
            }
            // getString throws JSONException when a key is missing; it is caught below and the
            // config stays null.
            String mAppkey = cyConfig.getString("appKey");
            String mAppsecret = cyConfig.getString("appSecret");
            String mCmbiId = cyConfig.getString("cmbiChannelId");
            String mChannelid = cyConfig.getString("channelId");//渠道号
            // Landscape is true only when the requested orientation is sensor landscape; server id
            // 0 and logging off are fixed for this path.
            boolean mIsLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

            String mWechatAppId = cyConfig.getString("weixin_app_id");
            String mWechatPartenerId = cyConfig.getString("weixin_partner_id");
            mCyPayConfig = new CyPayConfig(this, mAppkey, mAppsecret, mCmbiId, mChannelid, mIsLandscape, 0, false, mWechatAppId, mWechatPartenerId);

            CYPayLog.d(mCyPayConfig.toString());

        } catch (JSONException e)
        {
            e.printStackTrace();
            CYPayLog.d("cyPayConfig为null本地读取异常" + e);
        } catch (IOException e)
        {
            e.printStackTrace();
            CYPayLog.d("cyPayConfig为null本地读取异常" + e);
        }

        if (mCyPayConfig == null)
        {
            CYPayLog.d("支付页面mCyPayConfig == null,读取Assets文件失败,并且SD卡读取失败,cyPayConfig仍然为null!");
        }
    }

    private String inputStreamToString(InputStream inStream) throws IOException
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Copies 4096-byte chunks until read returns -1, then decodes the whole buffer as UTF-8 at
        // once, so a multibyte character split across two chunks stays intact.
        while (-1 != (len = inStream.read(buffer, 0, buffer.length)))
        {
            outStream.write(buffer, 0, len);
        }
        return new String(outStream.toByteArray(), "utf-8");
    }

    private void spInitCyPayConfig()
    {
        try
        {
            // Missing keys fall back to empty strings, landscape true, server id 0 and logging
            // off. When no exception occurs a config is always built, even from empty values, so
            // the assets fallback is then skipped.
            String appkey = (String) SharedPreferencesUtils.get(this, "appkey", "");
            String appsecret = (String) SharedPreferencesUtils.get(this, "appsecret", "");
            String cmbiId = (String) SharedPreferencesUtils.get(this, "cmbiId", "");
            String channelid = (String) SharedPreferencesUtils.get(this, "channelid", "");
            boolean landscape = (boolean) SharedPreferencesUtils.get(this, "landscape", true);
            int serverid = (int) SharedPreferencesUtils.get(this, "debugmode", 0);
            boolean showlog = (boolean) SharedPreferencesUtils.get(this, "showlog", false);

            String mWechatAppId = (String) SharedPreferencesUtils.get(this, "weixin_app_id", "");
            String mWechatPartenerId = (String) SharedPreferencesUtils.get(this, "weixin_partner_id", "");
            // Any exception here is swallowed and the config is left as it was.
            mCyPayConfig = new CyPayConfig(this, appkey, appsecret, cmbiId, channelid, landscape, serverid, showlog, mWechatAppId, mWechatPartenerId);
        } catch (Exception e)
        {

        }
    }
}
