/*
 * Collects a name, an email and a password, checks that none is empty, and sends them to the
 * sign-up endpoint along with the device's country and model. When the answer holds a user id, it
 * stores the session and replaces itself with the home screen. Otherwise it shows the server's
 * first validation error, or a generic failure toast. ApiClient posts the callbacks to the main
 * thread, so they can show toasts and start activities directly.
 */
package com.zenvavik.grocerry.groceryapp.Views.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dordetra.Rest.ApiClient;
import com.zenvavik.grocerry.groceryapp.Model.SignUpModel.Signup;
import com.zenvavik.grocerry.groceryapp.R;
import com.zenvavik.grocerry.groceryapp.Views.Utils.SessionManager;
import com.zenvavik.grocerry.groceryapp.Views.Utils.Utils;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs a new user up through the API and keeps the returned user id as the session.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edt_name, edt_email, edt_password;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManager = new SessionManager(this);
        edt_name = findViewById(R.id.edt_name);
        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        Button btn_sign_up = findViewById(R.id.btn_sign_up);
        btn_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edt_name.getText().toString().trim();
                String email = edt_email.getText().toString().trim();
                // Unlike the name and the email, the password is not trimmed, so its spaces are
                // sent as typed and a password of only spaces passes the empty check.
                String password = edt_password.getText().toString();
                // Compares the trimmed text, so a name of "  " counts as empty, shows enter_fields
                // and sends nothing.
                if (name.equals("") || email.equals("") || password.equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_fields), Toast.LENGTH_SHORT).show();
                } else {
                    signUp(name, email, password);
                }
            }
        });
    }

    public void signUp(String name, String email, String password) {
        // Stores the country in the state the screens share, for example "US" for an en-US device,
        // before it goes into the request.
        Utils.COUNTRY = Locale.getDefault().getCountry();
        // The first and the last arguments are null; the platform is the fixed text "android" and
        // the device is described by Build.MODEL.
        ApiClient.getApi(this).signUpUser(null, name, email, password, Utils.COUNTRY, "android", Build.MODEL, null)
                .enqueue(new Callback<Signup>() {
                    @Override
                    public void onResponse(Call<Signup> call, Response<Signup> response) {
                        // body() is null for a non-2xx answer, which leads to the generic failure
                        // toast in the last branch.
                        Signup signup = response.body();
                        if (signup != null && signup.getUserId() != null) {
                            // The id is stored before the home screen starts, because that screen
                            // reads the user id in onCreate to find the user's Firebase data.
                            sessionManager.createLoginSession(signup.getUserId());
                            startActivity(new Intent(LoginActivity.this, MainDrawerActivity.class));
                            // finish removes sign-up from the back stack, so Back from the home
                            // screen does not return here.
                            finish();
                        } else if (signup != null && signup.getValidationErrors() != null) {
                            Toast.makeText(getApplicationContext(), signup.getValidationErrors().get0(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_sign_up_failed), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Signup> call, Throwable t) {
                        // Network and parse failures show the same toast as an answer that has
                        // neither a user id nor validation errors.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_sign_up_failed), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
