package com.garvovio.roundedphoto.relation.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.callback.LoginCallback;
import com.garvovio.roundedphoto.relation.api.SignInClient;
import com.garvovio.roundedphoto.relation.helper.UserSession;
import com.garvovio.roundedphoto.util.helper.ImageHelper;

public class LoginActivity extends AppCompatActivity {
    EditText mobileEdit;
    EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        this.mobileEdit = findViewById(R.id.ed_mob);
        this.passwordEdit = findViewById(R.id.ed_pass);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.login();
            }
        });
    }

    private void login() {
        String mobile = this.mobileEdit.getText().toString().trim();
        String password = this.passwordEdit.getText().toString();
        if (mobile.isEmpty() || password.isEmpty()) {
            ImageHelper.showMessage(this, "Enter your mobile number and password");
            return;
        }
        SignInClient.signIn(mobile, password, new LoginCallback() {
            @Override
            public void onResult(boolean loggedIn, String msg) {
                if (loggedIn) {
                    new UserSession(LoginActivity.this).createLoginSession(msg);
                    LoginActivity.this.finish();
                } else {
                    ImageHelper.showMessage(LoginActivity.this, msg);
                }
            }
        });
    }
}
