/*
 * Hosts a two-page registration dialog, with a phone-number page and a username page held in a
 * ViewPager whose adapter is filled from page fields created before it. The arguments
 * "only_phone", "phone_auth" and "register_mode" decide whether the user page exists, how it is
 * built and which page opens first. Pages report back through getParentFragment(): a successful
 * phone code request opens the auth-code dialog, and a user-page login result is forwarded to
 * fragmentHandleAble. Each selection of the user page requests a generated account from CyNetwork
 * behind a cancellable loading dialog and fills that page's account and password fields with the
 * reply.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouAccount;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.security.CYSecurity;

import java.util.ArrayList;

/**
 * 注册弹出框 Fragment
 */
public class RegisterContainerDialogFragment extends BaseDialogFragment implements
        View.OnClickListener {

    /**
     * Created with the dialog itself, so every adapter built later gets this same instance; the
     * user page is created only in onViewCreated because it needs the "phone_auth" argument.
     */
    private RegisterForPhoneFragment mRegisterForPhoneFragment = new PhonePage();

    /**
     * Called after the server accepts the code request for phoneNum. The number arrives with
     * spaces already stripped and is packed under the key "phone" for the code screen it opens.
     */
    void onPhoneCodeSuccess(String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNum);
        RegisterPhoneSetAuthCodeDialogFragment authCode = new RegisterPhoneSetAuthCodeDialogFragment();
        authCode.setArguments(bundle);
        // Shown through the activity's fragment manager, not the child manager, so the code dialog
        // is not a child of this dialog, and this dialog is not dismissed here.
        authCode.show(getActivity().getSupportFragmentManager(), "REGISTER_PHONE_SET_AUTHCODE");
    }

    /**
     * The pager adds only public static fragment classes, so the two pages are these and hand
     * their results to this dialog, their parent fragment.
     */
    public static class PhonePage extends RegisterForPhoneFragment {
        /**
         * The cast holds only while the page is added through this dialog's child fragment
         * manager, as onViewCreated does; hosted anywhere else the cast fails.
         */
        @Override
        void onPhoneCodeSuccess(String phoneNum) {
            ((RegisterContainerDialogFragment) getParentFragment()).onPhoneCodeSuccess(phoneNum);
        }
    }

    /**
     * The no-arg constructor lets the framework re-create the page, and such a page always gets
     * phoneAuth false whatever the dialog's arguments said.
     */
    public static class UserPage extends RegisterForUserFragment {
        public UserPage() {
            this(false);
        }

        public UserPage(boolean phoneAuth) {
            super(phoneAuth);
        }

        /**
         * Forwards the login result unchanged to the parent dialog, under the same cast condition
         * as PhonePage.
         */
        @Override
        void onLoginResult(boolean success, String msg, String username, String password, String type) {
            ((RegisterContainerDialogFragment) getParentFragment()).onLoginResult(success, msg, username, password, type);
        }
    }

    /**
     * Null until onViewCreated; the adapter constructor and the auto-register success callback
     * both read it, so both must run after it is set.
     */
    private RegisterForUserFragment mRegisterForUserFragment;

    /**
     * "关闭/返回" 按钮
     */
    private ImageButton mBackBtn, mCloseBtn;

    /**
     * 手机注册/用户名注册 TextView
     */
    private TextView mPhoneTv, mUserTv;

    private ViewPager mPager;//页卡内容
    private ImageView cursor;//动画图片
    /**
     * 是否只有手机注册
     */
    private boolean mOnlyPhone = false;

    /**
     * 手机认证注册
     */
    private boolean mPhoneType = false;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_register_container"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_back_ImageButton"));
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_close_ImageButton"));
        mPhoneTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_phone_TextView"));
        mUserTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_user_TextView"));
        cursor = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_cursor_ImageView"));
        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mPhoneTv.setOnClickListener(this);
        mUserTv.setOnClickListener(this);

        // With no arguments both flags stay false, so both pages appear and the user page is built
        // without phone auth.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOnlyPhone = bundle.getBoolean("only_phone");
            mPhoneType = bundle.getBoolean("phone_auth");
        }

        // Hiding the user tab and cursor matches the adapter, which then holds a single page.
        if (mOnlyPhone) {
            mUserTv.setVisibility(View.GONE);
            cursor.setVisibility(View.GONE);
        }

        mRegisterForUserFragment = new UserPage(mPhoneType);

        mPager = (ViewPager) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_ViewPager"));
        // The child fragment manager makes this dialog the pages' parent fragment, which the
        // PhonePage and UserPage casts depend on; the adapter must be built here, after mOnlyPhone
        // and the user page are set.
        mPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));//绑定适配器
        mPager.setCurrentItem(0);//设置默认页卡
        // The listener is attached after the default page is set, so only a later page change,
        // such as the "user" mode below, runs onPageSelected and its auto-register request.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());//设置监听页卡的变化

        // A null bundle or an unknown mode leaves page 0; with only one page, "user" asks for item
        // 1, which ViewPager clamps to the last page, so the phone page stays.
        String registerMode = bundle != null ? bundle.getString("register_mode") : null;
        if("phone".equals(registerMode)) {
            mPager.setCurrentItem(0);
        } else if("user".equals(registerMode)) {
            mPager.setCurrentItem(1);
        }
    }


    /**
     * On success the host first gets the register callback, then the login result, both with a
     * type string built as "TYPE:E" plus type, so type "1" gives "TYPE:E1"; on failure only the
     * login result is sent, with null name, password and type; "o" is passed in both cases.
     */
    void onLoginResult(boolean success, String msg, String username, String password, String type) {
        if(success) {
            fragmentHandleAble.onRegisterSuccess(username, password, "TYPE"+":"+"E"+type);
            fragmentHandleAble.handleLoginResult(success, msg, username, password, "TYPE"+":"+"E"+type, "o");
        } else {
            fragmentHandleAble.handleLoginResult(success, msg, null, null, null, "o");
        }
    }

    /**
     * Changed only in onPageSelected and 0 by default, so before any page change back and close
     * are logged against the phone page.
     */
    private int viewPosition;
    private final int LEFT_VIEW = 0;
    private final int RIGHT_VIEW = 1;

    @Override
    public void onClick(View v) {
        // Back and close both log an event named after the current page; back dismisses only this
        // dialog, while close asks the host to finish the whole activity.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_container_back_ImageButton")) {
            if(viewPosition == LEFT_VIEW) {
                AccountUtil.pageBtn(getContext(), "cymobile_phone_register", "back");
            } else if(viewPosition == RIGHT_VIEW) {
                AccountUtil.pageBtn(getContext(), "cymobile_name_register", "back");
            }
            this.dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_container_close_ImageButton")) {
            if(viewPosition == LEFT_VIEW) {
                AccountUtil.pageBtn(getContext(), "cymobile_phone_register", "close");
            } else if(viewPosition == RIGHT_VIEW) {
                AccountUtil.pageBtn(getContext(), "cymobile_name_register", "close");
            }
            fragmentHandleAble.finishActivity();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_container_phone_TextView")) {
            // Tab taps only move the pager; highlighting, the cursor and the auto-register request
            // happen in the page listener.
            mPager.setCurrentItem(0);
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_container_user_TextView")) {
            mPager.setCurrentItem(1);
        }
    }

    /**
     * getItem returns the held instances instead of creating new ones, so the same page objects
     * are reused; the list holds one or two pages according to mOnlyPhone as it stood when the
     * adapter was constructed.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> mFragmentList = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentList.add(mRegisterForPhoneFragment);
            if (!mOnlyPhone) {
                mFragmentList.add(mRegisterForUserFragment);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE：notifyDataSetChanged() 后重新创建页面
            return POSITION_NONE;
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {

            Animation animation = null;
            switch (position) {
                case LEFT_VIEW:
                    animation = AnimationUtils.loadAnimation(getContext(), ResourcesUtil.getAnim("mgp_sdk_2_0_dialog_register_translate_left"));
                    mPhoneTv.setTextColor(Color.parseColor("#000000"));
                    mUserTv.setTextColor(Color.parseColor("#bcbcbc"));
                    viewPosition = LEFT_VIEW;
                    break;
                case RIGHT_VIEW:
                    animation = AnimationUtils.loadAnimation(getContext(), ResourcesUtil.getAnim("mgp_sdk_2_0_dialog_register_translate_right"));
                    mUserTv.setTextColor(Color.parseColor("#000000"));
                    mPhoneTv.setTextColor(Color.parseColor("#bcbcbc"));

                    // Each selection of the user page sends a new request; its label is kept so
                    // cancelling the loading dialog can cancel it, which is why the request is
                    // issued before showLoading. Success fills the generated name and decrypted
                    // password into the user page, failure shows the message, and onFinish hides
                    // the loading dialog in both cases.
                    final String label = CyNetwork.getInstance().requestAutoAccountRegister(new CyNetwork.OnRequestListener<ChengYouAccount>() {
                        @Override
                        public void onSuccess(ChengYouAccount model) {
                            String username = model.getCn();
                            String password = model.getPassword();
                            mRegisterForUserFragment.getmAccountET().setText(username);
                            mRegisterForUserFragment.getmPasswordET().setText(decodePassword(password));
                        }

                        @Override
                        public void onFailed(String message) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            fragmentHandleAble.dismissLoading();
                        }
                    });
                    fragmentHandleAble.showLoading(getContext().getString(ResourcesUtil.getString("mgp_sdk_2_0_loading_loading")), new LoadingDialogFragment.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            CyNetwork.getInstance().cannelRequest(label);
                        }
                    });
                    // Set only after the request and loading dialog are started, so the back and
                    // close handlers see the new page from here on.
                    viewPosition = RIGHT_VIEW;
                    break;
            }
            animation.setFillAfter(true);//True:图片停在动画结束位置
            animation.setDuration(300);//设置动画时间
            cursor.startAnimation(animation);//是用ImageView来显示动画的
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    /**
     * Decrypts through CYSecurity; any exception is logged and null is returned, which setText
     * then shows as an empty field.
     */
    private String decodePassword(String password) {
        String decodePassword = null;
        try {
            decodePassword = CYSecurity.getInstance().decrypt(null, password);
        } catch (Exception e) {
            AccountLog.e(e);
        }
        return decodePassword;
    }
}
