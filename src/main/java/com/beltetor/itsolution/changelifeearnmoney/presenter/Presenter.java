/*
 * Sends the login, sign-up and resend-OTP requests as form-encoded POSTs through AndroidNetworking
 * and reports each outcome to the context it was built with, which must implement InterfaceAll.
 * Each request first shows the progress dialog of the one Utilit this presenter owns, then closes
 * it in the response or error handler. A successful login stores the credentials and the server's
 * user object through Utilit before Success is called. A successful sign-up shows the server
 * message and then chains a login with the same mobile number, password and app id. A successful
 * OTP resend opens VeryfyOTP with the mobile number.
 */
package com.beltetor.itsolution.changelifeearnmoney.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.beltetor.itsolution.changelifeearnmoney.module.InterfaceAll;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;
import com.beltetor.itsolution.changelifeearnmoney.views.VeryfyOTP;

import org.json.JSONException;
import org.json.JSONObject;

public class Presenter {

    private Context mContext;
    private Utilit utilit;
    /**
     * The same object as mContext, used as the target for the Success, Failed and onError
     * callbacks.
     */
    private InterfaceAll interfaceAll;
    public Presenter(Context mContext) {
       this.mContext=mContext;
       this.utilit=new Utilit(this.mContext);
       // The cast runs at construction, so a context that does not implement InterfaceAll throws
       // ClassCastException here rather than when a request finishes.
       this.interfaceAll=(InterfaceAll)this.mContext;
    }

    public  void loginProcess(final String username, final String password, final int appId){
        utilit.showProgressDialog("Authenticating...");
        JSONObject otpObj = new JSONObject();
        try {
            otpObj.put("mobile_no", username);
            otpObj.put("pass", password);
            otpObj.put("app_id", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server reads the values from the form body, and app_id is sent as its decimal
        // string, so 7 becomes "7". The tag lets AndroidNetworking cancel these requests as a
        // group.
        AndroidNetworking.post(Utilit.LOGIN_URL)
                .addUrlEncodeFormBodyParameter("mobile_no", username)
                .addUrlEncodeFormBodyParameter("pass", password)
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(appId))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Both conditions must hold. {"result":1,"msg":"Success"} counts as a
                            // login, while {"result":1,"msg":"OK"} or a result of 0 goes to Failed
                            // with the whole response. getInt also accepts a numeric string such
                            // as "1".
                            if (response.getInt("result") == 1 && response.getString("msg").equals("Success")) {
                                // insertLoginData commits synchronously, so code run by Success
                                // can already read the stored user through Utilit. A missing
                                // "response" object throws before Success is reached.
                                utilit.insertLoginData(username, password, true,
                                            response.getJSONObject("response"));
                                interfaceAll.Success();
                            } else {
                                interfaceAll.Failed(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        utilit.dismissProgressDialog();
                    }

                    @Override
                    public void onError(ANError e) {
                        utilit.dismissProgressDialog();
                        Log.i("my"," jsondsc"+ e);
                        interfaceAll.onError(e);
                    }
                });

    }
    /**
     * jsonObject must hold app_id, token_id, name, mobile_no, email and pass. Each is read with
     * getString, so a missing key throws before any request is sent, and the exception is only
     * printed at the outer catch.
     */
    public void signUpProcess(final JSONObject jsonObject) {

        utilit.showProgressDialog("Submitting...");
        try {

            AndroidNetworking.post(Utilit.REG_URL)
                    .addUrlEncodeFormBodyParameter("app_id", jsonObject.getString("app_id"))
                    .addUrlEncodeFormBodyParameter("token_id", jsonObject.getString("token_id"))
                    .addUrlEncodeFormBodyParameter("name", jsonObject.getString("name"))
                    .addUrlEncodeFormBodyParameter("mobile_no", jsonObject.getString("mobile_no"))
                    .addUrlEncodeFormBodyParameter("email", jsonObject.getString("email"))
                    .addUrlEncodeFormBodyParameter("pass",jsonObject.getString("pass"))
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject object) {
                            Log.i("my","response  -> "+object);
                            try {
                                // Only result is checked here, whereas login also requires msg to
                                // be "Success". Any other result value goes to Failed.
                                if (object.getInt("result") == 1) {
                                    Utilit.comnTost(mContext,object.getString("msg"));
                                    // The chained login reads the sign-up fields from jsonObject
                                    // again when the response arrives. getInt turns an app_id
                                    // stored as "7" into 7.
                                    loginProcessFromSignUp(jsonObject.getString("mobile_no"), jsonObject.getString("pass"),jsonObject.getInt("app_id"));


                                }else {
                                    interfaceAll.Failed(object);
                                }

                            } catch (JSONException e) {
                                Log.i("my"," JsonException..");
                                e.printStackTrace();
                                interfaceAll.Failed(object);
                            }
                            utilit.dismissProgressDialog();
                        }

                        @Override public void onError(ANError e) {
                            utilit.dismissProgressDialog();
                            interfaceAll.onError(e);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the same request as loginProcess and handles the reply the same way. signUpProcess
     * calls it after a successful registration.
     */
    public  void loginProcessFromSignUp(final String username, final String password, final int appId){
        utilit.showProgressDialog("Authenticating...");
        JSONObject otpObj = new JSONObject();
        try {
            otpObj.put("mobile_no", username);
            otpObj.put("pass", password);
            otpObj.put("app_id", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(Utilit.LOGIN_URL)
                .addUrlEncodeFormBodyParameter("mobile_no", username)
                .addUrlEncodeFormBodyParameter("pass", password)
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(appId))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getInt("result") == 1 && response.getString("msg").equals("Success")) {
                              utilit.insertLoginData(username, password, true,
                                            response.getJSONObject("response"));
                                interfaceAll.Success();
                            } else {
                                interfaceAll.Failed(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        utilit.dismissProgressDialog();
                    }

                    @Override
                    public void onError(ANError e) {
                        utilit.dismissProgressDialog();
                        Log.i("my"," jsondsc"+ e);
                        interfaceAll.onError(e);
                    }
                });

    }

    /**
     * Asks the server to resend the OTP to mobileNo, always with the fixed Utilit.APP_ID.
     */
    public void resenrdOTP(final String mobileNo) {

        utilit.showProgressDialog("Loading...");
        AndroidNetworking.post(Utilit.RE_SEND_OTP_URL)
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("mobile_no", mobileNo)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        try {
                            // result is read as a string and then parsed, so "1", "1.0" and the
                            // number 1 all pass. A non-numeric value throws NumberFormatException,
                            // which is caught below. Any result other than 1 only closes the
                            // dialog and calls no callback.
                            if ( Double.valueOf(object.getString("result"))==1 ||
                                    object.getString("result").equals("1")) {

                              try {
                                  // Any exception from starting VeryfyOTP is printed and
                                  // swallowed, so the dialog is still dismissed afterwards.
                                  Intent intent=new Intent(mContext,VeryfyOTP.class);
                                  intent.putExtra("mobileNo",mobileNo);
                                  mContext.startActivity(intent);
                              }catch (Exception e){
                                  e.printStackTrace();
                              }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Log.i("my"," JsonException..");
                            e.printStackTrace();
                        }
                        utilit.dismissProgressDialog();
                    }
                    @Override public void onError(ANError e) {
                        utilit.dismissProgressDialog();
                        interfaceAll.onError(e);
                    }
                });
    }
}
