/*
 * Personal-center fragment. On each resume it reads the current user from AppStatic, fills in the
 * avatar, name, city, sex icon and feedback marker, and requests a customer-service token to build
 * serviceUrl. Clicks open the profile, password, feedback and service screens. The notify icon
 * starts or stops NotifyIntentService and saves the state under "notify" in the "aic_login"
 * preferences. Logout goes through a confirmation dialog, clears session cookies, stored
 * credentials and the user, then calls the hosting activity's loginOut. initLayout binds the views
 * that prepareData, onResume and onClick use.
 */
package com.cmcc.aic.ui.i;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.i.ServiceParser;
import com.cmcc.aic.services.NotifyIntentService;
import com.cmcc.aic.ui.base.BaseFragment;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.DialogUtil;
import com.obvalin.aic.util.ToastUtil;
import com.obvalin.aic.view.CircleAsyncImageView;

import org.json.JSONObject;

public class IFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Callback the hosting activity provides; it is invoked only after logout has cleared the
     * local login state.
     */
    public interface ChangeFrag {
        public void loginOut();
    }

    /**
     * Hosting activity, cast in onCreate; if the activity does not implement ChangeFrag, the cast
     * throws ClassCastException.
     */
    private ChangeFrag main;
    private CircleAsyncImageView iconIv;
    private TextView nameTv;
    private TextView regionTv;
    private ImageView sexIv;
    private ImageView notifyIv;
    private ImageView feedBackIv;
    /**
     * Menu dialog built in initLayout; its logout and cancel buttons share this fragment's
     * onClick.
     */
    Dialog logoutDialog;
    /**
     * The "aic_login" preferences, assigned in prepareData; both the notify toggle and logout
     * write through this reference.
     */
    private SharedPreferences sp;
    /**
     * Explicit intent for NotifyIntentService, used both to start and to stop it so the same
     * service is targeted.
     */
    private Intent notifyIntent;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notifyIntent = new Intent(getActivity(), NotifyIntentService.class);
        main = (ChangeFrag) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again; it hides the back button and resets
        // the title, as initLayout did.
        if (!hidden) {
            // 隐藏返回键
            aquery.id(R.id.tv_bar_left).visibility(View.GONE);
            // 设置标题
            ((TextView) getView().findViewById(R.id.tv_bar_middle)).setText("个人中心");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_i, container, false);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so edits made on the screens this fragment opens are shown on
        // return; with no user, the views keep their old content.
        user = AppStatic.getInstance().getUser();
        if (user != null) {
            // The request is asynchronous, so serviceUrl keeps its previous value, possibly empty,
            // until the response arrives.
            getServiceToken();
            // Empty fields leave the view's previous text or image in place rather than clearing
            // it.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                iconIv.setUrl(user.getAvatar());
            }
            if (!TextUtils.isEmpty(user.getNickName())) {
                nameTv.setText(user.getNickName());
            }
            if (!TextUtils.isEmpty(user.getCity())) {
                regionTv.setText(user.getCity());
            }
            // Sex 1 shows the male icon and 0 the female icon; any other value keeps the current
            // image.
            if (user.getSex() == 1) {
                sexIv.setImageResource(R.drawable.sex_male);
            } else if (user.getSex() == 0) {
                sexIv.setImageResource(R.drawable.sex_fmale);
            }
            // The marker is INVISIBLE rather than GONE, so the layout keeps its space either way.
            if (AppStatic.mHaveFeedBack) {
                feedBackIv.setVisibility(View.VISIBLE);
            } else {
                feedBackIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initLayout() {
        iconIv = (CircleAsyncImageView) getView().findViewById(R.id.i_iconIv);
        nameTv = (TextView) getView().findViewById(R.id.i_nameTv);
        regionTv = (TextView) getView().findViewById(R.id.i_regionTv);
        sexIv = (ImageView) getView().findViewById(R.id.i_sexIv);
        feedBackIv = (ImageView) getView().findViewById(R.id.i_feedbackNotifyIv);
        notifyIv = (ImageView) getView().findViewById(R.id.i_notifyIv);
        notifyIv.setOnClickListener(this);
        getView().findViewById(R.id.i_updateInfoTv).setOnClickListener(this);
        getView().findViewById(R.id.i_pwUpTv).setOnClickListener(this);
        getView().findViewById(R.id.i_logOutBtn).setOnClickListener(this);
        getView().findViewById(R.id.i_feedbackLayout).setOnClickListener(this);
        getView().findViewById(R.id.i_serviceLayout).setOnClickListener(this);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_logout, null);
        dialogView.findViewById(R.id.logout_logoutBtn).setOnClickListener(this);
        dialogView.findViewById(R.id.logout_cancleBtn).setOnClickListener(this);
        logoutDialog = DialogUtil.getMenuDialog(getActivity(), dialogView);
        // 设置标题
        ((TextView) getView().findViewById(R.id.tv_bar_middle)).setText("个人中心");

    }

    @Override
    protected void prepareData() {
        // Private preferences file shared with the login data; later writes replace the "notify",
        // "loginName" and "password" keys.
        sp = getActivity().getSharedPreferences("aic_login", Context.MODE_PRIVATE);
        // The icon mirrors AppStatic.mService as it stands when data is prepared.
        if (AppStatic.mService) {
            notifyIv.setImageResource(R.drawable.iconon);
        } else {
            notifyIv.setImageResource(R.drawable.iconoff);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.i_notifyIv:
                // Toggles the notify service and mirrors the new state in AppStatic.mService and
                // the icon. If notifyIntent is null, nothing is toggled, but the current flag is
                // still saved.
                if (AppStatic.mService && notifyIntent != null) {
                    AppStatic.mService = false;
                    getActivity().stopService(notifyIntent);
                    notifyIv.setImageResource(R.drawable.iconoff);
                } else if (notifyIntent != null) {
                    AppStatic.mService = true;
                    getActivity().startService(notifyIntent);
                    notifyIv.setImageResource(R.drawable.iconon);
                }
                // commit writes synchronously; the saved value is whatever AppStatic.mService
                // holds after the branch above.
                SharedPreferences.Editor notifyEt = sp.edit();
                notifyEt.putBoolean("notify", AppStatic.mService);
                notifyEt.commit();
                break;
            case R.id.i_updateInfoTv:
                Intent intent = new Intent(getActivity(), IInfoActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.i_pwUpTv:
                Intent intent2 = new Intent(getActivity(), IUpPasswordActivity.class);
                getActivity().startActivity(intent2);
                break;
            case R.id.i_feedbackLayout:
                getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.i_serviceLayout:
                // serviceUrl stays empty until a token request succeeds; until then a toast is
                // shown and no screen opens.
                if (TextUtils.isEmpty(serviceUrl)) {
                    ToastUtil.showShortToast(getActivity(), "在线客服接入失败，请稍后重试。");
                    return;
                }
                Intent it = new Intent(getActivity(), ServiceActivity.class);
                it.putExtra("url", serviceUrl);
                getActivity().startActivity(it);
                break;
            case R.id.i_logOutBtn:
                logoutDialog.show();
                break;
            case R.id.logout_logoutBtn:
                // The service is stopped by the same explicit intent the toggle starts it with.
                getActivity().stopService(notifyIntent);
                // createInstance must precede getInstance, which would otherwise fail.
                CookieSyncManager.createInstance(getActivity());
                CookieSyncManager.getInstance().startSync();
                CookieManager.getInstance().removeSessionCookie();
                SharedPreferences.Editor editor = sp.edit();
                // Credentials are overwritten with empty strings rather than removed, so the keys
                // remain in the file.
                editor.putString("loginName", "");
                editor.putString("password", "");
                editor.commit();
                // A null user makes onResume skip all profile rendering and the token request.
                AppStatic.getInstance().setUser(null);
                if (logoutDialog != null && logoutDialog.isShowing()) {
                    logoutDialog.dismiss();
                }
                // The hosting activity takes over only after all local state above has been
                // cleared.
                main.loginOut();
                break;
            case R.id.logout_cancleBtn:
                logoutDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void getData() {

    }


    /**
     * Built as baseUrl + "?token=" + token; for example, base B and token T give "B?token=T". It
     * is passed as the "url" extra to ServiceActivity.
     */
    private String serviceUrl = "";

    /**
     * Posts the current user's id to the CustomerServiceToken endpoint and, on success, stores the
     * resulting URL in serviceUrl. It is called from onResume only after the user was found
     * non-null, and it reads the user from AppStatic again.
     */
    private void getServiceToken() {
        HttpRequest request = new HttpRequest();
        AQueryUtil aQuery = new AQueryUtil(getActivity());
        ServiceParser.MyRequestBody body = new ServiceParser.MyRequestBody();
        body.setParameter(AppStatic.getInstance().getUser().getId());

        request.excuteJson(AppCons.SERVER_URL + "/api/User/CustomerServiceToken",
                body, aQuery, new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject response, AjaxStatus status) {
                        if (response != null) {
                            try {
                                System.out.println(response.toString());
                                ServiceParser paser = new ServiceParser(response);
                                // Only respCode "0" updates serviceUrl; any other code leaves it
                                // unchanged, and any parse exception is printed and ignored.
                                if (paser.getResponse().mHeader.respCode.equals("0")) {
                                    String tokenString = paser.mResponse.mBody.token;
                                    String baseUrl = paser.mResponse.mBody.url;
                                    serviceUrl = baseUrl + "?token=" + tokenString;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A null response means the request failed; only the status message is
                            // printed, and serviceUrl is unchanged.
                            System.out.println(status.getMessage());
                        }
                    }

                });
    }

}
