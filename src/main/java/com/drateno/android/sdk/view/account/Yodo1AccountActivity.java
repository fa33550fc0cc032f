package com.drateno.android.sdk.view.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

/**
 * The publisher's account screen, opened by AccountAdapterDrateno for a "Drateno" channel login.
 * The login page sends account and password to Yodo1UserCenter.loginDrateno, which reports the
 * result to the account listener, and closes. The registration page is Yodo1RegistFragment,
 * shown over the login page; after a registration the login page is filled with the account it
 * saved and the password it handed on. Back on the login page reports a cancel through
 * Yodo1AccountHelper.callbackForYodo1View.
 */
public class Yodo1AccountActivity extends FragmentActivity {

    private View layout_login;
    private View layout_content;
    private EditText et_username, et_password;
    private TextView tv_error_title;
    /**
     * The last saved account filled into the form. It stops a later back-stack change from
     * overwriting what the user typed.
     */
    private String savedUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RR.layout(this, "drateno_games_layout_account"));
        initView();
        // Popping the registration page brings back the login page and fills in a newly registered
        // account.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                showPage();
            }
        });
        // After recreation the FragmentManager restores the back stack, so this can open directly
        // on the registration page.
        showPage();
    }

    private void initView() {
        layout_login = findViewById(RR.id(this, "drateno_account_layout_login"));
        layout_content = findViewById(RR.id(this, "drateno_account_layout_content"));
        et_username = (EditText) findViewById(RR.id(this, "drateno_login_et_username"));
        et_password = (EditText) findViewById(RR.id(this, "drateno_login_et_password"));
        tv_error_title = (TextView) findViewById(RR.id(this, "drateno_login_error_txt"));
        Button btn_login = (Button) findViewById(RR.id(this, "drateno_login_btn_login"));
        TextView tv_regist = (TextView) findViewById(RR.id(this, "drateno_login_tv_regist"));
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogin();
            }
        });
        tv_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegist();
            }
        });
    }

    /**
     * The registration page covers the login page while it is on the back stack.
     */
    private void showPage() {
        // Only the registration page is ever pushed, so any entry on the back stack means it is
        // open.
        boolean regist = getSupportFragmentManager().getBackStackEntryCount() > 0;
        // layout_content is the container that the registration fragment is placed into.
        layout_content.setVisibility(regist ? View.VISIBLE : View.GONE);
        layout_login.setVisibility(regist ? View.GONE : View.VISIBLE);
        if (!regist) {
            fillSavedAccount();
        }
    }

    /**
     * Fills in the account that the registration page saved, and the password it handed on in
     * this screen's intent, once per newly saved account, so that what the user typed is not
     * overwritten otherwise.
     */
    private void fillSavedAccount() {
        String username = Yodo1SharedPreferences.getString(this, "drateno_account_username");
        // Empty means nothing has been saved yet. An account equal to the last one filled is
        // skipped.
        if (!TextUtils.isEmpty(username) && !username.equals(savedUsername)) {
            savedUsername = username;
            et_username.setText(username);
            // A missing extra gives null, which the EditText shows as empty text.
            et_password.setText(getIntent().getStringExtra("drateno_account_password"));
        }
    }

    private void showRegist() {
        // An error from the login page should not remain when the user returns from registration.
        tv_error_title.setText("");
        // addToBackStack lets Back pop the page (see onBackPressed) and triggers showPage through
        // the listener.
        getSupportFragmentManager().beginTransaction()
                .replace(RR.id(this, "drateno_account_layout_content"), new Yodo1RegistFragment())
                .addToBackStack(null)
                .commit();
    }

    private void requestLogin() {
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        // Both fields must be non-empty. Text made only of spaces passes, because isEmpty does not
        // trim.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            tv_error_title.setText(RR.stringTo(this, "drateno_string_message_error_login_input_length"));
            return;
        }
        tv_error_title.setText("");
        // Only the username is logged; the password is not.
        YLog.d("Yodo1AccountActivity, login, username = " + username);
        // The result reaches the account listener through loginDrateno, not through this screen,
        // which closes at once.
        Yodo1UserCenter.loginDrateno(username, password);
        finish();
    }

    @Override
    public void onBackPressed() {
        // On the registration page, Back only returns to the login page and reports nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // 注册页返回登录页
            getSupportFragmentManager().popBackStack();
            return;
        }
        YLog.d("Yodo1AccountActivity, login cancelled");
        // State 2 is the cancel, reported once just before the screen closes.
        Yodo1AccountHelper.getInstance().callbackForYodo1View(2, "");
        finish();
    }
}
