/*
 * Shows a phone-number sign-up form that checks the phone number and password as the user types,
 * requests a verification code behind a 60-second resend countdown, and submits the registration.
 * A Timer thread posts one message per second to a main-looper Handler. The Handler redraws the
 * resend button from the shared time counter and cancels the timer at zero, and a failed code
 * request forces that counter to zero. When registration succeeds, the username is saved in shared
 * preferences, the password is put on the hosting activity's intent, and the page goes back.
 * onDestroy stops the timer and clears the handler.
 */
package com.drateno.android.sdk.view.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.utils.YDeviceIDUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Yodo1RegistFragment extends Yodo1Fragment {

    private EditText et_username, et_password, et_code;
    private Button btn_sendcode, btn_regist;
    private ImageView iv_check_username, iv_check_password;
    private TextView tv_error_title;
    private Handler sendHandler;
    private Timer sendTimer;
    /**
     * Seconds left on the resend countdown; requestCode sets it to 60, the code callback may force
     * it to 0, and only the handler reads and lowers it.
     */
    private int time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View regist_view = inflater.inflate(RR.layout(getActivity(), "drateno_games_layout_regist"), null);
        initView(regist_view);
        // The handler runs on the main looper so that ticks coming from the Timer's background
        // thread can touch the button; it exists before any click can start a timer.
        sendHandler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 is the only kind the timer task sends.
                if (msg.what == 1) {
                    // This branch is reached at the natural end of the countdown and also on the
                    // tick after a failed code request set time to 0.
                    if (time <= 0) {
                        btn_sendcode.setText(RR.stringTo(getContext(), "drateno_string_account_sendcode_again_txt"));
                        btn_sendcode.setEnabled(true);
                        sendTimer.cancel();
                    } else {
                        // The post-decrement shows the current value and then lowers it: starting
                        // at 60, ticks show 60, 59, down to 1, and the 61st tick finds 0, restores
                        // the plain label, re-enables the button and cancels the timer.
                        btn_sendcode.setText(RR.stringTo(getContext(), "drateno_string_account_sendcode_again_txt") + "(" + (time--) + "s)");
                    }
                }
            }
        };
        return regist_view;
    }

    /**
     * Looks up every widget by resource name through RR and wires the listeners; the request
     * methods and the handler all rely on these fields being set here.
     */
    private void initView(View view) {
        et_username = (EditText) view.findViewById(RR.id(getContext(), "drateno_regist_et_username"));
        et_password = (EditText) view.findViewById(RR.id(getContext(), "drateno_regist_et_password"));
        et_code = (EditText) view.findViewById(RR.id(getContext(), "drateno_account_regist_et_code"));
        btn_sendcode = (Button) view.findViewById(RR.id(getContext(), "drateno_account_regist_btn_sendcode"));
        btn_regist = (Button) view.findViewById(RR.id(getContext(), "drateno_account_regist_btn_reg"));
        iv_check_username = (ImageView) view.findViewById(RR.id(getContext(), "drateno_regist_check_username_icon"));
        iv_check_password = (ImageView) view.findViewById(RR.id(getContext(), "drateno_regist_check_password_icon"));
        tv_error_title = (TextView) view.findViewById(RR.id(getContext(), "drateno_regist_error_txt"));
        btn_sendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        btn_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRegist();
            }
        });
        et_username.addTextChangedListener(new TextWatcher() {
            // Holds the sequence passed to beforeTextChanged; afterTextChanged checks this
            // sequence, not its editable argument.
            private CharSequence temp = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check icon stays hidden until the first edit of the field.
                iv_check_username.setVisibility(View.VISIBLE);
                // Anything shorter than 11 characters fails without calling isMobile; 11 or more
                // characters leaves the verdict to YDeviceIDUtils.isMobile.
                if (temp.length() < 11) {
                    iv_check_username.setBackgroundResource(RR.drawable(getContext(), "drateno_account_check_error"));
                    tv_error_title.setText(RR.stringTo(getContext(), "drateno_string_account_msg_phonenumber"));
                } else {
                    boolean isMobile = YDeviceIDUtils.isMobile(temp.toString());
                    if (isMobile) {
                        iv_check_username.setBackgroundResource(RR.drawable(getContext(), "drateno_account_check_succ"));
                        // Both watchers write to the same error line, so a valid entry here also
                        // clears a message left by the password field.
                        tv_error_title.setText("");
                    } else {
                        iv_check_username.setBackgroundResource(RR.drawable(getContext(), "drateno_account_check_error"));
                        tv_error_title.setText(RR.stringTo(getContext(), "drateno_string_account_msg_phonenumber"));
                    }
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            private CharSequence temp = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                iv_check_password.setVisibility(View.VISIBLE);
                // Accepts 6 to 18 characters inclusive, so 5 or 19 shows the error; requestRegist
                // enforces the same bounds.
                if (temp.length() >= 6 && temp.length() <= 18) {
                    iv_check_password.setBackgroundResource(RR.drawable(getContext(), "drateno_account_check_succ"));
                    tv_error_title.setText("");
                } else {
                    iv_check_password.setBackgroundResource(RR.drawable(getContext(), "drateno_account_check_error"));
                    tv_error_title.setText(RR.stringTo(getContext(), "drateno_string_account_msg_password"));
                }
            }
        });
    }

    private void requestCode() {
        // Stays null if the field or its text is missing, and in that case null is passed to
        // isMobile.
        String username = null;
        if (et_username != null && et_username.getText() != null) {
            username = et_username.getText().toString();
        }
        boolean isMobile = YDeviceIDUtils.isMobile(username);
        // An invalid number only sets the message; no timer starts and no request is sent.
        if (!isMobile) {
            tv_error_title.setText(RR.stringTo(getContext(), "drateno_string_account_msg_phonenumber"));
        } else {
            // The button stays disabled until the handler re-enables it at zero, so a second click
            // cannot start another timer over sendTimer.
            btn_sendcode.setEnabled(false);
            sendTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (sendHandler != null) {
                        Message message = Message.obtain(sendHandler, 1);
                        sendHandler.sendMessage(message);
                    }
                }
            };
            // Set before scheduling because a zero delay lets the first tick run right away, and
            // that tick must already see 60.
            time = 60;
            sendTimer.schedule(timerTask, 0, 1000);
            // The countdown runs whatever the outcome; only the failure branch of this callback
            // cuts it short.
            Yodo1OpsUserCenter.getInstance().userCenterGetVerificationCode(username, Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(), Yodo1Builder.getInstance().getChannelCode(), "1", "+86", new Yodo1OpsCallback() {
                @Override
                public void onResult(ResultCode resultCode, String response) {
                    YLog.d("regist, resultCode = " + resultCode + ", msg = " + response);
                    if (resultCode != ResultCode.Success) {
                        // The next tick lets the user ask again at once.
                        time = 0;
                        tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_code_failed"));
                    }
                }
            });
        }
    }

    /**
     * Reads the three fields and checks them in order (phone number, non-empty code, password
     * length); only the first failure is shown, and the request is sent only when all three pass.
     */
    private void requestRegist() {
        String username = null;
        String password = null;
        String code = null;
        if (et_username != null && et_username.getText() != null) {
            username = et_username.getText().toString();
        }
        if (et_password != null && et_password.getText() != null) {
            password = et_password.getText().toString();
        }
        if (et_code != null && et_code.getText() != null) {
            code = et_code.getText().toString();
        }
        boolean isMobile = YDeviceIDUtils.isMobile(username);
        if (!isMobile) {
            tv_error_title.setText(RR.stringTo(getContext(), "drateno_string_account_msg_phonenumber"));
        } else if (TextUtils.isEmpty(code)) {
            tv_error_title.setText(RR.stringTo(getContext(), "drateno_string_account_msg_code"));
        } else if (password == null || password.length() < 6 || password.length() > 18) {
            tv_error_title.setText(RR.stringTo(getContext(), "drateno_string_account_msg_password"));
        } else {
            Yodo1OpsUserCenter.getInstance().userCenterGameUserRegisterForPhonenumber(username, password, code, Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(), Yodo1Builder.getInstance().getChannelCode(), new Yodo1OpsCallback() {
                @Override
                public void onResult(ResultCode resultCode, String response) {
                    YLog.d("regist, resultCode = " + resultCode + ", msg = " + response);
                    if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                        // Re-reads the widgets instead of the local copies, so the saved values
                        // are whatever the fields hold when the callback runs.
                        Yodo1SharedPreferences.put(activity, "drateno_account_username", et_username.getText().toString());
                        // The password is handed to the login page in memory only, never saved.
                        activity.getIntent().putExtra("drateno_account_password", et_password.getText().toString());
                        showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_suc"));
                        // Once the user has left this page there is nothing to go back from.
                        if (isAdded()) {
                            onBack(activity);
                        }
                    } else {
                        try {
                            // A response that is not JSON throws here and lands in the catch,
                            // which shows the generic failure toast.
                            JSONObject jsonObject = new JSONObject(response);
                            String errorCode = jsonObject.optString("error_code");
                            // optString returns an empty string when error_code is absent, so
                            // parseInt throws and the catch handles it the same way.
                            int error = Integer.parseInt(errorCode);
                            // Codes 1021 and 1026 each pick their own message resource; any other
                            // code shows the generic registration failure.
                            switch (error) {
                                case 1021:
                                    showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_failed_repeat"));
                                    break;
                                case 1026:
                                    showToast(RR.stringTo(activity, "drateno_string_account_msg_code"));
                                    break;
                                default:
                                    showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_failed"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_failed"));
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts to the UI thread so the network callbacks can show a toast from any thread; the toast
     * uses the long duration.
     */
    private void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBack(Activity activity) {
        // Going back is left to the activity's own back handling.
        activity.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks; setting the field to null lets a later requestCode
        // create a fresh timer.
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
        // Dropping queued ticks keeps them from updating the button after destroy; with the
        // handler set to null, a timer task still running skips sending because of its null check.
        sendHandler.removeCallbacksAndMessages(null);
        sendHandler = null;
    }
}
